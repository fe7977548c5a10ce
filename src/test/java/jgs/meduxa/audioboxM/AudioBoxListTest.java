/*
 * Drives the maquines screen through Host. The helper add fills the new-box form and submits it,
 * and a port of "50a0" must be refused with a dialog. A long click with confirmation deletes the
 * first entry. The remaining box must be written to config/config.txt and read back by
 * funcions._loadaddresses into starter._addresses.
 */
package jgs.meduxa.audioboxM;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Path;

/** maquines: boxes added through the form (a port that is not a number refused), one deleted, the file read back. */
@RunWith(RobolectricTestRunner.class)
public class AudioBoxListTest {
    Host h;

    @Test
    public void addsRefusesDeletesAndSaves() throws Exception {
        h = Host.launch();
        h.click(((main) h.top())._buttonenviar);
        assertTrue(h.top() instanceof maquines);
        maquines m = (maquines) h.top();
        add(m, "Studio", "5000");
        add(m, "Bad", "50a0");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The refusal message is caption 34 followed by "?"; the bad box is not added, so the
        // count stays at 1.
        assertEquals(textes._getcaption(null, 34) + "?", shadowOf(d).getMessage().toString());
        assertEquals(1, starter._addresses.getSize());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        h.step();
        add(m, "Hall", "6000");
        // The list holds Studio and Hall; the refused entry never reached it.
        assertEquals(2, m._listview1._getsize());

        ((View) m._listview1._getrawlistitem(0).Panel.getObject()).performLongClick();
        h.step();
        // Confirms, with the positive button, the deletion of item 0 (Studio), which was
        // long-clicked above.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        h.step();
        assertEquals(1, m._listview1._getsize());
        assertEquals("Hall", ((TextView) m._listview1._getrawlistitem(0).Panel.getObject()).getText().toString());

        Path file = h.app.getFilesDir().toPath().resolve("config/config.txt");
        // The file holds six lines per box in form order, then six END lines, the same layout that
        // Host.storeBoxes writes; carriage returns are stripped so the check holds for either line
        // ending.
        assertEquals("Hall\n127.0.0.1\n6000\npw\nS-Hall\n0\nEND\nEND\nEND\nEND\nEND\nEND\n",
                Files.readString(file).replace("\r", ""));
        // Clearing the list first proves that the single entry comes from the file, not from
        // memory.
        starter._addresses.Clear();
        funcions._loadaddresses(starter.processBA);
        assertEquals(1, starter._addresses.getSize());
        starter._adressa a = (starter._adressa) starter._addresses.Get(0);
        assertEquals("Hall|127.0.0.1|6000|pw|S-Hall|0",
                String.join("|", a.Nom, a.IP, a.Port, a.Pass, a.Nserie, "" + a.UseCloud));
    }

    /**
     * Opens the form with button1 and fills every field: a fixed address, the password "pw" and
     * the serial "S-" plus the name. It then submits with buttonn1.
     */
    void add(maquines m, String name, String port) {
        h.click(m._button1);
        assertTrue(m._panelnew.getVisible());
        m._editnom.setText(name);
        m._editip.setText("127.0.0.1");
        m._editport.setText(port);
        m._editpass.setText("pw");
        m._editnserie.setText("S-" + name);
        h.click(m._buttonn1);
    }
}
