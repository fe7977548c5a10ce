/*
 * Android service on the B4A runtime that sends control and audio commands over HTTP to a device
 * at the host and port held by the starter module, and fetches a device's public address values
 * from a remote endpoint. The lifecycle methods create one process-wide BA, register the subs by
 * name and raise service_create, service_start and service_destroy through it. The static subs
 * reach the live instance through mostCurrent, so they need onCreate to have run. Envia,
 * EnviaAudio and GiveMeIP each run as resumable state machines: they post a request, park on Wait
 * For jobdone and resume when the job finishes. Envia holds the starter's busy flag for its run
 * and forwards checked replies to the tapeter and tapetem modules.
 */
package jgs.meduxa.audioboxM;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import b4a.example.dateutils;

import java.lang.reflect.Method;

public class envios extends Service {

	/**
	 * Used as the event target when jobs are initialized, so jobdone is raised on this module.
	 */
	public static Class<?> getObject() {
		return envios.class;
	}
    private ServiceHelper _service;
	/**
	 * Process-wide BA shared by every instance and static sub; it is created only on the first
	 * onCreate and reused if the service is recreated.
	 */
	public static BA processBA;
	/**
	 * Instance alive between onCreate and onDestroy; static subs read _service and the module
	 * references through it, so they expect it to be set.
	 */
	static envios mostCurrent;

@Override
	public void onCreate() {
		super.onCreate();
		mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this, null, null, "jgs.meduxa.audioboxM", "jgs.meduxa.audioboxM.envios");
			
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
			
