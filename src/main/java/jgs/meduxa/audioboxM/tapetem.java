/*
 * Runs the screen that picks a stored destination, sends a password check through the envios
 * service and, when the reply arrives, starts either the collectortcp or the collectorudp service
 * and shows the agreed audio settings. The upper half turns Android lifecycle callbacks into named
 * events raised through processBA, and the static underscore methods below are the handlers for
 * those events. The handlers share state through mostCurrent, the three static timers and the
 * fields of starter. Create waits for the first layout pass before it raises activity_create and
 * activity_resume; resume then asks for the microphone permission, picks a destination and hides
 * the menu. The text of the conectar button serves as the connection flag: message 3 from textes
 * means disconnected and message 4 means connected.
 */
package jgs.meduxa.audioboxM;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class tapetem extends Activity implements B4AActivity{
	/**
	 * Instance most recently created or resumed, and set to null on a real pause; every static
	 * handler reaches its views through it, so handlers may only run while an instance is current.
	 */
	public static tapetem mostCurrent;
	/**
	 * Static so the WaitForLayout runnable can read it; each onCreate resets it to false so that
	 * layout polling starts again for the new instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * Stays true until the first activity_create of this process has been raised, and is passed to
	 * that handler as its firsttime argument.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA, created on the first onCreate only; it survives activity recreation and
	 * dispatches every event and hook raised below.
	 */
	public static BA processBA;
	/**
	 * Per-instance BA bound to the layout; it stays null until afterFirstLayout runs, which
	 * onResume checks.
	 */
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * When true, onPause still raises activity_pause but neither marks the process paused nor
     * clears mostCurrent.
     */
    public static boolean dontPause;

    /**
     * Weak reference to an instance that paused without finishing; the next onCreate finishes it
     * so that only one instance stays alive.
     */
    public static WeakReference<Activity> previousOne;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        // mostCurrent must be set before anything is scheduled, because WaitForLayout and
        // afterFirstLayout act only on the instance it points to.
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// A null processBA means this is the first create in the process, so the process BA, the
		// event subs and the device scale are set up once here.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "jgs.meduxa.audioboxM", "jgs.meduxa.audioboxM.tapetem");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			// The check p != this keeps a recreated instance from finishing itself.
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (tapetem).");
				p.finish();
			}
		}
        // The process counts as paused until afterFirstLayout raises the resume event, so events
        // that arrive before then are not delivered to a half-built screen.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Drops the previous instance's activity BA; afterFirstLayout stores a new weak reference
        // once the new one exists.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Layout polling is scheduled here only when startFromActivity returns true; the same
		// runnable is also handed to that helper.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the layout has a non-zero width, then fixes the layout params to the
	 * measured size and runs afterFirstLayout once for the current instance.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			// A second run after the layout has already been handled does nothing.
			if (afterFirstLayout)
				return;
			// The activity may have paused, and cleared mostCurrent, before the first measure.
			if (mostCurrent == null)
				return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Pinning height and width to the measured values keeps the layout at that size from
			// here on.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the activity BA and wrapper, initializes globals and raises activity_create and then
	 * activity_resume; resume is raised only if this instance is still current after create.
	 */
	private void afterFirstLayout() {
        // Another instance may have been created while this one waited for layout.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "jgs.meduxa.audioboxM", "jgs.meduxa.audioboxM.tapetem");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids start again from zero for the views that the layout load is about to create.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "jgs.meduxa.audioboxM.tapetem", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals and then activity globals must exist before activity_create, because
        // that handler uses the timers and the view wrappers they create.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (tapetem) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// From here on every create passes false, so the one-time text scaling in _activity_create
		// does not run again.
		isFirst = false;
		// activity_create can start another activity or finish this one, so resume is skipped if
		// this instance is no longer current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (tapetem) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called through reflection so that the items added during
        // activity_create are built into the menu.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Collects the items that AddMenuItem3 adds during activity_create; onCreateOptionsMenu turns
	 * them into real menu entries.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * Enables the action bar home button when an activity_actionbarhomeclick sub exists, lets the
	 * oncreateoptionsmenu hook take over, and otherwise builds one entry per collected item. With
	 * no items it returns false, so no menu is shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
		if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				try {
                    if (bmi.addToBar) {
				        // called by reflection because the method does not exist below API 11
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lower-cased and later given a _click suffix: the item added as
			// "Menusetup" raises menusetup_click, which _menusetup_click handles.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The action bar home button is reported as activity_actionbarhomeclick and consumed; any
    // other item goes to the default handling.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // The hook result is ignored, and the method always returns true so the menu is always shown.
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The event is raised only when a handler sub exists, which avoids dispatching for every
       // focus change.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises <eventName>_click from the UI thread, with the item title as the sender.
	 */
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * Gives CallSubDelayed and the other callers a class to target when they queue a sub on this
     * activity.
     */
    public static Class<?> getObject() {
		return tapetem.class;
	}
    /**
     * Cached results of subExists: null means not looked up yet; the lookup runs on the first key
     * event and the result is reused.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	/**
	 * On Android 4.3 (JELLY_BEAN_MR2) and later, the back key is consumed at once and its keypress
	 * event is posted to run after onKeyDown returns. Other keys raise the event directly and fall
	 * back to the default handling when the event does not consume them.
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
                android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                HandleKeyDelayed hke = new HandleKeyDelayed();
                hke.kc = keyCode;
                BA.handler.post(hke);
                return true;
            }
            else {
			    if (new HandleKeyDelayed().runDirectly(keyCode))
                    return true;
            }
		}
		return super.onKeyDown(keyCode, event);
	}
    private class HandleKeyDelayed implements Runnable {
        int kc;
        public void run() {
            runDirectly(kc);
        }
        /**
         * A null or true result from activity_keypress counts as consumed. Here _activity_keypress
         * returns true for back, so back never finishes the activity through this path; a volume
         * key returns false and reaches super.onKeyDown.
         */
        public boolean runDirectly(int keyCode) {
            Boolean res = (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res != null && !res) {
                // the back key closes the activity when the event does not consume it
                if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
                    finish();
                    return true;
                }
                return false;
            }
            return true;
        }
    }
    /**
     * As with key down, a null or true result from activity_keyup consumes the key; false passes
     * it on to the default handling.
     */
    @Override 
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res = (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// setIntent makes getIntent return the newest intent rather than the one the activity was
		// started with.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Skips the pause work before afterFirstLayout has run (_activity is null) and for an instance
     * that is no longer current. Otherwise it dismisses any open message box, raises
     * activity_pause with the finishing flag and, unless dontPause is set, marks the process
     * paused and clears mostCurrent.
     */
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause) 
            BA.LogInfo("** Activity (tapetem) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (tapetem) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only an instance that is not finishing is kept, so the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// A destroyed instance must not be finished again by the next onCreate.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}

    /**
     * Queued by onResume; the weak reference lets a destroyed activity be collected while the
     * message waits. The resume event is raised only if the activity is still mostCurrent when the
     * message runs, and that is checked again after the log line.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;
        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }
        public void run() {
            Activity a = activity.get();
            tapetem mc = mostCurrent;
			if (a != null && mc == a) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (tapetem) Resume **");
                if (mc != mostCurrent)
                    return;
                processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
                
			}
        }
    }
	/**
	 * Posting the resume message makes activity_resume run after onResume returns. On first create
	 * activityBA is still null, so nothing is posted, because afterFirstLayout raises
	 * activity_resume itself.
	 */
	@Override
	public void onResume() {
        super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// The result goes to processBA, which passes it on to the caller that started the other
		// activity.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event, which _globals handles by creating fresh view wrappers for this
	 * instance.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Each pair becomes one event carrying the permission name and whether it was granted;
     * Activity_Resume waits for this event after it asks for RECORD_AUDIO.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            // one activity_permissionresult event is raised per requested permission
            Object[] o = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * The timers are static, created once per process in _process_globals and initialized once in
 * _activity_create, so they keep running across activity recreation.
 */
public static anywheresoftware.b4a.objects.Timer _polltimer = null;
public static anywheresoftware.b4a.objects.Timer _replytimer = null;
public static anywheresoftware.b4a.objects.Timer _watchdogtimer = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imageview1 = null;
public anywheresoftware.b4a.objects.PanelWrapper _panelmenu = null;
public anywheresoftware.b4a.objects.PanelWrapper _panelo1 = null;
public anywheresoftware.b4a.objects.PanelWrapper _panelo2 = null;
public anywheresoftware.b4a.objects.PanelWrapper _panelo3 = null;
public anywheresoftware.b4a.objects.PanelWrapper _panelo4 = null;
public anywheresoftware.b4a.objects.PanelWrapper _panelo5 = null;
public anywheresoftware.b4a.objects.PanelWrapper _panelo6 = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imageviewo1 = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imageviewo2 = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imageviewo3 = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imageviewo4 = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imageviewo5 = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _imageviewo6 = null;
public anywheresoftware.b4a.objects.LabelWrapper _labelo1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _labelo2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _labelo3 = null;
public anywheresoftware.b4a.objects.LabelWrapper _labelo4 = null;
public anywheresoftware.b4a.objects.LabelWrapper _labelo5 = null;
public anywheresoftware.b4a.objects.LabelWrapper _labelo6 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _conectar = null;
public anywheresoftware.b4a.objects.LabelWrapper _nomdesti = null;
/**
 * Level last shown on the seek bar; -1 is set in _globals so that the next ESTAT level always
 * differs from it.
 */
public static int _lastlevel = 0;
public anywheresoftware.b4a.objects.LabelWrapper _elcanal = null;
public anywheresoftware.b4a.objects.PanelWrapper _panelplayer = null;
public anywheresoftware.b4a.objects.PanelWrapper _stop = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _istop = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _iplay = null;
public anywheresoftware.b4a.objects.PanelWrapper _play = null;
public anywheresoftware.b4a.objects.PanelWrapper _panelretorn = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _istopr = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _iplayr = null;
public anywheresoftware.b4a.objects.PanelWrapper _stopr = null;
public anywheresoftware.b4a.objects.PanelWrapper _playr = null;
public anywheresoftware.b4a.objects.ButtonWrapper _buttonretard = null;
public anywheresoftware.b4a.objects.LabelWrapper _label1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label2 = null;
public jgs.meduxa.audioboxM.b4xseekbar _b4xseekbar1 = null;
/**
 * True while the config activity is being opened; _activity_pause then skips saving, stopping the
 * services and going to byebye.
 */
public static boolean _openingconfig = false;
/**
 * Time in milliseconds of the last reply that _processaresposta handled; _timerwatchdog_tick
 * compares it with the current time.
 */
public static long _lastmessagetime = 0L;
public anywheresoftware.b4a.objects.LabelWrapper _settings = null;
public b4a.example.dateutils _dateutils = null;
public jgs.meduxa.audioboxM.main _main = null;
public jgs.meduxa.audioboxM.config _config = null;
public jgs.meduxa.audioboxM.envios _envios = null;
public jgs.meduxa.audioboxM.funcions _funcions = null;
public jgs.meduxa.audioboxM.maquines _maquines = null;
public jgs.meduxa.audioboxM.starter _starter = null;
public jgs.meduxa.audioboxM.tapeter _tapeter = null;
public jgs.meduxa.audioboxM.textes _textes = null;
public jgs.meduxa.audioboxM.collectortcp _collectortcp = null;
public jgs.meduxa.audioboxM.collectorudp _collectorudp = null;
public jgs.meduxa.audioboxM.byebye _byebye = null;
public jgs.meduxa.audioboxM.protocolos _protocolos = null;
public jgs.meduxa.audioboxM.httputils2service _httputils2service = null;
public jgs.meduxa.audioboxM.xuiviewsutils _xuiviewsutils = null;
public jgs.meduxa.audioboxM.b4xcollections _b4xcollections = null;

/**
 * Calls main.initializeProcessGlobals through reflection, with the class name built from the
 * application package name; any failure is rethrown unchecked, which stops activity creation.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
      }
/**
 * Loads the layout, adds the Setup menu item, sets the date format and initializes each timer
 * once: timer1 ticks every 1000 ms, timer2 every 5000 ms and timerwatchdog every 10000 ms, and
 * their event names lead to _timer1_tick, _timer2_tick and _timerwatchdog_tick.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("tapeteMicro",mostCurrent.activityBA);
mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Setup"),"Menusetup",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"menu.png").getObject()),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._starter._p_nom));
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
if (_polltimer.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) {
_polltimer.Initialize(processBA,"timer1",(long) (1000));};
if (_replytimer.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) {
_replytimer.Initialize(processBA,"timer2",(long) (5000));};
if (_watchdogtimer.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) {
_watchdogtimer.Initialize(processBA,"timerwatchdog",(long) (10000));};
mostCurrent._nomdesti.setText(BA.ObjectToCharSequence(mostCurrent._textes._getmessage(mostCurrent.activityBA,(int) (7))));
// On recreation the views are new and fresh from the layout, so _updatebuttons sets their icons
// from the current collector flags.
if (_firsttime==anywheresoftware.b4a.keywords.Common.False) { 
_updatebuttons();
 }else {
// scale the text sizes by the font factor only on the first start
mostCurrent._label1.setTextSize((float) (mostCurrent._label1.getTextSize()/(double)mostCurrent._starter._fontscale));
mostCurrent._label2.setTextSize((float) (mostCurrent._label2.getTextSize()/(double)mostCurrent._starter._fontscale));
mostCurrent._labelo1.setTextSize((float) (mostCurrent._labelo1.getTextSize()/(double)mostCurrent._starter._fontscale));
mostCurrent._labelo2.setTextSize((float) (mostCurrent._labelo2.getTextSize()/(double)mostCurrent._starter._fontscale));
mostCurrent._labelo3.setTextSize((float) (mostCurrent._labelo3.getTextSize()/(double)mostCurrent._starter._fontscale));
mostCurrent._labelo4.setTextSize((float) (mostCurrent._labelo4.getTextSize()/(double)mostCurrent._starter._fontscale));
mostCurrent._labelo5.setTextSize((float) (mostCurrent._labelo5.getTextSize()/(double)mostCurrent._starter._fontscale));
mostCurrent._labelo6.setTextSize((float) (mostCurrent._labelo6.getTextSize()/(double)mostCurrent._starter._fontscale));
mostCurrent._nomdesti.setTextSize((float) (mostCurrent._nomdesti.getTextSize()/(double)mostCurrent._starter._fontscale));
mostCurrent._conectar.setTextSize((float) (mostCurrent._conectar.getTextSize()/(double)mostCurrent._starter._fontscale));
 };
return "";
}
/**
 * Back closes the menu panel when it is visible and otherwise asks whether to leave; either way it
 * returns true, so HandleKeyDelayed does not finish the activity. Any other key returns false.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK) { 
if (mostCurrent._panelmenu.getVisible()) { 
mostCurrent._panelmenu.setVisible(anywheresoftware.b4a.keywords.Common.False);
 }else {
// CallSubDelayed queues pregunta to run after the current key event, so the confirmation dialog
// opens outside the key handling.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,tapetem.getObject(),"pregunta");
 };
return anywheresoftware.b4a.keywords.Common.True;
 };
return anywheresoftware.b4a.keywords.Common.False;
}
/**
 * Always releases the screen keep-alive. Unless the config activity is being opened, it saves the
 * parameters, stops the collector for the current transport if it is running, stops envios, shows
 * the disconnected state, starts byebye and, when the user closed the screen, finishes it.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
anywheresoftware.b4a.phone.Phone.PhoneWakeState.ReleaseKeepAlive();
if (_openingconfig==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._funcions._saveparams(mostCurrent.activityBA);
if (mostCurrent._starter._d_transport==0) { 
// StopService is called only when the collector is not paused, and only for the collector that
// matches _d_transport (0 for TCP, anything else for UDP).
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._collectortcp.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.StopService(processBA,mostCurrent._collectortcp.getObject());};
 }else {
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._collectorudp.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.StopService(processBA,mostCurrent._collectorudp.getObject());};
 };
anywheresoftware.b4a.keywords.Common.StopService(processBA,mostCurrent._envios.getObject());
_estat(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,mostCurrent._byebye.getObject());
if (_userclosed==anywheresoftware.b4a.keywords.Common.True) { 
mostCurrent._activity.Finish();};
 };
return "";
}
/**
 * Starts the resumable sub at state 0 with no result; it suspends at each WaitFor and continues
 * when the awaited event is raised.
 */
public static void  _activity_resume() throws Exception{
ResumableSub_Activity_Resume rsub = new ResumableSub_Activity_Resume(null);
rsub.resume(processBA, null);
}
/**
 * State machine for the resume handler: state 0 asks for RECORD_AUDIO, 1 and 3 exit when it is
 * denied, 4 to 16 show the disconnected state when the collector is paused, 17 starts envios, 18
 * to 37 choose a destination and 39 hides the menu. The locals are fields so their values survive
 * each suspension.
 */
public static class ResumableSub_Activity_Resume extends BA.ResumableSub {
public ResumableSub_Activity_Resume(jgs.meduxa.audioboxM.tapetem parent) {
this.parent = parent;
}
jgs.meduxa.audioboxM.tapetem parent;
int limit45;
int step45;
anywheresoftware.b4a.phone.Phone.PhoneWakeState _pws = null;
String _permission = "";
boolean _result = false;
starter._adressa _adre = null;
anywheresoftware.b4a.objects.collections.List _llista = null;
int _i = 0;
String _nomor = "";
int _index = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// keep the screen on while the activity is shown
_pws = new anywheresoftware.b4a.phone.Phone.PhoneWakeState();
anywheresoftware.b4a.phone.Phone.PhoneWakeState.KeepAlive(processBA,anywheresoftware.b4a.keywords.Common.True);
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._starter._m_nom));
_refreshlabels();
_openingconfig = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._starter._runtimepermissions.CheckAndRequest(processBA,"android.permission.RECORD_AUDIO");
// WaitFor registers this sub for the event and the return suspends it; when the event is raised,
// resume runs again with state 40 and result holding the permission name and the granted flag.
anywheresoftware.b4a.keywords.Common.WaitFor("activity_permissionresult", processBA, this, null);
this.state = 40;
return;
case 40:
this.state = 1;
_permission = (String) result[0];
_result = (Boolean) result[1];
if (true) break;

case 1:
this.state = 4;
// Without the permission the app shows an alarm and exits instead of going on to start the
// services.
if (_result==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("No hay permiso para usar el microfono"),BA.ObjectToCharSequence("ALARMA"),mostCurrent.activityBA);
anywheresoftware.b4a.keywords.Common.ExitApplication();
 if (true) break;

case 4:
this.state = 17;
if (mostCurrent._starter._d_transport==0) { 
this.state = 6;
}else {
this.state = 12;
}if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 10;
// When the TCP collector is paused, the screen is reset to the disconnected state; states 13 and
// 15 do the same for the UDP collector.
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._collectortcp.getObject())) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
_estat(anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 10:
this.state = 17;
 if (true) break;

case 12:
this.state = 13;
if (true) break;

case 13:
this.state = 16;
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._collectorudp.getObject())) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
_estat(anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 16:
this.state = 17;
 if (true) break;

case 17:
this.state = 18;
// envios is started on every resume, whatever the destination outcome, since the connect, channel
// and poll messages are all sent through it.
anywheresoftware.b4a.keywords.Common.StartService(processBA,mostCurrent._envios.getObject());
if (true) break;

case 18:
this.state = 39;
// With no stored addresses the config activity is opened; _openingconfig is set first so the pause
// that follows does not stop the services.
if (mostCurrent._starter._addresses.getSize()==0) { 
this.state = 20;
}else {
this.state = 22;
}if (true) break;

case 20:
this.state = 39;
_openingconfig = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,mostCurrent._config.getObject());
 if (true) break;

