// Stand-in for the B4A runtime (not the original): the keywords of the language (dialogs, calls
// between modules, Wait For and Sleep, conversions), on Android.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.io.InputStream;
import java.util.Random;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static float Density = Resources.getSystem().getDisplayMetrics().density;
    public static DateTime DateTime = new DateTime();
    public static File File = new File();
    public static Colors Colors = new Colors();
    public static KeyCodes KeyCodes = new KeyCodes();
    public static DialogResponse DialogResponse = new DialogResponse();
    private static final Random random = new Random();
    private static ProgressDialog progressDialog;

    public static class Bit {
        public static int And(int a, int b) {
            return a & b;
        }

        public static int Or(int a, int b) {
            return a | b;
        }

        public static int ShiftLeft(int value, int shift) {
            return value << shift;
        }
    }

    public static class Gravity {
        public static final int FILL = android.view.Gravity.FILL;
    }

    /** The wrapper that a resumable sub returns, so that its caller can wait for its Complete. */
    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
    }

    public static void LogImpl(String id, String message, int color) {
        Log.i("B4A", message);
    }

    public static String SmartStringFormatter(String format, Object value) {
        // The format is ignored here and the value is only turned into text, while B4A's smart
        // string formatter applies number, date and time formats.
        return BA.ObjectToString(value);
    }

    public static Exception LastException(BA ba) {
        return ba.getLastException();
    }

    public static boolean Not(boolean value) {
        return !value;
    }

    /** A random whole number from min up to max, max not included. */
    public static int Rnd(int min, int max) {
        return min + random.nextInt(max - min);
    }

    public static long Round(double value) {
        return Math.round(value);
    }

    public static double Sqrt(double value) {
        return Math.sqrt(value);
    }

    public static double Power(double base, double exponent) {
        return Math.pow(base, exponent);
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static int Asc(char c) {
        return c;
    }

    public static int DipToCurrent(int dip) {
        return (int) (dip * Density);
    }

    public static String BytesToString(byte[] data, int start, int length, String charset) throws Exception {
        return new String(data, start, length, charset);
    }

    public static Map createMap(Object[] keysAndValues) {
        Map m = new Map();
        m.Initialize();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.Put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    public static LayoutValues GetDeviceLayoutValues(BA ba) {
        DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
        LayoutValues lv = new LayoutValues();
        lv.Width = dm.widthPixels;
        lv.Height = dm.heightPixels;
        lv.Scale = dm.density;
        return lv;
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String file) throws Exception {
        CanvasWrapper.BitmapWrapper bw = new CanvasWrapper.BitmapWrapper();
        try (InputStream in = anywheresoftware.b4a.objects.streams.File.OpenInput(dir, file).getObject()) {
            bw.setObject(BitmapFactory.decodeStream(in));
        }
        return bw;
    }

    // Calls between modules. A module is given as its class; one that has not started, or an
    // activity that is paused, is not called.

    public static Object CallSubNew(BA ba, Object component, String sub) {
        return callSub(component, sub);
    }

    public static Object CallSubNew2(BA ba, Object component, String sub, Object arg) {
        return callSub(component, sub, arg);
    }

    public static Object CallSubNew3(BA ba, Object component, String sub, Object arg1, Object arg2) {
        return callSub(component, sub, arg1, arg2);
    }

    private static Object callSub(Object component, String sub, Object... args) {
        BA target = BA.moduleOf(component);
        Object result = target == null ? null : target.raiseEvent(null, sub, args);
        return result == null ? "" : result;
    }

    public static void CallSubDelayed(BA ba, final Object component, final String sub) {
        // A service that has not started or an activity that is paused gets no call here, so the
        // call is lost; B4A's CallSubDelayed first starts the service or brings the activity up,
        // then calls the sub.
        BA.handler.post(() -> callSub(component, sub));
    }

    public static void CallSubDelayed2(BA ba, final Object component, final String sub, final Object arg) {
        BA.handler.post(() -> callSub(component, sub, arg));
    }

    public static boolean IsPaused(BA ba, Object component) {
        BA target = BA.moduleOf(component);
        return target == null || target.isActivityPaused();
    }

    public static void StartService(BA ba, Object component) {
        BA.applicationContext.startService(new Intent(BA.applicationContext, (Class<?>) component));
    }

    public static void StopService(BA ba, Object component) {
        BA.applicationContext.stopService(new Intent(BA.applicationContext, (Class<?>) component));
    }

    public static void StartActivity(BA ba, Object component) {
        Intent in = new Intent(BA.applicationContext, (Class<?>) component);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BA.applicationContext.startActivity(in);
    }

    /** Ends the app's process, as Android does when the app is closed for good. */
    public static void ExitApplication() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    // Wait For, Sleep and the return of a resumable sub.

    public static void WaitFor(String event, BA ba, BA.ResumableSub sub, Object sender) {
        BA.waitFor(event, ba, sub, sender);
    }

    public static void Sleep(final BA ba, final BA.ResumableSub sub, int milliseconds) {
        BA.handler.postDelayed(() -> BA.resumeSub(ba, sub, null), milliseconds);
    }

    public static void ReturnFromResumableSub(BA.ResumableSub sub, Object result) {
        BA.complete(sub, result);
    }

    public static Object Sender(BA ba) {
        return ba.sender();
    }

    // Dialogs and messages, shown on the module's current activity.

    private static Context dialogContext(BA ba) {
        if (ba.activity != null) {
            return ba.activity;
        }
        BA activityBA = ba.sharedProcessBA.activityBA == null ? null : ba.sharedProcessBA.activityBA.get();
        return activityBA == null ? BA.applicationContext : activityBA.activity;
    }

    private static void show(Dialog dialog) {
        anywheresoftware.b4a.Msgbox.dismiss(false);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        dialog.show();
        anywheresoftware.b4a.Msgbox.visible = dialog;
    }

    public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
        // Returns at once here and only raises msgbox_result, while B4A's Msgbox is modal and
        // holds the calling code until the dialog is closed.
        MsgboxAsync(message, title, ba);
    }

    public static void MsgboxAsync(CharSequence message, CharSequence title, BA ba) {
        Msgbox2Async(message, title, "OK", "", "", null, ba, true);
    }

    /** Raises msgbox_result with the button: POSITIVE, CANCEL or NEGATIVE; CANCEL when dismissed. */
    public static void Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel,
            String negative, CanvasWrapper.BitmapWrapper icon, final BA ba, boolean cancelable) {
        final AlertDialog.Builder b = new AlertDialog.Builder(dialogContext(ba)).setMessage(message).setTitle(title)
                .setCancelable(cancelable);
        final AlertDialog[] dialog = new AlertDialog[1];
        android.content.DialogInterface.OnClickListener click = (d, which) -> ba.raiseEvent(dialog[0],
                "msgbox_result", which);
        if (positive.length() > 0) {
            b.setPositiveButton(positive, click);
        }
        if (cancel.length() > 0) {
            b.setNeutralButton(cancel, click);
        }
        if (negative.length() > 0) {
            b.setNegativeButton(negative, click);
        }
        if (icon != null && icon.IsInitialized()) {
            b.setIcon(new android.graphics.drawable.BitmapDrawable(BA.applicationContext.getResources(),
                    icon.getObject()));
        }
        b.setOnCancelListener(d -> ba.raiseEvent(dialog[0], "msgbox_result", DialogResponse.CANCEL));
        dialog[0] = b.create();
        show(dialog[0]);
    }

    /** Raises inputlist_result with the index chosen, or CANCEL when dismissed. */
    public static void InputListAsync(List items, CharSequence title, int checkedItem, final BA ba,
            boolean cancelable) {
        CharSequence[] texts = new CharSequence[items.getSize()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = BA.ObjectToCharSequence(items.Get(i));
        }
        final AlertDialog[] dialog = new AlertDialog[1];
        AlertDialog.Builder b = new AlertDialog.Builder(dialogContext(ba)).setTitle(title).setCancelable(cancelable)
                .setItems(texts, (d, which) -> ba.raiseEvent(dialog[0], "inputlist_result", which))
                .setOnCancelListener(d -> ba.raiseEvent(dialog[0], "inputlist_result", DialogResponse.CANCEL));
        dialog[0] = b.create();
        show(dialog[0]);
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    @SuppressWarnings("deprecation")
    public static void ProgressDialogShow2(BA ba, CharSequence message, boolean cancelable) {
        ProgressDialogHide();
        Context c = dialogContext(ba);
        if (c instanceof Activity) {
            progressDialog = ProgressDialog.show(c, "", message, true, cancelable);
        }
    }

    public static void ProgressDialogHide() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
