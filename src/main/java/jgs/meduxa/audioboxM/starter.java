/*
 * Runs the app's starter service, which sets up the process-wide runtime and holds the static
 * state that the app's other modules read and write. The first onCreate in a process builds the
 * shared processBA, runs the main module's process-global setup and indexes the event methods. It
 * then raises service_create, which resets connection fields, picks a language code from the
 * device locale and calls the address and parameter loaders. Each later start goes through
 * onStartCommand to handleStart, which raises service_start. A nested broadcast receiver forwards
 * intents into this service.
 */
package jgs.meduxa.audioboxM;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.Accessibility;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.List;

import b4a.example.dateutils;

public class starter extends Service {
	/**
	 * Record for one saved connection target. Initialize must run before use, since it sets
	 * IsInitialized and swaps null strings for empty ones, with UseCloud 0.
	 */
	public static class _adressa {
		public boolean IsInitialized;
		public String Nom;
		public String IP;
		public String Port;
		public String Pass;
		public String Nserie;
		public int UseCloud;

		public void Initialize() {
			IsInitialized = true;
			Nom = "";
			IP = "";
			Port = "";
			Pass = "";
			Nserie = "";
			UseCloud = 0;
		}

		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}

	/**
	 * Set on every onCreate. _service_start reaches the instance's ServiceHelper through it.
	 */
	static starter mostCurrent;
	/**
	 * Built once per process, on the first onCreate. Every event raise and hook in this class goes
	 * through it.
	 */
	public static BA processBA;
	private ServiceHelper _service;

	public Common __c = null;
	public static int _p_idioma = 0;
	public static String _p_nom = "";
	public static String _p_ip = "";
	public static String _p_pass = "";
	public static String _p_nserie = "";
	public static int _p_port = 0;
	public static int _p_usecloud = 0;
	public static int _p_reconect = 0;

	public static String _t_nom = "";
	public static String _t_ip = "";
	public static String _t_pass = "";

	public static String _t_nserie = "";
	public static int _t_port = 0;
	public static int _t_usecloud = 0;
	public static boolean _permis_write = false;
	public static boolean _permis_record = false;
	public static int _p_passobligatori = 0;
	public static String _m_nom = "";
	public static String _d_protocol = "";
	public static String _d_mode_conn = "";
	public static int _d_bitspersample = 0;
	public static int _d_samplerate = 0;
	public static int _d_chnls = 0;
	public static int _d_transport = 0;
	public static int _d_buffersize = 0;
	public static int _p_push = 0;

	public static int _statuscode = 0;
	public static List _pendinglist;
	public static String _laststatus = "";
	public static RuntimePermissions _runtimepermissions;
	public static String _tempdir = "";
	public static String _tempname = "";
	public static int _tempint = 0;
	public static byte[] _tempbytes;
	public static boolean _flaga = false;
	public static boolean _flagb = false;
	public static boolean _flagc = false;
	public static boolean _flagd = false;
	public static String _lastmessage = "";
	public static String _currenttext = "";
	public static int _pendingcount = 0;
	public static String _lasttext = "";
	public static Accessibility.Accessibility2 _accessibility;
	public static float _fontscale = 0f;
	public static int _sizeb = 0;
	public static int _sizea = 0;
	public static List _addresses;
	public static int _counter = 0;
	public static int _channel = 0;
	public static int _level = 0;
	public static int _retrycount = 0;
	public static byte[] _formatheader;
	public static boolean _busy = false;
	public static boolean _isconnected = false;
	public static boolean _activated = false;
	public static boolean _closeapp = false;
	public static String _devicetype = "";
	public static String _aplpath = "";
	public static String _passe = "";
	public static int _m_firstoption = 0;
	public static int _m_secondoption = 0;

