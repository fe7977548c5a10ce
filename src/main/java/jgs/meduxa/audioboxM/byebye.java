/*
 * Shows nothing of its own: once its layout is ready, its create event sets starter._closeapp to
 * true, finishes the activity and calls ExitApplication. Around that sits the lifecycle code
 * shared by every screen. onCreate builds a BALayout and polls WaitForLayout until the layout has
 * a size. afterFirstLayout then builds the activity BA and raises globals, activity_create and
 * activity_resume in that order. onPause and onResume keep mostCurrent pointing at the live
 * instance.
 */
package jgs.meduxa.audioboxM;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Started when a screen goes away for good: it marks the app as closing and ends it.
 */
public class byebye extends Activity implements B4AActivity{
	/**
	 * The instance the static event subs act on. It is set in onCreate and onResume and cleared in
	 * onPause, and it is compared before each event so that a replaced instance raises nothing.
	 */
	public static byebye mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    public static WeakReference<Activity> previousOne;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// processBA is built once per process. On a later create, a paused instance still held in
		// previousOne is finished, so only one byebye stays alive.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "jgs.meduxa.audioboxM", "jgs.meduxa.audioboxM.byebye");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (byebye).");
				p.finish();
			}
		}
        // Events stay blocked, and the shared activity BA is cleared, until afterFirstLayout has
        // built the new one.
        processBA.setActivityPaused(true);
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The first layout check is posted here only when startFromActivity returns true; wl is
        // handed to it as well.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);
	}
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			// A width of 0 means the view has not been measured yet, so the check is repeated
			// every 5 ms.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// The layout params are fixed to the measured size before anything is loaded into the
			// layout.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // A newer instance may have replaced this one while the check was waiting; then nothing is
        // built.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "jgs.meduxa.audioboxM", "jgs.meduxa.audioboxM.byebye");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (byebye) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may finish this screen or open another one, which changes mostCurrent;
		// then no resume is raised. Here activity_create always finishes the screen and exits.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (byebye) Resume **");
        processBA.raiseEvent(null, "activity_resume");
	}
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
    public static Class<?> getObject() {
		return byebye.class;
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is still null if the first layout never completed, so there is nothing to
        // pause.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (byebye) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // The reference is kept only when the activity is not finishing, so the next onCreate can
        // finish this stale instance.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
	}
	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
	}
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;
        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }
        public void run() {
            Activity a = activity.get();
            byebye mc = mostCurrent;
			// Runs after onResume has returned; the instance must still be alive and current, or
			// no resume event is raised.
			if (a != null && mc == a) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (byebye) Resume **");
                processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
			}
        }
    }
	@Override
	public void onResume() {
        super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // activityBA is null before the first layout, and in that case afterFirstLayout raises the
        // resume event itself.
        if (activityBA != null) {
        	BA.handler.post(new ResumeMessage(mostCurrent));
        }
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

public static void initializeProcessGlobals() {
             try {
                // main sets up every module's process globals and is reached here by reflection;
                // any failure is rethrown unchecked.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
      }
public anywheresoftware.b4a.keywords.Common __c = null;
public static String  _process_globals() throws Exception{
return "";
}
public static String  _globals() throws Exception{
return "";
}
/**
 * tapeter reads closeapp when it resumes, and closes itself.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
// The flag is written first, then the screen is finished, then the process is ended.
starter._closeapp = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._activity.Finish();
anywheresoftware.b4a.keywords.Common.ExitApplication();
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
}
