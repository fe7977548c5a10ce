// Stand-in for the B4A runtime (not the original): a module's event table, its paused state,
// Wait For and Sleep, and the conversions that the generated code calls.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BA {
    public static Context applicationContext;
    public static Handler handler = new Handler(Looper.getMainLooper());
    public static Locale cul = Locale.US;
    /** Subs that wait (Wait For) for an event, in all modules. */
    private static final ArrayList<Waiter> waiters = new ArrayList<>();

    public final Context context;
    public final String className;
    /** The module's BA for an activity's BA; null in the module's own BA. */
    public BA processBA;
    public SharedProcessBA sharedProcessBA;
    public Activity activity;
    public Service service;
    public Map<String, Method> htSubs = new HashMap<>();
    /** An activity's root panel, where its layouts are loaded. */
    public final BALayout layout;
    private boolean paused = true;
    private Object sender;
    private Exception lastException;

    public BA(Context context, BALayout layout, BA sharedProcessBA, String packageName, String className) {
        this.context = context;
        this.className = className;
        this.layout = layout;
        if (applicationContext == null) {
            applicationContext = context.getApplicationContext();
        }
        if (sharedProcessBA != null) {
            processBA = sharedProcessBA;
            htSubs = sharedProcessBA.htSubs;
            activity = (Activity) context;
            this.sharedProcessBA = sharedProcessBA.sharedProcessBA;
        } else {
            this.sharedProcessBA = new SharedProcessBA();
        }
    }

    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
    }

    /** A sub that can wait; the generated code keeps its place in state. */
    public abstract static class ResumableSub {
        public int state;
        public int catchState;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    private static class Waiter {
        final BA ba;
        final String event;
        final Object sender;
        final ResumableSub sub;

        Waiter(BA ba, String event, Object sender, ResumableSub sub) {
            this.ba = ba;
            this.event = event;
            this.sender = sender;
            this.sub = sub;
        }
    }

    /** The BA of a module given as its class (what getObject() returns), or null if not started. */
    public static BA moduleOf(Object component) {
        try {
            return (BA) ((Class<?>) component).getField("processBA").get(null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private BA module() {
        return processBA != null ? processBA : this;
    }

    /**
     * Always false in this stub, unlike B4A, which gives true when the app runs in the rapid
     * debugger's shell mode.
     */
    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public void loadHtSubs(Class<?> cls) {
        for (Method m : cls.getDeclaredMethods()) {
            if (Modifier.isStatic(m.getModifiers()) && m.getName().startsWith("_")) {
                htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
            }
        }
    }

    public boolean subExists(String sub) {
        return htSubs.containsKey(sub.toLowerCase(cul));
    }

    public void setActivityPaused(boolean value) {
        module().paused = value;
    }

    public boolean isActivityPaused() {
        return module().paused;
    }

    /**
     * Always false in this stub, and no hook runs, unlike B4A, which calls the module's sub named
     * after the hook when that sub exists.
     */
    public boolean runHook(String hook, Object target, Object[] args) {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No object of this app starts an activity for a result.
    }

    public Object sender() {
        return module().sender;
    }

    public void setLastException(Exception e) {
        module().lastException = e;
    }

    public Exception getLastException() {
        return module().lastException;
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /**
     * Resumes the sub that waits for this event from this sender, else calls the sub that
     * handles it; events for a paused module are dropped unless allowed.
     */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing,
            Object... params) {
        BA m = module();
        if (m.paused && !allowDuringPause) {
            return null;
        }
        String name = event.toLowerCase(cul);
        m.sender = sender;
        Waiter w = takeWaiter(m, name, sender);
        if (w != null) {
            resumeSub(w.ba, w.sub, params);
            return null;
        }
        Method sub = htSubs.get(name);
        if (sub == null) {
            if (throwErrorIfMissing) {
                throw new RuntimeException("Sub " + name + " was not found.");
            }
            return null;
        }
        try {
            return sub.invoke(null, params == null ? new Object[0] : params);
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
        handler.post(() -> raiseEvent(sender, event, params));
    }

    public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
            final boolean throwErrorIfMissing, final Object[] params) {
        handler.post(() -> raiseEvent2(sender, false, event, throwErrorIfMissing, params));
    }

    private static synchronized Waiter takeWaiter(BA ba, String event, Object sender) {
        Object s = unwrap(sender);
        for (Waiter w : waiters) {
            if ((ba == null || w.ba == ba) && w.event.equals(event) && (w.sender == null || w.sender == s)) {
                waiters.remove(w);
                return w;
            }
        }
        return null;
    }

    static Object unwrap(Object o) {
        return o instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) o).getObject() : o;
    }

    public static synchronized void waitFor(String event, BA ba, ResumableSub sub, Object sender) {
        waiters.add(new Waiter(ba.module(), event.toLowerCase(cul), unwrap(sender), sub));
    }

    /** Hands a finished sub's result to whoever waits for its Complete event. */
    public static void complete(final ResumableSub sub, final Object result) {
        handler.post(() -> {
            Waiter w = takeWaiter(null, "complete", sub);
            if (w != null) {
                resumeSub(w.ba, w.sub, new Object[] {result});
            }
        });
    }

    public static void resumeSub(BA ba, ResumableSub sub, Object[] result) {
        try {
            sub.resume(ba, result);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void LogInfo(String text) {
        Log.i("B4A", text);
    }

    public static String TypeToString(Object o, boolean clean) {
        StringBuilder sb = new StringBuilder("[");
        for (java.lang.reflect.Field f : o.getClass().getFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                try {
                    sb.append(sb.length() > 1 ? ", " : "").append(f.getName()).append('=').append(f.get(o));
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return sb.append(']').toString();
    }

    public static String ObjectToString(Object o) {
        return o == null ? "null" : o instanceof Number ? NumberToString(((Number) o).doubleValue()) : String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : ObjectToString(o);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        return Double.parseDouble(String.valueOf(o).trim());
    }

    public static char ObjectToChar(Object o) {
        return o instanceof Character ? (Character) o : String.valueOf(o).charAt(0);
    }

    /** Whole numbers print without a decimal part: 5.0 gives "5". */
    public static String NumberToString(double value) {
        if (value == Math.rint(value) && Math.abs(value) < 1e15) {
            return Long.toString((long) value);
        }
        return Double.toString(value);
    }

    /** The index of the first option equal to the value, or -1. */
    public static int switchObjectToInt(Object value, Object... options) {
        for (int i = 0; i < options.length; i++) {
            if (value instanceof Number && options[i] instanceof Number
                    ? ((Number) value).doubleValue() == ((Number) options[i]).doubleValue()
                    : String.valueOf(value).equals(String.valueOf(options[i]))) {
                return i;
            }
        }
        return -1;
    }
}
