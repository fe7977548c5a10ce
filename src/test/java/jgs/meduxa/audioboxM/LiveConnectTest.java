/*
 * Stores two boxes that share one AudioBox port but differ in password, so the first choice fails
 * and the second connects. The test opens the live screen and picks boxes from the list dialog it
 * shows, and later from the list that panelo1 opens. It checks the wrong-password message and that
 * no collector runs. It then connects, checks the box's requests and the screen's channel and
 * settings texts, and disconnects. connectedTo wraps the successful path for other tests.
 */
package jgs.meduxa.audioboxM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import audiobox.AudioBox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Live screen: the destination is chosen from the list, a wrong password is told, connect, disconnect. */
@RunWith(RobolectricTestRunner.class)
public class LiveConnectTest {
    AudioBox box = new AudioBox(0, "1234", AudioBox.TCP);

    @After
    public void stopBox() {
        box.stop();
    }

    @Test
    public void choosesTheBoxThenConnectsAndDisconnects() throws Exception {
        box.start();
        // "Wrong" carries the password 0000, while the box expects 1234.
        Host.storeBoxes("Wrong|127.0.0.1|" + box.port() + "|0000|S1|0", "Studio|127.0.0.1|" + box.port() + "|1234|S2|0");
        Host h = Host.launch();
        // Set after launch and before the live screen opens.
        starter._d_protocol = "MDX1";
        h.click(((main) h.top())._buttondirecte);
        tapetem t = (tapetem) h.top();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        // The list dialog shown as the live screen opens has one row per stored box.
        assertEquals(2, list.getListView().getCount());
        shadowOf(list).clickOnItem(0);
        h.step();
        assertEquals("Wrong", t._nomdesti.getText());

        h.click(t._conectar);
        // A new dialog replacing the list shows that the failed check has been answered.
        assertTrue(h.until(() -> ShadowAlertDialog.getLatestAlertDialog() != list, 5000));
        assertEquals(textes._getcaption(null, 9), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dismissing the message leaves no TCP collector running.
        assertFalse(h.services.containsKey(collectortcp.class));

        h.click(t._panelo1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        h.step();
        assertEquals("Studio", t._nomdesti.getText());
        String connected = textes._getmessage(null, 4);
        h.click(t._conectar);
        assertTrue(h.until(() -> t._conectar.getText().equals(connected), 5000));
        // One VERIPASS arrives per connect attempt: the failed one and this one.
        assertEquals(2, box.count("VERIPASS"));
        // The datum of the last request the box got, compared exactly as it stands.
        assertEquals("||MDX1|", box.requests().get(box.requests().size() - 1).datum());
        assertTrue(h.services.containsKey(collectortcp.class));
        assertEquals("1", t._elcanal.getText());
        // The texts the screen shows once connected, compared exactly as they stand.
        assertEquals("M-TCP-MDX1-11025 16 1", t._settings.getText());

        // A second click on conectar disconnects, which stops collectortcp and brings back message
        // 3.
        h.click(t._conectar);
        assertFalse(h.services.containsKey(collectortcp.class));
        assertEquals(textes._getmessage(null, 3), t._conectar.getText());
    }

    /** Starts the box, stores it alone, starts the app and connects the live screen to it (MDX1). */
    static Host connectedTo(AudioBox box) throws Exception {
        // Starts the box itself, so callers must not start it again but must still stop it
        // afterwards. The returned host has tapetem, connected, on top.
        box.start();
        Host.storeBoxes("Studio|127.0.0.1|" + box.port() + "|1234|S1|0");
        Host h = Host.launch();
        starter._d_protocol = "MDX1";
        h.click(((main) h.top())._buttondirecte);
        tapetem t = (tapetem) h.top();
        String connected = textes._getmessage(null, 4);
        h.click(t._conectar);
        assertTrue(h.until(() -> t._conectar.getText().equals(connected), 5000));
        return h;
    }
}
