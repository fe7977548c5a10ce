/*
 * The launcher screen. Its create event loads the "main" layout, sets the title and starts the
 * envios service. Its resume event relabels its two buttons in the current language, and the
 * buttons open tapetem and tapeter. It also owns initializeProcessGlobals, which every screen
 * reaches by reflection from afterFirstLayout and which runs each module's _process_globals once
 * per process. The lifecycle code is the same as on the other screens: wait for a measured layout,
 * build the activity BA, then raise globals, activity_create and activity_resume.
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
 * The launcher: its two buttons open the live screen (tapetem) and the recorder (tapeter). It also
 * runs every module's process globals once, and returns the strings that the code hides.
 */
public class main extends Activity implements B4AActivity{
	public static main mostCurrent;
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
		// The first screen created in the process builds processBA. A later create finishes any
		// paused instance still held in previousOne.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "jgs.meduxa.audioboxM", "jgs.meduxa.audioboxM.main");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        // Events are held back until afterFirstLayout has built the activity BA.
        processBA.setActivityPaused(true);
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The 5 ms poll is posted here only when startFromActivity returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);
	}
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			// The view is not measured yet, so the check runs again in 5 ms.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // A newer main may have taken over while the poll was waiting.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "jgs.meduxa.audioboxM", "jgs.meduxa.audioboxM.main");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If activity_create moved to another screen, mostCurrent has changed and resume is
		// skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
	}
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
    public static Class<?> getObject() {
		return main.class;
	}
    @Override 
	public void onPause() {
		super.onPause();
        // There is nothing to pause when the first layout never completed.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Kept only when main is not finishing, so a later create can finish it.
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
            main mc = mostCurrent;
			// The resume event fires only if this instance is still the current one when the post
			// runs.
			if (a != null && mc == a) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (main) Resume **");
                processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
			}
        }
    }
	@Override
	public void onResume() {
        super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // With no activityBA yet, resume comes from afterFirstLayout instead.
        if (activityBA != null) {
        	BA.handler.post(new ResumeMessage(mostCurrent));
        }
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

public static void initializeProcessGlobals() {
    // The flag is set before the calls, so a second screen, or a call made during them, finds it
    // set and does nothing.
    if (main.processGlobalsRun == false) {
	    main.processGlobalsRun = true;
		try {
		        // Runs main, starter, envios and the helper modules, then the screens. If one
		        // throws, the rest are skipped, the exception is rethrown unchecked and the flag
		        // stays set, so none of them runs again in this process.
		        main._process_globals();
		        starter._process_globals();
		        envios._process_globals();
		        funcions._process_globals();
		        textes._process_globals();
		        protocolos._process_globals();
		        xuiviewsutils._process_globals();
		        collectortcp._process_globals();
		        collectorudp._process_globals();
		        tapeter._process_globals();
		        tapetem._process_globals();
		        config._process_globals();
		        maquines._process_globals();
		        byebye._process_globals();
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
}

/**
 * Where the code hides a string, this is called with its bytes. Nothing is decoded: the bytes are
 * returned as text.
 */
public static String decodeString(byte[] bytes, int key) {
    return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
}

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imageview1 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _buttondirecte = null;
public anywheresoftware.b4a.objects.ButtonWrapper _buttonenviar = null;
public static String  _process_globals() throws Exception{
return "";
}
public static String  _globals() throws Exception{
// Runs through the globals event before activity_create loads the layout.
mostCurrent._imageview1 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._buttondirecte = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._buttonenviar = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("main",mostCurrent.activityBA);
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("AudioBOX"));
// the screens ask envios for the box as soon as they open
anywheresoftware.b4a.keywords.Common.StartService(processBA,envios.getObject());
return "";
}
public static String  _activity_resume() throws Exception{
// the language may have changed in config
mostCurrent._buttondirecte.setText(BA.ObjectToCharSequence(textes._getcaption(mostCurrent.activityBA,(int) (52))));
// Captions 52 and 60 come from textes in the current language.
mostCurrent._buttonenviar.setText(BA.ObjectToCharSequence(textes._getcaption(mostCurrent.activityBA,(int) (60))));
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _buttondirecte_click() throws Exception{
// main is not finished here, so it stays under tapetem and is relabelled by its resume when it
// comes back.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,tapetem.getObject());
return "";
}
public static String  _buttonenviar_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,tapeter.getObject());
return "";
}
}