            try {
                // Reflectively runs main.initializeProcessGlobals so the process globals of every
                // module exist before any sub here runs; any failure is rethrown unchecked and
                // aborts service creation.
                Method method = Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals");
                method.invoke(null,null);
				} catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Indexes this class's subs by name; handleStart later looks up service_start in this
            // table.
            processBA.loadHtSubs(this.getClass());
	        ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "jgs.meduxa.audioboxM.envios", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When the starter helper lets creation proceed, service_create is raised right away;
        // otherwise onStartCommand raises it later, together with the start handling.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (envios) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
	}
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// Legacy start entry point, forwarded with zero flags and id so both paths share the same
		// handling.
		onStartCommand(intent, 0, 0);
	}
    @Override 
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
		// If the starter helper runs the start now, handleStart runs through the runnable;
		// otherwise a deferred runnable raises service_create and then service_start, in that
		// order, and removes the wait marker afterwards.
		if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
			public void run() {
				handleStart(intent);
			}}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
					processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (envios) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
					ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY means the system does not restart the service on its own after killing
		// it.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
    	super.onTaskRemoved(rootIntent);
    }
    private void handleStart(Intent intent) {
    	BA.LogInfo("** Service (envios) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// service_start may be declared with or without the starting intent, and the parameter
    		// count decides which form is raised; nothing is raised if the sub is absent.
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
        BA.LogInfo("** Service (envios) Destroy **");
		// service_destroy is raised before the references are cleared, so it can still use
		// mostCurrent.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
        processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public b4a.example.dateutils _dateutils = null;
/**
 * Filled once by _process_globals and used by GiveMeIP as the address its multipart form is posted
 * to.
 */
public static String _c_dbf = "";
public jgs.meduxa.audioboxM.main _main = null;
public jgs.meduxa.audioboxM.config _config = null;
public jgs.meduxa.audioboxM.funcions _funcions = null;
public jgs.meduxa.audioboxM.maquines _maquines = null;
public jgs.meduxa.audioboxM.starter _starter = null;
public jgs.meduxa.audioboxM.tapeter _tapeter = null;
public jgs.meduxa.audioboxM.textes _textes = null;
public jgs.meduxa.audioboxM.tapetem _tapetem = null;
public jgs.meduxa.audioboxM.collectortcp _collectortcp = null;
public jgs.meduxa.audioboxM.collectorudp _collectorudp = null;
public jgs.meduxa.audioboxM.byebye _byebye = null;
public jgs.meduxa.audioboxM.protocolos _protocolos = null;
public jgs.meduxa.audioboxM.httputils2service _httputils2service = null;
public jgs.meduxa.audioboxM.xuiviewsutils _xuiviewsutils = null;
public jgs.meduxa.audioboxM.b4xcollections _b4xcollections = null;
/**
 * Starts Envia with a null parent; the parent.mostCurrent reads still work because mostCurrent is
 * static, so Java resolves it from the declared type without dereferencing parent.
 */
public static void  _envia(String _comando,String _valor) throws Exception{
ResumableSub_Envia rsub = new ResumableSub_Envia(null,_comando,_valor);
rsub.resume(processBA, null);
}
/**
 * Each case of resume is one state, and state -1 ends the run. Returning after WaitFor parks the
 * sub until jobdone resumes it with the finished job in result[0]. The fields hold the locals so
 * they survive between resumes.
 */
public static class ResumableSub_Envia extends BA.ResumableSub {
public ResumableSub_Envia(jgs.meduxa.audioboxM.envios parent,String _comando,String _valor) {
this.parent = parent;
this._comando = _comando;
this._valor = _valor;
}
jgs.meduxa.audioboxM.envios parent;
String _comando;
String _valor;
int _llavor = 0;
long _llevat = 0L;
String _texte = "";
httpjob _job = null;
String _res = "";
anywheresoftware.b4a.objects.collections.List _llista = null;
int _valor1 = 0;
String _codi = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// busy stays true until state 29, which both a successful and an unsuccessful HTTP job reach.
parent.mostCurrent._starter._busy = true;
// The random seed lies in 15000..24999; its checksum is sent as cfg1 and the seed itself as cfg2.
_llavor = Common.Rnd((int) (15000),(int) (25000));
_llevat = parent.mostCurrent._funcions._computechecksum(processBA,BA.NumberToString(_llavor));
_texte = "http://"+parent.mostCurrent._starter._t_ip +":"+BA.NumberToString(parent.mostCurrent._starter._t_port )+"/dades?type=CTL&cfg1="+BA.NumberToString(_llevat)+"&cfg2="+BA.NumberToString(_llavor)+""+_comando+"&datum="+_valor;
_job = new httpjob();
_job._initialize(processBA,"consulta",envios.getObject());
_job._getrequest().setTimeout((int) (10000));
// Posted with no body bytes; all data rides in the query string.
_job._postbytes(_texte,(byte[])(Common.Null));
// Parks the sub; the jobdone event for this job resumes it in state 30.
Common.WaitFor("jobdone", processBA, this, (Object)(_job));
this.state = 30;
return;
case 30:
this.state = 1;
_job = (httpjob) result[0];
if (true) break;

case 1:
this.state = 29;
if (_job._success) { 
this.state = 3;
}else {
this.state = 28;
}if (true) break;

case 3:
this.state = 4;
_res = "";
_res = _job._getstring2("UTF8");
if (true) break;

case 4:
this.state = 26;
// Replies of three characters or fewer are not parsed, but state 26 still marks the device
// connected.
if (_res.length()>3) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
_llista = new anywheresoftware.b4a.objects.collections.List();
_llista = parent.mostCurrent._funcions._converttolist(processBA,_res,"|");
if (true) break;

case 7:
this.state = 25;
// A reply is acted on only when element 0 is empty, element 1 is a number and element 2 hashes to
// that number; element 3 holds the code.
if ((_llista.Get((int) (0))).equals((Object)(""))) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
_valor1 = (int) (BA.ObjectToNumber(_llista.Get((int) (1))));
if (true) break;

case 10:
// the reply is only accepted when its value matches the hash of its key
this.state = 24;
if (_valor1==parent.mostCurrent._funcions._computechecksum(processBA,BA.ObjectToString(_llista.Get((int) (2))))) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
_codi = BA.ObjectToString(_llista.Get((int) (3)));
if (true) break;

case 13:
this.state = 23;
// Every code value continues to the same forwarding steps in states 15 to 21.
BA.switchObjectToInt(_codi);
this.state = 15;
if (true) break;

case 15:
this.state = 16;
if (true) break;

case 16:
this.state = 19;
// tapeter and tapetem each get the whole list in processaResposta, but only while that module is
// not paused; CallSubDelayed2 queues the call instead of running it inline.
if (Common.Not(Common.IsPaused(processBA,tapeter.getObject()))) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 19;
Common.CallSubDelayed2(processBA,tapeter.getObject(),"processaResposta",(Object)(_llista));
 if (true) break;

case 19:
this.state = 22;
if (Common.Not(Common.IsPaused(processBA,tapetem.getObject()))) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 22;
Common.CallSubDelayed2(processBA,tapetem.getObject(),"processaResposta",(Object)(_llista));
 if (true) break;

case 22:
this.state = 23;
 if (true) break;

case 23:
this.state = 24;
 if (true) break;

case 24:
this.state = 25;
 if (true) break;

case 25:
this.state = 26;
 if (true) break;

case 26:
this.state = 29;
// Reached after any successful HTTP reply, whatever its content.
parent.mostCurrent._starter._isconnected = true;
 if (true) break;

case 28:
this.state = 29;
// On an unsuccessful job only the job's error message is logged, and the connected flag keeps its
// value.
Common.LogImpl("","> "+_job._errormessage,0);
if (true) break;

case 29:
this.state = -1;
_job._release();
parent.mostCurrent._starter._busy = false;
if (true) break;

            }
        }
    }
}
/**
 * Works like Envia, but targets port t_port+1 and the dadesaudio path with type AUD; it returns
 * nothing for callers to wait on.
 */
