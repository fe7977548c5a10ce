/*
 * Checks textes' caption and message lookup for each value of starter._p_idioma. Both helpers set
 * the global language before looking up, so each call fixes its own language. Ids or languages
 * that have no text give an empty string.
 */
package jgs.meduxa.audioboxM;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** textes: captions and messages in the language p_idioma picks (1 es, 2 ca, 3 en, 4 fr). */
@RunWith(RobolectricTestRunner.class)
public class TextesTest {
    static String caption(int language, int id) throws Exception {
        // Writes the shared static field, so the language stays set after the call returns.
        starter._p_idioma = language;
        return textes._getcaption(null, id);
    }

    static String message(int language, int id) throws Exception {
        starter._p_idioma = language;
        return textes._getmessage(null, id);
    }

    @Test
    public void eachLanguage() throws Exception {
        assertEquals("Ayuda", caption(1, 16));
        assertEquals("Ajuda", caption(2, 16));
        assertEquals("Help", caption(3, 16));
        assertEquals("Aide", caption(4, 16));
        // Languages outside 1 to 4 give an empty string.
        assertEquals("", caption(0, 16));
        assertEquals("", caption(5, 16));
    }

    @Test
    public void noEnglishTextGivesEmpty() throws Exception {
        // Caption 2 has Spanish text but none in English.
        assertEquals("", caption(3, 2));
        assertEquals("Seleccione el idioma", caption(1, 2));
    }

    @Test
    public void thirtyTwoSharesTen() throws Exception {
        for (int language = 1; language <= 4; language++) {
            // Caption 32 equals caption 10 in every language.
            assertEquals(caption(language, 10), caption(language, 32));
        }
        assertEquals("Password", caption(3, 32));
    }

    @Test
    public void unknownIdsAreEmpty() throws Exception {
        // 0, a negative id and 65 have no text in either table.
        for (int id : new int[] {0, -1, 65}) {
            assertEquals("", caption(2, id));
            assertEquals("", message(2, id));
        }
        // Message 9 is empty even in Spanish.
        assertEquals("", message(1, 9));
    }

    @Test
    public void messages() throws Exception {
        assertEquals("Conectar", message(1, 3));
        assertEquals("Connectar", message(2, 3));
        assertEquals("Connect", message(3, 3));
        // Message 3 has no French text, although message 1 does.
        assertEquals("", message(4, 3));
        assertEquals("Efacer cet audio?", message(4, 1));
        assertEquals("", message(3, 7));
        assertEquals("Sin conexión", message(1, 7));
    }
}