case 22:
this.state = 23;
// Clears the shown destination, and stops the collector when the button shows the disconnected
// text, before a new destination is chosen.
_cleardestination();
if (true) break;

case 23:
this.state = 38;
// A single address is used without asking. Port is a string parsed as a double and cut to an int,
// so "5000" gives 5000, and a non-numeric port throws NumberFormatException.
if (mostCurrent._starter._addresses.getSize()==1) { 
this.state = 25;
}else if (mostCurrent._starter._p_reconect==1) { 
this.state = 27;
}else {
this.state = 29;
}if (true) break;

case 25:
this.state = 38;
_adre = new starter._adressa();
_adre.Initialize();
_adre = (starter._adressa)(mostCurrent._starter._addresses.Get((int) (0)));
mostCurrent._starter._t_nom = _adre.Nom;
mostCurrent._starter._t_ip = _adre.IP;
mostCurrent._starter._t_port = (int)(Double.parseDouble(_adre.Port));
mostCurrent._starter._t_pass = _adre.Pass;
mostCurrent._nomdesti.setText(BA.ObjectToCharSequence(mostCurrent._starter._t_nom));
 if (true) break;

case 27:
this.state = 38;
// reconnect to the last destination
mostCurrent._starter._t_nom = mostCurrent._starter._p_nom;
mostCurrent._starter._t_ip = mostCurrent._starter._p_ip;
mostCurrent._starter._t_port = mostCurrent._starter._p_port;
mostCurrent._starter._t_pass = mostCurrent._starter._p_pass;
mostCurrent._nomdesti.setText(BA.ObjectToCharSequence(mostCurrent._starter._t_nom));
 if (true) break;

