/*
 * Exercises live audio against two boxes, a TCP one and a UDP one, stored in that order.
 * Robolectric's audio shadows are fed a fake microphone that always yields 7s, and a listener
 * collects every byte played. With the TCP box the test checks that the microphone reaches the box
 * as MDX1 packets and that PCM sent by the box is played. It then switches to the UDP box and
 * checks playback there. Last, it holds the UDP port itself and checks that the live screen keeps
 * the disconnected text.
 */
package jgs.meduxa.audioboxM;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import audiobox.AudioBox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.net.DatagramSocket;
import java.util.Arrays;

/** Microphone to the box in MDX1 packets over TCP; what the box sends is played, over TCP and UDP; a UDP port in use connects nothing. */
@RunWith(RobolectricTestRunner.class)
public class LiveAudioTest {
    AudioBox tcp = new AudioBox(0, "1234", AudioBox.TCP);
    AudioBox udp = new AudioBox(0, "1234", AudioBox.UDP);
    /**
     * Collects everything written to any AudioTrack, in order, for the contains checks.
     */
    final ByteArrayOutputStream played = new ByteArrayOutputStream();

    @After
    public void stopBoxes() {
        tcp.stop();
        udp.stop();
    }

    @Test
    public void sendsTheMicrophoneAndPlaysTheReturn() throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Fills every requested read completely with 7, so each payload byte the box
                // receives can be compared with 7.
                Arrays.fill(data, offset, offset + size, (byte) 7);
                return size;
            }
        });
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.writeBytes(data));
        tcp.start();
        udp.start();
        Host.storeBoxes("Tcp|127.0.0.1|" + tcp.port() + "|1234|S1|0", "Udp|127.0.0.1|" + udp.port() + "|1234|S2|0");
        Host h = Host.launch();
        starter._d_protocol = "MDX1";
        h.click(((main) h.top())._buttondirecte);
        tapetem t = (tapetem) h.top();
        // The box list opens along with the live screen; item 0 is the TCP box.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        h.step();
        h.click(t._conectar);
        assertTrue(h.until(() -> tcp.audioConnections() == 1, 5000));

        h.click(t._play);
        // Waits for at least three packets and requires the box's last counter to be at least 2,
        // so sending continues past the first packet.
        assertTrue(h.until(() -> tcp.mdx1Packets() >= 3, 5000));
        assertTrue(tcp.lastCounter() >= 2);
        byte[] sent = tcp.payload();
        byte[] sevens = new byte[sent.length];
        Arrays.fill(sevens, (byte) 7);
        assertArrayEquals(sevens, sent);

        h.click(t._playr);
        byte[] pcm = new byte[400];
        Arrays.fill(pcm, (byte) 9);
        tcp.sendAudio(pcm);
        // Waits until the played bytes hold 400 consecutive 9s, the whole block.
        assertTrue(h.until(() -> contains(played.toByteArray(), (byte) 9, 400), 5000));

        // conectar toggles, so this click disconnects before the other box is chosen; played is
        // cleared so the check for 5s sees only new data.
        h.click(t._conectar);
        played.reset();
        h.click(t._panelo1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        h.step();
        h.click(t._conectar);
        assertTrue(h.until(() -> h.services.containsKey(collectorudp.class), 5000));
        h.click(t._playr);
        Arrays.fill(pcm, (byte) 5);
        // The block is sent again on every poll until a send reports bytes and the played data
        // holds 400 consecutive 5s, so a datagram sent before the app listens does not fail the
        // test.
        assertTrue(h.until(() -> udp.sendAudio(pcm) > 0 && contains(played.toByteArray(), (byte) 5, 400), 5000));

        h.click(t._conectar);
        assertFalse(h.services.containsKey(collectorudp.class));
        DatagramSocket port = null;
        // Tries up to 100 times, 20 ms apart, while the port is still held. If it never binds,
        // port stays null, try-with-resources skips closing it, and the check runs without the
        // port taken.
        for (int i = 0; port == null && i < 100; i++) {
            try {
                port = new DatagramSocket(udp.port());
            } catch (java.net.BindException stillClosing) {
                Thread.sleep(20);
            }
        }
        try (DatagramSocket taken = port) {
            h.click(t._conectar);
            assertTrue(h.until(() -> h.services.containsKey(collectorudp.class), 5000));
            h.step();
            // collectorudp still starts, but the button keeps message 3, the same text it shows
            // after disconnecting.
            assertEquals(textes._getmessage(null, 3), t._conectar.getText());
        }
    }

    /**
     * Counts the current run of the value and resets the count on any other byte; with run 2, {9,
     * 9, 5, 9} returns true at the second byte.
     */
    static boolean contains(byte[] data, byte value, int run) {
        int n = 0;
        for (byte b : data) {
            n = b == value ? n + 1 : 0;
            if (n == run) {
                return true;
            }
        }
        return false;
    }
}
