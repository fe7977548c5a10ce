// Stand-in for the B4A runtime (not the original): a panel (a view group with absolute children).
package anywheresoftware.b4a.objects;

import android.view.ViewGroup;

public class PanelWrapper extends ViewWrapper<ViewGroup> {
}