case 29:
this.state = 30;
_llista = new anywheresoftware.b4a.objects.collections.List();
_llista.Initialize();
 if (true) break;

case 30:
this.state = 33;
step45 = 1;
// The loop runs from 0 to size-1: with 3 addresses limit45 is 2, names 0, 1 and 2 are added, and
// at _i equal to 3 state 41 moves on to the dialog in state 33.
limit45 = (int) (mostCurrent._starter._addresses.getSize()-1);
_i = (int) (0) ;
this.state = 41;
if (true) break;

case 32:
this.state = 42;
_adre = new starter._adressa();
_adre.Initialize();
_adre = (starter._adressa)(mostCurrent._starter._addresses.Get(_i));
_nomor = _adre.Nom;
_llista.Add((Object)(_nomor));
 if (true) break;

case 33:
this.state = 34;
// Shows the names with -1 as the checked index and suspends until inputlist_result returns the
// chosen index.
anywheresoftware.b4a.keywords.Common.InputListAsync(_llista,BA.ObjectToCharSequence(mostCurrent._textes._getmessage(mostCurrent.activityBA,(int) (8))),(int) (-1),processBA,anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.WaitFor("inputlist_result", processBA, this, null);
this.state = 43;
return;
case 43:
this.state = 34;
_index = (Integer) result[0];
if (true) break;

case 34:
this.state = 37;
// On cancel the _t_ values are left as they were and the destination label stays empty after
// _cleardestination.
if (_index!=anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
this.state = 36;
}if (true) break;

case 36:
this.state = 37;
_adre = new starter._adressa();
_adre.Initialize();
_adre = (starter._adressa)(mostCurrent._starter._addresses.Get(_index));
mostCurrent._starter._t_nom = _adre.Nom;
mostCurrent._starter._t_ip = _adre.IP;
mostCurrent._starter._t_port = (int)(Double.parseDouble(_adre.Port));
mostCurrent._starter._t_pass = _adre.Pass;
mostCurrent._nomdesti.setText(BA.ObjectToCharSequence(mostCurrent._starter._t_nom));
 if (true) break;

case 37:
this.state = 38;
 if (true) break;

case 38:
this.state = 39;
 if (true) break;

case 39:
this.state = -1;
// Paths that do not stop at a WaitFor, including the config path from state 20, end here with the
// menu panel hidden.
mostCurrent._panelmenu.setVisible(anywheresoftware.b4a.keywords.Common.False);
if (true) break;

case 41:
this.state = 33;
// The test covers negative steps as well, but step45 is always 1 here, so only the upward branch
// applies.
if ((step45 > 0 && _i <= limit45) || (step45 < 0 && _i >= limit45)) this.state = 32;
if (true) break;

case 42:
this.state = 41;
_i = ((int)(0 + _i + step45)) ;
if (true) break;
}
    }
}
}
/**
 * Fills the menu labels from textes captions 43, 45 and 46 and the button and labels from messages
 * 4, 5 and 6.
 */
