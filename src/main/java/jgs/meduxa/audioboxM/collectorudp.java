/*
 * Runs an Android service that streams audio both ways over one UDP socket. Creation binds the
 * socket and sets up the audio streamer. Start tells tapetem the link is up and starts recording
 * and playback. Destroy tells tapeter and tapetem it is down, then stops the streams and closes
 * the socket. Each recorded buffer is packed by protocolos and sent only while _emissor is set,
 * and each arriving datagram goes to protocolos for playback only while _receptor is set. Socket,
 * streamer and both flags are static, so every instance of the service in the process shares them.
 */
package jgs.meduxa.audioboxM;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.audio.AudioStreamer;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SocketWrapper;

import b4a.example.dateutils;

public class collectorudp extends  Service {
	/**
	 * Points to the live instance. The event handlers reach other modules through it, so it is set
	 * in onCreate and cleared only after service_destroy has run in onDestroy.
	 */
	static collectorudp mostCurrent;
	/**
	 * Process-wide runtime built on the first onCreate only. Later instances reuse it, together
	 * with the subs already loaded from this class.
	 */
	public static BA processBA;
	private ServiceHelper _service;
    public static Class<?> getObject() {
		return collectorudp.class;
	}

	@Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
        // Runs once per process: it creates processBA, calls main's initializeProcessGlobals by
        // reflection, and loads the handler methods that raiseEvent looks up by name. A failure in
        // the reflective call is rethrown unchecked, so the service cannot be created.
        if (processBA == null) {
			processBA = new BA(this, null, null, "jgs.meduxa.audioboxM", "jgs.meduxa.audioboxM.collectorudp");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
            try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "jgs.meduxa.audioboxM.collectorudp", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // service_create is raised here only when the starter helper allows it; otherwise
        // onStartCommand raises it later from its queued runnable.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
				processBA.setActivityPaused(false);
                BA.LogInfo("*** Service (collectorudp) Create ***");
                processBA.raiseEvent(null, "service_create");
            }
        processBA.runHook("oncreate", this, null);
        
    }
		@Override
	
	@SuppressWarnings("deprecation")
	public void onStart(final	android.content.Intent intent, final int startId) {
		// The legacy callback forwards to onStartCommand with zero flags and a zero start id.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final	android.content.Intent intent, int flags, int startId) {
    	// When the helper does not run handleStart at once, this runnable waits for layout. It
    	// then raises service_create before service_start, so the socket is bound before the
    	// streams start.
    	if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
        	ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
					processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (collectorudp) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
					ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
    	processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY means that if the system kills the process, the service is not
		// recreated until something starts it again.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (collectorudp) Start **");
    	// service_start is looked up by name among the loaded subs. If it takes a parameter, it
    	// gets the start intent wrapped by the helper; otherwise it is called with no arguments.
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
		BA.LogInfo("** Service (collectorudp) Destroy **");
		// The destroy event runs while mostCurrent is still set, because _service_destroy reaches
		// tapeter and tapetem through it.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public IBinder onBind(Intent intent) {
		return null;
	}public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Shared audio recorder and player, created in _process_globals and configured in _service_create.
 */
public static anywheresoftware.b4a.audio.AudioStreamer _astream = null;
public static anywheresoftware.b4a.objects.SocketWrapper.UDPSocket _losocket = null;
/**
 * Gates for each direction: _emissor lets recorded buffers be sent and _receptor lets arriving
 * packets be played. Both start false.
 */
