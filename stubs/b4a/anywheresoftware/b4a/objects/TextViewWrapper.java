// Stand-in for the B4A runtime (not the original): the text members shared by labels, buttons and
// edit texts. Text sizes are in scaled points (sp).
package anywheresoftware.b4a.objects;

import android.util.TypedValue;
import android.widget.TextView;

public class TextViewWrapper<T extends TextView> extends ViewWrapper<T> {
    public String getText() {
        return getObject().getText().toString();
    }

    public void setText(CharSequence text) {
        getObject().setText(text);
    }

    public float getTextSize() {
        android.util.DisplayMetrics dm = getObject().getResources().getDisplayMetrics();
        float fontScale = getObject().getResources().getConfiguration().fontScale;
        return getObject().getTextSize() / (dm.density * fontScale);
    }

    public void setTextSize(float size) {
        getObject().setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTextColor(int color) {
        getObject().setTextColor(color);
    }
}
