/*
 * Walks tapeter through three stored boxes, all pointing at one local AudioBox, each picked from a
 * list dialog. The first pick happens when the screen opens; later picks follow a click on
 * panelo1. Each outcome is awaited through the shared starter fields, the title label, the dialog
 * message or the box's request counts.
 */
package jgs.meduxa.audioboxM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import audiobox.AudioBox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Several stored boxes: chosen from the list on resume, then from the menu (panelo1): an APL box
 * (type and FTP path), a wrong password (message), a cloud box (GiveMeIP fails: "Network error").
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderBoxChoiceTest {
    AudioBox box;

    @After
    public void stopBox() {
        box.stop();
    }

    @Test
    public void choosesAplWrongPasswordAndCloudBoxes() throws Exception {
        box = new AudioBox(0, "1234", AudioBox.TCP).name("Hall").apl("/audio/");
        box.start();
        // All three entries share this address and port, and differ only in name, password and
        // their last field.
        String at = "|127.0.0.1|" + box.port() + "|";
        Host.storeBoxes("Apl" + at + "1234|S1|0", "Wrong" + at + "0000|S2|0", "Cloud" + at + "1234|S3|1");
        Host h = Host.launch();
        h.click(((main) h.top())._buttonenviar);
        tapeter t = (tapeter) h.top();
        choose(h, 0);
        // Item 0 is the Apl entry, so the box's APL type and path end up in starter.
        assertTrue(h.until(() -> "APL".equals(starter._devicetype), 5000));
        assertEquals("/audio/", starter._aplpath);
        assertEquals("Hall", t._labeltitol.getText());

        h.click(t._panelo1);
        choose(h, 1);
        // A second VERIPASS means the wrong password was sent; the first one came from the Apl
        // login.
        assertTrue(h.until(() -> box.count("VERIPASS") == 2, 5000));
        assertTrue(h.until(() -> message(h).equals("Password incorrecto"), 5000));
        // INFO stays at one, so the refused login is not followed by an info request.
        assertEquals(1, box.count("INFO"));

        h.click(t._panelo1);
        choose(h, 2);
        assertTrue(h.until(() -> message(h).equals("Network error"), 10000));
        // The cloud pick sends no VERIPASS to the box, so the count stays at two.
        assertEquals(2, box.count("VERIPASS"));
    }

    /**
     * Clicks an item of the latest dialog, which must be showing, then runs one looper step so the
     * choice takes effect.
     */
    static void choose(Host h, int item) {
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(list.isShowing());
        shadowOf(list).clickOnItem(item);
        h.step();
    }

    /**
     * Returns the latest dialog's message, or an empty string when there is no dialog or it is
     * closed, so until() can poll it without failing.
     */
    static String message(Host h) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() ? String.valueOf(shadowOf(d).getMessage()) : "";
    }
}
