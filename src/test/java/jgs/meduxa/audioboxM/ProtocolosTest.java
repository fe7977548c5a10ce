/*
 * Checks the bytes protocolos._buildpacket produces for each protocol tag, and how it moves the
 * shared starter._counter. Before each test, setUp fixes a 16-byte format header and sets the
 * counter to 7, so the expected offsets and counter values are known in advance.
 */
package jgs.meduxa.audioboxM;

import static org.junit.Assert.*;

import anywheresoftware.b4a.BA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.Arrays;

/** protocolos._buildpacket: the MDX1 header and counter, the MDX2 copy, nothing for others. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolosTest {
    BA ba;
    /**
     * The three PCM bytes used as the payload in every test.
     */
    byte[] pcm = {5, 6, 7};

    @Before
    public void setUp() {
        ba = new BA(RuntimeEnvironment.getApplication(), null, null, "jgs.meduxa.audioboxM", "test");
        starter._formatheader = "MDX1abcdefghijkl".getBytes();
        starter._counter = 7;
    }

    @Test
    public void mdx1HasHeaderLengthCounterAndPayload() throws Exception {
        byte[] p = protocolos._buildpacket(ba, pcm, "MDX1");
        ByteBuffer b = ByteBuffer.wrap(p);
        // The packet is 16 header bytes, the length at 16, the counter at 20, eight zero bytes up
        // to 32, then three payload bytes: 35 in all.
        assertEquals(35, p.length);
        assertEquals("MDX1abcdefghijkl", new String(p, 0, 16));
        assertEquals(3, b.getInt(16));
        assertEquals(7, b.getInt(20));
        assertArrayEquals(new byte[8], Arrays.copyOfRange(p, 24, 32));
        assertArrayEquals(pcm, Arrays.copyOfRange(p, 32, 35));
        // Building an MDX1 packet advances the shared counter by one.
        assertEquals(7 + 1, starter._counter);
        // The next MDX1 packet carries the advanced counter, 8.
        assertEquals(8, ByteBuffer.wrap(protocolos._buildpacket(ba, pcm, "MDX1")).getInt(20));
    }

    @Test
    public void mdx2IsACopyAndKeepsTheCounter() throws Exception {
        byte[] p = protocolos._buildpacket(ba, pcm, "MDX2");
        assertArrayEquals(pcm, p);
        // The result must be a new array, not the caller's own.
        assertNotSame(pcm, p);
        assertEquals(7, starter._counter);
    }

    @Test
    public void otherProtocolsGiveNothing() throws Exception {
        assertEquals(0, protocolos._buildpacket(ba, pcm, "RTP_").length);
        assertEquals(0, protocolos._buildpacket(ba, pcm, "").length);
        // Neither unknown tag moves the counter.
        assertEquals(7, starter._counter);
    }
}
