/*
 * Checks xuiviewsutils against a real customlistview built on a 300 by 500 panel.
 * _fillremainingspace must add one coloured panel that fills the height left below the items. It
 * must add nothing when the list is empty or already full. The label helpers must return a
 * detached TextView and set its text and alpha.
 */
package jgs.meduxa.audioboxM;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import b4a.example3.customlistview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** xuiviewsutils: the filler panel of a list, labels, text and alpha. */
@RunWith(RobolectricTestRunner.class)
public class XuiViewsUtilsTest {
    BA ba;
    customlistview list = new customlistview();

    @Before
    public void setUp() {
        ba = new BA(RuntimeEnvironment.getApplication(), null, null, "jgs.meduxa.audioboxM", "test");
        B4XViewWrapper base = B4XViewWrapper.XUI.CreatePanel(ba, "");
        // The 300×500 base sets the height that the filler's size is measured against.
        base.SetLayoutAnimated(0, 0, 0, 300, 500);
        list._initialize(ba, null, "list");
        // Builds the list's views on the base panel, as the designer would.
        list._designercreateview(base.getObject(), null, null);
    }

    /**
     * Adds a label item with the given height and the full 300 px width.
     */
    void addItem(int height) throws Exception {
        B4XViewWrapper p = xuiviewsutils._createlabel(ba);
        p.SetLayoutAnimated(0, 0, 0, 300, height);
        list._add(p, "");
    }

    @Test
    public void fillsOnlyWhatTheItemsLeaveEmpty() throws Exception {
        // On an empty list, nothing is added.
        xuiviewsutils._fillremainingspace(ba, list, 0xff00ff00);
        assertEquals(0, list._getsize());
        addItem(100);
        xuiviewsutils._fillremainingspace(ba, list, 0xff00ff00);
        assertEquals(2, list._getsize());
        // One 100 px item leaves 500 − 100 − 3 dip for the filler; at a density of 1 that is 397.
        assertEquals(500 - 100 - Common.DipToCurrent(3), list._getrawlistitem(1).Panel.getHeight());
        assertEquals(0xff00ff00, ((android.graphics.drawable.ColorDrawable)
                ((View) list._getrawlistitem(1).Panel.getObject()).getBackground()).getColor());
        list._clear();
        addItem(500);
        xuiviewsutils._fillremainingspace(ba, list, 0xff00ff00);
        // An item taking all 500 px leaves no room, so no filler is added.
        assertEquals(1, list._getsize());
    }

    @Test
    public void labelTextAndAlpha() throws Exception {
        B4XViewWrapper label = xuiviewsutils._createlabel(ba);
        assertTrue(label.getObject() instanceof TextView);
        // The new label has no parent yet, so the caller can place it.
        assertNull(((View) label.getObject()).getParent());
        xuiviewsutils._setviewtext(ba, label, 42);
        // A number is shown as its decimal text.
        assertEquals("42", ((TextView) label.getObject()).getText().toString());
        xuiviewsutils._setviewalpha(ba, label, 0.25f);
        assertEquals(0.25f, ((View) label.getObject()).getAlpha(), 0f);
    }
}
