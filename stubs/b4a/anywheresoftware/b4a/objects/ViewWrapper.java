// Stand-in for the B4A runtime (not the original): a view with absolute left, top, width and
// height in pixels, read from and written to its layout parameters as the designer scripts expect.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.AbsObjectWrapper;

@SuppressWarnings("deprecation")
public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    public static int lastId;

    static AbsoluteLayout.LayoutParams layoutOf(View v) {
        ViewGroup.LayoutParams p = v.getLayoutParams();
        if (p instanceof AbsoluteLayout.LayoutParams) {
            return (AbsoluteLayout.LayoutParams) p;
        }
        AbsoluteLayout.LayoutParams a = new AbsoluteLayout.LayoutParams(p == null ? 0 : p.width,
                p == null ? 0 : p.height, 0, 0);
        v.setLayoutParams(a);
        return a;
    }

    static void setLayout(View v, int left, int top, int width, int height) {
        AbsoluteLayout.LayoutParams lp = layoutOf(v);
        lp.x = left;
        lp.y = top;
        lp.width = width;
        lp.height = height;
        v.setLayoutParams(lp);
    }

    public int getLeft() {
        return layoutOf(getObject()).x;
    }

    public void setLeft(int left) {
        AbsoluteLayout.LayoutParams lp = layoutOf(getObject());
        setLayout(getObject(), left, lp.y, lp.width, lp.height);
    }

    public int getTop() {
        return layoutOf(getObject()).y;
    }

    public void setTop(int top) {
        AbsoluteLayout.LayoutParams lp = layoutOf(getObject());
        setLayout(getObject(), lp.x, top, lp.width, lp.height);
    }

    public int getWidth() {
        return layoutOf(getObject()).width;
    }

    public void setWidth(int width) {
        AbsoluteLayout.LayoutParams lp = layoutOf(getObject());
        setLayout(getObject(), lp.x, lp.y, width, lp.height);
    }

    public int getHeight() {
        return layoutOf(getObject()).height;
    }

    public void setHeight(int height) {
        AbsoluteLayout.LayoutParams lp = layoutOf(getObject());
        setLayout(getObject(), lp.x, lp.y, lp.width, height);
    }

    public Object getTag() {
        return getObject().getTag();
    }

    public void setTag(Object tag) {
        getObject().setTag(tag);
    }

    public void setColor(int color) {
        getObject().setBackgroundColor(color);
    }

    public boolean getVisible() {
        return getObject().getVisibility() == View.VISIBLE;
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setEnabled(boolean enabled) {
        getObject().setEnabled(enabled);
    }

    /** Shows the view at once and fades it in, or fades it out and then hides it. */
    public void SetVisibleAnimated(int milliseconds, boolean visible) {
        final View v = getObject();
        v.animate().cancel();
        if (visible) {
            v.setAlpha(0f);
            v.setVisibility(View.VISIBLE);
            v.animate().alpha(1f).setDuration(milliseconds);
        } else {
            v.animate().alpha(0f).setDuration(milliseconds).withEndAction(() -> {
                v.setVisibility(View.GONE);
                v.setAlpha(1f);
            });
        }
    }
}
