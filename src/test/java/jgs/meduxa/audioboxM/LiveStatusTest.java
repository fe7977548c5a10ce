/*
 * Drives tapetem against a local AudioBox over TCP to check how the collectortcp service reacts to
 * the box's status replies. Each one-second step of the looper lets a status request go out. The
 * reported level must reach the seek bar, and a "close" state must stop the service and reset the
 * connect button's caption. When the box falls silent, the watchdog must stop the service as well.
 */
package jgs.meduxa.audioboxM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import audiobox.AudioBox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** ESTAT each second: its level moves the bar, "close" disconnects; the watchdog disconnects after silence. */
@RunWith(RobolectricTestRunner.class)
public class LiveStatusTest {
    /**
     * Port 0 lets the box bind a free port, which is read back with port().
     */
    AudioBox box = new AudioBox(0, "1234", AudioBox.TCP);

    @After
    public void stopBox() {
        // Runs after every test so the box's port is released before the next one.
        box.stop();
    }

    @Test
    public void followsTheStatusAndTheWatchdog() throws Exception {
        Host h = LiveConnectTest.connectedTo(box);
        tapetem t = (tapetem) h.top();
        // This is the caption shown while connected, kept so the reconnect can be compared against
        // it.
        String connected = textes._getmessage(null, 4);

        box.setLevel(42);
        h.step(Duration.ofSeconds(1));
        assertTrue(h.until(() -> t._b4xseekbar1._value == 42, 5000));
        // The most recent request the box received carries datum "1".
        assertEquals("1", box.requests().get(box.requests().size() - 1).datum());

        box.setEstat("close");
        h.step(Duration.ofSeconds(1));
        assertTrue(h.until(() -> !h.services.containsKey(collectortcp.class), 5000));
        assertEquals(textes._getmessage(null, 3), t._conectar.getText());

        box.setEstat("open");
        h.click(t._conectar);
        assertTrue(h.until(() -> t._conectar.getText().equals(connected), 5000));
        box.setSilent(true);
        // More than seven seconds of real time pass while the box is silent. The looper clock then
        // jumps ten seconds so the watchdog gets to run.
        Thread.sleep(7100);
        h.step(Duration.ofSeconds(10));
        assertTrue(h.until(() -> !h.services.containsKey(collectortcp.class), 5000));
    }
}