public static void  _enviaaudio(String _comando,String _valor) throws Exception{
ResumableSub_EnviaAudio rsub = new ResumableSub_EnviaAudio(null,_comando,_valor);
rsub.resume(processBA, null);
}
public static class ResumableSub_EnviaAudio extends BA.ResumableSub {
public ResumableSub_EnviaAudio(jgs.meduxa.audioboxM.envios parent,String _comando,String _valor) {
this.parent = parent;
this._comando = _comando;
this._valor = _valor;
}
jgs.meduxa.audioboxM.envios parent;
String _comando;
String _valor;
int _llavor = 0;
long _llevat = 0L;
String _texte = "";
httpjob _job = null;
String _res = "";
anywheresoftware.b4a.objects.collections.List _llista = null;
int _valor1 = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
            switch (state) {
                case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 30;
// catchState 29 covers the request: an exception there logs 'error job..' and ends the run at
// state 30.
this.catchState = 29;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 29;
_llavor = Common.Rnd((int) (15000),(int) (25000));
_llevat = parent.mostCurrent._funcions._computechecksum(processBA,BA.NumberToString(_llavor));
// Example: with t_port 8080 the audio request goes to port 8081.
_texte = "http://"+parent.mostCurrent._starter._t_ip +":"+BA.NumberToString((parent.mostCurrent._starter._t_port +1))+"/dadesaudio?type=AUD&cfg1="+BA.NumberToString(_llevat)+"&cfg2="+BA.NumberToString(_llavor)+""+_comando+"&datum="+_valor;
_job = new httpjob();
_job._initialize(processBA,"consultaa",envios.getObject());
_job._getrequest().setTimeout((int) (10000));
_job._postbytes(_texte,(byte[])(Common.Null));
Common.WaitFor("jobdone", processBA, this, (Object)(_job));
this.state = 31;
return;
case 31:
this.state = 4;
_job = (httpjob) result[0];
if (true) break;

case 4:
this.state = 27;
if (_job._success) { 
this.state = 6;
}else {
this.state = 26;
}if (true) break;

case 6:
this.state = 7;
_res = "";
_res = _job._getstring2("UTF8");
if (true) break;

case 7:
this.state = 24;
if (_res.length()>3) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
_llista = new anywheresoftware.b4a.objects.collections.List();
_llista = parent.mostCurrent._funcions._converttolist(processBA,_res,"|");
if (true) break;

case 10:
this.state = 23;
// A narrower catchState 22 covers reply parsing, so a malformed reply logs 'Err V' and still
// reaches state 27, which releases the job.
this.catchState = 22;
this.state = 12;
if (true) break;

case 12:
this.state = 13;
this.catchState = 22;
if (true) break;

case 13:
this.state = 20;
if ((_llista.Get((int) (0))).equals((Object)(""))) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
_valor1 = (int) (BA.ObjectToNumber(_llista.Get((int) (1))));
if (true) break;

case 16:
this.state = 19;
if (_valor1==parent.mostCurrent._funcions._computechecksum(processBA,BA.ObjectToString(_llista.Get((int) (2))))) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 19;
if (true) break;

case 19:
this.state = 20;
if (true) break;

case 20:
this.state = 23;
 if (true) break;

case 22:
this.state = 23;
this.catchState = 29;
Common.LogImpl("","Err V",0);
 if (true) break;

case 23:
this.state = 24;
this.catchState = 29;
if (true) break;

case 24:
this.state = 27;
if (true) break;

case 26:
this.state = 27;
// An unsuccessful job logs a fixed text here, not the job's error message.
Common.LogImpl("","errors",0);
 if (true) break;

case 27:
this.state = 30;
_job._release();
if (true) break;

case 29:
this.state = 30;
this.catchState = 0;
Common.LogImpl("","error job..",0);
 if (true) break;

case 30:
this.state = -1;
this.catchState = 0;
if (true) break;
            }
        } 
        catch (Exception e) {
            // With catchState 0 no handler is active and the exception propagates; otherwise the
            // run jumps to the handler state and the exception is stored as the last exception.
            if (catchState == 0)
                throw e;
            this.state = catchState;
			processBA.setLastException(e);
        }
    }
}
}
public static String  _process_globals() throws Exception{
// Sets _c_dbf once per process through main.decodeString.
_c_dbf = main.decodeString(new byte[]{}, 552651);
return "";
}
public static String  _service_create() throws Exception{
return "";
}
/**
 * Returns a wrapper at once; callers Wait For it to get a list with the ab_publicIP, ab_appport
 * and ab_cloudaccess values in that order, or an empty list when the job fails or the reply isn't
 * exactly one record.
 */
