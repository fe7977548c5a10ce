/*
 * Drives the app's main recording screen. It records microphone audio into 16-bit PCM WAV files in
 * starter's temp directory, and it lists, plays and deletes those recordings. It can upload a
 * chosen recording by FTP to the selected device and then post the recording's metadata over HTTP.
 * A polling loop keeps the device link alive: a 1.5 s timer asks the envios service for status,
 * replies arrive through _processaresposta, and a 10 s watchdog reconnects through _engega after
 * 20 s without a reply. The Android lifecycle callbacks at the top forward into the B4A event
 * system through processBA, which calls the underscore-named subs by event name, while long flows
 * run as resumable state machines that share static fields, mostCurrent's view wrappers and
 * starter's globals.
 */
package jgs.meduxa.audioboxM;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.audio.AudioStreamer;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.net.FTPWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;

import b4a.example.dateutils;
import b4a.example3.customlistview;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Only one instance is live at a time and mostCurrent points to it. The static fields (timers, FTP
 * client, recording settings) outlive each instance for the whole process and are reset by
 * _process_globals and _globals.
 */
public class tapeter extends Activity implements B4AActivity {
    /**
     * Enabled only after a successful FTP upload; its "creametadata" tick disables it again and
     * posts the matching .dat metadata.
     */
    public static Timer _metadatatimer;
    public static Timer _generaltimer;
    public static Timer _audiotimer;
    /**
     * Raises timer1 ticks every 600 ms while recording, refreshing the elapsed-time label.
     */
    public static Timer _rectimer;
    /**
     * Fires every 10 s; when _lastresposta is more than 20 s old it declares the link lost and
     * restarts the connection.
     */
    public static Timer _watchdog;
    /**
     * Hides the reply indicator 200 ms after each reply shows it, so the indicator flashes once
     * per response.
     */
    public static Timer _flashtimer;
    /**
     * Time in milliseconds of the last device reply, or of the last reset of the watchdog window;
     * the watchdog measures silence against it.
     */
    public static long _lastresposta;
    /**
     * Started on resume when starter asks the app to close; its tick stops envios and finishes the
     * activity.
     */
    public static Timer _byetimer;
    /**
     * One FTP client is reused for every upload; it is initialised per upload in
     * _imageviewl1_click and closed in _ftp_uploadcompleted.
     */
    public static FTPWrapper _ftp1;
    /**
     * Raises timer2 every 600 ms while a recording plays, updating the playback clock.
     */
    public static Timer _positiontimer;
    /**
     * Raises timer3 every 600 ms when enabled; its first tick finishes the activity.
     */
    public static Timer _stoprectimer;
    /**
     * List row height in pixels, chosen in _activity_create from the screen diagonal and passed to
     * every row that _loadrecordings builds.
     */
    public static int _layoutheight;
    /**
     * Name of the WAV being recorded or about to be recorded: the edit box text plus ".wav", kept
     * in step by _edittext1_textchanged.
     */
    public static String _currentfilename = "";
    /**
     * Set just before this activity starts config or maquines, so _activity_pause skips the
     * release-and-goodbye path; cleared again on every resume.
     */
    public static boolean _switchingactivity;
    /**
     * Underscored name of the last uploaded WAV; the metadata tick rewrites its extension to
     * ".dat" to find the matching metadata file.
     */
    public static String _uploadfilename = "";
    /**
     * The same sample rate, channel mode and bit depth feed both the AudioStreamer and the WAV
     * header written by _createwavfile; changing one without the other makes the header
     * misdescribe the PCM data.
     */
    public static int _samplerate;
    public static boolean _ismono;
    public static int _bitdepth;
    public static String _remotedirectory = "";
    /**
     * Time in ms when recording started; _timer1_tick subtracts it from the current time.
     */
    public static long _recordstarttime;
    /**
     * Gates _streamer_recordbuffer: buffers that arrive while this is false are dropped instead of
     * written.
     */
    public static boolean _isrecording;
    /**
     * Connection settings are filled in for each upload by _imageviewl1_click from starter's
     * current device.
     */
    public static String _ftphost = "";
    public static String _ftpport = "";
    public static String _ftpuser = "";
    public static String _ftppassword = "";
    /**
     * Set once WaitForLayout has seen a measured layout; it keeps afterFirstLayout from running
     * twice for the same create.
     */
    static boolean afterFirstLayout;
    /**
     * When true, onPause still raises activity_pause, but it leaves the process marked active and
     * keeps mostCurrent.
     */
    public static boolean dontPause;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = true;
    static boolean isFirst = true;
    /**
     * The live instance, or null between onPause and the next onResume; every static sub reaches
     * its views through it.
     */
    public static tapeter mostCurrent;
    /**
     * Weak reference to an instance that was paused without finishing, so the next onCreate can
     * finish it and only one copy stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Process-wide BA created by the first onCreate and reused by later instances; it carries
     * events, hooks and the paused flag.
     */
    public static BA processBA;
    private static boolean processGlobalsRun;
    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Cached on the first key press so subExists is looked up once per instance; null means not
     * checked yet.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    public AudioStreamer _streamer = null;
    public List _recordedchunks = null;
    /**
     * Append stream onto the WAV file opened by _createwavfile; PCM buffers go through it until
     * _stoprec_click closes it.
     */
    public File.OutputStreamWrapper _outputstream = null;
    public MediaPlayerWrapper _mplayer = null;
    public RuntimePermissions _permissions = null;
    public B4XViewWrapper.XUI _xui = null;
    public PanelWrapper _panelmenu = null;
    public PanelWrapper _panelo1 = null;
    public PanelWrapper _panelo2 = null;
    public PanelWrapper _panelo3 = null;
    public PanelWrapper _panelo4 = null;
    public PanelWrapper _panelo5 = null;
    public PanelWrapper _panelo6 = null;
    public ImageViewWrapper _imageviewo1 = null;
    public ImageViewWrapper _imageviewo2 = null;
    public ImageViewWrapper _imageviewo3 = null;
    public ImageViewWrapper _imageviewo4 = null;
    public ImageViewWrapper _imageviewo5 = null;
    public ImageViewWrapper _imageviewo6 = null;
    public LabelWrapper _labelo1 = null;
    public LabelWrapper _labelo2 = null;
    public LabelWrapper _labelo3 = null;
    public LabelWrapper _labelo4 = null;
    public LabelWrapper _labelo5 = null;
    public LabelWrapper _labelo6 = null;
    public LabelWrapper _labeltitol = null;
    public ImageViewWrapper _flaxo = null;
    public ImageViewWrapper _imageview1 = null;
    public PanelWrapper _panel1 = null;
    public PanelWrapper _panel2 = null;
    public PanelWrapper _panel3 = null;
    public customlistview _listview1 = null;
    public LabelWrapper _temps1 = null;
    public LabelWrapper _temps2 = null;
    public EditTextWrapper _edittext1 = null;
    public PanelWrapper _stoprec = null;
    public PanelWrapper _record = null;
    public PanelWrapper _stop = null;
    public PanelWrapper _play = null;
    public ImageViewWrapper _istoprec = null;
    public ImageViewWrapper _irecord = null;
    public ImageViewWrapper _istop = null;
    public ImageViewWrapper _iplay = null;
    public LabelWrapper _playat = null;
    public LabelWrapper _lc1 = null;
    public ImageViewWrapper _imageviewl3 = null;
    public ImageViewWrapper _imageviewl2 = null;
    public ImageViewWrapper _imageviewl1 = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public config _config = null;
    public envios _envios = null;
    public funcions _funcions = null;
    public maquines _maquines = null;
    public starter _starter = null;
    public textes _textes = null;
    public tapetem _tapetem = null;
    public collectortcp _collectortcp = null;
    public collectorudp _collectorudp = null;
    public byebye _byebye = null;
    public protocolos _protocolos = null;
    public httputils2service _httputils2service = null;
    public xuiviewsutils _xuiviewsutils = null;
    public b4xcollections _b4xcollections = null;

