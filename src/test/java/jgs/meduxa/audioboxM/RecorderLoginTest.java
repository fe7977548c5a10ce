/*
 * Runs tapeter against a local AudioBox to check the login sequence, the STAT polling period and
 * the reconnect after silence. Poll times are measured on the looper clock through nextPoll.
 * nextPoll steps the looper until starter._busy goes up, then waits for it to fall.
 */
package jgs.meduxa.audioboxM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import audiobox.AudioBox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The recorder screen with one stored box: VERIPASS, then INFO (title, CTL), then STAT every 1.5 s;
 * after 20 s without a reply the watchdog logs in again.
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderLoginTest {
    AudioBox box;

    @After
    public void stopBox() {
        box.stop();
    }

    @Test
    public void logsInAsksInfoAndPolls() throws Exception {
        box = new AudioBox(0, "1234", AudioBox.TCP).name("Desk 7");
        box.start();
        Host.storeBoxes("Studio|127.0.0.1|" + box.port() + "|1234|S1|0");
        Host h = Host.launch();
        h.click(((main) h.top())._buttonenviar);
        assertTrue(h.top() instanceof tapeter);
        tapeter t = (tapeter) h.top();
        assertTrue(h.until(() -> "CTL".equals(starter._devicetype), 5000));
        assertEquals("Desk 7", t._labeltitol.getText());
        AudioBox.Request login = box.requests().get(0);
        assertEquals("VERIPASS", login.command());
        // The login carries the checksum of the stored password, never the password itself, and is
        // signed.
        assertEquals(Long.toString(AudioBox.checksum("1234")), login.datum());
        assertTrue(login.signed());
        assertEquals(1, box.count("INFO"));
        long first = nextPoll(h);
        long second = nextPoll(h);
        // Consecutive polls must be 1500 ms apart, within 10 ms, which is the resolution of one
        // looper step.
        assertEquals(1500, second - first, 10);
        assertEquals(1500, nextPoll(h) - second, 10);

        box.setSilent(true);
        // Moving the last-reply time back 21 s makes it older than the 20 s limit without waiting
        // in real time.
        tapeter._lastresposta -= 21000;
        h.step(Duration.ofSeconds(10));
        assertTrue(h.until(() -> box.count("VERIPASS") == 2, 5000));
        assertEquals("Error de conexi\u00f3n", ShadowToast.getTextOfLatestToast());
    }

    /** Moves the looper's clock 10 ms at a time until STAT goes out (that time is returned), then awaits the reply. */
    long nextPoll(Host h) {
        int before = box.count("STAT");
        long start = SystemClock.uptimeMillis();
        // starter._busy turning true marks a request in flight; five seconds of looper time bound
        // the search.
        while (!starter._busy && SystemClock.uptimeMillis() - start < 5000) {
            h.step();
        }
        // The looper clock at this moment is taken as the send time.
        long sent = SystemClock.uptimeMillis();
        assertTrue(h.until(() -> !starter._busy, 5000));
        // Each poll must add exactly one STAT at the box.
        assertEquals(before + 1, box.count("STAT"));
        return sent;
    }
}
