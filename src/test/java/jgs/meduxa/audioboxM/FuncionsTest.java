/*
 * Unit checks of the static helpers in funcions, each called with a null first argument. Every
 * case pins a worked value, so a change in trimming, letter case or edge handling shows up as a
 * failure.
 */
package jgs.meduxa.audioboxM;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** funcions: the helpers that the protocol, the files and the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class FuncionsTest {
    @Test
    public void checksumWeighsEachCharacterByPosition() throws Exception {
        // Each character counts as its 1-based position times 12 times its code: 1*12*65 + 2*12*66
        // = 780 + 1584 = 2364. Since 65 and 66 are 'A' and 'B', lower-case letters are counted as
        // upper case.
        assertEquals(1 * 12 * 65 + 2 * 12 * 66, funcions._computechecksum(null, "ab"));
        // This gives the same 2364 as "AB", so surrounding spaces are trimmed and case is ignored;
        // an empty string gives 0.
        assertEquals(2364, funcions._computechecksum(null, " aB "));
        assertEquals(0, funcions._computechecksum(null, ""));
    }

    @Test
    public void bytesToIntIsBigEndianUnsignedBytes() throws Exception {
        // Only the first four bytes count, read big-endian and unsigned: 00 00 01 80 is 0x180 =
        // 384, and the fifth byte, 9, is ignored.
        assertEquals(384, funcions._bytestoint(null, new byte[] {0, 0, 1, (byte) 0x80, 9}));
        // FF FF FF FE read as a signed 32-bit int is -2.
        assertEquals(-2, funcions._bytestoint(null, new byte[] {-1, -1, -1, -2}));
        assertEquals(0x01020304, funcions._bytestoint(null, new byte[] {1, 2, 3, 4}));
    }

    @Test
    public void splitKeepsEmptyItemsButNoTrailingOne() throws Exception {
        // Empty items between separators are kept and items are trimmed. One trailing empty item
        // is dropped, but a leading one stays, as the third case shows.
        assertEquals("[a, , b]", funcions._converttolist(null, "a,,b", ",").getObject().toString());
        assertEquals("[a, b]", funcions._converttolist(null, " a , b,", ",").getObject().toString());
        assertEquals("[, 12, k, X]", funcions._converttolist(null, "|12|k|X|", "|").getObject().toString());
        // When the separator does not occur, the whole trimmed text becomes one item.
        assertEquals("[abc]", funcions._converttolist(null, " abc ", "|").getObject().toString());
    }

    @Test
    public void padsBothSides() throws Exception {
        // The text is trimmed, then padded with spaces on the left when the flag is true and on
        // the right when it is false. Text that is too long keeps its last characters when true
        // and its first when false.
        assertEquals("   42", funcions._padtext(null, " 42 ", 5, true));
        assertEquals("42   ", funcions._padtext(null, "42", 5, false));
        assertEquals("345", funcions._padtext(null, "12345", 3, true));
        assertEquals("123", funcions._padtext(null, "12345", 3, false));
    }

    @Test
    public void secondsToTime() throws Exception {
        // 3725 s is 1 h 2 min 5 s; the length argument keeps the last characters, so a length of 5
        // gives "02:05".
        assertEquals("01:02:05", funcions._sec_to_time(null, 3725, 8));
        assertEquals("02:05", funcions._sec_to_time(null, 3725, 5));
        // 90125 s is 25 h 2 min 5 s, and hours wrap at 24 to give "01:02:05"; a negative count
        // gives all zeros.
        assertEquals("01:02:05", funcions._sec_to_time(null, 25 * 3600 + 125, 8));
        assertEquals("00:00:00", funcions._sec_to_time(null, -1, 8));
    }

    @Test
    public void ipInternFramesTheData() throws Exception {
        // The command is trimmed and put between # signs. The data length follows, right-aligned
        // in five characters ("    3"), then the data and the closing marker.
        assertEquals("#CMD#    3abc#FIN_CMD#", funcions._ipintern_crea(null, " CMD ", "abc"));
    }

    @Test
    public void extensionAndName() throws Exception {
        // The extension starts at the last dot. A name without a dot gives "-" for both parts, and
        // ".wav" has an empty name.
        assertEquals(".mp3", funcions._fileextension(null, "a.b.mp3"));
        assertEquals("a.b", funcions._filenamewithoutextension(null, "a.b.mp3"));
        assertEquals("-", funcions._fileextension(null, "rec"));
        assertEquals("-", funcions._filenamewithoutextension(null, "rec"));
        assertEquals("", funcions._filenamewithoutextension(null, ".wav"));
    }

    @Test
    public void dateStampIsYyMMdd() throws Exception {
        // Compares against today's date formatted as yyMMdd.
        assertEquals(new SimpleDateFormat("yyMMdd").format(new Date()), funcions._getdatestamp(null));
    }
}