	public dateutils _dateutils = null;
	public main _main = null;
	public config _config = null;
	public envios _envios = null;
	public funcions _funcions = null;
	public maquines _maquines = null;
	public tapeter _tapeter = null;
	public textes _textes = null;
	public tapetem _tapetem = null;
	public collectortcp _collectortcp = null;
	public collectorudp _collectorudp = null;
	public byebye _byebye = null;
	public protocolos _protocolos = null;
	public httputils2service _httputils2service = null;
	public xuiviewsutils _xuiviewsutils = null;
	public b4xcollections _b4xcollections = null;

	public static Class<?> getObject() {
		return starter.class;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mostCurrent = this;
		// Only the first creation in a process builds the runtime; a service recreated in the same
		// process reuses the existing processBA and globals.
		if (processBA == null) {
			processBA = new BA(this, null, null, "jgs.meduxa.audioboxM", "jgs.meduxa.audioboxM.starter");

			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
				
			}
			try {
				// Looks up the main module by package name and runs its static
				// initializeProcessGlobals. Any reflection failure is rethrown unchecked, which
				// aborts service creation.
				Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
            // Indexes this class's methods so raiseEvent and the htSubs lookup in handleStart can
            // find handlers such as _service_create by name.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        // A new helper is made on every creation, even when processBA already exists, so it always
        // belongs to the current instance.
        _service = new ServiceHelper(this);
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
        	processBA.raiseEvent2(null, true, "CREATE", true, "jgs.meduxa.audioboxM.starter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
		    // Lets starts that were queued while service_create had not yet run go ahead.
		    ServiceHelper.StarterHelper.runWaitForLayouts();
    }
		@Override
		public void onStart(android.content.Intent intent, int startId) {
			// The old onStart entry point is sent to onStartCommand with zero flags and start id.
			onStartCommand(intent, 0, 0);
		}
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
		// If the helper does not take the start at once, a deferred runnable is queued. That
		// runnable raises service_create and then handles the intent before removing itself from
		// the wait list.
		if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
			public void run() {
				handleStart(intent);
			}}))
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
					processBA.setActivityPaused(false);
                BA.LogInfo("** Service (starter) Create **");
                processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// Not sticky, so the system does not restart this service on its own after killing it.
		return Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        processBA.raiseEvent(null, "service_taskremoved");
        
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (starter) Start **");
    	// The handler is found in the table filled by loadHtSubs. If no service_start method
    	// exists, the start is silently dropped.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// Here _service_start takes an IntentWrapper, so this branch runs and wraps the
    		// incoming intent before raising the event.
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	
	@Override
	public void onDestroy() {
        super.onDestroy();
		// Only calls the superclass and logs. No static state is cleared, so the globals outlive
		// the instance.
		BA.LogInfo("** Service (starter) Destroy (ignored)**");
    }

	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}public static class starter_BR extends android.content.BroadcastReceiver {

        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            BA.LogInfo("** Receiver (starter) OnReceive **");
            // Turns any broadcast into an explicit start of the starter service. The original
            // intent, if present, travels under the extra "b4a_internal_intent".
            android.content.Intent in = new android.content.Intent(context, starter.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, true, BA.class);
        }
	}

/**
 * Writes the message to the log with colour 0 and returns an empty string, as these module methods
 * do.
 */
public static String logMessage(String _message) throws Exception{
Common.LogImpl("", _message, 0);
return "";
}
/**
 * Resets every static global to its start value and creates the lists. _addresses is initialized
 * here, while _pendinglist is only initialized later, in _service_create.
 */
