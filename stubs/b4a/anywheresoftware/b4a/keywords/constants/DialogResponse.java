// Stand-in for the B4A runtime (not the original): the answers of a dialog, as Android's buttons.
package anywheresoftware.b4a.keywords.constants;

import android.content.DialogInterface;

public class DialogResponse {
    public static final int POSITIVE = DialogInterface.BUTTON_POSITIVE;
    /**
     * No NEGATIVE here, unlike B4A.
     */
    public static final int CANCEL = DialogInterface.BUTTON_NEUTRAL;
}