public static String  _refreshlabels() throws Exception{
mostCurrent._labelo1.setText(BA.ObjectToCharSequence(mostCurrent._textes._getcaption(mostCurrent.activityBA,(int) (43))));
mostCurrent._labelo2.setText(BA.ObjectToCharSequence(mostCurrent._textes._getcaption(mostCurrent.activityBA,(int) (45))));
mostCurrent._labelo6.setText(BA.ObjectToCharSequence(mostCurrent._textes._getcaption(mostCurrent.activityBA,(int) (46))));
// The button gets message 4, the text other handlers read as connected; Activity_Resume sets it
// back to message 3 through _estat when the collector for the transport is paused.
mostCurrent._conectar.setText(BA.ObjectToCharSequence(mostCurrent._textes._getmessage(mostCurrent.activityBA,(int) (4))));
mostCurrent._label1.setText(BA.ObjectToCharSequence(mostCurrent._textes._getmessage(mostCurrent.activityBA,(int) (5))));
mostCurrent._label2.setText(BA.ObjectToCharSequence(mostCurrent._textes._getmessage(mostCurrent.activityBA,(int) (6))));
return "";
}
/**
 * Turns the button red at once. In the disconnected state it sends VERIPASS with the checksum of
 * _t_pass through envios for MDX1 and MDX2 and starts the reply timer; in the connected state it
 * disconnects.
 */
