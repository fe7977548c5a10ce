// Stand-in for the B4X library class B4XSeekBar (not the original): a bar from 0 to 100 that
// shows a value, built on the placeholder view of a layout.
package jgs.meduxa.audioboxM;

import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.SeekBar;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

@SuppressWarnings("deprecation")
public class b4xseekbar {
    public int _value;
    private SeekBar bar;

    public String _initialize(BA ba, Object callback, String eventName) {
        return "";
    }

    public String _designercreateview(Object base, LabelWrapper lbl, Map props) {
        ViewGroup b = (ViewGroup) base;
        bar = new SeekBar(b.getContext());
        // This stub fixes the range at 0 to 100 and disables dragging, ignoring the designer's
        // properties, while the library's bar can be dragged by the user.
        bar.setMax(100);
        bar.setEnabled(false);
        b.addView(bar, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 0));
        return "";
    }

    public String _setvalue(int value) {
        _value = value;
        bar.setProgress(value);
        return "";
    }
}
