/*
 * Checks the rows that tapeter's layout script places when the recorder screen opens from main
 * with one stored box.
 */
package jgs.meduxa.audioboxM;

import static org.junit.Assert.*;

import anywheresoftware.b4a.keywords.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tapetebase script, run by tapeter's LoadLayout: rows stacked, panelo6 2*scale below panelo2. */
@RunWith(RobolectricTestRunner.class)
public class RecorderMenuLayoutTest {
    @Test
    public void menuRowsPlacedAsTheScriptSays() throws Exception {
        Host.storeBoxes("Studio|127.0.0.1|1|pw|S1|0");
        Host h = Host.launch();
        h.click(((main) h.top())._buttonenviar);
        tapeter t = (tapeter) h.top();
        int row = t._panelo1.getHeight();
        // Rows are 0.6 of the layout height divided by four and truncated, so an 800 px layout
        // gives 120.
        assertEquals((int) (t.layout.getHeight() * 0.6 / 4), row);
        assertEquals(t._panelo1.getTop() + row, t._panelo2.getTop());
        assertEquals(t._panelo2.getTop() + row, t._panelo3.getTop());
        // panelo6 starts one row below panelo2, which is panelo3's top, plus a 2 dip gap.
        assertEquals(t._panelo2.getTop() + row + Common.DipToCurrent(2), t._panelo6.getTop());
        assertEquals(t._panelo1.getLeft(), t._panelo6.getLeft());
        // panelo6 is 8 dip narrower than panelmenu.
        assertEquals(t._panelmenu.getWidth() - Common.DipToCurrent(8), t._panelo6.getWidth());
    }
}
