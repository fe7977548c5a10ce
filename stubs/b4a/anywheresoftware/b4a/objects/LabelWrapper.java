// Stand-in for the B4A runtime (not the original): a label (TextView).
package anywheresoftware.b4a.objects;

import android.widget.TextView;

import anywheresoftware.b4a.BA;

public class LabelWrapper extends TextViewWrapper<TextView> {
    /** Creates a new label; an event name of "" wires no event. */
    public void Initialize(BA ba, String eventName) {
        // eventName is ignored in this stub, unlike B4A, which raises the label's Click events
        // under that name.
        setObject(new TextView(ba.activity != null ? ba.activity : ba.context));
    }
}
