/*
 * Checks the row geometry that tapetem's layout script sets when the live screen opens from main.
 * Host stores one box, launches main and clicks its live button. The panels' edges are then
 * compared with each other and with the layout height.
 */
package jgs.meduxa.audioboxM;

import static org.junit.Assert.*;

import anywheresoftware.b4a.keywords.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tapeteMicro script, run by tapetem's LoadLayout: panelo3 over panelo2, panelo6 over panelo4. */
@RunWith(RobolectricTestRunner.class)
public class LiveMenuLayoutTest {
    @Test
    public void menuRowsPlacedAsTheScriptSays() throws Exception {
        Host.storeBoxes("Studio|127.0.0.1|1|pw|S1|0");
        Host h = Host.launch();
        h.click(((main) h.top())._buttondirecte);
        tapetem t = (tapetem) h.top();
        int row = t._panelo1.getHeight();
        // Each row is 0.6 of the layout height split four ways and truncated, so a 1000 px layout
        // gives 150.
        assertEquals((int) (t.layout.getHeight() * 0.6 / 4), row);
        assertEquals(t._panelo1.getTop() + row, t._panelo2.getTop());
        assertEquals(t._panelo2.getTop(), t._panelo3.getTop());
        assertEquals(t._panelo2.getLeft(), t._panelo3.getLeft());
        assertEquals(t._panelo2.getWidth(), t._panelo3.getWidth());
        // panelo4 starts one row below panelo3, plus a 2 dip gap.
        assertEquals(t._panelo3.getTop() + row + Common.DipToCurrent(2), t._panelo4.getTop());
        assertEquals(t._panelo4.getTop(), t._panelo6.getTop());
        assertEquals(t._panelo4.getHeight(), t._panelo6.getHeight());
    }
}
