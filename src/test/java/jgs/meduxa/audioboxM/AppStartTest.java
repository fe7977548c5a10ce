/*
 * Checks the start path end to end. A real AudioBox is started before each test and stopped after
 * it. The box list and passe.txt are written where the app reads them, and Host launches main. The
 * test then checks what starter loaded, prints the visible texts and saves a rendered screenshot.
 * Finally it opens the live screen, tapetem, from main's button.
 */
package jgs.meduxa.audioboxM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import audiobox.AudioBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * The start (the README's command): main opens after starter has loaded the saved files; it prints
 * what the screen shows, saves a screenshot, and opens the live screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    AudioBox box;

    @Before
    public void startBox() throws Exception {
        // Built with port 0 and password "1234"; the tests read the port actually in use through
        // port(), never the 0.
        box = new AudioBox(0, "1234", AudioBox.TCP);
        box.start();
    }

    @After
    public void stopBox() {
        box.stop();
    }

    @Test
    public void mainShowsItsScreenAfterTheSavedFilesAreLoaded() throws Exception {
        // storeBoxes must run first, because it creates the config directory that passe.txt is
        // written into next.
        Host.storeBoxes("Studio|127.0.0.1|" + box.port() + "|1234|S1|0");
        File config = new File(RuntimeEnvironment.getApplication().getFilesDir(), "config");
        // The line at index 11 is "Radio", which the assertion on starter._m_nom below expects.
        Files.writeString(new File(config, "passe.txt").toPath(), "\n0\n\n\n0\n\n0\n1\n\n0\n1\nRadio\n0\n0\n");
        Host h = Host.launch();
        Activity m = h.top();
        assertTrue(m instanceof main);
        assertEquals(1, starter._addresses.getSize());
        assertEquals("Radio", starter._m_nom);
        assertEquals("Directo", ((main) m)._buttondirecte.getText());
        System.out.println("Screen of " + m.getClass().getSimpleName() + " (" + m.getTitle() + "):");
        print(m.getWindow().getDecorView());
        View root = m.getWindow().getDecorView().getRootView();
        // Needs the NATIVE graphics mode above to draw real pixels; the bitmap takes the size of
        // the laid-out root view.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(shot));
        // FileOutputStream throws if there is no target directory under the working directory,
        // which fails the test.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-screen.png");
        h.click(((main) m)._buttondirecte);
        assertTrue(h.top() instanceof tapetem);
        // The live screen's title matches the "Radio" name loaded from passe.txt.
        assertEquals("Radio", h.top().getTitle());
    }

    /**
     * Walks the tree depth-first and prints the non-empty text of every TextView, buttons
     * included; a view that is not VISIBLE is skipped with its whole subtree.
     */
    static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
