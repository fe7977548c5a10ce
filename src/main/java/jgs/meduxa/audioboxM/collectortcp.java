/*
 * Runs an Android service that opens a TCP connection to a configured host and streams audio both
 * ways over it. Android lifecycle callbacks hand off to the shared B4A runtime object processBA,
 * which raises named events such as service_create, service_start and service_destroy that land in
 * the underscore-prefixed static subs. On create the socket connects asynchronously, and the
 * losocket_connected callback then wraps the socket in AsyncStreams and starts recording and
 * playback. Microphone buffers are framed by protocolos and written to the stream, while incoming
 * data is handed to protocolos for playback. The static flags recordenabled, receiveenabled and
 * connected gate both directions.
 */
package jgs.meduxa.audioboxM;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class collectortcp extends  android.app.Service{
	/**
	 * Turns any broadcast into a start request for this service, carrying the received intent
	 * along under the b4a_internal_intent extra.
	 */
	public static class collectortcp_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
            BA.LogInfo("** Receiver (collectortcp) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, collectortcp.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, false, BA.class);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy; the static subs reach the other modules through
     * it, so they rely on the service being alive.
     */
    static collectortcp mostCurrent;
    private ServiceHelper _service;
    /**
     * Static, so it survives service restarts within the process; the null check in onCreate
     * therefore runs the one-time setup only for the first instance.
     */
    public static BA processBA;
    public static Class<?> getObject() {
		return collectortcp.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(this, null, null, "jgs.meduxa.audioboxM", "jgs.meduxa.audioboxM.collectortcp");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            // Runs main.initializeProcessGlobals by reflection; any failure is rethrown unchecked
            // and aborts creation.
            try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").
                    getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        // A fresh ServiceHelper is made for every instance, while processBA.service is repointed
        // to the current instance.
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "jgs.meduxa.audioboxM.collectortcp", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
        }
        // When this returns false, service_create is not raised here and is raised later from the
        // deferred runnable in onStartCommand.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
		    processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (collectortcp) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// Legacy start callback, routed into onStartCommand with zero flags and id.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If the starter helper does not accept handleStart now, the work is queued until layout,
    	// and that queued run raises service_create before handleStart so creation always precedes
    	// start.
    	if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }})) {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (collectortcp) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// The system will not recreate the service on its own after killing it.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (collectortcp) Start **");
    	// A service_start sub declaring a parameter gets the starting intent wrapped; one without
    	// parameters is called bare; if no such sub exists nothing is raised.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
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
		BA.LogInfo("** Service (collectortcp) Destroy **");
		// Raised before mostCurrent is cleared, because _service_destroy reaches tapeter and
		// tapetem through mostCurrent.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

public anywheresoftware.b4a.keywords.Common __c = null;
public b4a.example.dateutils _dateutils = null;
public jgs.meduxa.audioboxM.main _main = null;
public jgs.meduxa.audioboxM.config _config = null;
public jgs.meduxa.audioboxM.envios _envios = null;
public jgs.meduxa.audioboxM.funcions _funcions = null;
public jgs.meduxa.audioboxM.maquines _maquines = null;
public jgs.meduxa.audioboxM.starter _starter = null;
public jgs.meduxa.audioboxM.tapeter _tapeter = null;
public jgs.meduxa.audioboxM.textes _textes = null;
public jgs.meduxa.audioboxM.tapetem _tapetem = null;
public jgs.meduxa.audioboxM.collectorudp _collectorudp = null;
public jgs.meduxa.audioboxM.byebye _byebye = null;
public jgs.meduxa.audioboxM.protocolos _protocolos = null;
public jgs.meduxa.audioboxM.httputils2service _httputils2service = null;
public jgs.meduxa.audioboxM.xuiviewsutils _xuiviewsutils = null;
public jgs.meduxa.audioboxM.b4xcollections _b4xcollections = null;
/**
 * Created in _process_globals and shared by all callbacks; being static, these outlive each
 * service instance.
 */
public static anywheresoftware.b4a.objects.SocketWrapper _socket = null;
public static anywheresoftware.b4a.randomaccessfile.AsyncStreams _streams = null;
public static anywheresoftware.b4a.audio.AudioStreamer _audiostreamer = null;
/**
 * recordenabled gates sending microphone data and receiveenabled gates playback of received data;
 * connected is set true only on a successful connect and false in _closestreams.
 */
public static boolean _recordenabled = false;
public static boolean _receiveenabled = false;
public static boolean _connected = false;
public static String  _astream_error() throws Exception{
return "";
}
/**
 * Decoding errors are caught, stored as the last exception and logged through starter, so one bad
 * buffer does not escape the stream callback.
 */
public static String  _astream_newdata(byte[] _buffer) throws Exception{
if (_receiveenabled) { 
 try {
mostCurrent._protocolos._playincoming(processBA,_buffer,mostCurrent._starter._d_protocol);
 } catch (Exception e) {
processBA.setLastException(e);
mostCurrent._starter.logMessage(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
 }
 };
return "";
}
public static String  _astream_terminated() throws Exception{
// On remote close only tapetem's desconectar sub is called; the streams and socket are not closed
// here.
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._tapetem.getObject()),"desconectar");
return "";
}
public static String  _audiostream_recordbuffer(byte[] _data) throws Exception{
// only forward microphone data while a connection is up
if (_recordenabled && _connected) { 
// Each recorded buffer is wrapped according to the starter's d_protocol before the asynchronous
// write.
byte[] _packet = mostCurrent._protocolos._buildpacket(processBA,_data,mostCurrent._starter._d_protocol);
_streams.Write(_packet);
 };
return "";
}
public static String  _closestreams() throws Exception{
// Each close is guarded by IsInitialized, so this can run even when the connection never
// succeeded.
if (_streams.IsInitialized()) { 
_streams.Close();};
if (_socket.IsInitialized()) { 
_socket.Close();};
_connected = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public static String  _losocket_connected(boolean _successful) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("610616833","Connect: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_successful)),0);
// Streams are initialized before connected is set true, so _audiostream_recordbuffer never writes
// to an uninitialized stream; the astream prefix routes the stream events to the astream subs
// above.
if (_successful) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._tapetem.getObject()),"Estat",(Object)(anywheresoftware.b4a.keywords.Common.True));
_streams.Initialize(processBA,_socket.getInputStream(),_socket.getOutputStream(),"astream");
_connected = anywheresoftware.b4a.keywords.Common.True;
_startstreams();
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("610616840","Failed to connect: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 };
return "";
}
public static String  _losocket_disconnected(boolean _successful) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("610682369","sock desconectat",0);
return "";
}
public static String  _playa(byte[] _buffer) throws Exception{
// Writes the buffer straight to the player with no check of the connection state.
_audiostreamer.Write(_buffer);
return "";
}
public static String  _process_globals() throws Exception{
_socket = new anywheresoftware.b4a.objects.SocketWrapper();
_streams = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_audiostreamer = new anywheresoftware.b4a.audio.AudioStreamer();
_recordenabled = anywheresoftware.b4a.keywords.Common.False;
_receiveenabled = anywheresoftware.b4a.keywords.Common.False;
_connected = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public static String  _service_create() throws Exception{
boolean _mono = false;
// The losocket prefix routes the connect result to _losocket_connected, since Connect returns
// before the connection is made.
_socket.Initialize("losocket");
// port is offset by the starter's retrycount; connect timeout of 10 seconds
_socket.Connect(processBA,mostCurrent._starter._t_ip,(int) (mostCurrent._starter._t_port+mostCurrent._starter._retrycount),(int) (10000L));
// A channel count of 0 or 1 gives mono; 2 or more gives stereo. For example, with t_port 5000 and
// retrycount 2 the connect above goes to port 5002.
_mono = (mostCurrent._starter._d_chnls<=1);
// The audioStream prefix sends microphone buffers to _audiostream_recordbuffer.
_audiostreamer.Initialize(processBA,"audioStream",mostCurrent._starter._d_samplerate,_mono,mostCurrent._starter._d_bitspersample,(int) (1));
return "";
}
public static String  _service_destroy() throws Exception{
// tell running activities that the connection is gone
if (!anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(mostCurrent._tapeter.getObject()))) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._tapeter.getObject()),"Estat",(Object)(anywheresoftware.b4a.keywords.Common.False));
 };
if (!anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(mostCurrent._tapetem.getObject()))) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._tapetem.getObject()),"Estat",(Object)(anywheresoftware.b4a.keywords.Common.False));
 };
// Audio is stopped before the streams close, so no recorded buffer is written to a closed stream.
_stopall();
_closestreams();
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Takes the service out of automatic foreground mode on each start.
mostCurrent._service.StopAutomaticForeground();
return "";
}
public static String  _startstreams() throws Exception{
// Called only from a successful connect, so both directions start once the stream exists.
_audiostreamer.StartRecording();
_audiostreamer.StartPlaying();
return "";
}
public static String  _stopall() throws Exception{
_audiostreamer.StopRecording();
_audiostreamer.StopPlaying();
return "";
}

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
