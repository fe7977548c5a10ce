/*
 * Exercises the recorder screen end to end against a local box: microphone permission, WAV
 * recording, playback from the list row and deletion. The shadow AudioRecord is fed a known byte
 * ramp, so the written file can be rebuilt and compared. The shadow MediaPlayer is captured when
 * it is created, and its state is checked as the row's buttons and the stop button are clicked.
 * Deletion goes through a confirmation dialog titled with the recording's name.
 */
package jgs.meduxa.audioboxM;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import audiobox.AudioBox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Microphone refused, then allowed: record a named WAV from the microphone, play it from its row, stop; delete it after a confirmation. */
@RunWith(RobolectricTestRunner.class)
public class RecorderRecordingTest {
    AudioBox box;
    /**
     * Shadow of the most recent MediaPlayer the app created, kept up to date by the create
     * listener.
     */
    ShadowMediaPlayer player;

    @After
    public void stopBox() {
        box.stop();
    }

    @Test
    public void recordsPlaysAndDeletes() throws Exception {
        box = new AudioBox(0, "1234", AudioBox.TCP);
        box.start();
        Host.storeBoxes("Studio|127.0.0.1|" + box.port() + "|1234|S1|0");
        // Running count of bytes handed to the recorder, held in an array so the anonymous source
        // can update it.
        long[] fed = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    // Each byte read is sample(n) for the next n, so the file's data can be
                    // predicted from its position.
                    data[offset + i] = sample(fed[0]++);
                }
                return size;
            }
        });
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = shadow);
        Host h = Host.launch();
        // Permission starts out refused, so the first record click has no effect.
        h.shadowApp.denyPermissions(android.Manifest.permission.RECORD_AUDIO);
        h.click(((main) h.top())._buttonenviar);
        tapeter t = (tapeter) h.top();
        String[] mic = {android.Manifest.permission.RECORD_AUDIO};
        // -1 is PackageManager.PERMISSION_DENIED; the 0 given later is PERMISSION_GRANTED.
        t.onRequestPermissionsResult(1, mic, new int[] {-1});
        h.step();
        h.click(t._record);
        // With permission refused, the record click does not start recording.
        assertFalse(tapeter._isrecording);
        t.onRequestPermissionsResult(1, mic, new int[] {0});
        assertTrue(h.until(() -> starter._permis_record, 2000));
        t._edittext1.setText("Take one");
        File wav = new File(starter._tempdir, "Take one.wav");
        h.click(t._record);
        // Waits for more than 8820 data bytes after the 44-byte header, which is 0.2 s at 44100
        // bytes per second.
        assertTrue(h.until(() -> wav.length() > 44 + 8820, 5000));
        h.click(t._stoprec);

        byte[] all = Files.readAllBytes(wav.toPath());
        ByteBuffer b = ByteBuffer.wrap(all).order(ByteOrder.LITTLE_ENDIAN);
        // The data chunk is everything after the 44-byte header.
        int data = all.length - 44;
        assertEquals("RIFF", new String(all, 0, 4, "ASCII"));
        // The RIFF size counts the file minus its first eight bytes, which is data plus 36.
        assertEquals(data + 36, b.getInt(4));
        assertEquals("WAVEfmt ", new String(all, 8, 8, "ASCII"));
        assertEquals(16, b.getInt(16));
        // Format 1 is PCM, and the next field gives one channel.
        assertEquals(1, b.getShort(20));
        assertEquals(1, b.getShort(22));
        // 22050 Hz mono at 16 bits gives 22050 × 1 × 2 = 44100 bytes per second, with 2-byte
        // blocks.
        assertEquals(22050, b.getInt(24));
        assertEquals(44100, b.getInt(28));
        assertEquals(2, b.getShort(32));
        assertEquals(16, b.getShort(34));
        assertEquals("data", new String(all, 36, 4, "ASCII"));
        assertEquals(data, b.getInt(40));
        // The whole data chunk must match the ramp from its first byte, so no read was dropped or
        // repeated.
        byte[] expected = new byte[data];
        for (int i = 0; i < data; i++) {
            expected[i] = sample(i);
        }
        assertArrayEquals(expected, Arrays.copyOfRange(all, 44, all.length));
        // The metadata file's name has an underscore where the WAV name has a space.
        File dat = new File(starter._tempdir, "Take_one.dat");
        List<String> meta = Files.readAllLines(dat.toPath());
        // The second and third lines hold the display name and the WAV file name; the first line
        // is not checked.
        assertEquals(List.of("Name=Take one", "File=Take_one.wav"), meta.subList(1, 3));
        // The duration is written as HH:MM:SS and must be under ten seconds.
        assertTrue(meta.get(3).matches("Dur=00:00:0\\d"));
        assertEquals("Filter=N", meta.get(4));
        assertEquals(1, t._listview1._getsize());
        assertEquals("Take one", t._lc1.getText());

        // Gives the shadow player a 5000 ms duration for this file and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        row(h, t, R.id.lc1);
        assertEquals("Take one", t._playat.getText());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // After 2.5 s of looper time, the elapsed label shows 00:00:02, with seconds truncated.
        h.step(Duration.ofMillis(2500));
        assertEquals("00:00:02", t._temps2.getText());
        h.click(t._stop);
        assertEquals(ShadowMediaPlayer.State.STOPPED, player.getState());
        // The row's second image starts playback again.
        row(h, t, R.id.imageviewl2);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // Six seconds is past the 5 s duration, so playback completes and the label returns to
        // zero.
        h.step(Duration.ofMillis(6000));
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, player.getState());
        assertEquals("00:00:00", t._temps2.getText());

        row(h, t, R.id.imageviewl3);
        // Cancelling keeps both files and the row.
        answer(h, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(wav.exists() && dat.exists());
        assertEquals(1, t._listview1._getsize());
        row(h, t, R.id.imageviewl3);
        // Confirming removes the WAV, its metadata file and the row.
        answer(h, DialogInterface.BUTTON_POSITIVE);
        assertFalse(wav.exists());
        assertFalse(dat.exists());
        assertEquals(0, t._listview1._getsize());
    }

    /**
     * A ramp from 0 to 250 that repeats. A period of 251 divides no power-of-two read size, so a
     * shifted or repeated read breaks the pattern visibly.
     */
    static byte sample(long i) {
        return (byte) (i % 251);
    }

    /**
     * Clicks the view with this id inside the first list row, then steps the looper.
     */
    static void row(Host h, tapeter t, int id) {
        ((View) t._listview1._getrawlistitem(0).Panel.getObject()).findViewById(id).performClick();
        h.step();
    }

    /**
     * Checks that the latest dialog is titled with the recording's name, presses one of its
     * buttons, then steps the looper.
     */
    static void answer(Host h, int button) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Take one", String.valueOf(shadowOf(d).getTitle()));
        d.getButton(button).performClick();
        h.step();
    }
}
