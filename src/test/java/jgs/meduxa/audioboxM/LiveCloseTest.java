/*
 * Connects to a box through LiveConnectTest.connectedTo, then presses back on the live screen
 * twice. The first dialog is refused, and the screen stays open. The second is accepted: the
 * activity is destroyed and passe.txt is written again with the name. Both services are gone,
 * starter._closeapp is set and the process is killed.
 */
package jgs.meduxa.audioboxM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.KeyEvent;

import audiobox.AudioBox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

/** Closing: back, yes; the settings are saved, the services stopped, byebye closes the app. */
@RunWith(RobolectricTestRunner.class)
public class LiveCloseTest {
    AudioBox box = new AudioBox(0, "1234", AudioBox.TCP);

    @After
    public void stopBox() {
        box.stop();
    }

    @Test
    public void backAsksThenClosesTheApp() throws Exception {
        Host h = LiveConnectTest.connectedTo(box);
        tapetem t = (tapetem) h.top();
        File passe = new File(t.getFilesDir(), "config/passe.txt");
        // Deleted so that the read at the end can only see a file written while closing.
        passe.delete();
        starter._m_nom = "Radio";
        // With _p_idioma at 3, the question checked below is expected in English.
        starter._p_idioma = 3;

        t.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        h.step();
        assertEquals("Close the application?",
                org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The negative button keeps the screen open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        h.step();
        assertFalse(t.isFinishing());

        t.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        h.step();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        h.step();
        assertTrue(t.isDestroyed());
        // Index 11 of passe.txt holds the name, the same position that AppStartTest fills with
        // "Radio".
        assertEquals("Radio", Files.readAllLines(passe.toPath()).get(11));
        assertFalse(h.services.containsKey(collectortcp.class));
        assertFalse(h.services.containsKey(envios.class));
        assertTrue(starter._closeapp);
        // Host.step stops running rounds once the process has been killed.
        assertTrue(h.killed());
    }
}
