/*
 * Checks which bytes protocolos._playincoming passes to the audio track as it scans buffers for
 * MDX1 packets. collectortcp is first started against a local box so that its processBA is live.
 * Three hand-built buffers are then scanned: one with a negative length, one whose middle packet
 * claims more bytes than remain, and one holding two whole packets. Everything written to the
 * shadow AudioTrack is collected and compared byte for byte.
 */
package jgs.meduxa.audioboxM;

import static org.junit.Assert.*;

import android.content.Intent;

import audiobox.AudioBox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/** protocolos._playincoming: what the scan of MDX1 buffers hands to collectortcp's player. */
@RunWith(RobolectricTestRunner.class)
public class PlayIncomingTest {
    AudioBox box = new AudioBox(0, "1234", AudioBox.TCP);

    @After
    public void stopBox() {
        box.stop();
    }

    /**
     * Builds an MDX1 packet with the tag in bytes 0-3, the big-endian len at 16, zeros up to 32
     * and then the payload. len is written as given, so it can disagree with the payload:
     * packet(100, 0, 0) carries only two bytes.
     */
    static byte[] packet(int len, int... payload) {
        ByteBuffer b = ByteBuffer.allocate(32 + payload.length).put("MDX1".getBytes());
        b.putInt(16, len).position(32);
        for (int p : payload) {
            b.put((byte) p);
        }
        return b.array();
    }

    /**
     * Concatenates the parts, in order, into one array.
     */
    static byte[] join(byte[]... parts) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            o.writeBytes(p);
        }
        return o.toByteArray();
    }

    @Test
    public void playsWholePacketsOnly() throws Exception {
        box.start();
        Host h = Host.launch();
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        // Every buffer written to any AudioTrack is appended here, in the order it was played.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.writeBytes(data));
        starter._t_ip = "127.0.0.1";
        starter._t_port = box.port();
        h.app.startService(new Intent(h.app, collectortcp.class));
        // Waits for collectortcp to report a connection before any buffer is fed through its
        // processBA.
        assertTrue(h.until(() -> collectortcp._connected, 5000));

        // A negative length: the scan moves on byte by byte and finds the packet at offset 8.
        // Header at 0 (length -1 at 16) and a packet at 8 (length 2 at 24, payload 9 9 at 40).
        byte[] bad = join(packet(-1), new byte[10]);
        System.arraycopy(packet(-1), 0, bad, 8, 4);
        // A length of 2 at offset 24 puts the payload at 40 and 41, the last two bytes of the
        // 42-byte buffer.
        ByteBuffer.wrap(bad).putInt(24, 2).put(40, (byte) 9).put(41, (byte) 9);
        protocolos._playincoming(collectortcp.processBA, bad, "MDX1");
        // A packet longer than what is left stops the scan: the one inside it is not played.
        protocolos._playincoming(collectortcp.processBA,
                join(packet(2, 1, 1), packet(100, 0, 0), packet(2, 7, 7)), "MDX1");
        // Two packets in one buffer are both played.
        protocolos._playincoming(collectortcp.processBA, join(packet(2, 1, 2), packet(2, 3, 4)), "MDX1");
        // Eight bytes are expected: 9 9 from the first buffer, 1 1 from the second, and 1 2 3 4
        // from the third.
        assertTrue(h.until(() -> played.size() >= 8, 5000));
        // The extra pause lets any bytes beyond the eight be played before the exact comparison.
        Thread.sleep(300);
        assertArrayEquals(new byte[] {9, 9, 1, 1, 1, 2, 3, 4}, played.toByteArray());
    }
}