public static Common.ResumableSubWrapper  _givemeip(String _nserie) throws Exception{
ResumableSub_GiveMeIP rsub = new ResumableSub_GiveMeIP(null,_nserie);
rsub.resume(processBA, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_GiveMeIP extends BA.ResumableSub {
public ResumableSub_GiveMeIP(jgs.meduxa.audioboxM.envios parent,String _nserie) {
this.parent = parent;
this._nserie = _nserie;
}
jgs.meduxa.audioboxM.envios parent;
String _nserie;
anywheresoftware.b4a.objects.collections.List _resultat = null;
httpjob _job = null;
anywheresoftware.b4a.objects.collections.Map _valors = null;
String _par0 = "";
String _par6 = "";
String _res = "";
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
anywheresoftware.b4a.objects.collections.List _llista = null;
anywheresoftware.b4a.objects.collections.Map _m = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = 1;
_resultat = new anywheresoftware.b4a.objects.collections.List();
_resultat.Initialize();
_job = new httpjob();
_valors = new anywheresoftware.b4a.objects.collections.Map();
_valors.Initialize();
_valors.Put((Object)(""),(Object)("getdades"));
_valors.Put((Object)(""),(Object)(_nserie));
// random nonce plus a key derived from its length
_par0 = _randomstring((int) (0));
// Example: a 20-character nonce gives 28*(20+275)+1365 = 9625.
_par6 = _computelengthkey(_par0);
_valors.Put((Object)(""),(Object)(_par0));
_valors.Put((Object)(""),(Object)(_par6));
_job._initialize(processBA,"rescata",envios.getObject());
// Posts the values as a multipart form with no files to the address in _c_dbf, then parks until
// jobdone resumes the sub in state 9.
_job._postmultipart(_c_dbf,_valors,(anywheresoftware.b4a.objects.collections.List)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(Common.Null))));
Common.WaitFor("jobdone", processBA, this, (Object)(_job));
this.state = 9;
return;
case 9:
this.state = 1;
_job = (httpjob) result[0];
if (true) break;

case 1:
this.state = 8;
if (_job._success) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_res = "";
_res = _job._getstring();
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_parser.Initialize(_res);
_llista = new anywheresoftware.b4a.objects.collections.List();
_llista.Initialize();
// The reply body is read as a JSON array of records.
_llista = _parser.NextArray();
if (true) break;

case 4:
this.state = 7;
// Only a single-record reply fills the result, and zero or several records leave it empty; a
// missing key adds a null from Map.Get.
if (_llista.getSize()==1) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
_m = (anywheresoftware.b4a.objects.collections.Map) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_llista.Get((int) (0)))));
_resultat.Add(_m.Get((Object)("ab_publicIP")));
_resultat.Add(_m.Get((Object)("ab_appport")));
_resultat.Add(_m.Get((Object)("ab_cloudaccess")));
 if (true) break;