public static String  _conectar_click() throws Exception{
String _missatge = "";
mostCurrent._conectar.setColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
if ((mostCurrent._conectar.getText()).equals(mostCurrent._textes._getmessage(mostCurrent.activityBA,(int) (3)))) { 
// switchObjectToInt returns the position of the match: MDX1 gives 0, MDX2 gives 1 and RTP_ gives
// 2, and 2 has no case here.
switch (BA.switchObjectToInt(mostCurrent._starter._d_protocol,"MDX1","MDX2","RTP_")) {
case 0: {
_missatge = BA.NumberToString(mostCurrent._funcions._computechecksum(mostCurrent.activityBA,mostCurrent._starter._t_pass));
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,(Object)(mostCurrent._envios.getObject()),"Envia",(Object)("VERIPASS"),(Object)(_missatge));
// If no VERIPASS reply disables the timer within 5000 ms, _timer2_tick turns the button grey
// again.
_replytimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 break; }
case 1: {
_missatge = BA.NumberToString(mostCurrent._funcions._computechecksum(mostCurrent.activityBA,mostCurrent._starter._t_pass));
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,(Object)(mostCurrent._envios.getObject()),"Envia",(Object)("VERIPASS"),(Object)(_missatge));
_replytimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 break; }
}
;
 }else {
_desconectar();
 };
return "";
}
/**
 * Stops the collector for the current transport, polling and the watchdog and colours the
 * destination red; it leaves the button text unchanged, so the screen keeps reading as connected
 * until _estat(false) runs.
 */
public static String  _desconectar() throws Exception{
if (mostCurrent._starter._d_transport==0) { 
anywheresoftware.b4a.keywords.Common.StopService(processBA,mostCurrent._collectortcp.getObject());
 }else {
anywheresoftware.b4a.keywords.Common.StopService(processBA,mostCurrent._collectorudp.getObject());
 };
_polltimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._nomdesti.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
_watchdogtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Switches the screen between the connected state (true: message 4, green button, stop icons, Mic
 * OFF and Retorno OFF tags) and the disconnected one (false: message 3, grey button, blank
 * channel, collector flags cleared, polling stopped, buttons refreshed).
 */
public static String  _estat(boolean _actiu) throws Exception{
if (_actiu) { 
mostCurrent._conectar.setText(BA.ObjectToCharSequence(mostCurrent._textes._getmessage(mostCurrent.activityBA,(int) (4))));
mostCurrent._imageview1.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"bombetaok.png").getObject()));
mostCurrent._conectar.setColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
mostCurrent._conectar.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
// The tag strings are compared exactly in the play and stop click handlers, so they must match
// those literals.
mostCurrent._panelplayer.setTag((Object)("Mic OFF"));
mostCurrent._panelretorn.setTag((Object)("Retorno OFF"));
mostCurrent._istop.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"stopb.png").getObject()));
mostCurrent._istopr.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"stopb.png").getObject()));
 }else {
mostCurrent._conectar.setText(BA.ObjectToCharSequence(mostCurrent._textes._getmessage(mostCurrent.activityBA,(int) (3))));
mostCurrent._conectar.setColor(anywheresoftware.b4a.keywords.Common.Colors.Gray);
mostCurrent._conectar.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._imageview1.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"notis2.png").getObject()));
mostCurrent._elcanal.setText(BA.ObjectToCharSequence(""));
if (mostCurrent._starter._d_transport==0) { 
// Only the flag fields of the collector for the current transport are cleared; the other
// collector's flags keep their values.
mostCurrent._collectortcp._receiveenabled = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._collectortcp._recordenabled = anywheresoftware.b4a.keywords.Common.False;
 }else {
mostCurrent._collectorudp._receptor = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._collectorudp._emissor = anywheresoftware.b4a.keywords.Common.False;
 };
_polltimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_updatebuttons();
 };
return "";
}
/**
 * Disconnected: both play icons grey, plain stop icons, level 0 and the settings text blank.
 * Connected: the icons and tags follow the send and receive flags of the collector for the current
 * transport, and the seek bar shows _level while the microphone is on.
 */
public static String  _updatebuttons() throws Exception{
if ((mostCurrent._conectar.getText()).equals(mostCurrent._textes._getmessage(mostCurrent.activityBA,(int) (3)))) { 
mostCurrent._iplay.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"playg.png").getObject()));
mostCurrent._iplayr.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"playg.png").getObject()));
mostCurrent._istop.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"stop.png").getObject()));
mostCurrent._istopr.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"stop.png").getObject()));
mostCurrent._b4xseekbar1._setvalue((int) (0));
mostCurrent._settings.setText(BA.ObjectToCharSequence(""));
 }else { 
mostCurrent._istop.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"stopb.png").getObject()));
mostCurrent._istopr.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"stopb.png").getObject()));
if (mostCurrent._starter._d_transport==0) { 
if (mostCurrent._collectortcp._receiveenabled) { 
mostCurrent._iplayr.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"playv.png").getObject()));
mostCurrent._panelretorn.setTag((Object)("Retorno ON"));
 }else {
mostCurrent._iplayr.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"playg.png").getObject()));
// With return off the seek bar goes to 0, but if the microphone is on the later block sets it back
// to _level, so the microphone state decides the final value.
mostCurrent._b4xseekbar1._setvalue((int) (0));
mostCurrent._panelretorn.setTag((Object)("Retorno OFF"));
 };
if (mostCurrent._collectortcp._recordenabled) { 
mostCurrent._iplay.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"playv.png").getObject()));
mostCurrent._b4xseekbar1._setvalue(mostCurrent._starter._level);
mostCurrent._panelplayer.setTag((Object)("Mic ON"));
 }else {
mostCurrent._iplay.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"playg.png").getObject()));
mostCurrent._panelplayer.setTag((Object)("Mic OFF"));
 };
 }else {
if (mostCurrent._collectorudp._receptor) { 
mostCurrent._iplayr.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"playv.png").getObject()));
mostCurrent._panelretorn.setTag((Object)("Retorno ON"));
 }else {
mostCurrent._iplayr.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"playg.png").getObject()));
mostCurrent._b4xseekbar1._setvalue((int) (0));
mostCurrent._panelretorn.setTag((Object)("Retorno OFF"));
 };
if (mostCurrent._collectorudp._emissor) { 
mostCurrent._iplay.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"playv.png").getObject()));
mostCurrent._b4xseekbar1._setvalue(mostCurrent._starter._level);
mostCurrent._panelplayer.setTag((Object)("Mic ON"));
 }else {
mostCurrent._iplay.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"playg.png").getObject()));
mostCurrent._panelplayer.setTag((Object)("Mic OFF"));
 };
 };
 };
return "";
}
/**
 * Creates new wrappers before LoadLayout binds them to views, and resets _lastlevel,
 * _openingconfig and _lastmessagetime for the new instance.
 */
