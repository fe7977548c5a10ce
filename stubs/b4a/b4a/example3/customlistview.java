// Stand-in for the B4X library class CustomListView (not the original): a vertical scrolling list
// of panels, built on the placeholder view of a layout. A long click on an item raises
// <event>_itemlongclick (index, value).
package b4a.example3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class customlistview {
    public static class _clvitem {
        public B4XViewWrapper Panel;
        public int Offset;
        public Object Value;
    }

    public B4XViewWrapper _sv;
    private B4XViewWrapper mbase;
    private BALayout inner;
    private final ArrayList<_clvitem> items = new ArrayList<>();
    private BA ba;
    private String eventName;

    public String _initialize(BA ba, Object callback, String eventName) {
        // The callback argument is not kept in this stub, and events go through ba.raiseEvent on
        // this object, while the library stores the callback and raises its events there.
        this.ba = ba;
        this.eventName = eventName;
        return "";
    }

    public String _designercreateview(Object base, LabelWrapper lbl, Map props) {
        ViewGroup b = (ViewGroup) base;
        mbase = wrap(b);
        ScrollView sv = new ScrollView(b.getContext());
        inner = new BALayout(b.getContext());
        sv.addView(inner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        b.addView(sv, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 0));
        _sv = wrap(sv);
        return "";
    }

    private static B4XViewWrapper wrap(Object view) {
        B4XViewWrapper w = new B4XViewWrapper();
        w.setObject(view);
        return w;
    }

    public B4XViewWrapper _asview() {
        return mbase;
    }

    public int _getsize() {
        return items.size();
    }

    public _clvitem _getrawlistitem(int index) {
        return items.get(index);
    }

    public int _getdividersize() {
        // This stub always returns 2 dip, while the library takes the divider size from the layout
        // designer's properties.
        return Common.DipToCurrent(2);
    }

    /** Adds the panel below the last item, as wide as the list. */
    public String _add(B4XViewWrapper pnl, Object value) {
        final _clvitem item = new _clvitem();
        item.Panel = pnl;
        item.Value = value;
        item.Offset = _sv.getScrollViewContentHeight();
        View v = (View) pnl.getObject();
        pnl.SetLayoutAnimated(0, 0, item.Offset, mbase.getWidth(), pnl.getHeight());
        inner.addView(v);
        items.add(item);
        _sv.setScrollViewContentHeight(item.Offset + pnl.getHeight() + _getdividersize());
        v.setOnLongClickListener(x -> {
            ba.raiseEvent(this, eventName + "_itemlongclick", items.indexOf(item), item.Value);
            return true;
        });
        return "";
    }

    public String _clear() {
        inner.removeAllViews();
        items.clear();
        _sv.setScrollViewContentHeight(0);
        return "";
    }
}