case 7:
this.state = 8;
 if (true) break;

case 8:
this.state = -1;
_job._release();
// Completes the wrapper handed to the caller with the list, which is still empty on failure.
Common.ReturnFromResumableSub(this, _resultat);
return;

            }
        }
    }
}
/**
 * The resumable subs get jobdone through their Wait For calls; this handler does nothing.
 */
public static void  _jobdone(httpjob _j) throws Exception{
}
/**
 * Each character comes from first choosing one of three classes with equal odds: uppercase A–Z
 * (codes 65–90), lowercase a–z (97–122) or digits 0–9 (48–57).
 */
public static String  _randomstring(int _l) throws Exception{
int _c = 0;
String _r = "";
// a length of 0 picks a random length between 16 and 32
if (_l==0) { 
_l = (int) (Common.Rnd((int) (16),(int) (33)));};
{
final int step16 = 1;
final int limit16 = _l;
// Runs from 1 to _l inclusive, so a negative _l yields an empty string.
for (int _i = (int) (1) ; (step16 > 0 && _i <= limit16) || (step16 < 0 && _i >= limit16); _i = ((int)(0 + _i + step16)) ) {
_c = Common.Rnd((int) (1),(int) (4));
switch (_c) {
case 1: {
_c = Common.Rnd((int) (65),(int) (91));
 break; }
case 2: {
_c = Common.Rnd((int) (97),(int) (123));
 break; }
case 3: {
_c = Common.Rnd((int) (48),(int) (58));
 break; }
}
;
_r = _r+BA.ObjectToString(Common.Chr(_c));
 }
};
return _r;
}
/**
 * Depends only on the length, as 28*(length+275)+1365. Example: length 16 gives 28*291+1365 =
 * 9513, and length 32 gives 9961.
 */
public static String  _computelengthkey(String _plain) throws Exception{
int _l = 0;
_l = _plain.length();
return BA.NumberToString((28*(_l+275))+1365);
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Runs on every start and reaches the live instance through mostCurrent, which onCreate has set by
// then.
mostCurrent._service.StopAutomaticForeground();
return "";
}
/**
 * Starts this service for each broadcast it gets and attaches the received intent as the
 * b4a_internal_intent extra, so it travels with the start request.
 */
public static class envios_BR extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		BA.LogInfo("** Receiver (envios) OnReceive **");
		Intent in = new Intent(context, envios.class);
		if (intent != null) {
			in.putExtra("b4a_internal_intent", intent);
		}
		ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, false, BA.class);
	}
}
}