public static String  _globals() throws Exception{
mostCurrent._imageview1 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._panelmenu = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._panelo1 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._panelo2 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._panelo3 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._panelo4 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._panelo5 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._panelo6 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._imageviewo1 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._imageviewo2 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._imageviewo3 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._imageviewo4 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._imageviewo5 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._imageviewo6 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._labelo1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labelo2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labelo3 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labelo4 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labelo5 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labelo6 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._conectar = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._nomdesti = new anywheresoftware.b4a.objects.LabelWrapper();
_lastlevel = (int) (-1);
mostCurrent._elcanal = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._panelplayer = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._stop = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._istop = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._iplay = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._play = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._panelretorn = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._istopr = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._iplayr = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._stopr = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._playr = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._buttonretard = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._label1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._b4xseekbar1 = new jgs.meduxa.audioboxM.b4xseekbar();
_openingconfig = anywheresoftware.b4a.keywords.Common.False;
_lastmessagetime = 0L;
mostCurrent._settings = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
/**
 * Runs once per process, so the timers outlive each activity instance.
 */
public static String  _process_globals() throws Exception{
_polltimer = new anywheresoftware.b4a.objects.Timer();
_replytimer = new anywheresoftware.b4a.objects.Timer();
_watchdogtimer = new anywheresoftware.b4a.objects.Timer();
return "";
}
/**
 * Handles one reply list whose element 3 is the command: VERIPASS requests a channel or reports a
 * failure, CANAL sets the stream settings and starts the collector, and ESTAT can close the link
 * and updates the level. Every reply, matched or not, refreshes _lastmessagetime for the watchdog.
 */
public static String  _processaresposta(anywheresoftware.b4a.objects.collections.List _missatgeja) throws Exception{
String _missatge = "";
byte[] _strarray = null;
byte[] _fsbytes = null;
byte[] _fafbytes = null;
byte[] _fcbytes = null;
ByteConverter _bc = null;
jgs.meduxa.audioboxM.b4xbytesbuilder _bb = null;
int _nivell = 0;
_missatge = BA.ObjectToString(_missatgeja.Get((int) (3)));
_lastmessagetime = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
// The position in the list decides the case: MISS is 0 and has no case, VERIPASS is 1, CANAL is 2
// and ESTAT is 3.
switch (BA.switchObjectToInt(_missatge,"MISS","VERIPASS","CANAL","ESTAT")) {
case 1: {
_replytimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// Once the password reply has come the reply timeout stops and the watchdog starts checking that
// replies keep arriving.
_watchdogtimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
// A positive element 4 accepts the password: the channel resets to 0, which stops polling until
// CANAL sets it, and CANAL is sent as m_nom|mode|protocol| with a trailing bar, for example
// "A|M|MDX1|".
if ((int)(BA.ObjectToNumber(_missatgeja.Get((int) (4))))>0) { 
mostCurrent._starter._channel = (int) (0);
mostCurrent._elcanal.setText(BA.ObjectToCharSequence(""));
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,(Object)(mostCurrent._envios.getObject()),"Envia",(Object)("CANAL"),(Object)(mostCurrent._starter._m_nom+"|"+mostCurrent._starter._d_mode_conn+"|"+mostCurrent._starter._d_protocol+"|"));
 }else {
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(mostCurrent._textes._getcaption(mostCurrent.activityBA,(int) (9))),BA.ObjectToCharSequence("AudioBOX"),processBA);
 };
 break; }
case 2: {
// Unless the connection mode is "M", the target IP and port come from elements 5 and 6 of the
// reply.
if ((mostCurrent._starter._d_mode_conn).equals("M") == false) { 
mostCurrent._starter._t_ip = BA.ObjectToString(_missatgeja.Get((int) (5)));
mostCurrent._starter._t_port = (int) (BA.ObjectToNumber(_missatgeja.Get((int) (6))));
 };
mostCurrent._starter._channel = (int) (BA.ObjectToNumber(_missatgeja.Get((int) (4))));
// The transport is taken from the reply, so the server's choice decides which collector starts
// below.
mostCurrent._starter._d_transport = (int) (BA.ObjectToNumber(_missatgeja.Get((int) (7))));
mostCurrent._starter._d_samplerate = (int) (BA.ObjectToNumber(_missatgeja.Get((int) (8))));
mostCurrent._starter._d_bitspersample = (int) (BA.ObjectToNumber(_missatgeja.Get((int) (9))));
mostCurrent._starter._d_chnls = (int) (BA.ObjectToNumber(_missatgeja.Get((int) (10))));
// format header: protocol name followed by sample rate, bits per sample and channels
_bc = new ByteConverter();
// For protocol "MDX1" this is 4 UTF-8 bytes, and each IntsToBytes call adds 4 bytes for one int,
// so the header comes to 16 bytes.
_strarray = (mostCurrent._starter._d_protocol).getBytes("UTF8");
_fsbytes = _bc.IntsToBytes(new int[]{mostCurrent._starter._d_samplerate});
_fafbytes = _bc.IntsToBytes(new int[]{mostCurrent._starter._d_bitspersample});
_fcbytes = _bc.IntsToBytes(new int[]{mostCurrent._starter._d_chnls});
_bb = new jgs.meduxa.audioboxM.b4xbytesbuilder();
_bb._initialize(processBA);
_bb._append(_strarray);
_bb._append(_fsbytes);
_bb._append(_fafbytes);
_bb._append(_fcbytes);
mostCurrent._starter._formatheader = _bb._toarray();
if (mostCurrent._starter._d_transport==0) { 
// For example, TCP with MDX1, 44100, 16 and 1 gives "M-TCP-MDX1-44100 16 1".
mostCurrent._settings.setText(BA.ObjectToCharSequence("M-TCP-"+mostCurrent._starter._d_protocol+"-"+BA.NumberToString(mostCurrent._starter._d_samplerate)+" "+BA.NumberToString(mostCurrent._starter._d_bitspersample)+" "+BA.NumberToString(mostCurrent._starter._d_chnls)));
anywheresoftware.b4a.keywords.Common.StartService(processBA,mostCurrent._collectortcp.getObject());
 }else {
mostCurrent._settings.setText(BA.ObjectToCharSequence("M-UDP-"+mostCurrent._starter._d_protocol+"-"+BA.NumberToString(mostCurrent._starter._d_samplerate)+" "+BA.NumberToString(mostCurrent._starter._d_bitspersample)+" "+BA.NumberToString(mostCurrent._starter._d_chnls)));
anywheresoftware.b4a.keywords.Common.StartService(processBA,mostCurrent._collectorudp.getObject());
 };
// Polling starts only after the collector has been started, and _timer1_tick sends ESTAT only
// while the channel is above 0.
_polltimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._nomdesti.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
mostCurrent._elcanal.setText(BA.ObjectToCharSequence(mostCurrent._starter._channel));
 break; }
case 3: {
// Element 4 equal to "close" disconnects; the level in element 5 is still read and applied
// afterwards.
switch (BA.switchObjectToInt(BA.ObjectToString(_missatgeja.Get((int) (4))),"close")) {
case 0: {
_desconectar();
 break; }
}
;
_nivell = (int) (BA.ObjectToNumber(_missatgeja.Get((int) (5))));
// _lastlevel starts at -1, so the first ESTAT always applies its level; later ones apply only
// when the value changes.
if (_lastlevel!=_nivell) { 
mostCurrent._starter._level = _nivell;
_lastlevel = _nivell;
mostCurrent._b4xseekbar1._setvalue(_nivell);
 };
 break; }
}
;
return "";
}
/**
 * In the connected state, with the microphone on, it clears the send flag of the collector for the
 * current transport and refreshes the buttons. Any exception is stored with setLastException and
 * logged, not rethrown.
 */
