/*
 * Calls envios._enviaaudio directly, with starter's target fields set by hand. It then checks that
 * the box logged one VERIPASS request on port()+1, at path /dadesaudio, carrying the datum "7".
 */
package jgs.meduxa.audioboxM;

import static org.junit.Assert.*;

import audiobox.AudioBox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** envios._enviaaudio reaches the box on port+1 at /dadesaudio. */
@RunWith(RobolectricTestRunner.class)
public class EnviaAudioTest {
    AudioBox box = new AudioBox(0, "1234", AudioBox.TCP);

    @After
    public void stopBox() {
        box.stop();
    }

    @Test
    public void reachesPortPlusOne() throws Exception {
        box.start();
        Host h = Host.launch();
        // launch must already have started envios through Host.step before the static call is
        // made.
        assertTrue(h.services.containsKey(envios.class));
        starter._t_ip = "127.0.0.1";
        starter._t_port = box.port();
        envios._enviaaudio("VERIPASS", "7");
        // until polls in real time, for up to 5 s, until the box has logged the request.
        assertTrue(h.until(() -> box.count("VERIPASS") == 1, 5000));
        AudioBox.Request r = box.requests().get(0);
        assertEquals(box.port() + 1, r.port());
        assertEquals("/dadesaudio", r.path());
        assertEquals("7", r.datum());
    }
}
