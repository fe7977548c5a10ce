/*
 * Manages the AudioBOX list in starter._addresses, a list of starter._adressa records. Resume
 * relabels the screen and rebuilds the CustomListView through _filllist, giving each row its list
 * index as value. The hidden panelnew form is opened by button1, cancelled by buttonn2 and
 * committed by buttonn1, which appends a record. A long click asks for confirmation and removes
 * one. Both changes call funcions._saveaddresses and then _filllist, so rows and indexes line up
 * with the list again. The lifecycle code is the same as on the other screens.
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
 * The stored AudioBOXes: listed by name, added with the form, deleted with a long click.
 * Every change is saved.
 */
public class maquines extends Activity implements B4AActivity{
	public static maquines mostCurrent;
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
		// processBA is built once per process. A later create finishes a paused maquines still
		// remembered in previousOne.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "jgs.meduxa.audioboxM", "jgs.meduxa.audioboxM.maquines");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (maquines).");
				p.finish();
			}
		}
        // Events are blocked until the activity BA exists.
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
			// While the width is 0 the view is unmeasured, so the check is retried every 5 ms.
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
        // Stops if another instance became current in the meantime.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "jgs.meduxa.audioboxM", "jgs.meduxa.audioboxM.maquines");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (maquines) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If activity_create changed the current instance, resume is not raised here.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (maquines) Resume **");
        processBA.raiseEvent(null, "activity_resume");
	}
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
    public static Class<?> getObject() {
		return maquines.class;
	}
    @Override 
	public void onPause() {
		super.onPause();
        // The first layout never completed, so no pause event is raised.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (maquines) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Remembered only while not finishing, so the next create can finish it.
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
            maquines mc = mostCurrent;
			// The resume event fires only if this instance is alive and current when the post
			// runs.
			if (a != null && mc == a) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (maquines) Resume **");
                processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
			}
        }
    }
	@Override
	public void onResume() {
        super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Before the first layout, afterFirstLayout raises resume instead.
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
public anywheresoftware.b4a.objects.ImageViewWrapper _imageview1 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _button1 = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel1 = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel2 = null;
/**
 * Each row's value is that address's index in starter._addresses.
 */
public b4a.example3.customlistview _listview1 = null;
public anywheresoftware.b4a.objects.PanelWrapper _panelnew = null;
public anywheresoftware.b4a.objects.ButtonWrapper _buttonn1 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _buttonn2 = null;
public anywheresoftware.b4a.objects.LabelWrapper _labelnom = null;
public anywheresoftware.b4a.objects.LabelWrapper _labelip = null;
public anywheresoftware.b4a.objects.LabelWrapper _labelport = null;
public anywheresoftware.b4a.objects.LabelWrapper _labelpass = null;
public anywheresoftware.b4a.objects.LabelWrapper _labelnserie = null;
public anywheresoftware.b4a.objects.LabelWrapper _labelusecloud = null;
public anywheresoftware.b4a.objects.EditTextWrapper _editnom = null;
public anywheresoftware.b4a.objects.EditTextWrapper _editip = null;
public anywheresoftware.b4a.objects.EditTextWrapper _editport = null;
public anywheresoftware.b4a.objects.EditTextWrapper _editpass = null;
public anywheresoftware.b4a.objects.EditTextWrapper _editnserie = null;
public anywheresoftware.b4a.objects.EditTextWrapper _editusecloud = null;
public static String  _process_globals() throws Exception{
return "";
}
public static String  _globals() throws Exception{
mostCurrent._imageview1 = new anywheresoftware.b4a.objects.ImageViewWrapper();
mostCurrent._button1 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._panel1 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._panel2 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._listview1 = new b4a.example3.customlistview();
mostCurrent._panelnew = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._buttonn1 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._buttonn2 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._labelnom = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labelip = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labelport = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labelpass = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labelnserie = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._labelusecloud = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._editnom = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._editip = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._editport = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._editpass = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._editnserie = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._editusecloud = new anywheresoftware.b4a.objects.EditTextWrapper();
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("maquines",mostCurrent.activityBA);
// The form starts hidden, and only button1 shows it.
mostCurrent._panelnew.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _activity_resume() throws Exception{
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(textes._getcaption(mostCurrent.activityBA,(int) (12))));
mostCurrent._button1.setText(BA.ObjectToCharSequence(textes._getcaption(mostCurrent.activityBA,(int) (38))));
mostCurrent._labelnom.setText(BA.ObjectToCharSequence(textes._getcaption(mostCurrent.activityBA,(int) (31))));
mostCurrent._labelip.setText(BA.ObjectToCharSequence(textes._getcaption(mostCurrent.activityBA,(int) (33))));
mostCurrent._labelport.setText(BA.ObjectToCharSequence(textes._getcaption(mostCurrent.activityBA,(int) (34))));
mostCurrent._labelpass.setText(BA.ObjectToCharSequence(textes._getcaption(mostCurrent.activityBA,(int) (10))));
mostCurrent._labelnserie.setText(BA.ObjectToCharSequence(textes._getcaption(mostCurrent.activityBA,(int) (35))));
mostCurrent._labelusecloud.setText(BA.ObjectToCharSequence(textes._getcaption(mostCurrent.activityBA,(int) (53))));
mostCurrent._buttonn1.setText(BA.ObjectToCharSequence(textes._getcaption(mostCurrent.activityBA,(int) (36))));
mostCurrent._buttonn2.setText(BA.ObjectToCharSequence(textes._getcaption(mostCurrent.activityBA,(int) (29))));
// The list is rebuilt on every resume, so it shows starter._addresses as it is each time the
// screen returns.
_filllist();
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * One row per stored AudioBOX, with its name; the row's value is its index in starter._addresses.
 */
public static String  _filllist() throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper _row = null;
starter._adressa _adr = null;
mostCurrent._listview1._clear();
// With 3 addresses the limit is 2 and rows 0, 1 and 2 are added. With none it is -1, the loop is
// skipped and the list stays empty.
final int limit = (int) (starter._addresses.getSize()-1);
for (int _i = 0; _i <= limit; _i++) {
_adr = (starter._adressa) starter._addresses.Get(_i);
// Each row is a label from xuiviewsutils, showing the box name.
_row = xuiviewsutils._createlabel(mostCurrent.activityBA);
_row.setText(BA.ObjectToCharSequence(_adr.Nom));
// Each row is 48 dip tall and as wide as the list view, and it is sized before it is added.
_row.SetLayoutAnimated((int) (0),(int) (0),(int) (0),mostCurrent._listview1._asview().getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (48)));
// The row value is _i, the position in starter._addresses that the long-click handler deletes.
mostCurrent._listview1._add(_row,(Object)(_i));
}
return "";
}
public static String  _button1_click() throws Exception{
// Clears the form for a new entry, with usecloud starting at "0".
mostCurrent._editnom.setText(BA.ObjectToCharSequence(""));
mostCurrent._editip.setText(BA.ObjectToCharSequence(""));
mostCurrent._editport.setText(BA.ObjectToCharSequence(""));
mostCurrent._editpass.setText(BA.ObjectToCharSequence(""));
mostCurrent._editnserie.setText(BA.ObjectToCharSequence(""));
mostCurrent._editusecloud.setText(BA.ObjectToCharSequence("0"));
mostCurrent._panelnew.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _buttonn2_click() throws Exception{
// Cancel only hides the form; nothing is added or saved.
mostCurrent._panelnew.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Adds the AudioBOX of the form. Its port must be a whole number, since the screens read it with
 * Double.parseDouble; otherwise nothing is saved.
 */
public static String  _buttonn1_click() throws Exception{
starter._adressa _adr = null;
// The trimmed port must be one or more digits: " 8080 " passes, while "80a", "-1" or empty fail. A
// failure shows caption 34 followed by "?" and leaves the form open with its text.
if (mostCurrent._editport.getText().trim().matches("[0-9]+")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(textes._getcaption(mostCurrent.activityBA,(int) (34))+"?"),BA.ObjectToCharSequence("AudioBOX"),processBA);
return "";
 };
_adr = new starter._adressa();
_adr.Initialize();
// Every field is trimmed. Name, IP, password and serial are not checked, so empty or repeated
// names are added as they are.
_adr.Nom = mostCurrent._editnom.getText().trim();
_adr.IP = mostCurrent._editip.getText().trim();
_adr.Port = mostCurrent._editport.getText().trim();
_adr.Pass = mostCurrent._editpass.getText().trim();
_adr.Nserie = mostCurrent._editnserie.getText().trim();
// UseCloud is set only when the text is all digits, so "1" gives 1. Otherwise it keeps whatever
// Initialize gave it.
if (mostCurrent._editusecloud.getText().trim().matches("[0-9]+")) { 
_adr.UseCloud = (int) (Double.parseDouble(mostCurrent._editusecloud.getText().trim()));
 };
// The new box is appended at the end, so it becomes the last row after _filllist. It is saved
// before the form is hidden.
starter._addresses.Add((Object)(_adr));
funcions._saveaddresses(mostCurrent.activityBA);
mostCurrent._panelnew.setVisible(anywheresoftware.b4a.keywords.Common.False);
_filllist();
return "";
}
public static void  _listview1_itemlongclick(int _index,Object _value) throws Exception{
// Starts the confirm dialog. Its resume returns at WaitFor and is called again with the answer.
ResumableSub_ListView1_ItemLongClick rsub = new ResumableSub_ListView1_ItemLongClick(null,_index,_value);
rsub.resume(processBA, null);
}
public static class ResumableSub_ListView1_ItemLongClick extends BA.ResumableSub {
public ResumableSub_ListView1_ItemLongClick(jgs.meduxa.audioboxM.maquines parent,int _index,Object _value) {
this.parent = parent;
this._index = _index;
this._value = _value;
}
jgs.meduxa.audioboxM.maquines parent;
int _index;
Object _value;
starter._adressa _adr = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        // State 0 shows the dialog, state 3 takes the answer, state 1 acts on it, and -1 ends.
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// _index is the row position. Because _filllist uses the index as the row value, it is also the
// position in starter._addresses.
_adr = (starter._adressa) starter._addresses.Get(_index);
// The message is caption 27 and the title is the box name. The positive button is caption 28,
// there is no middle button and the negative button is caption 29. No icon is shown, and the
// dialog can be cancelled.
anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence(textes._getcaption(mostCurrent.activityBA,(int) (27))),BA.ObjectToCharSequence(_adr.Nom),textes._getcaption(mostCurrent.activityBA,(int) (28)),"",textes._getcaption(mostCurrent.activityBA,(int) (29)),(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap) anywheresoftware.b4a.keywords.Common.Null),processBA,anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", processBA, this, null);
this.state = 3;
return;
case 3:
this.state = 1;
// result[0] is the DialogResponse of the button pressed.
_result = (Integer) result[0];
if (true) break;

case 1:
this.state = -1;
// Only the positive button deletes. Removing index 1 of [A, B, C] leaves [A, C]; saving and
// _filllist then give rows 0 and 1 matching values.
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
starter._addresses.RemoveAt(_index);
funcions._saveaddresses(mostCurrent.activityBA);
_filllist();
 };
if (true) break;
        }
    }
}
}
}