public static String  _stop_click() throws Exception{
try { 
if ((mostCurrent._conectar.getText()).equals(mostCurrent._textes._getmessage(mostCurrent.activityBA,(int) (4)))) { 
if ((mostCurrent._panelplayer.getTag()).equals((Object)("Mic ON"))) { 
if (mostCurrent._starter._d_transport==0) { 
mostCurrent._collectortcp._recordenabled = anywheresoftware.b4a.keywords.Common.False;
 }else {
mostCurrent._collectorudp._emissor = anywheresoftware.b4a.keywords.Common.False;
 };
 };
_updatebuttons();
 };
 } 
       catch (Exception e9) {
			processBA.setLastException(e9);
anywheresoftware.b4a.keywords.Common.LogImpl("69371661","error stop",0);
 };
return "";
}
/**
 * Same pattern as _stop_click for the return stream: in the connected state with Retorno ON it
 * clears the receive flag of the active collector, without the exception handler.
 */
public static String  _stopr_click() throws Exception{
if ((mostCurrent._conectar.getText()).equals(mostCurrent._textes._getmessage(mostCurrent.activityBA,(int) (4)))) { 
if ((mostCurrent._panelretorn.getTag()).equals((Object)("Retorno ON"))) { 
if (mostCurrent._starter._d_transport==0) { 
mostCurrent._collectortcp._receiveenabled = anywheresoftware.b4a.keywords.Common.False;
 }else {
mostCurrent._collectorudp._receptor = anywheresoftware.b4a.keywords.Common.False;
 };
 };
_updatebuttons();
 };
return "";
}
/**
 * Fires every 1000 ms while polling is enabled and sends ESTAT with the channel number as text,
 * for example "3" for channel 3, only for MDX1 or MDX2 and only when the channel is above 0.
 */
public static String  _timer1_tick() throws Exception{
String _seq = "";
_seq = BA.NumberToString(mostCurrent._starter._channel);
switch (BA.switchObjectToInt(mostCurrent._starter._d_protocol,"MDX1","MDX2","RTP_")) {
case 0: {
if (mostCurrent._starter._channel>0) { 
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,(Object)(mostCurrent._envios.getObject()),"Envia",(Object)("ESTAT"),(Object)(_seq));
 };
 break; }
case 1: {
if (mostCurrent._starter._channel>0) { 
anywheresoftware.b4a.keywords.Common.CallSubNew3(processBA,(Object)(mostCurrent._envios.getObject()),"Envia",(Object)("ESTAT"),(Object)(_seq));
 };
 break; }
}
;
return "";
}
public static String  _timer2_tick() throws Exception{
// no reply arrived in time
_replytimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._conectar.setColor(anywheresoftware.b4a.keywords.Common.Colors.Gray);
mostCurrent._conectar.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
return "";
}
/**
 * Fires every 10000 ms while enabled and disconnects when the last reply is more than 7000 ms old.
 * For example, a last reply 10000 ms before the tick gives 10000 > 7000, so polling and the
 * watchdog stop.
 */
public static String  _timerwatchdog_tick() throws Exception{
long _now = 0L;
_now = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
if ((_now-_lastmessagetime)>7000) { 
_watchdogtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_desconectar();
 };
return "";
}
/**
 * Has no body; Activity_Resume receives the permission result through its WaitFor.
 */
public static void  _activity_permissionresult(String _permission,boolean _result) throws Exception{
}
public static String  _buttonretard_click() throws Exception{
return "";
}
/**
 * Has no body; ResumableSub_pregunta reads the dialog result through its WaitFor on this event
 * name.
 */
public static void  _msgbox_result(int _result) throws Exception{
}
/**
 * Starts the confirmation sub; it suspends at the message box and finishes the activity only when
 * the positive answer is chosen.
 */
public static void  _pregunta() throws Exception{
ResumableSub_pregunta rsub = new ResumableSub_pregunta(null);
rsub.resume(processBA, null);
}
/**
 * State 0 shows the dialog and suspends, state 5 stores the chosen button, and state 3 calls
 * Finish only on a positive answer, which leads to activity_pause with userclosed true.
 */
public static class ResumableSub_pregunta extends BA.ResumableSub {
public ResumableSub_pregunta(jgs.meduxa.audioboxM.tapetem parent) {
this.parent = parent;
}
jgs.meduxa.audioboxM.tapetem parent;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Captions 64 and 37 give the text and title, 20 the positive button and 21 the negative one; the
// cancel button is blank and there is no icon.
anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence(mostCurrent._textes._getcaption(mostCurrent.activityBA,(int) (64))),BA.ObjectToCharSequence(mostCurrent._textes._getcaption(mostCurrent.activityBA,(int) (37))),mostCurrent._textes._getcaption(mostCurrent.activityBA,(int) (20)),"",mostCurrent._textes._getcaption(mostCurrent.activityBA,(int) (21)),(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) anywheresoftware.b4a.keywords.Common.Null),processBA,anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 5;
return;
case 5:
this.state = 1;
_result = (Integer) result[0];
if (true) break;

case 1:
this.state = 4;
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) {
this.state = 3;
}
if (true) break;

case 3:
this.state = 4;
mostCurrent._activity.Finish();
 if (true) break;

case 4:
this.state = -1;
if (true) break;

            }
        }
    }
}
/**
 * Has no body; the destination lists read the chosen index through their WaitFor.
 */
public static  void  _inputlist_result(int _item) throws Exception{
}
/**
 * Toggles the menu panel; when it opens, labels o1 to o4 are set to mid grey, RGB(128, 128, 128).
 */
public static String  _menusetup_click() throws Exception{
if (mostCurrent._panelmenu.getVisible()) { 
mostCurrent._panelmenu.setVisible(anywheresoftware.b4a.keywords.Common.False);
 }else {
mostCurrent._panelmenu.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._labelo1.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (128),(int) (128),(int) (128)));
mostCurrent._labelo2.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (128),(int) (128),(int) (128)));
mostCurrent._labelo3.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (128),(int) (128),(int) (128)));
mostCurrent._labelo4.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (128),(int) (128),(int) (128)));
 };
