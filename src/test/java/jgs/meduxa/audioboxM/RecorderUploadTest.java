/*
 * Records a short WAV on tapeter and uploads it from its list row to two local boxes, each with
 * its own FTP home in a temporary folder. The first box is picked when the screen opens, the
 * second through panelo1. Each upload is checked by the file arriving in the box's FTP home, by a
 * metadata request to /upload, and by the toast that reports the result. Finally, the second box
 * is stopped so that the upload fails.
 */
package jgs.meduxa.audioboxM;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import audiobox.AudioBox;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/**
 * Upload of a recording from its row: FTP to a CTL box (port 10021, "/") and to an APL box (11021,
 * its path), then the metadata (/upload, P_UpDur) and a toast; with no FTP server, "Error".
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderUploadTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    AudioBox ctl;
    AudioBox apl;

    @After
    public void stopBoxes() {
        ctl.stop();
        apl.stop();
    }

    @Test
    public void uploadsToCtlAndAplBoxesThenFails() throws Exception {
        File ctlHome = tmp.newFolder("ctl");
        File aplHome = tmp.newFolder("apl");
        ctl = new AudioBox(0, "1234", AudioBox.TCP).ftp(ctlHome);
        ctl.start();
        // The APL box serves its files under /audio/, so its upload is expected in audio/ inside
        // its home.
        apl = new AudioBox(0, "5678", AudioBox.TCP).apl("/audio/").ftp(aplHome);
        apl.start();
        Host.storeBoxes("Ctl|127.0.0.1|" + ctl.port() + "|1234|S1|0", "Apl|127.0.0.1|" + apl.port() + "|5678|S2|0");
        Host h = Host.launch();
        h.click(((main) h.top())._buttonenviar);
        tapeter t = (tapeter) h.top();
        RecorderBoxChoiceTest.choose(h, 0);
        // The upload needs both a CTL login and the record permission before recording starts.
        assertTrue(h.until(() -> "CTL".equals(starter._devicetype) && starter._permis_record, 5000));
        t._edittext1.setText("Take two");
        File wav = new File(starter._tempdir, "Take two.wav");
        h.click(t._record);
        // Waits for more than 4410 data bytes, which is 0.1 s at 44100 bytes per second.
        assertTrue(h.until(() -> wav.length() > 44 + 4410, 5000));
        h.click(t._stoprec);
        byte[] recorded = Files.readAllBytes(wav.toPath());

        upload(h, t, ctl, "Take two Uploaded");
        // The FTP copy must be byte-identical and stored under the underscore name at the root of
        // the CTL home.
        assertArrayEquals(recorded, Files.readAllBytes(new File(ctlHome, "Take_two.wav").toPath()));
        // Takes the parameters of the first /upload request the CTL box saw.
        Map<String, String> meta = ctl.requests().stream().filter(r -> r.path().equals("/upload")).findFirst()
                .get().params();
        assertEquals("P_UpDur", meta.get("com"));
        assertEquals("Take_two.wav", meta.get("file"));
        assertEquals("Take two", meta.get("datum"));
        assertTrue(meta.get("dur").matches("00:00:0\\d"));
        // cfg1 must equal the box's checksum of cfg2.
        assertEquals(Long.toString(AudioBox.checksum(meta.get("cfg2"))), meta.get("cfg1"));

        h.click(t._panelo1);
        RecorderBoxChoiceTest.choose(h, 1);
        assertTrue(h.until(() -> "APL".equals(starter._devicetype), 5000));
        upload(h, t, apl, "Take two Uploaded");
        // The APL upload lands under the box's path, in audio/ within its home.
        assertArrayEquals(recorded, Files.readAllBytes(new File(aplHome, "audio/Take_two.wav").toPath()));

        apl.stop();
        // With the box stopped, no request is awaited, only the error toast.
        upload(h, t, null, "Error");
        // The stopped box still counts only the one /upload from the successful APL upload.
        assertEquals(1, apl.requests().stream().filter(r -> r.path().equals("/upload")).count());
    }

    /**
     * Clicks the first row's upload icon, waits for /upload at the box when one is given, then
     * waits for a new toast and checks its text.
     */
    static void upload(Host h, tapeter t, AudioBox box, String toast) throws Exception {
        // The toast count is taken first so an earlier toast is not mistaken for this one.
        int toasts = ShadowToast.shownToastCount();
        ((View) t._listview1._getrawlistitem(0).Panel.getObject()).findViewById(R.id.imageviewl1).performClick();
        h.step();
        if (box != null) {
            assertTrue(h.until(() -> box.requests().stream().anyMatch(r -> r.path().equals("/upload")), 10000));
        }
        assertTrue(h.until(() -> ShadowToast.shownToastCount() > toasts, 10000));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
