/*
 * Stands in for the Android system around the app under Robolectric. launch builds main as the
 * launcher would, and every click or step then drains the main looper and carries out what the app
 * asked for. Started services are created once per class and receive each start command, and
 * stopped services are destroyed. Started activities are pushed on a stack, with the one below
 * paused and stopped; finishing activities are torn down and the one below is resumed. Tests read
 * top and services to see the app's state, and until repeats steps in real time while socket
 * threads work.
 */
package jgs.meduxa.audioboxM;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host's part, as Android would do it: after each step it idles the main looper, creates and
 * starts the services that the app started, destroys those it stopped, and runs the activities it
 * started and finished, in Android's order. No app logic.
 */
class Host {
    final Application app = RuntimeEnvironment.getApplication();
    final ShadowApplication shadowApp = shadowOf(app);
    /**
     * The back stack: its head, from peek, is the activity in front.
     */
    final ArrayDeque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Holds one controller per service class that is currently running; tests check its keys to
     * see whether a service runs.
     */
    final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();

    /** Starts the app as the launcher does, the microphone allowed. */
    static Host launch() {
        Host h = new Host();
        // Granted before main is built, so the app finds the microphone already allowed.
        h.shadowApp.grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        h.stack.push(Robolectric.buildActivity(main.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup());
        // Runs what main started while setting up, such as its services, before the test gets the
        // host.
        h.step();
        return h;
    }

    /** Stores AudioBOXes as the app saves them, before it starts: each "name|ip|port|password|serial|cloud". */
    static void storeBoxes(String... boxes) throws java.io.IOException {
        java.io.File dir = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "config");
        dir.mkdirs();
        StringBuilder sb = new StringBuilder();
        for (String b : boxes) {
            // Each field becomes its own line, and six END lines close the file; AudioBoxListTest
            // checks that the app saves this same shape.
            sb.append(b.replace('|', '\n')).append('\n');
        }
        sb.append("END\nEND\nEND\nEND\nEND\nEND\n");
        java.nio.file.Files.writeString(new java.io.File(dir, "config.txt").toPath(), sb);
    }

    void click(anywheresoftware.b4a.objects.ViewWrapper<?> view) {
        // The step after the click lets the handlers, services and activities that the click
        // triggered run before the caller checks anything.
        view.getObject().performClick();
        step();
    }

    Activity top() {
        // Returns null once every activity has been finished and removed.
        return stack.isEmpty() ? null : stack.peek().get();
    }

    boolean killed() {
        // True after the app has killed its own process; step runs no more rounds from then on.
        return ShadowProcess.wasKilled(android.os.Process.myPid());
    }

    /** Runs what is due, plus the given time on the main looper's clock, and follows the app. */
    void step(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        step();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void step() {
        // Runs at most 200 rounds, each idling the looper for 10 ms of clock time. It returns
        // early once a round finds nothing to do, so an app that keeps starting things cannot hang
        // the test.
        for (int round = 0; round < 200 && !killed(); round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            boolean acted = false;
            Intent in;
            while ((in = shadowApp.getNextStartedService()) != null) {
                Class c = classOf(in);
                ServiceController s = services.get(c);
                if (s == null) {
                    // A service is created only on its first start; later starts reuse the
                    // controller and deliver another start command.
                    s = Robolectric.buildService(c, in).create();
                    services.put(c, s);
                }
                // The start command is delivered with flags and startId both 0.
                s.withIntent(in).startCommand(0, 0);
                acted = true;
            }
            while ((in = shadowApp.getNextStoppedService()) != null) {
                // A stop for a service that is not running counts as work but destroys nothing.
                ServiceController s = services.remove(classOf(in));
                if (s != null) {
                    s.destroy();
                }
                acted = true;
            }
            // The system's own screens (the permission request) are not run; a test answers them.
            if ((in = shadowApp.getNextStartedActivity()) != null && in.getComponent() != null) {
                // Takes only one activity per round, so the work that activity starts runs before
                // the next one is taken. The new activity is set up between the pause and the stop
                // of the one below, which is Android's order.
                ActivityController below = stack.peek();
                if (below != null) {
                    below.pause();
                }
                stack.push(Robolectric.buildActivity((Class) classOf(in), in).setup());
                if (below != null) {
                    below.stop();
                }
                acted = true;
            }
            // Iterates over a copy because the stack changes inside the loop.
            for (ActivityController a : stack.toArray(new ActivityController[0])) {
                Activity act = (Activity) a.get();
                if (act.isFinishing() && !act.isDestroyed()) {
                    boolean wasTop = a == stack.peek();
                    // Only the front activity needs pausing. The activity that becomes the front
                    // is restarted and resumed before the finished one is stopped and destroyed.
                    if (wasTop) {
                        a.pause();
                    }
                    stack.remove(a);
                    if (wasTop && !stack.isEmpty()) {
                        stack.peek().restart().resume();
                    }
                    a.stop().destroy();
                    acted = true;
                }
            }
            if (!acted) {
                return;
            }
        }
    }

    private Class<?> classOf(Intent in) {
        try {
            // Only intents with a component reach here, and the class they name is loaded; a
            // missing class aborts the test.
            return Class.forName(in.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Follows the app, in real time, until the condition holds; false after the timeout. */
    boolean until(BooleanSupplier condition, long timeoutMs) {
        // Uses wall-clock time because the box and the app's sockets work on real threads, outside
        // the looper's clock.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            step();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // Pauses briefly between polls so other threads get time; an interrupt fails the
                // test.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return false;
    }
}