public static boolean _emissor = false;
public static boolean _receptor = false;
public dateutils _dateutils = null;
public jgs.meduxa.audioboxM.main _main = null;
public jgs.meduxa.audioboxM.config _config = null;
public jgs.meduxa.audioboxM.envios _envios = null;
public jgs.meduxa.audioboxM.funcions _funcions = null;
public jgs.meduxa.audioboxM.maquines _maquines = null;
public jgs.meduxa.audioboxM.starter _starter = null;
public jgs.meduxa.audioboxM.tapeter _tapeter = null;
public jgs.meduxa.audioboxM.textes _textes = null;
public jgs.meduxa.audioboxM.tapetem _tapetem = null;
public jgs.meduxa.audioboxM.collectortcp _collectortcp = null;
public jgs.meduxa.audioboxM.byebye _byebye = null;
public jgs.meduxa.audioboxM.protocolos _protocolos = null;
public jgs.meduxa.audioboxM.httputils2service _httputils2service = null;
public jgs.meduxa.audioboxM.xuiviewsutils _xuiviewsutils = null;
public jgs.meduxa.audioboxM.b4xcollections _b4xcollections = null;
public static String  _astream_error() throws Exception{
return "";
}
public static String  _astream_terminated() throws Exception{
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,(Object)(mostCurrent._tapetem.getObject()),"desconectar");
return "";
}
public static String  _audiostream_recordbuffer(byte[] _buf) throws Exception{
try {
// Recording keeps running while _emissor is false; the buffers are simply dropped.
if (_emissor) { 
SocketWrapper.UDPSocket.UDPPacket _pk = new anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket();
// The destination port is t_port plus retrycount, the same sum the local socket binds to in
// _service_create. For example, t_port 5000 with retrycount 2 gives 5002.
_pk.Initialize(mostCurrent._protocolos._buildpacket(processBA,_buf,mostCurrent._starter._d_protocol),mostCurrent._starter._t_ip,(int) (mostCurrent._starter._t_port+mostCurrent._starter._retrycount));
_losocket.Send(_pk);
 };
 } 
       catch (Exception e9) {
			// A failed build or send is logged and skipped, so one bad buffer does not stop the
			// ones after it.
			processBA.setLastException(e9);Common.LogImpl("611665417","....",0);
 };
return "";
}
public static String  _closeudpsocket() throws Exception{
// Skips closing when Initialize failed in _service_create.
if (_losocket.IsInitialized()) { 
_losocket.Close();
 };
return "";
}
public static String  _losocket_packetarrived(anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket _pk) throws Exception{
byte[] _bb = null;
try {
if (_receptor) { 
// copy only the received part of the packet buffer
ByteConverter _converter = new ByteConverter();
// getData may return a buffer larger than the datagram. Copying getLength bytes from getOffset
// keeps stale bytes out of _playincoming.
_bb = new byte[_pk.getLength()];
_converter.ArrayCopy(_pk.getData(),_pk.getOffset(),_bb,0,_pk.getLength());
// Decoding and playback are done by protocolos using d_protocol. Any error is logged with the
// exception text, and later packets are still handled.
mostCurrent._protocolos._playincoming(processBA,_bb,mostCurrent._starter._d_protocol);
 };
 } 
       catch (Exception e9) {
			processBA.setLastException(e9);Common.LogImpl("611730953",BA.ObjectToString(Common.LastException(processBA)),0);
 };
return "";
}
/**
 * Writes raw bytes to the player with no protocol decoding, so playback must already have been
 * started.
 */
public static String  _playa(byte[] _buf) throws Exception{
_astream.Write(_buf);
return "";
}
/**
 * Runs through initializeProcessGlobals before any service_create, so the socket and streamer
 * objects exist but are not yet initialized.
 */
public static String  _process_globals() throws Exception{
_losocket = new anywheresoftware.b4a.objects.SocketWrapper.UDPSocket();
_astream = new anywheresoftware.b4a.audio.AudioStreamer();
_emissor = false;
_receptor = false;
return "";
}
public static String  _service_create() throws Exception{
// The socket raises events with the prefix LoSocket, which routes arrivals to
// _losocket_packetarrived. Its receive buffer size is d_buffersize.
try {
// The bind port uses the same t_port + retrycount sum as outgoing packets. If the socket's
// Initialize fails, the error is only logged and _service_start starts nothing.
_losocket.Initialize(processBA,"LoSocket",(int) (mostCurrent._starter._t_port+mostCurrent._starter._retrycount),mostCurrent._starter._d_buffersize);
// The streamer's events use the prefix audioStream, which routes recorded data to
// _audiostream_recordbuffer. Mono is chosen when d_chnls is 1 or less, so 1 gives mono and 2 gives
// stereo.
_astream.Initialize(processBA,"audioStream",mostCurrent._starter._d_samplerate,(mostCurrent._starter._d_chnls<=1),mostCurrent._starter._d_bitspersample,1);
 } 
       catch (Exception e8) {
			processBA.setLastException(e8);Common.LogImpl("611141129","...",0);
 };
return "";
}
public static String  _service_destroy() throws Exception{
// Each of the two screens is told Estat False only when it is not paused.
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(mostCurrent._tapeter.getObject())))) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._tapeter.getObject()),"Estat",(Object)(anywheresoftware.b4a.keywords.Common.False));
 };
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(mostCurrent._tapetem.getObject())))) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._tapetem.getObject()),"Estat",(Object)(anywheresoftware.b4a.keywords.Common.False));
 };
// The streams are stopped before the socket is closed.
_stopstreams();
_closeudpsocket();
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Leaves automatic foreground mode at every start.
mostCurrent._service.StopAutomaticForeground();
// With no bound socket nothing is started, and tapetem is not told Estat True.
if (_losocket.IsInitialized()) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._tapetem.getObject()),"Estat",(Object)(anywheresoftware.b4a.keywords.Common.True));
_startstreams();
 };
return "";
}
/**
 * Both directions start together; _emissor and _receptor decide which of them actually carries
 * data.
 */
public static String  _startstreams() throws Exception{
_astream.StartRecording();
_astream.StartPlaying();
return "";
}
public static String  _stopstreams() throws Exception{
_astream.StopRecording();
_astream.StopPlaying();
return "";
}

/**
 * Starts the service and attaches the received intent, when there is one, as the extra
 * b4a_internal_intent.
 */
public static class collectorudp_BR extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        BA.LogInfo("** Receiver (collectorudp) OnReceive **");
        Intent in = new Intent(context, collectorudp.class);
        if (intent != null)
            in.putExtra("b4a_internal_intent", intent);
        ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, false, BA.class);
    }
}
}