return "";
}
/**
 * Hides the menu, lists every stored address name and copies the chosen address into the _t_
 * fields and the destination label; cancel changes nothing.
 */
public static void  _panelo1_click() throws Exception{
ResumableSub_PanelO1_Click rsub = new ResumableSub_PanelO1_Click(null);
rsub.resume(processBA, null);
}
/**
 * Same loop-and-list pattern as states 29 to 37 of Activity_Resume: state 1 sets the bounds, 9 and
 * 10 loop, 3 adds each name, 4 waits for the choice and 7 applies it.
 */
public static class ResumableSub_PanelO1_Click extends BA.ResumableSub {
public ResumableSub_PanelO1_Click(jgs.meduxa.audioboxM.tapetem parent) {
this.parent = parent;
}
jgs.meduxa.audioboxM.tapetem parent;
int limit4;
int step4;
anywheresoftware.b4a.objects.collections.List _llista = null;
int _i = 0;
starter._adressa _adre = null;
String _nomor = "";
int _index = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
mostCurrent._panelmenu.setVisible(anywheresoftware.b4a.keywords.Common.False);
_llista = new anywheresoftware.b4a.objects.collections.List();
_llista.Initialize();
if (true) break;

case 1:
this.state = 4;
step4 = 1;
// With an empty address list limit4 is -1, so the loop adds nothing and an empty list is shown.
limit4 = (int) (mostCurrent._starter._addresses.getSize()-1);
_i = (int) (0) ;
this.state = 9;
if (true) break;

case 3:
this.state = 10;
_adre = new starter._adressa();
_adre.Initialize();
_adre = (starter._adressa)(mostCurrent._starter._addresses.Get(_i));
_nomor = _adre.Nom;
_llista.Add((Object)(_nomor));
 if (true) break;

case 4:
this.state = 5;
anywheresoftware.b4a.keywords.Common.InputListAsync(_llista,BA.ObjectToCharSequence(mostCurrent._textes._getmessage(mostCurrent.activityBA,(int) (8))),(int) (-1),processBA,anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.WaitFor("inputlist_result", processBA, this, null);
this.state = 11;
return;
case 11:
this.state = 5;
_index = (Integer) result[0];
if (true) break;

case 5:
this.state = 8;
if (_index!=anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
this.state = 7;
}if (true) break;

case 7:
this.state = 8;
_adre = new starter._adressa();
_adre.Initialize();
_adre = (starter._adressa)(mostCurrent._starter._addresses.Get(_index));
mostCurrent._starter._t_nom = _adre.Nom;
mostCurrent._starter._t_ip = _adre.IP;
// The port string is parsed as a double and cut to an int, as in Activity_Resume, so a non-numeric
// port throws.
mostCurrent._starter._t_port = (int)(Double.parseDouble(_adre.Port));
mostCurrent._starter._t_pass = _adre.Pass;
mostCurrent._nomdesti.setText(BA.ObjectToCharSequence(mostCurrent._starter._t_nom));
 if (true) break;

case 8:
this.state = -1;
if (true) break;

case 9:
this.state = 4;
if ((step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4)) this.state = 3;
if (true) break;

case 10:
this.state = 9;
_i = ((int)(0 + _i + step4)) ;
if (true) break;
}
    }
}
}
public static String  _panelo2_click() throws Exception{
mostCurrent._panelmenu.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Sets _openingconfig before starting config, so the pause that follows keeps the services
 * running.
 */
public static String  _panelo3_click() throws Exception{
mostCurrent._panelmenu.setVisible(anywheresoftware.b4a.keywords.Common.False);
_openingconfig = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,mostCurrent._config.getObject());
return "";
}
/**
 * Finishing leads to activity_pause with userclosed true, which stops the services and shows
 * byebye.
 */
public static String  _panelo6_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Stops the collector for the current transport only in the disconnected state, then always blanks
 * the destination name.
 */
public static String  _cleardestination() throws Exception{
if ((mostCurrent._conectar.getText()).equals(mostCurrent._textes._getmessage(mostCurrent.activityBA,(int) (3)))) { 
if (mostCurrent._starter._d_transport==0) { 
anywheresoftware.b4a.keywords.Common.StopService(processBA,mostCurrent._collectortcp.getObject());
 }else {
anywheresoftware.b4a.keywords.Common.StopService(processBA,mostCurrent._collectorudp.getObject());
 };
 };
mostCurrent._nomdesti.setText(BA.ObjectToCharSequence(""));
return "";
}
/**
 * Each label click forwards to the panel click handler of the same number, so label and panel act
 * the same.
 */
public static String  _labelo1_click() throws Exception{
_panelo1_click();
return "";
}
public static String  _labelo2_click() throws Exception{
_panelo2_click();
return "";
}
public static String  _labelo3_click() throws Exception{
_panelo3_click();
return "";
}
public static String  _labelo6_click() throws Exception{
_panelo6_click();
return "";
}
/**
 * In the connected state, with the microphone off, it sets the send flag of the collector for the
 * current transport and refreshes the buttons. Exceptions are stored and logged like in
 * _stop_click.
 */
public static String  _play_click() throws Exception{
try { 
if ((mostCurrent._conectar.getText()).equals(mostCurrent._textes._getmessage(mostCurrent.activityBA,(int) (4)))) { 
if ((mostCurrent._panelplayer.getTag()).equals((Object)("Mic OFF"))) {
if (mostCurrent._starter._d_transport==0) { 
mostCurrent._collectortcp._recordenabled = anywheresoftware.b4a.keywords.Common.True;
 }else {
mostCurrent._collectorudp._emissor = anywheresoftware.b4a.keywords.Common.True;
 };
 };
_updatebuttons();
 };
 } 
       catch (Exception e7) {
			processBA.setLastException(e7);
anywheresoftware.b4a.keywords.Common.LogImpl("69306125","error stop",0);
 };
return "";
}
/**
 * In the connected state, with Retorno OFF, it sets the receive flag of the collector for the
 * current transport, then refreshes the buttons so the icon and tag show it.
 */
public static String  _playr_click() throws Exception{
if ((mostCurrent._conectar.getText()).equals(mostCurrent._textes._getmessage(mostCurrent.activityBA,(int) (4)))) { 
if ((mostCurrent._panelretorn.getTag()).equals((Object)("Retorno OFF"))) { 
if (mostCurrent._starter._d_transport==0) { 
mostCurrent._collectortcp._receiveenabled = anywheresoftware.b4a.keywords.Common.True;
 }else {
mostCurrent._collectorudp._receptor = anywheresoftware.b4a.keywords.Common.True;
 };
 };
_updatebuttons();
 };
return "";
}
}
