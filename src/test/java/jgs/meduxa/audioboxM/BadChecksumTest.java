/*
 * Starts a box that answers with a bad hash, then connects the live screen in MDX1 mode. The test
 * checks that after the VERIPASS exchange the app has not started its watchdog and has not asked
 * for a channel.
 */
package jgs.meduxa.audioboxM;

import static org.junit.Assert.*;

import audiobox.AudioBox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** envios drops a reply whose hash does not match its key: tapetem does not act on it. */
@RunWith(RobolectricTestRunner.class)
public class BadChecksumTest {
    AudioBox box = new AudioBox(0, "1234", AudioBox.TCP);

    @After
    public void stopBox() {
        box.stop();
    }

    @Test
    public void replyWithBadHashIsDropped() throws Exception {
        // Set before start, so every reply the box sends carries the bad hash.
        box.setBadChecksum(true);
        box.start();
        Host.storeBoxes("Studio|127.0.0.1|" + box.port() + "|1234|S1|0");
        Host h = Host.launch();
        starter._d_protocol = "MDX1";
        h.click(((main) h.top())._buttondirecte);
        tapetem t = (tapetem) h.top();
        h.click(t._conectar);
        // Waits for exactly one VERIPASS and for starter to be no longer busy, so the reply has
        // been handled; the step after it runs whatever that handling posted to the main looper.
        assertTrue(h.until(() -> box.count("VERIPASS") == 1 && !starter._busy, 5000));
        h.step();
        // The reply timer stays armed because no valid answer stopped it.
        assertTrue(tapetem._replytimer.getEnabled());
        assertFalse(tapetem._watchdogtimer.getEnabled());
        assertEquals(0, box.count("CANAL"));
    }
}