public static String  _process_globals() throws Exception{
_pendinglist = new List();
_laststatus = "";
_runtimepermissions = new RuntimePermissions();
_tempdir = "";
_tempname = "";
_t_nom = "";
_t_ip = "";
_t_pass = "";
_t_nserie = "";
_t_port = (int) (0);
_t_usecloud = (int) (0);
_m_nom = "";
// Default audio format is mono, 16-bit, 11025 Hz. That is 11025 × 1 × 2 = 22050 bytes per second,
// so the 16384-byte buffer holds about 0.74 s of sound.
_d_samplerate = (int) (11025);
_d_chnls = (int) (1);
_d_bitspersample = (int) (16);
_d_buffersize = (int) (16384);
_d_transport = (int) (0);
_d_protocol = main.decodeString(new byte[] {}, 327445);
_d_mode_conn = main.decodeString(new byte[] {}, 447524);
_tempint = 0;
_tempbytes = new byte[(int) (0)];
_statuscode = 0;
_lastmessage = "";
_p_passobligatori = (int) (0);
_p_idioma = (int) (0);
_p_push = (int) (1);
_p_nom = "";
_p_ip = "";
_p_pass = "";
_p_nserie = "";
_p_port = (int) (0);
_p_usecloud = (int) (0);
_p_reconect = (int) (0);
_currenttext = "";
_pendingcount = 0;
_lasttext = "";
_permis_write = false;
_accessibility = new Accessibility.Accessibility2();
_fontscale = 0f;
_flaga = false;
_flagb = false;
_flagc = false;
_flagd = false;
_sizeb = 0;
_sizea = 0;
_permis_record = false;
_addresses = new List();
_addresses.Initialize();
_counter = 0;
_channel = 0;
_level = 0;
_retrycount = 0;
_formatheader = new byte[(int) (0)];
_busy = false;
_isconnected = false;
_activated = false;
_closeapp = false;
_devicetype = "";
_aplpath = "";
_passe = "";
_m_firstoption = 0;
_m_secondoption = 0;
return "";
}
/**
 * Runs through processBA.raiseEvent when the service is created, and again from the deferred start
 * path in onStartCommand.
 */
public static String  _service_create() throws Exception{
Reflection _get = null;
String _x = "";
_fontscale = Accessibility.Accessibility2.GetUserFontScale();
_tempdir = anywheresoftware.b4a.keywords.Common.File.getDirInternal();
DateTime.setDateFormat("dd/MM/yyyy");
_pendinglist.Initialize();
_lastmessage = "";
// Parsing "0" gives 0, so reconnection starts at zero on every create.
_p_reconect = (int) (Double.parseDouble("0"));
_p_nom = "";
_p_pass = "";
_p_ip = "";
_p_port = (int) (0);
_p_passobligatori = (int) (0);
_m_nom = "";
_sizeb = (int) (75);
_sizea = (int) (75);
_get = new Reflection();
// Calls java.util.Locale.getDefault() through reflection, then reads getLanguage() from that
// locale.
_get.Target = _get.RunStaticMethod("java.util.Locale","getDefault",(Object[])(Common.Null),(String[])(Common.Null));
_x = BA.ObjectToString(_get.RunMethod("getLanguage"));
// Keeps only the first two characters of the language code, so a three-letter code is cut to its
// first two.
_x = _x.substring((int) (0),(int) (2));
// choose the interface language from the device locale, default 2
_p_idioma = (int) (2);
// Matches the lowercased prefix against the listed strings. Case indices 0 to 3 map to language
// codes 2, 1, 4 and 3, and no match leaves the default.
switch (BA.switchObjectToInt(_x.toLowerCase(),"","","","")) {
case 0: {
_p_idioma = (int) (2);
 break; }
case 1: {
_p_idioma = (int) (1);
 break; }
case 2: {
_p_idioma = (int) (4);
 break; }
case 3: {
_p_idioma = (int) (3);
 break; }
}
;
// Addresses are loaded before parameters, and both loads run after the resets above. Any value
// these calls set replaces the defaults just written.
funcions._loadaddresses(processBA);
funcions._loadparams(processBA);
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Each start asks the helper to stop the automatic foreground mode. This needs mostCurrent, which
// onCreate sets.
mostCurrent._service.StopAutomaticForeground();
return "";
}
/**
 * Returns true for every error without looking at the exception or stack trace.
 */
public static boolean  _application_error(B4AException _error,String _stacktrace) throws Exception{
return true;
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_taskremoved() throws Exception{
return "";
}
}
