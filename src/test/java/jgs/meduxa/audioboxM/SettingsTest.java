/*
 * Opens config from tapetem's options menu, changes the station name, language and reconnect
 * setting, then closes it with back. The changes must show in tapetem's title and captions and be
 * written to config/passe.txt. After the starter fields are reset, funcions._loadparams must read
 * them back.
 */
package jgs.meduxa.audioboxM;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.util.List;

/** config, from tapetem's menu: station name, language and reconnect saved on closing, read back; captions follow. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void changesSavesAndReadsBack() throws Exception {
        Host.storeBoxes("Studio|127.0.0.1|1|pw|S1|0");
        Host h = Host.launch();
        h.click(((main) h.top())._buttondirecte);
        tapetem t = (tapetem) h.top();
        Menu menu = shadowOf(t).getOptionsMenu();
        // The first options item shows panelmenu; clicking panelo3 then opens config.
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        h.step();
        assertTrue(t._panelmenu.getVisible());
        h.click(t._panelo3);
        config c = (config) h.top();

        c._editnom.setText("Estudi 2");
        h.click(c._buttonidioma);
        // Item 2 of the language list is English, which is stored as p_idioma 3.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        h.step();
        assertEquals("English", c._buttonidioma.getText());
        h.click(c._buttonreconect);
        assertEquals(": YES", c._buttonreconect.getText());
        // Back closes config and saves, leaving tapetem on top again.
        c.onBackPressed();
        h.step();

        assertSame(t, h.top());
        assertEquals("Estudi 2", t.getTitle().toString());
        // The captions switch to English without reopening the screen.
        assertEquals("Select machine", t._labelo1.getText());
        List<String> lines = Files.readAllLines(h.app.getFilesDir().toPath().resolve("config/passe.txt"));
        assertEquals(List.of("1", "3", "Estudi 2"), List.of(lines.get(1), lines.get(7), lines.get(11)));
        // Different values are set first, so the values checked afterwards must come from the
        // file.
        starter._p_reconect = 0;
        starter._p_idioma = 2;
        starter._m_nom = "";
        funcions._loadparams(starter.processBA);
        assertEquals(1, starter._p_reconect);
        assertEquals(3, starter._p_idioma);
        assertEquals("Estudi 2", starter._m_nom);
    }
}
