// Stand-in for the B4A runtime (not the original): service start-up. The starter service is
// created before any activity's activity_create or another service's service_create runs; until
// then those wait here and run when the starter has been created.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ServiceHelper {
    private final Service service;

    public ServiceHelper(Service service) {
        this.service = service;
    }

    /** Nothing to prepare: this app's services never run in the foreground. */
    public static void init() {
    }

    public void StopAutomaticForeground() {
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
    }

    public static class StarterHelper {
        private static final ArrayList<Runnable> waiting = new ArrayList<>();

        private static Class<?> starter() {
            try {
                return Class.forName(BA.applicationContext.getPackageName() + ".starter");
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }

        private static boolean starterCreated() {
            BA starter = BA.moduleOf(starter());
            return starter != null && !starter.isActivityPaused();
        }

        private static void startStarter(Context context) {
            context.startService(new Intent(context, starter()));
        }

        /** True when the activity may go on; else it waits for the starter service. */
        public static boolean startFromActivity(Activity activity, BA processBA, Runnable waitForLayout,
                boolean always) {
            if (starterCreated()) {
                return true;
            }
            waiting.add(waitForLayout);
            startStarter(activity);
            return false;
        }

        /** True when the service may raise service_create now. */
        public static boolean startFromServiceCreate(BA processBA, boolean always) {
            if (starterCreated()) {
                return true;
            }
            startStarter(BA.applicationContext);
            return false;
        }

        /** Handles a start now and returns true, or returns false while the starter is not created. */
        public static boolean onStartCommand(BA processBA, Runnable handleStart) {
            if (!starterCreated()) {
                return false;
            }
            handleStart.run();
            return true;
        }

        public static void addWaitForLayout(Runnable r) {
            waiting.add(r);
        }

        /** Takes away the waiting start that is running now. */
        public static void removeWaitForLayout() {
            if (!waiting.isEmpty()) {
                waiting.remove(0);
            }
        }

        /** Runs, in order, what waited for the starter service. */
        public static void runWaitForLayouts() {
            while (!waiting.isEmpty()) {
                Runnable r = waiting.get(0);
                r.run();
                waiting.remove(r);
            }
        }

        public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA processBA) {
            IntentWrapper iw = new IntentWrapper();
            Intent inner = intent == null ? null : intent.getParcelableExtra("b4a_internal_intent");
            iw.setObject(inner != null ? inner : intent);
            return iw;
        }

        public static void startServiceFromReceiver(Context context, Intent intent, boolean starter, Class<?> ba) {
            context.startService(intent);
        }
    }
}