    /**
     * Sets up the process BA on the first creation, otherwise finishes a stale previous instance.
     * It then shows an empty BALayout and waits for it to be measured before any B4A code runs.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mostCurrent = this;
        // processBA is static, so only the first instance in the process creates it; its subs are
        // indexed once by loadHtSubs and the density scale is set once.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "jgs.meduxa.audioboxM",
                    "jgs.meduxa.audioboxM.tapeter");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity activity = previousOne.get();
            if (activity != null && activity != this) {
                BA.LogInfo("Killing previous instance (tapeter).");
                activity.finish();
            }
        }
        // Treated as paused until afterFirstLayout raises the resume event.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Cleared so nothing reaches the old instance's activity BA before the new one exists.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // The runnable is also handed to the starter helper; only when the call returns true is
        // the first layout poll scheduled here, 5 ms later.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    /**
     * Builds the activity BA once the layout has a size, then runs the B4A startup sequence in
     * order: process globals, globals, activity_create(isFirst) and activity_resume.
     */
    private void afterFirstLayout() {
        // A newer instance may have replaced this one while the layout wait was pending; the stale
        // one then does nothing.
        if (this != mostCurrent) {
            return;
        }
        activityBA = new BA(this, layout, processBA, "jgs.meduxa.audioboxM", "jgs.meduxa.audioboxM.tapeter");
        processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
        // Restarts view id numbering for the views the layout file is about to create.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode the events are first routed through the shell, and then normal startup
        // continues.
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            processBA.raiseEvent2(null, true, "CREATE", true, "jgs.meduxa.audioboxM.tapeter", processBA, activityBA,
                    _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Globals must exist before activity_create, because _activity_create works on the label,
        // panel and list wrappers that _globals creates.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (tapeter) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        // isFirst is true only for the first create of the process, so the first-time setup in
        // _activity_create runs once.
        isFirst = false;
        // activity_create may have paused or replaced this instance, for example by starting
        // another activity; in that case the resume event is skipped.
        if (this != mostCurrent) {
            return;
        }
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (tapeter) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Forces the options menu to be rebuilt now that activity_create has added its items; the
        // call goes through reflection and failures are only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Collects items added by the B4A layer, such as AddMenuItem3 in _activity_create, until
     * onCreateOptionsMenu turns them into Android menu entries.
     */
    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // Enables the action bar home button only when a handler exists for it; the call goes
            // through reflection and any error is only logged.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true takes over menu creation entirely.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
            return true;
        }
        // With no items, returning false shows no menu.
        if (menuItems == null) {
            return false;
        }
        for (B4AMenuItem item : menuItems) {
            MenuItem menuItem = menu.add(item.title);
            if (item.drawable != null) {
                menuItem.setIcon(item.drawable);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                try {
                    if (item.addToBar) {
                        MenuItem.class.getMethod("setShowAsAction", int.class)
                                .invoke(menuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The event name is lower-cased and "_click" is appended on click, so the "Menusetup"
            // item added in _activity_create raises menusetup_click and reaches _menusetup_click.
            menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Presses on the home button become the activity_actionbarhomeclick event; other items use
        // their own listeners.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[]{menu});
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    public static Class<?> getObject() {
        return tapeter.class;
    }

    /**
     * Hooks get the first chance at the key. Otherwise the key goes to the activity_keypress sub,
     * here _activity_keypress, when that sub exists.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[]{keyCode, event})) {
            return true;
        }
        if (onKeySubExist == null) {
            onKeySubExist = processBA.subExists("activity_keypress");
        }
        if (onKeySubExist) {
            // On API 18 and later the Back key is handled on a later turn of the message loop and
            // is reported as consumed at once; if the sub declines it, the delayed handler
            // finishes the activity itself.
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                HandleKeyDelayed delayed = new HandleKeyDelayed();
                delayed.kc = keyCode;
                BA.handler.post(delayed);
                return true;
            }
            // Other keys are handled synchronously, so the sub's answer decides whether the
            // framework also sees the key.
            if (new HandleKeyDelayed().runDirectly(keyCode)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event})) {
            return true;
        }
        if (onKeyUpSubExist == null) {
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        }
        if (onKeyUpSubExist) {
            // A null result, meaning no return value, counts as handled, just like true.
            Boolean handled = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (handled == null || handled) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it rather than the intent that
        // started the activity.
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    /**
     * Raises activity_pause only for the current, laid-out instance; a stale instance, or one
     * never laid out, just passes through.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (_activity == null) {
            return;
        }
        if (this != mostCurrent) {
            return;
        }
        // Open message boxes are closed first because their owner is going away.
        Msgbox.dismiss(true);
        if (!dontPause) {
            BA.LogInfo("** Activity (tapeter) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        } else {
            BA.LogInfo("** Activity (tapeter) Pause event (activity is not paused). **");
        }
        if (mostCurrent != null) {
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        }
        // Unless dontPause is set, the process is marked paused and mostCurrent is cleared, so
        // static subs must not touch views until the next resume.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        // An instance paused without finishing is remembered so the next onCreate can finish it.
        if (!activityBA.activity.isFinishing()) {
            previousOne = new WeakReference<>(this);
        }
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // activityBA is null until afterFirstLayout has run, and the first resume event is raised
        // from there, so only later resumes are posted here.
        if (activityBA != null) {
            BA.handler.post(new ResumeMessage(mostCurrent));
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The result goes to the BA so the waiting B4A call receives it; the hook only receives
        // the codes.
        processBA.onActivityResult(requestCode, resultCode, intent);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    private static void initializeGlobals() {
        // Raises the "globals" event, which runs _globals to recreate the per-instance objects.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Raises one activity_permissionresult event per entry. permissions and grantResults are
        // read at the same index, and an entry counts as granted only when its code equals
        // PERMISSION_GRANTED.
        for (int i = 0; i < permissions.length; i++) {
            Object[] args = {permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, args);
        }
    }

    /**
     * Finds the app package's main class by reflection and runs its process-globals setup; any
     * failure is rethrown unchecked, so startup stops there.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Starts the resumable activar flow: _com true restarts polling after an INFO request, false
     * stops polling and clears starter._activated.
     */
    public static void _activar(boolean _com) throws Exception {
        new ResumableSub_activar(null, _com).resume(processBA, null);
    }

    /**
     * Loads the screen layout, adds the Setup menu item and sets the title. It then sets up
     * timers, the list row height, the audio permission request and a default recording name.
     */
    public static String _activity_create(boolean _firsttime) throws Exception {
        mostCurrent._activity.LoadLayout("tapetebase", mostCurrent.activityBA);
        mostCurrent._activity.AddMenuItem3(BA.ObjectToCharSequence("Setup"), "Menusetup",
                Common.LoadBitmap(File.getDirAssets(), "menu.png").getObject(), true);
        mostCurrent._activity.setTitle(BA.ObjectToCharSequence(starter._t_nom));
        // Only on the process's first create are the three fixed timers initialised and the label
        // sizes divided by starter._fontscale; for example, a text size of 20 with a scale of 1.25
        // becomes 16.
        if (_firsttime) {
            _rectimer.Initialize(processBA, "timer1", 600L);
            _positiontimer.Initialize(processBA, "timer2", 600L);
            _stoprectimer.Initialize(processBA, "timer3", 600L);
            mostCurrent._labelo1.setTextSize((float) ((double) mostCurrent._labelo1.getTextSize() / starter._fontscale));
            mostCurrent._labelo2.setTextSize((float) ((double) mostCurrent._labelo2.getTextSize() / starter._fontscale));
            mostCurrent._labelo3.setTextSize((float) ((double) mostCurrent._labelo3.getTextSize() / starter._fontscale));
            mostCurrent._labelo4.setTextSize((float) ((double) mostCurrent._labelo4.getTextSize() / starter._fontscale));
            mostCurrent._labelo5.setTextSize((float) ((double) mostCurrent._labelo5.getTextSize() / starter._fontscale));
            mostCurrent._labelo6.setTextSize((float) ((double) mostCurrent._labelo6.getTextSize() / starter._fontscale));
            mostCurrent._labeltitol.setTextSize((float) ((double) mostCurrent._labeltitol.getTextSize() / starter._fontscale));
            mostCurrent._temps1.setTextSize((float) ((double) mostCurrent._temps1.getTextSize() / starter._fontscale));
            mostCurrent._temps2.setTextSize((float) ((double) mostCurrent._temps2.getTextSize() / starter._fontscale));
            mostCurrent._playat.setTextSize((float) ((double) mostCurrent._playat.getTextSize() / starter._fontscale));
        }
        // Sets the process-wide date format that DateTime.Date uses later, for example in the
        // Loaded= line of the .dat file.
        DateTime.setDateFormat("dd/MM/yyyy");
        // These timers are process globals, so each is initialised only once; later creates reuse
        // them with their existing intervals.
        if (!_byetimer.IsInitialized()) {
            _byetimer.Initialize(processBA, "timerbye", 200L);
        }
        if (!_flashtimer.IsInitialized()) {
            _flashtimer.Initialize(processBA, "flaix", 200L);
        }
        if (!_generaltimer.IsInitialized()) {
            _generaltimer.Initialize(processBA, "timergeneral", 1500L);
        }
        if (!_watchdog.IsInitialized()) {
            _watchdog.Initialize(processBA, "wd", 10000L);
        }
        if (!_audiotimer.IsInitialized()) {
            _audiotimer.Initialize(processBA, "timeraudio", 400L);
        }
        if (!_metadatatimer.IsInitialized()) {
            _metadatatimer.Initialize(processBA, "creametadata", 300L);
        }
        // Taller list rows on large screens
        if (funcions._screendiagonal(mostCurrent.activityBA) > 6.0F) {
            _layoutheight = Common.DipToCurrent(75);
        } else {
            _layoutheight = Common.DipToCurrent(50);
        }
        // The answer arrives in _activity_permissionresult, which sets starter._permis_record; the
        // record and stop buttons check that flag.
        mostCurrent._permissions.CheckAndRequest(processBA, "android.permission.RECORD_AUDIO");
        // The default recording name is the date stamp plus the current time with every ':'
        // replaced by '_'; for example, a time of 14:05:09 becomes 14_05_09.
        mostCurrent._edittext1.setText(BA.ObjectToCharSequence(funcions._getdatestamp(mostCurrent.activityBA) + " "
                + DateTime.Time(DateTime.getNow()).replace(":", "_")));
        // Always the edit box text plus ".wav"; later edits update it through
        // _edittext1_textchanged.
        _currentfilename = mostCurrent._edittext1.getText() + ".wav";
        // Starts the watchdog window from now so a freshly opened screen is not declared offline
        // at once.
        _lastresposta = DateTime.getNow();
        return "";
    }

    /**
     * Back closes the setup panel when it is open, and otherwise asks for confirmation through
     * pregunta; both cases consume the key, while any other key returns false.
     */
    public static boolean _activity_keypress(int _keycode) throws Exception {
        if (_keycode == KeyCodes.KEYCODE_BACK) {
            if (mostCurrent._panelmenu.getVisible()) {
                mostCurrent._panelmenu.setVisible(false);
            } else {
                // CallSubDelayed runs pregunta after this event returns, so the dialog is not
                // opened from inside key handling.
                Common.CallSubDelayed(processBA, getObject(), "pregunta");
            }
            return true;
        }
        return false;
    }

    /**
     * Runs on every pause and always releases the wake lock. Unless another screen of this app is
     * opening, it also releases the player and starts byebye. Only when the user closed the screen
     * does it stop the envios service and finish.
     */
    public static String _activity_pause(boolean _userclosed) throws Exception {
        Phone.PhoneWakeState.ReleaseKeepAlive();
        if (!_switchingactivity) {
            if (_userclosed) {
                Common.StopService(processBA, envios.getObject());
            }
            mostCurrent._mplayer.Release();
            Common.StartActivity(processBA, byebye.getObject());
            if (_userclosed) {
                mostCurrent._activity.Finish();
            }
        }
        return "";
    }

    /**
     * Copies each permission answer into a starter flag; a refused RECORD_AUDIO also shows a
     * message, and other permissions are ignored.
     */
    public static String _activity_permissionresult(String _permission, boolean _result) throws Exception {
        if (_permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
            if (_result) {
                starter._permis_write = true;
            } else {
                starter._permis_write = false;
            }
        }
        if (_permission.equals("android.permission.RECORD_AUDIO")) {
            if (_result) {
                starter._permis_record = true;
            } else {
                starter._permis_record = false;
                Common.MsgboxAsync(BA.ObjectToCharSequence(textes._getmessage(mostCurrent.activityBA, 2)),
                        BA.ObjectToCharSequence("AudioBOX"), processBA);
            }
        }
        return "";
    }

    /**
     * Starts the resumable resume flow, which chooses the device to connect to and prepares the
     * player, the streamer and the list.
     */
    public static void _activity_resume() throws Exception {
        new ResumableSub_Activity_Resume(null).resume(processBA, null);
    }

    /**
     * Fills three menu labels from textes captions; called on every resume.
     */
    public static String _setlabeltexts() throws Exception {
        mostCurrent._labelo1.setText(BA.ObjectToCharSequence(textes._getcaption(mostCurrent.activityBA, 43)));
        mostCurrent._labelo2.setText(BA.ObjectToCharSequence(textes._getcaption(mostCurrent.activityBA, 45)));
        mostCurrent._labelo6.setText(BA.ObjectToCharSequence(textes._getcaption(mostCurrent.activityBA, 46)));
        return "";
    }

    /**
     * Patches the two size fields of a finished WAV file so players read its full length. Errors
     * are only logged, and the header then keeps whatever sizes _createwavfile left.
     */
    public static String _fixwavheader(String _filename) throws Exception {
        try {
            RandomAccessFile _r = new RandomAccessFile();
            // Opened writable and little-endian, as the WAV format requires.
            _r.Initialize2(starter._tempdir, _filename, false, true);
            // RIFF chunk size and data chunk size
            _r.WriteInt((int) (_r.getSize() - 8L), 4L);
            // For example, a 44144-byte file gets 44136 at offset 4 (everything after the first 8
            // bytes) and 44100 at offset 40 (the data after the 44-byte header), which is one
            // second of 22050 Hz mono 16-bit audio.
            _r.WriteInt((int) (_r.getSize() - 44L), 40L);
            _r.Close();
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("65701640", "error closing", 0);
        }
        return "";
    }

    /**
     * Timer tick that starts the metadata upload flow.
     */
    public static void _creametadata_tick() throws Exception {
        new ResumableSub_creametadata_Tick(null).resume(processBA, null);
    }

    /**
     * Builds one list row: a panel of the given size loaded with the "LLinia" layout. Its label
     * and three icons carry the recording name as their tag, and the click handlers recover the
     * name from the sender's tag.
     */
    public static PanelWrapper _createitempanel(String _itemvalue, int _width, int _height) throws Exception {
        B4XViewWrapper _p = B4XViewWrapper.XUI.CreatePanel(processBA, "");
        _p.SetLayoutAnimated(0, 0, 0, _width, _height);
        // Loading the layout rebinds mostCurrent's _lc1 and _imageviewl1..3 to this row's views,
        // so the tags below apply only to the new row and the fields end up pointing at the last
        // row built.
        _p.LoadLayout("LLinia", mostCurrent.activityBA);
        mostCurrent._lc1.setText(BA.ObjectToCharSequence(_itemvalue));
        mostCurrent._lc1.setTag(_itemvalue);
        mostCurrent._imageviewl1.setTag(_itemvalue);
        mostCurrent._imageviewl2.setTag(_itemvalue);
        mostCurrent._imageviewl3.setTag(_itemvalue);
        // Each row scales its text by starter._fontscale when it is built.
        mostCurrent._lc1.setTextSize((float) ((double) mostCurrent._lc1.getTextSize() / starter._fontscale));
        return (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup) _p.getObject());
    }

    /**
     * Keeps _currentfilename in step with the edit box, so renaming before recording changes the
     * file that _record_click creates.
     */
    public static String _edittext1_textchanged(String _old, String _new) throws Exception {
        _currentfilename = _new + ".wav";
        return "";
    }

    /**
     * Starts the resumable connect flow; _reintent true also re-enables the watchdog once the
     * password check has been sent.
     */
    public static void _engega(boolean _reintent) throws Exception {
        new ResumableSub_engega(null, _reintent).resume(processBA, null);
    }

    /**
     * One-shot: disables itself and fades the reply indicator out over 100 ms.
     */
    public static String _flaix_tick() throws Exception {
        _flashtimer.setEnabled(false);
        mostCurrent._flaxo.SetVisibleAnimated(100, false);
        return "";
    }

    /**
     * Completion of the FTP upload started by _imageviewl1_click. Success starts the metadata
     * timer so the .dat data follows the file, while failure only shows a toast; either way the
     * client and the progress dialog are closed.
     */
    public static String _ftp_uploadcompleted(String _serverpath, boolean _success) throws Exception {
        if (!_success) {
            Common.ToastMessageShow(BA.ObjectToCharSequence("Error"), false);
        } else {
            _metadatatimer.setEnabled(true);
        }
        _ftp1.Close();
        Common.ProgressDialogHide();
        return "";
    }

    /**
     * Recreates all per-instance objects and resets the per-instance statics; it runs for every
     * new instance before _activity_create, with audio defaults of 22050 Hz, mono, 16 bits.
     */
    public static String _globals() throws Exception {
        mostCurrent._streamer = new AudioStreamer();
        mostCurrent._recordedchunks = new List();
        _recordstarttime = 0L;
        mostCurrent._outputstream = new File.OutputStreamWrapper();
        _isrecording = false;
        _bitdepth = 16;
        _samplerate = 22050;
        _ismono = true;
        _currentfilename = "";
        mostCurrent._mplayer = new MediaPlayerWrapper();
        mostCurrent._permissions = new RuntimePermissions();
        mostCurrent._xui = new B4XViewWrapper.XUI();
        mostCurrent._panelmenu = new PanelWrapper();
        mostCurrent._panelo1 = new PanelWrapper();
        mostCurrent._panelo2 = new PanelWrapper();
        mostCurrent._panelo3 = new PanelWrapper();
        mostCurrent._panelo4 = new PanelWrapper();
        mostCurrent._panelo5 = new PanelWrapper();
        mostCurrent._panelo6 = new PanelWrapper();
        mostCurrent._imageviewo1 = new ImageViewWrapper();
        mostCurrent._imageviewo2 = new ImageViewWrapper();
        mostCurrent._imageviewo3 = new ImageViewWrapper();
        mostCurrent._imageviewo4 = new ImageViewWrapper();
        mostCurrent._imageviewo5 = new ImageViewWrapper();
        mostCurrent._imageviewo6 = new ImageViewWrapper();
        mostCurrent._labelo1 = new LabelWrapper();
        mostCurrent._labelo2 = new LabelWrapper();
        mostCurrent._labelo3 = new LabelWrapper();
        mostCurrent._labelo4 = new LabelWrapper();
        mostCurrent._labelo5 = new LabelWrapper();
        mostCurrent._labelo6 = new LabelWrapper();
        mostCurrent._labeltitol = new LabelWrapper();
        mostCurrent._flaxo = new ImageViewWrapper();
        mostCurrent._imageview1 = new ImageViewWrapper();
        mostCurrent._panel1 = new PanelWrapper();
        mostCurrent._panel2 = new PanelWrapper();
        mostCurrent._panel3 = new PanelWrapper();
        mostCurrent._listview1 = new customlistview();
        mostCurrent._temps1 = new LabelWrapper();
        mostCurrent._temps2 = new LabelWrapper();
        mostCurrent._edittext1 = new EditTextWrapper();
        mostCurrent._stoprec = new PanelWrapper();
        mostCurrent._record = new PanelWrapper();
        mostCurrent._stop = new PanelWrapper();
        mostCurrent._play = new PanelWrapper();
        mostCurrent._istoprec = new ImageViewWrapper();
        mostCurrent._irecord = new ImageViewWrapper();
        mostCurrent._istop = new ImageViewWrapper();
        mostCurrent._iplay = new ImageViewWrapper();
        mostCurrent._playat = new LabelWrapper();
        mostCurrent._lc1 = new LabelWrapper();
        mostCurrent._imageviewl3 = new ImageViewWrapper();
        mostCurrent._imageviewl2 = new ImageViewWrapper();
        mostCurrent._imageviewl1 = new ImageViewWrapper();
        _layoutheight = 0;
        _ftphost = "";
        _ftpport = "";
        _ftpuser = "";
        _ftppassword = "";
        _remotedirectory = "";
        _uploadfilename = "";
        _switchingactivity = false;
        return "";
    }

    /**
     * Uploads the tapped recording over FTP to the current device, with spaces in the remote name
     * turned into underscores; nothing happens if the WAV no longer exists.
     */
    public static String _imageviewl1_click() throws Exception {
        String _fitxer = BA.ObjectToString(((ImageViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper(),
                (ImageView) Common.Sender(mostCurrent.activityBA))).getTag()) + ".wav";
        if (File.Exists(starter._tempdir, _fitxer)) {
            // This underscore form is the same one _stoprec_click wrote as File= and used for the
            // .dat name, so the metadata tick can find the .dat from _uploadfilename.
            String _fileapc = _fitxer.replace(" ", "_");
            _uploadfilename = _fileapc;
            _ftphost = starter._t_ip;
            _ftpuser = "FTP_USER";
            _ftppassword = "FTP_PASSWORD";
            // switchObjectToInt gives 0 for "CTL" and 1 for "APL", and each type gets its own port
            // and remote directory; starter._devicetype is set from the INFO reply in
            // _processaresposta.
            switch (BA.switchObjectToInt(starter._devicetype, "CTL", "APL")) {
                case 0:
                    _ftpport = BA.NumberToString(10021);
                    _remotedirectory = "/";
                    break;
                case 1:
                    _remotedirectory = starter._aplpath;
                    _ftpport = BA.NumberToString(11021);
                    break;
            }
            Common.ProgressDialogShow2(mostCurrent.activityBA, BA.ObjectToCharSequence("Uploading"), true);
            // The port string is parsed through double, so "10021" becomes 10021.
            _ftp1.Initialize(processBA, "ftp", _ftphost, (int) Double.parseDouble(_ftpport), _ftpuser, _ftppassword);
            _ftp1.setPassiveMode(true);
            _ftp1.setUseSSL(false);
            // The upload runs asynchronously and ends in _ftp_uploadcompleted, which also hides
            // the progress dialog shown above.
            _ftp1.UploadFile(processBA, starter._tempdir, _fitxer, false, _remotedirectory + _fileapc);
        }
        return "";
    }

    /**
     * Plays the tapped row: its tag becomes the play target and _play_click does the rest.
     */
    public static String _imageviewl2_click() throws Exception {
        ImageViewWrapper _imago = (ImageViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper(),
                (ImageView) Common.Sender(mostCurrent.activityBA));
        mostCurrent._playat.setText(BA.ObjectToCharSequence(_imago.getTag()));
        _play_click();
        return "";
    }

    /**
     * Starts the resumable delete flow for the tapped row.
     */
    public static void _imageviewl3_click() throws Exception {
        new ResumableSub_ImageViewL3_Click(null).resume(processBA, null);
    }

    /**
     * Shows the offline state: a placeholder title, the app name in the bar, and the status image
     * left empty.
     */
    public static String _loadblankscreen() throws Exception {
        mostCurrent._imageview1.setBitmap(Common.LoadBitmap(File.getDirAssets(), "notis2.png").getObject());
        mostCurrent._labeltitol.setText(BA.ObjectToCharSequence("------"));
        mostCurrent._activity.setTitle(BA.ObjectToCharSequence("AudioBOX"));
        mostCurrent._imageview1.setBitmap((Bitmap) Common.Null);
        return "";
    }

    /**
     * Taps on the menu texts act like taps on their panels.
     */
    public static String _labelo1_click() throws Exception {
        _panelo1_click();
        return "";
    }

    public static String _labelo2_click() throws Exception {
        _panelo2_click();
        return "";
    }

    public static String _labelo6_click() throws Exception {
        _panelo6_click();
        return "";
    }

    /**
     * Tapping a row's name plays that recording, just like the play icon.
     */
    public static String _lc1_click() throws Exception {
        LabelWrapper _label = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                (TextView) Common.Sender(mostCurrent.activityBA));
        mostCurrent._playat.setText(BA.ObjectToCharSequence(_label.getTag()));
        _play_click();
        return "";
    }

    /**
     * Opens the setup panel and greys the first four labels.
     */
    public static String _menusetup_click() throws Exception {
        mostCurrent._panelmenu.setVisible(true);
        mostCurrent._labelo1.setTextColor(Colors.RGB(128, 128, 128));
        mostCurrent._labelo2.setTextColor(Colors.RGB(128, 128, 128));
        mostCurrent._labelo3.setTextColor(Colors.RGB(128, 128, 128));
        mostCurrent._labelo4.setTextColor(Colors.RGB(128, 128, 128));
        return "";
    }

    /**
     * Completion handler of player "mp": re-enables recording, restores the icons, zeroes the play
     * clock and stops its timer.
     */
    public static String _mp_complete() throws Exception {
        mostCurrent._record.setEnabled(true);
        mostCurrent._iplay.setBitmap(Common.LoadBitmap(File.getDirAssets(), "playg.png").getObject());
        mostCurrent._istop.setBitmap(Common.LoadBitmap(File.getDirAssets(), "stop.png").getObject());
        mostCurrent._temps2.setText(BA.ObjectToCharSequence("00:00:00"));
        _positiontimer.setEnabled(false);
        return "";
    }

    /**
     * Marks the link as down: all polling timers stop and the offline image is shown, with a toast
     * only when _sortida is true.
     */
    public static String _no_conexio(boolean _sortida) throws Exception {
        Common.ProgressDialogHide();
        _generaltimer.setEnabled(false);
        _audiotimer.setEnabled(false);
        _watchdog.setEnabled(false);
        mostCurrent._activity.setTitle(BA.ObjectToCharSequence("AudioBOX"));
        mostCurrent._imageview1.setBitmap(Common.LoadBitmap(File.getDirAssets(), "notis2.png").getObject());
        if (_sortida) {
            Common.ToastMessageShow(BA.ObjectToCharSequence("Error de conexi\u00f3n"), true);
        }
        return "";
    }

    /**
     * Rebuilds the recordings list from starter._tempdir, adding one row per file whose name ends
     * in "wav", labelled without the extension. Any error, such as a missing directory, is logged
     * and leaves the list empty or partial.
     */
    public static String _loadrecordings() throws Exception {
        mostCurrent._listview1._clear();
        try {
            List _mydir = File.ListFiles(starter._tempdir);
            // With an empty directory limit is -1, so the loop body never runs.
            final int limit = _mydir.getSize() - 1;
            for (int _cx = 0; _cx <= limit; _cx++) {
                String _fitxer = BA.ObjectToString(_mydir.Get(_cx));
                if (_fitxer.endsWith("wav")) {
                    // replace removes every ".wav" in the name, so "a.wav.wav" becomes "a".
                    _fitxer = _fitxer.replace(".wav", "");
                    PanelWrapper _panix = _createitempanel(_fitxer, mostCurrent._listview1._asview().getWidth(),
                            _layoutheight);
                    mostCurrent._listview1._add((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                            _panix.getObject()), 1);
                }
            }
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("65505037", "No directory found", 0);
        }
        return "";
    }

    /**
     * Starts the resumable device-choice flow from the setup menu.
     */
    public static void _panelo1_click() throws Exception {
        new ResumableSub_PanelO1_Click(null).resume(processBA, null);
    }

    /**
     * Opens the config screen. It closes the menu, marks the link down without a toast, stops
     * polling, and sets _switchingactivity before StartActivity so the coming pause neither
     * releases the player nor shows byebye.
     */
    public static String _panelo2_click() throws Exception {
        mostCurrent._panelmenu.setVisible(false);
        _no_conexio(false);
        _activar(false);
        _switchingactivity = true;
        Common.StartActivity(processBA, config.getObject());
        return "";
    }

    /**
     * Exit entry: finishing makes _activity_pause run with UserClosed true, which stops envios.
     */
    public static String _panelo6_click() throws Exception {
        mostCurrent._activity.Finish();
        return "";
    }

    /**
     * Plays the recording named in the play-at label. An empty label or a missing file does
     * nothing, while a load or play error shows "Error play".
     */
    public static String _play_click() throws Exception {
        String _tex = mostCurrent._playat.getText();
        if (_tex.length() > 0) {
            String _fitxer = _tex + ".wav";
            try {
                if (File.Exists(starter._tempdir, _fitxer)) {
                    mostCurrent._mplayer.Load(starter._tempdir, _fitxer);
                    mostCurrent._mplayer.Play();
                    mostCurrent._istop.setBitmap(Common.LoadBitmap(File.getDirAssets(), "stopb.png").getObject());
                    mostCurrent._iplay.setBitmap(Common.LoadBitmap(File.getDirAssets(), "playv.png").getObject());
                    mostCurrent._temps2.setText(BA.ObjectToCharSequence("00:00:00"));
                    _positiontimer.setEnabled(true);
                }
            } catch (Exception e) {
                processBA.setLastException(e);
                Common.MsgboxAsync(BA.ObjectToCharSequence("Error play"), BA.ObjectToCharSequence("AudioBOX"),
                        processBA);
            }
        }
        return "";
    }

    /**
     * Starts the resumable exit confirmation.
     */
    public static void _pregunta() throws Exception {
        new ResumableSub_pregunta(null).resume(processBA, null);
    }

    /**
     * Creates the process-wide timers and the FTP client once per process; their intervals and
     * event names are set later, in _activity_create.
     */
    public static String _process_globals() throws Exception {
        _rectimer = new Timer();
        _positiontimer = new Timer();
        _stoprectimer = new Timer();
        _generaltimer = new Timer();
        _audiotimer = new Timer();
        _metadatatimer = new Timer();
        _watchdog = new Timer();
        _flashtimer = new Timer();
        _lastresposta = 0L;
        _byetimer = new Timer();
        _ftp1 = new FTPWrapper();
        return "";
    }

    /**
     * Handles one reply list from the device link, where field 3 is the message type. Every reply
     * refreshes _lastresposta and flashes the indicator, and if polling is off it also marks the
     * link as up.
     */
    public static String _processaresposta(List _resultat) throws Exception {
        String _missatge = BA.ObjectToString(_resultat.Get(3));
        _lastresposta = DateTime.getNow();
        mostCurrent._flaxo.SetVisibleAnimated(100, true);
        _flashtimer.setEnabled(true);
        if (!_generaltimer.getEnabled()) {
            _si_conexio();
        }
        // switchObjectToInt maps "MISS" to 0, "VERIPASS" to 1, "" to 2 and "INFO" to 3; only 1 and
        // 3 have cases, so other types only count as signs of life.
        switch (BA.switchObjectToInt(_missatge, "MISS", "VERIPASS", "", "INFO")) {
            case 1:
                // Field 4 of a VERIPASS reply is positive when the password checksum was accepted;
                // then activar(true) requests INFO and restarts polling.
                if ((int) BA.ObjectToNumber(_resultat.Get(4)) > 0) {
                    _activar(true);
                } else {
                    Common.MsgboxAsync(BA.ObjectToCharSequence("Password incorrecto"), BA.ObjectToCharSequence("MdxAB"),
                            processBA);
                }
                break;
            case 3:
                try {
                    mostCurrent._labeltitol.setText(BA.ObjectToCharSequence(_resultat.Get(4)));
                    // Field 14 equal to "21" marks an APL device, whose remote path comes from
                    // field 15; any other value means CTL, and missing fields throw and are only
                    // logged.
                    if (_resultat.Get(14).equals("21")) {
                        starter._devicetype = "APL";
                        starter._aplpath = BA.ObjectToString(_resultat.Get(15));
                    } else {
                        starter._devicetype = "CTL";
                    }
                } catch (Exception e) {
                    processBA.setLastException(e);
                    Common.LogImpl("67471136", "Err INFO", 0);
                }
                break;
        }
        return "";
    }

    /**
     * Starts a recording, or only shows a toast when RECORD_AUDIO permission is missing. Otherwise
     * it writes a new WAV header and starts the streamer, whose buffers _streamer_recordbuffer
     * then appends.
     */
    public static String _record_click() throws Exception {
        try {
            if (starter._permis_record) {
                mostCurrent._recordedchunks.Clear();
                mostCurrent._temps1.setText(BA.ObjectToCharSequence("00:00:00"));
                // The header must be in place before _isrecording is set, because buffers are
                // written as soon as the flag is true.
                mostCurrent._outputstream = _createwavfile(starter._tempdir, _currentfilename, _samplerate, _ismono,
                        _bitdepth);
                _isrecording = true;
                mostCurrent._streamer.StartRecording();
                _recordstarttime = DateTime.getNow();
                _rectimer.setEnabled(true);
                // One immediate tick shows the zero elapsed time instead of waiting 600 ms for the
                // first timer tick.
                _timer1_tick();
                // Playback is blocked while recording; _stoprec_click enables it again.
                mostCurrent._play.setEnabled(false);
                mostCurrent._istoprec.setBitmap(Common.LoadBitmap(File.getDirAssets(), "stopb.png").getObject());
                mostCurrent._temps1.setColor(Colors.Red);
                mostCurrent._temps1.setTextColor(Colors.White);
            } else {
                Common.ToastMessageShow(BA.ObjectToCharSequence(textes._getcaption(mostCurrent.activityBA, 63)), true);
            }
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("65832723", "error rec", 0);
        }
        return "";
    }

    /**
     * Marks the link as up: starts STAT polling and the watchdog, and restarts the watchdog window
     * so the first check does not see an old timestamp.
     */
    public static String _si_conexio() throws Exception {
        _generaltimer.setEnabled(true);
        _lastresposta = DateTime.getNow();
        _watchdog.setEnabled(true);
        mostCurrent._activity.setTitle(BA.ObjectToCharSequence(starter._t_nom));
        mostCurrent._imageview1.setBitmap(Common.LoadBitmap(File.getDirAssets(), "bombetaok.png").getObject());
        return "";
    }

    /**
     * Writes a 44-byte PCM WAV header, leaving both size fields for _fixwavheader, and returns a
     * stream that appends after it; any existing file with this name is deleted first.
     */
    public static File.OutputStreamWrapper _createwavfile(String _dir, String _filename, int _freq, boolean _ismono,
            int _bitdepth) throws Exception {
        File.Delete(_dir, _filename);
        RandomAccessFile _raf = new RandomAccessFile();
        _raf.Initialize2(_dir, _filename, false, true);
        // Each write at CurrentPosition advances it, so the fields land at fixed offsets in order:
        // "WAVE" at 8, "fmt " at 12, chunk length at 16, format at 20, channels at 22, rate at 24,
        // byte rate at 28, block align at 32, bits at 34, "data" at 36 and data size at 40.
        _raf.WriteBytes("RIFF".getBytes("ASCII"), 0, 4, _raf.CurrentPosition);
        // Bytes 4..7 hold the RIFF size, written later by _fixwavheader
        _raf.CurrentPosition = 8L;
        _raf.WriteBytes("WAVE".getBytes("ASCII"), 0, 4, _raf.CurrentPosition);
        _raf.WriteBytes("fmt ".getBytes("ASCII"), 0, 4, _raf.CurrentPosition);
        // A PCM fmt chunk body is 16 bytes long.
        _raf.WriteInt(16, _raf.CurrentPosition);
        // PCM format
        _raf.WriteShort((short) 1, _raf.CurrentPosition);
        int _nchannels;
        if (_ismono) {
            _nchannels = 1;
        } else {
            _nchannels = 2;
        }
        _raf.WriteShort((short) _nchannels, _raf.CurrentPosition);
        // With the defaults of 22050 Hz, mono and 16 bits, the rate is 22050, the byte rate is
        // 22050*1*16/8 = 44100 and the block align is 1*16/8 = 2; stereo would give 88200 and 4.
        _raf.WriteInt(_freq, _raf.CurrentPosition);
        // byte rate and block align
        _raf.WriteInt((int) (_freq * _nchannels * _bitdepth / 8.0), _raf.CurrentPosition);
        _raf.WriteShort((short) (_nchannels * _bitdepth / 8.0), _raf.CurrentPosition);
        _raf.WriteShort((short) _bitdepth, _raf.CurrentPosition);
        _raf.WriteBytes("data".getBytes("ASCII"), 0, 4, _raf.CurrentPosition);
        // The data size starts as 0 and is patched once recording stops.
        _raf.WriteInt(0, _raf.CurrentPosition);
        _raf.Close();
        // Opened in append mode, so PCM data starts at byte 44, directly after the header.
        return File.OpenOutput(_dir, _filename, true);
    }

    /**
     * Stops playback; errors are only logged.
     */
    public static String _stop_click() throws Exception {
        try {
            mostCurrent._mplayer.Stop();
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("66225924", "error stop", 0);
        }
        return "";
    }

    /**
     * Ends a recording and writes its .dat metadata; it does nothing without record permission.
     * The stream is closed before _fixwavheader runs so the patched sizes include every byte
     * written.
     */
    public static String _stoprec_click() throws Exception {
        try {
            if (starter._permis_record) {
                mostCurrent._temps1.setColor(Colors.Black);
                mostCurrent._temps1.setTextColor(Colors.Yellow);
                // Only an opened stream is stopped and closed; the .dat is still written if the
                // stream was never opened.
                if (mostCurrent._outputstream.IsInitialized()) {
                    mostCurrent._streamer.StopRecording();
                    _isrecording = false;
                    mostCurrent._outputstream.Close();
                    _fixwavheader(_currentfilename);
                }
                // For example, "rec 14_05_09.wav" gives File=rec_14_05_09.wav and Name=rec
                // 14_05_09, and a metadata file named rec_14_05_09.dat.
                String _fileapc = _currentfilename.replace(" ", "_");
                String _textu = _currentfilename.replace(".wav", "");
                List _listu = new List();
                _listu.Initialize();
                String _date = DateTime.Date(DateTime.getNow());
                _listu.Add("Loaded=" + _date + " " + DateTime.Time(DateTime.getNow()));
                _listu.Add("Name=" + _textu);
                _listu.Add("File=" + _fileapc);
                _listu.Add("Dur=" + mostCurrent._temps1.getText());
                _listu.Add("Filter=N");
                String _fitxer = funcions._filenamewithoutextension(mostCurrent.activityBA, _fileapc) + ".dat";
                if (File.Exists(starter._tempdir, _fitxer)) {
                    File.Delete(starter._tempdir, _fitxer);
                }
                // Any older .dat of the same name is deleted first, so the file holds only these
                // five lines; _creametadata_tick later reads them back by their key prefixes.
                File.WriteList(starter._tempdir, _fitxer, _listu);
                _rectimer.setEnabled(false);
                mostCurrent._play.setEnabled(true);
                mostCurrent._panel2.setEnabled(true);
                mostCurrent._istoprec.setBitmap(Common.LoadBitmap(File.getDirAssets(), "stop.png").getObject());
                // Reloads the list so the new recording appears.
                _loadrecordings();
            }
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("66029346", "error stoprec", 0);
        }
        return "";
    }

    /**
     * Callback of the "streamer" object with raw PCM; buffers are appended only while recording.
     */
    public static String _streamer_recordbuffer(byte[] _buffer) throws Exception {
        if (_isrecording) {
            mostCurrent._outputstream.WriteBytes(_buffer, 0, _buffer.length);
        }
        return "";
    }

    /**
     * Computes the recording clock from wall time, so the display stays correct even when ticks
     * arrive late.
     */
    public static String _timer1_tick() throws Exception {
        double _elapsed = DateTime.getNow() - _recordstarttime;
        // Elapsed milliseconds are rounded to whole seconds, so 61500 ms gives 62.
        mostCurrent._temps1.setText(BA.ObjectToCharSequence(funcions._sec_to_time(mostCurrent.activityBA,
                Common.Round(_elapsed / 1000.0), 8)));
        return "";
    }

    /**
     * Computes the playback clock from the player position; the long cast truncates, so 61900 ms
     * shows as 61 s.
     */
    public static String _timer2_tick() throws Exception {
        double _position = mostCurrent._mplayer.getPosition();
        mostCurrent._temps2.setText(BA.ObjectToCharSequence(funcions._sec_to_time(mostCurrent.activityBA,
                (long) (_position / 1000.0), 8)));
        return "";
    }

    /**
     * One-shot: disables itself and finishes the activity.
     */
    public static String _timer3_tick() throws Exception {
        _stoprectimer.setEnabled(false);
        mostCurrent._activity.Finish();
        return "";
    }

    /**
     * One-shot exit after the close request seen on resume: stops envios and finishes.
     */
    public static String _timerbye_tick() throws Exception {
        _byetimer.setEnabled(false);
        Common.StopService(processBA, envios.getObject());
        mostCurrent._activity.Finish();
        return "";
    }

    /**
     * Every 1.5 s asks envios to send STAT, but skips while starter._busy is set so requests do
     * not overlap.
     */
    public static String _timergeneral_tick() throws Exception {
        if (!starter._busy) {
            Common.CallSubNew3(processBA, envios.getObject(), "Envia", "STAT", "");
        }
        return "";
    }

    /**
     * After more than 20 s without a reply, shows the link as lost with a toast, restarts the
     * window and reconnects with _reintent true to re-enable the watchdog that _no_conexio turned
     * off. For example, with the last reply at 0 ms, the ticks at 10000 and 20000 pass and the
     * tick at 30000 reconnects.
     */
    public static String _wd_tick() throws Exception {
        if (DateTime.getNow() - _lastresposta > 20000L) {
            _no_conexio(true);
            _lastresposta = DateTime.getNow();
            _engega(true);
        }
        return "";
    }

    /**
     * Empty bodies named after the events that the WaitFor calls in this file wait on: complete,
     * inputlist_result, jobdone and msgbox_result.
     */
    public static void _complete(List _retix) throws Exception {}

    public static void _inputlist_result(int _index) throws Exception {}

    public static void _jobdone(httpjob _job) throws Exception {}

    public static void _msgbox_result(int _result) throws Exception {}

    /**
     * Runs the exit confirmation as a resumable sub whose state number records where to continue.
     * Before each WaitFor the next state is stored and resume returns; when the answer arrives
     * resume runs again, case 5 stores result[0] and moves to case 1, and state -1 ends the flow.
     */
    public static class ResumableSub_pregunta extends BA.ResumableSub {
        int _result = 0;
        tapeter parent;

        public ResumableSub_pregunta(tapeter parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        Common.Msgbox2Async(BA.ObjectToCharSequence(textes._getcaption(mostCurrent.activityBA, 64)),
                                BA.ObjectToCharSequence(textes._getcaption(mostCurrent.activityBA, 37)),
                                textes._getcaption(mostCurrent.activityBA, 20), "",
                                textes._getcaption(mostCurrent.activityBA, 21),
                                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                                        new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null),
                                processBA, false);
                        // WaitFor registers this object for msgbox_result; setting state 5
                        // afterwards makes the resumed call start there.
                        Common.WaitFor("msgbox_result", processBA, this, null);
                        state = 5;
                        return;
                    case 1:
                        state = 4;
                        // Only the positive button (caption 20) finishes the activity; any other
                        // answer just ends the flow.
                        if (_result == DialogResponse.POSITIVE) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        mostCurrent._activity.Finish();
                        continue;
                    case 4:
                        state = -1;
                        continue;
                    case 5:
                        state = 1;
                        _result = (Integer) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Device choice from the setup menu. It marks the link down, lists the saved device names from
     * starter._addresses, waits for the user's pick and connects to it through _engega(false).
     */
    public static class ResumableSub_PanelO1_Click extends BA.ResumableSub {
        int limit6;
        int step6;
        List _llista = null;
        int _i = 0;
        starter._adressa _adre = null;
        String _nomor = "";
        int _index = 0;
        tapeter parent;

        public ResumableSub_PanelO1_Click(tapeter parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        mostCurrent._panelmenu.setVisible(false);
                        _no_conexio(false);
                        _loadblankscreen();
                        _llista = new List();
                        _llista.Initialize();
                        continue;
                    case 1:
                        state = 4;
                        step6 = 1;
                        // Cases 9, 3 and 10 form a for loop: 9 tests _i against limit6, 3 adds a
                        // name and 10 steps _i; with no addresses limit6 is -1 and an empty list
                        // is shown at once.
                        limit6 = starter._addresses.getSize() - 1;
                        _i = 0;
                        state = 9;
                        continue;
                    case 3:
                        state = 10;
                        _adre = new starter._adressa();
                        _adre.Initialize();
                        // The freshly created _adressa is replaced straight away by the stored
                        // entry, and only its Nom is used here.
                        _adre = (starter._adressa) starter._addresses.Get(_i);
                        _nomor = _adre.Nom;
                        _llista.Add(_nomor);
                        continue;
                    case 4:
                        state = 5;
                        Common.InputListAsync(_llista,
                                BA.ObjectToCharSequence(textes._getcaption(mostCurrent.activityBA, 26)), -1,
                                processBA, true);
                        Common.WaitFor("inputlist_result", processBA, this, null);
                        state = 11;
                        return;
                    case 5:
                        state = 8;
                        // A cancelled list returns DialogResponse.CANCEL and leaves the current
                        // device unchanged.
                        if (_index != DialogResponse.CANCEL) {
                            state = 7;
                        }
                        continue;
                    case 7:
                        state = 8;
                        _adre = new starter._adressa();
                        _adre.Initialize();
                        _adre = (starter._adressa) starter._addresses.Get(_index);
                        starter._t_nom = _adre.Nom;
                        starter._t_ip = _adre.IP;
                        // The port is stored as text and parsed through double, so "8080" becomes
                        // 8080 and a non-numeric port throws.
                        starter._t_port = (int) Double.parseDouble(_adre.Port);
                        starter._t_pass = _adre.Pass;
                        starter._t_nserie = _adre.Nserie;
                        starter._t_usecloud = _adre.UseCloud;
                        mostCurrent._activity.setTitle(BA.ObjectToCharSequence(starter._t_nom));
                        _engega(false);
                        continue;
                    case 8:
                        state = -1;
                        continue;
                    case 9:
                        state = 4;
                        if (step6 > 0 && _i <= limit6 || step6 < 0 && _i >= limit6) {
                            state = 3;
                        }
                        continue;
                    case 10:
                        state = 9;
                        _i = _i + step6;
                        continue;
                    case 11:
                        state = 5;
                        _index = (Integer) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Deletes a recording after confirmation. The row icon's tag gives the name shown as the
     * dialog title, and on a positive answer the WAV and its underscored .dat are removed and the
     * list is rebuilt.
     */
    public static class ResumableSub_ImageViewL3_Click extends BA.ResumableSub {
        ImageViewWrapper _imago = null;
        String _borrat = "";
        int _result = 0;
        tapeter parent;

        public ResumableSub_ImageViewL3_Click(tapeter parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _imago = (ImageViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper(),
                                (ImageView) Common.Sender(mostCurrent.activityBA));
                        // The sender is read before the dialog, while it still refers to the
                        // tapped icon.
                        _borrat = BA.ObjectToString(_imago.getTag());
                        Common.Msgbox2Async(BA.ObjectToCharSequence(textes._getmessage(mostCurrent.activityBA, 1)),
                                BA.ObjectToCharSequence(_borrat),
                                textes._getcaption(mostCurrent.activityBA, 20), "",
                                textes._getcaption(mostCurrent.activityBA, 21),
                                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                                        new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null),
                                processBA, false);
                        Common.WaitFor("msgbox_result", processBA, this, null);
                        state = 5;
                        return;
                    case 1:
                        state = 4;
                        if (_result == DialogResponse.POSITIVE) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        File.Delete(starter._tempdir, _borrat + ".wav");
                        // The .dat name uses underscores in place of spaces, matching what
                        // _stoprec_click wrote.
                        File.Delete(starter._tempdir, _borrat.replace(" ", "_") + ".dat");
                        _loadrecordings();
                        continue;
                    case 4:
                        state = -1;
                        continue;
                    case 5:
                        state = 1;
                        _result = (Integer) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Connects to the device held in starter's t_ fields. It copies them to the p_ fields, saved
     * when p_reconect is 1, resolves the address through envios when the device uses the cloud,
     * then sends the password checksum as VERIPASS, whose reply arrives in _processaresposta.
     */
    public static class ResumableSub_engega extends BA.ResumableSub {
        List _retix = null;
        int _acc = 0;
        String _loqualo = "";
        tapeter parent;
        boolean _reintent;

        public ResumableSub_engega(tapeter parent, boolean _reintent) {
            this.parent = parent;
            this._reintent = _reintent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        starter._p_nom = starter._t_nom;
                        starter._p_ip = starter._t_ip;
                        starter._p_port = starter._t_port;
                        starter._p_pass = starter._t_pass;
                        starter._p_nserie = starter._t_nserie;
                        starter._p_usecloud = starter._t_usecloud;
                        continue;
                    case 1:
                        state = 4;
                        // Parameters are saved only when reconnecting is on, so a later start can
                        // reuse this device.
                        if (starter._p_reconect == 1) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        funcions._saveparams(mostCurrent.activityBA);
                        continue;
                    case 4:
                        state = 17;
                        // Cloud devices need their current IP and port: the serial number goes to
                        // envios's GiveMeIP, whose result comes back to the "complete" wait.
                        if (starter._p_usecloud > 0) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 7;
                        Common.WaitFor("complete", processBA, this,
                                Common.CallSubNew2(processBA, envios.getObject(), "GiveMeIP", starter._t_nserie));
                        state = 22;
                        return;
                    case 7:
                        state = 16;
                        // A valid answer has exactly three items (IP, port and an access flag);
                        // any other size shows a network error.
                        if (_retix.getSize() == 3) {
                            state = 9;
                            continue;
                        }
                        state = 15;
                        continue;
                    case 9:
                        state = 10;
                        starter._t_ip = BA.ObjectToString(_retix.Get(0));
                        starter._t_port = (int) BA.ObjectToNumber(_retix.Get(1));
                        _acc = (int) BA.ObjectToNumber(_retix.Get(2));
                        continue;
                    case 10:
                        state = 13;
                        // An access flag of 0 shows a message and returns without waiting, so this
                        // run ends there and VERIPASS is not sent; the network-error branch below
                        // ends the same way.
                        if (_acc == 0) {
                            state = 12;
                        }
                        continue;
                    case 12:
                        state = 13;
                        Common.MsgboxAsync(BA.ObjectToCharSequence(textes._getcaption(mostCurrent.activityBA, 49)),
                                BA.ObjectToCharSequence("MdxAB"), processBA);
                        return;
                    case 13:
                        state = 16;
                        continue;
                    case 15:
                        state = 16;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Network error"), BA.ObjectToCharSequence("Error"),
                                processBA);
                        return;
                    case 16:
                        state = 17;
                        continue;
                    case 17:
                        state = 18;
                        // The password is sent as its checksum, formatted as a number string.
                        _loqualo = BA.NumberToString(funcions._computechecksum(mostCurrent.activityBA, starter._t_pass));
                        Common.CallSubNew3(processBA, envios.getObject(), "Envia", "VERIPASS", _loqualo);
                        continue;
                    case 18:
                        state = 21;
                        // Only watchdog-driven reconnects turn the watchdog back on here; other
                        // connects leave that to _si_conexio when the first reply arrives.
                        if (_reintent) {
                            state = 20;
                        }
                        continue;
                    case 20:
                        state = 21;
                        _watchdog.setEnabled(true);
                        continue;
                    case 21:
                        state = -1;
                        continue;
                    case 22:
                        state = 7;
                        _retix = (List) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Posts a recording's metadata to the device after its FTP upload. It reads the .dat named
     * after _uploadfilename, picks out the File=, Name= and Dur= lines, and sends them as query
     * parameters of an empty POST, with a toast if the job succeeds; without a .dat file nothing
     * is sent.
     */
    public static class ResumableSub_creametadata_Tick extends BA.ResumableSub {
        int limit6;
        int step6;
        String _fitxercorregit = "";
        String _fitxeroriginal = "";
        String _durix = "";
        String _filtrar = "";
        List _listu = null;
        int _i = 0;
        String _textu = "";
        httpjob _job = null;
        int _llavor = 0;
        long _llevat = 0L;
        String _texte = "";
        tapeter parent;

        public ResumableSub_creametadata_Tick(tapeter parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _fitxercorregit = "";
                        _fitxeroriginal = "";
                        _durix = "";
                        _filtrar = "";
                        // Disabled first so the next tick cannot start a second upload.
                        _metadatatimer.setEnabled(false);
                        // For example, "rec_14_05_09.wav" becomes "rec_14_05_09.dat"; after this
                        // tick _uploadfilename no longer names the WAV.
                        _uploadfilename = _uploadfilename.replace(".wav", ".dat");
                        continue;
                    case 1:
                        state = 22;
                        if (File.Exists(starter._tempdir, _uploadfilename)) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        _listu = File.ReadList(starter._tempdir, _uploadfilename);
                        continue;
                    case 4:
                        state = 17;
                        step6 = 1;
                        limit6 = _listu.getSize() - 1;
                        _i = 0;
                        state = 23;
                        continue;
                    case 6:
                        state = 7;
                        _textu = BA.ObjectToString(_listu.Get(_i));
                        continue;
                    case 7:
                        state = 10;
                        // Lines are matched by substring and the key is removed with replace, so
                        // "Dur=00:01:02" gives "00:01:02"; a key missing from the file leaves its
                        // value empty.
                        if (_textu.contains("File=")) {
                            state = 9;
                        }
                        continue;
                    case 9:
                        state = 10;
                        _fitxercorregit = _textu.replace("File=", "");
                        continue;
                    case 10:
                        state = 13;
                        if (_textu.contains("Name=")) {
                            state = 12;
                        }
                        continue;
                    case 12:
                        state = 13;
                        _fitxeroriginal = _textu.replace("Name=", "");
                        continue;
                    case 13:
                        state = 16;
                        if (_textu.contains("Dur=")) {
                            state = 15;
                        }
                        continue;
                    case 15:
                        state = 16;
                        _durix = _textu.replace("Dur=", "");
                        continue;
                    case 16:
                        state = 24;
                        // The filter value is always "N", whatever the Filter= line says.
                        _filtrar = "N";
                        continue;
                    case 17:
                        state = 18;
                        _job = new httpjob();
                        _job._initialize(processBA, "fitxerso", tapeter.getObject());
                        // The job waits at most 30 s before it reports failure.
                        _job._getrequest().setTimeout(30000);
                        // Random seed plus its hash authenticate the request
                        _llavor = Common.Rnd(15000, 25000);
                        // The seed lies from 15000 up to 25000 and is checksummed by the same
                        // function that _engega uses for the password.
                        _llevat = funcions._computechecksum(mostCurrent.activityBA, BA.NumberToString(_llavor));
                        // The device IP and port come from starter's current device, and type is
                        // always CTL here, whatever starter._devicetype holds.
                        _texte = "http://" + starter._t_ip + ":" + BA.NumberToString(starter._t_port)
                                + "/upload?type=CTL&cfg1=" + BA.NumberToString(_llevat) + "&cfg2="
                                + BA.NumberToString(_llavor) + "&dur=" + _durix + "&com=P_UpDur&file="
                                + _fitxercorregit + "&datum=" + _fitxeroriginal + "&filter=" + _filtrar;
                        // A null body makes this a POST with no payload, so all data travels in
                        // the URL; the finished job returns to the jobdone wait.
                        _job._postbytes(_texte, (byte[]) Common.Null);
                        Common.WaitFor("jobdone", processBA, this, _job);
                        state = 25;
                        return;
                    case 18:
                        state = 21;
                        if (_job._success) {
                            state = 20;
                        }
                        continue;
                    case 20:
                        state = 21;
                        Common.ToastMessageShow(BA.ObjectToCharSequence(_fitxeroriginal + " Uploaded"), true);
                        continue;
                    case 21:
                        state = 22;
                        // Released whether or not the job succeeded.
                        _job._release();
                        continue;
                    case 22:
                        state = -1;
                        continue;
                    case 23:
                        state = 17;
                        if (step6 > 0 && _i <= limit6 || step6 < 0 && _i >= limit6) {
                            state = 6;
                        }
                        continue;
                    case 24:
                        state = 23;
                        _i = _i + step6;
                        continue;
                    case 25:
                        state = 18;
                        _job = (httpjob) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Runs on every resume. When starter asks to close, only the goodbye timer starts; otherwise
     * envios and the wake lock start and a device is chosen (none saved opens maquines, one is
     * used directly, several use the saved one when reconnecting is on or else a pick list).
     * Player, streamer and list are prepared in every case.
     */
    public static class ResumableSub_Activity_Resume extends BA.ResumableSub {
        int limit38;
        int step38;
        Phone.PhoneWakeState _p = null;
        starter._adressa _adre = null;
        List _llista = null;
        int _i = 0;
        String _nomor = "";
        int _index = 0;
        tapeter parent;

        public ResumableSub_Activity_Resume(tapeter parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _p = new Phone.PhoneWakeState();
                        // Cleared here so the next pause of this screen is again treated as
                        // leaving the app.
                        _switchingactivity = false;
                        continue;
                    case 1:
                        state = 28;
                        // With closeapp set, the flow jumps to case 28 and skips the service, the
                        // device choice and the menu hiding.
                        if (starter._closeapp) {
                            state = 3;
                            continue;
                        }
                        state = 5;
                        continue;
                    case 3:
                        state = 28;
                        _byetimer.setEnabled(true);
                        continue;
                    case 5:
                        state = 6;
                        _setlabeltexts();
                        Common.StartService(processBA, envios.getObject());
                        // Holds a wake lock with a bright screen until _activity_pause releases
                        // it.
                        Phone.PhoneWakeState.KeepAlive(processBA, true);
                        continue;
                    case 6:
                        state = 27;
                        // With no saved devices the maquines screen opens, and _switchingactivity
                        // keeps the pause from running the goodbye path.
                        if (starter._addresses.getSize() == 0) {
                            state = 8;
                            continue;
                        }
                        state = 10;
                        continue;
                    case 8:
                        state = 27;
                        _switchingactivity = true;
                        Common.StartActivity(processBA, maquines.getObject());
                        continue;
                    case 10:
                        state = 11;
                        _loadblankscreen();
                        continue;
                    case 11:
                        state = 26;
                        // A single saved device is used straight away; with several, the previous
                        // p_ fields win when p_reconect is 1.
                        if (starter._addresses.getSize() == 1) {
                            state = 13;
                            continue;
                        }
                        if (starter._p_reconect == 1) {
                            state = 15;
                            continue;
                        }
                        state = 17;
                        continue;
                    case 13:
                        state = 26;
                        _adre = new starter._adressa();
                        _adre.Initialize();
                        _adre = (starter._adressa) starter._addresses.Get(0);
                        starter._t_nom = _adre.Nom;
                        starter._t_ip = _adre.IP;
                        // The port text is parsed through double, so "8080" becomes 8080; a
                        // non-numeric port throws and stops the flow.
                        starter._t_port = (int) Double.parseDouble(_adre.Port);
                        starter._t_pass = _adre.Pass;
                        starter._t_nserie = _adre.Nserie;
                        starter._t_usecloud = _adre.UseCloud;
                        mostCurrent._activity.setTitle(BA.ObjectToCharSequence(starter._t_nom));
                        _engega(false);
                        continue;
                    case 15:
                        state = 26;
                        starter._t_nom = starter._p_nom;
                        starter._t_ip = starter._p_ip;
                        starter._t_port = starter._p_port;
                        starter._t_pass = starter._p_pass;
                        starter._t_nserie = starter._p_nserie;
                        starter._t_usecloud = starter._p_usecloud;
                        mostCurrent._activity.setTitle(BA.ObjectToCharSequence(starter._t_nom));
                        _engega(false);
                        continue;
                    case 17:
                        state = 18;
                        _llista = new List();
                        _llista.Initialize();
                        continue;
                    case 18:
                        state = 21;
                        step38 = 1;
                        limit38 = starter._addresses.getSize() - 1;
                        _i = 0;
                        state = 36;
                        continue;
                    case 20:
                        state = 37;
                        _adre = new starter._adressa();
                        _adre.Initialize();
                        _adre = (starter._adressa) starter._addresses.Get(_i);
                        _nomor = _adre.Nom;
                        _llista.Add(_nomor);
                        continue;
                    case 21:
                        state = 22;
                        Common.InputListAsync(_llista,
                                BA.ObjectToCharSequence(textes._getcaption(mostCurrent.activityBA, 26)), -1,
                                processBA, true);
                        Common.WaitFor("inputlist_result", processBA, this, null);
                        state = 38;
                        return;
                    case 22:
                        state = 25;
                        if (_index != DialogResponse.CANCEL) {
                            state = 24;
                        }
                        continue;
                    case 24:
                        state = 25;
                        _adre = new starter._adressa();
                        _adre.Initialize();
                        _adre = (starter._adressa) starter._addresses.Get(_index);
                        starter._t_nom = _adre.Nom;
                        starter._t_ip = _adre.IP;
                        starter._t_port = (int) Double.parseDouble(_adre.Port);
                        starter._t_pass = _adre.Pass;
                        starter._t_nserie = _adre.Nserie;
                        starter._t_usecloud = _adre.UseCloud;
                        mostCurrent._activity.setTitle(BA.ObjectToCharSequence(starter._t_nom));
                        _engega(false);
                        continue;
                    case 25:
                        state = 26;
                        continue;
                    case 26:
                        state = 27;
                        continue;
                    case 27:
                        state = 28;
                        mostCurrent._panelmenu.setVisible(false);
                        continue;
                    case 28:
                        state = 31;
                        if (!mostCurrent._mplayer.IsInitialized()) {
                            state = 30;
                        }
                        continue;
                    case 30:
                        state = 31;
                        mostCurrent._mplayer.Initialize2(processBA, "mp");
                        continue;
                    case 31:
                        state = 32;
                        // The streamer is initialised on every resume with the same rate, channels
                        // and bits that _createwavfile writes into the header.
                        mostCurrent._streamer.Initialize(processBA, "streamer", _samplerate, _ismono, _bitdepth, 3);
                        continue;
                    case 32:
                        state = 35;
                        if (!mostCurrent._recordedchunks.IsInitialized()) {
                            state = 34;
                        }
                        continue;
                    case 34:
                        state = 35;
                        mostCurrent._recordedchunks.Initialize();
                        continue;
                    case 35:
                        state = -1;
                        // The list is rebuilt last, after every branch, so returning from another
                        // screen shows the current files.
                        _loadrecordings();
                        continue;
                    case 36:
                        state = 21;
                        if (step38 > 0 && _i <= limit38 || step38 < 0 && _i >= limit38) {
                            state = 20;
                        }
                        continue;
                    case 37:
                        state = 36;
                        _i = _i + step38;
                        continue;
                    case 38:
                        state = 22;
                        _index = (Integer) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Switches STAT polling around an INFO request. With _com true the poll timer is paused, INFO
     * is sent after one Sleep(0), and the flow sleeps until starter._busy clears before restarting
     * polling; with false, polling stops and starter._activated is cleared.
     */
    public static class ResumableSub_activar extends BA.ResumableSub {
        tapeter parent;
        boolean _com;

        public ResumableSub_activar(tapeter parent, boolean _com) {
            this.parent = parent;
            this._com = _com;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 14;
                        if (_com) {
                            state = 3;
                            continue;
                        }
                        state = 13;
                        continue;
                    case 3:
                        state = 4;
                        continue;
                    case 4:
                        state = 7;
                        if (_generaltimer.getEnabled()) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 7;
                        _generaltimer.setEnabled(false);
                        continue;
                    case 7:
                        state = 8;
                        // Sleep(0) yields to the message loop once; case 15 then sends INFO.
                        Common.Sleep(mostCurrent.activityBA, this, 0);
                        state = 15;
                        return;
                    case 8:
                        // Wait until the service is no longer busy
                        state = 11;
                        if (starter._busy) {
                            state = 10;
                        }
                        continue;
                    case 10:
                        state = 8;
                        // Each Sleep(0) lets queued events run, so starter._busy can change before
                        // the next check in case 8.
                        Common.Sleep(mostCurrent.activityBA, this, 0);
                        state = 16;
                        return;
                    case 11:
                        state = 14;
                        _generaltimer.setEnabled(true);
                        continue;
                    case 13:
                        state = 14;
                        _generaltimer.setEnabled(false);
                        starter._activated = false;
                        continue;
                    case 14:
                        state = -1;
                        continue;
                    case 15:
                        state = 8;
                        Common.CallSubNew3(processBA, envios.getObject(), "Envia", "INFO", "");
                        continue;
                    case 16:
                        state = 8;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Raises activity_resume for later resumes once the current message finishes, but only while
     * the instance that posted it is still the current one.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            tapeter current = mostCurrent;
            // The weak reference lets a finished instance be collected, and the identity check
            // drops messages from an instance that was replaced in the meantime.
            if (current != null && current == activity.get()) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (tapeter) Resume **");
                if (current != mostCurrent) {
                    return;
                }
                processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
            }
        }
    }

    /**
     * Runs the activity_keypress sub either at once or from a posted message, which is how the
     * Back key is handled on newer versions.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            Boolean handled = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            // Only an explicit false counts as unhandled: Back then finishes the activity itself
            // and other keys go back to the framework, while null or true count as handled.
            if (handled != null && !handled) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                    return true;
                }
                return false;
            }
            return true;
        }
    }

    /**
     * Bridges Android menu clicks to B4A click events, with the item title as the sender.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * Polls every 5 ms until the layout has a width, then fixes its current size into the layout
     * params and calls afterFirstLayout once.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // Stops when startup has already run for this create, or when no instance is current.
            if (afterFirstLayout) {
                return;
            }
            if (mostCurrent == null) {
                return;
            }
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5L);
                return;
            }
            // The measured size is copied into the layout params so it stays fixed from here on.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }
}
