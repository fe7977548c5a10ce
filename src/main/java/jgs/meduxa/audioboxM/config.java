/*
 * Edits the settings held in starter: the name in _m_nom, the language in _p_idioma and the
 * reconnect flag in _p_reconect. Resume copies the name into the edit box and relabels everything
 * through _refreshtexts. The language and reconnect buttons change the starter values at once and
 * relabel. Pause copies the trimmed name back and calls funcions._saveparams, so all settings
 * reach storage only when the screen pauses. The lifecycle code is the same as on the other
 * screens.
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
 * Settings: the station name, the language, reconnect-last, and the way to the AudioBOX list.
 * They are saved when the screen closes.
 */
public class config extends Activity implements B4AActivity{
	public static config mostCurrent;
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
		// processBA is created once per process. On a later create, a paused instance left in
		// previousOne is finished, so only one config instance lives.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "jgs.meduxa.audioboxM", "jgs.meduxa.audioboxM.config");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (config).");
				p.finish();
			}
		}
        // No events run, and no activity BA is shared, until afterFirstLayout.
        processBA.setActivityPaused(true);
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The layout poll starts here only when startFromActivity returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);
	}
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			// The view is unmeasured while its width is 0, so the check is retried after 5 ms.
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
        // This instance may already have been replaced; then it does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "jgs.meduxa.audioboxM", "jgs.meduxa.audioboxM.config");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (config) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have opened another screen, which changes mostCurrent; then no
		// resume is raised here.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (config) Resume **");
        processBA.raiseEvent(null, "activity_resume");
	}
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
    public static Class<?> getObject() {
		return config.class;
	}
    @Override 
	public void onPause() {
		super.onPause();
        // The layout never completed, so no pause event is raised.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (config) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // A paused instance that is not finishing is remembered so the next create can finish it.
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
            config mc = mostCurrent;
			// Raises resume only if this instance is still alive and current when the post runs.
			if (a != null && mc == a) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (config) Resume **");
                processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
			}
        }
    }
	@Override
	public void onResume() {
        super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Before the first layout, afterFirstLayout raises resume instead of this post.
        if (activityBA != null) {
        	BA.handler.post(new ResumeMessage(mostCurrent));
        }
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
      }
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.LabelWrapper _labelnom = null;
public anywheresoftware.b4a.objects.EditTextWrapper _editnom = null;
public anywheresoftware.b4a.objects.LabelWrapper _labelidioma = null;
public anywheresoftware.b4a.objects.ButtonWrapper _buttonidioma = null;
public anywheresoftware.b4a.objects.ButtonWrapper _buttonreconect = null;
public anywheresoftware.b4a.objects.ButtonWrapper _buttonmaquines = null;
public static String  _process_globals() throws Exception{
return "";
}
public static String  _globals() throws Exception{
// The globals event runs before activity_create, so these wrappers exist before LoadLayout uses
// them.
mostCurrent._labelnom = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._editnom = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._labelidioma = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._buttonidioma = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._buttonreconect = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._buttonmaquines = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("config",mostCurrent.activityBA);
return "";
}
public static String  _activity_resume() throws Exception{
// Runs on every resume, so returning from maquines reloads the name and the texts.
mostCurrent._editnom.setText(BA.ObjectToCharSequence(starter._m_nom));
_refreshtexts();
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// The name is trimmed, so "  Box 1 " is stored as "Box 1". Pause runs each time the screen is
// left, including when maquines opens, so the settings are saved every time.
starter._m_nom = mostCurrent._editnom.getText().trim();
funcions._saveparams(mostCurrent.activityBA);
return "";
}
/**
 * Texts in the chosen language. The language names are in their own language, in the order of
 * p_idioma: 1 Spanish, 2 Catalan, 3 English, 4 French.
 */
public static String  _refreshtexts() throws Exception{
String _yesno = "";
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(textes._getcaption(mostCurrent.activityBA,(int) (11))));
mostCurrent._labelnom.setText(BA.ObjectToCharSequence(textes._getcaption(mostCurrent.activityBA,(int) (31))));
mostCurrent._labelidioma.setText(BA.ObjectToCharSequence(textes._getcaption(mostCurrent.activityBA,(int) (1))));
// p_idioma is 1-based and the list is 0-based: p_idioma 3 shows item 2, English.
mostCurrent._buttonidioma.setText(BA.ObjectToCharSequence(_languages().Get((int) (starter._p_idioma-1))));
// Only exactly 1 shows caption 20; 0 or any other value shows caption 21.
if (starter._p_reconect==1) { 
_yesno = textes._getcaption(mostCurrent.activityBA,(int) (20));
 }else {
_yesno = textes._getcaption(mostCurrent.activityBA,(int) (21));
 };
// The button reads as caption 39, a colon and a space, then the yes/no caption.
mostCurrent._buttonreconect.setText(BA.ObjectToCharSequence(textes._getcaption(mostCurrent.activityBA,(int) (39))+": "+_yesno));
mostCurrent._buttonmaquines.setText(BA.ObjectToCharSequence(textes._getcaption(mostCurrent.activityBA,(int) (12))));
return "";
}
public static anywheresoftware.b4a.objects.collections.List  _languages() throws Exception{
anywheresoftware.b4a.objects.collections.List _llista = null;
// A new list is built on each call. Its order must follow p_idioma, because both the button and
// the picker index it with p_idioma-1.
_llista = new anywheresoftware.b4a.objects.collections.List();
_llista.Initialize();
_llista.Add((Object)("Español"));
_llista.Add((Object)("Català"));
_llista.Add((Object)("English"));
_llista.Add((Object)("Français"));
return _llista;
}
public static void  _buttonidioma_click() throws Exception{
// Starts the resumable sub. Its resume returns at WaitFor and is called again with the picker's
// result.
ResumableSub_ButtonIdioma_Click rsub = new ResumableSub_ButtonIdioma_Click(null);
rsub.resume(processBA, null);
}
public static class ResumableSub_ButtonIdioma_Click extends BA.ResumableSub {
public ResumableSub_ButtonIdioma_Click(jgs.meduxa.audioboxM.config parent) {
this.parent = parent;
}
jgs.meduxa.audioboxM.config parent;
int _index = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        // State 0 shows the picker, state 3 takes the result, state 1 applies it, and -1 ends.
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// The current language is preselected at index p_idioma-1.
anywheresoftware.b4a.keywords.Common.InputListAsync(_languages(),BA.ObjectToCharSequence(textes._getcaption(mostCurrent.activityBA,(int) (2))),(int) (starter._p_idioma-1),processBA,anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.WaitFor("inputlist_result", processBA, this, null);
this.state = 3;
return;
case 3:
this.state = 1;
// result[0] is the chosen index, or DialogResponse.CANCEL when the picker is dismissed.
_index = (Integer) result[0];
if (true) break;

case 1:
this.state = -1;
// Choosing index 1 (Català) sets p_idioma to 2. The value is in starter at once but reaches
// funcions._saveparams only at the next pause.
if (_index!=anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
starter._p_idioma = (int) (_index+1);
_refreshtexts();
 };
if (true) break;
        }
    }
}
}
public static String  _buttonreconect_click() throws Exception{
// 1 minus the value flips 0 to 1 and 1 to 0.
starter._p_reconect = (int) (1-starter._p_reconect);
_refreshtexts();
return "";
}
public static String  _buttonmaquines_click() throws Exception{
// Opening maquines raises this screen's pause, and so saves the settings.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,maquines.getObject());
return "";
}
}
