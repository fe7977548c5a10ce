// Stand-in for the B4A runtime (not the original): the cross-platform view type, on Android views.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class B4XViewWrapper extends AbsObjectWrapper<Object> {
    private View view() {
        return (View) getObject();
    }

    public int getWidth() {
        return ViewWrapper.layoutOf(view()).width;
    }

    public int getHeight() {
        return ViewWrapper.layoutOf(view()).height;
    }

    /** Sets position and size; the change is applied at once. */
    public void SetLayoutAnimated(int milliseconds, int left, int top, int width, int height) {
        // The milliseconds argument is ignored here, unlike B4A, where the view moves and resizes
        // smoothly over that time.
        ViewWrapper.setLayout(view(), left, top, width, height);
    }

    public void setColor(int color) {
        view().setBackgroundColor(color);
    }

    public void setText(CharSequence text) {
        ((TextView) view()).setText(text);
    }

    public void SetBitmap(Bitmap bitmap) {
        if (view() instanceof ImageView) {
            ((ImageView) view()).setImageBitmap(bitmap);
        } else {
            view().setBackground(new android.graphics.drawable.BitmapDrawable(view().getResources(), bitmap));
        }
    }

    public void LoadLayout(String layout, BA ba) throws Exception {
        LayoutBuilder.loadLayout(layout, ba, (ViewGroup) view());
    }

    /** The height of the panel inside a scroll view. */
    public int getScrollViewContentHeight() {
        return ((ScrollView) view()).getChildAt(0).getLayoutParams().height;
    }

    public void setScrollViewContentHeight(int height) {
        View inner = ((ScrollView) view()).getChildAt(0);
        inner.setLayoutParams(new android.widget.FrameLayout.LayoutParams(inner.getLayoutParams().width, height));
    }

    public static class XUI {
        /** A new empty panel; no event is wired. */
        public static B4XViewWrapper CreatePanel(BA ba, String eventName) {
            // eventName is ignored in this stub, unlike B4A, which raises the new panel's touch
            // and click events under that prefix.
            B4XViewWrapper p = new B4XViewWrapper();
            BA a = ba.sharedProcessBA.activityBA == null ? null : ba.sharedProcessBA.activityBA.get();
            p.setObject(new BALayout(a != null ? a.activity : ba.activity != null ? ba.activity : ba.context));
            return p;
        }

        public static boolean getIsB4J() {
            return false;
        }
    }

    public static class B4XBitmapWrapper extends AbsObjectWrapper<Bitmap> {
    }
}
