/*
 * Frames outgoing audio payloads and unpacks incoming ones according to a protocol tag: "MDX1"
 * adds a header, "MDX2" passes the bytes through unchanged, and "RTP_" yields nothing.
 * _buildpacket returns framed bytes and advances the packet counter held in starter. _playincoming
 * extracts each payload and passes it to the "Playa" sub of collectortcp or collectorudp, chosen
 * by starter._d_transport.
 */
package jgs.meduxa.audioboxM;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Common;

import b4a.example.dateutils;

public class protocolos {

    private static protocolos mostCurrent = new protocolos();
    public anywheresoftware.b4a.keywords.Common __c = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public config _config = null;
    public envios _envios = null;
    public funcions _funcions = null;
    public maquines _maquines = null;
    public starter _starter = null;
    public tapeter _tapeter = null;
    public textes _textes = null;
    public tapetem _tapetem = null;
    public collectortcp _collectortcp = null;
    public collectorudp _collectorudp = null;
    public byebye _byebye = null;
    public httputils2service _httputils2service = null;
    public xuiviewsutils _xuiviewsutils = null;
    public b4xcollections _b4xcollections = null;


/**
 * This is a static code module with no instance, so asking for one always throws.
 */
public static Object getObject()  {
		throw new RuntimeException("Code module does not support this method.");
	}
	public static byte[] _buildpacket(anywheresoftware.b4a.BA _ba,byte[] _buffer,String _protocol) throws Exception{
byte[] _res = null;
b4xbytesbuilder _ms = null;
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bc = null;
int _len = 0;
byte[] _lenbytes = null;
byte[] _countbytes = null;
byte[] _dummybytes = null;
// Starts as an empty array, so "RTP_" and any unrecognised tag (switchObjectToInt gives -1) return
// zero bytes.
_res = new byte[(int) (0)];
_len = _buffer.length;
switch (BA.switchObjectToInt(_protocol,"MDX1","MDX2","RTP_")) {
case 0: 
 // MDX1: format header, payload length, packet counter and 8 reserved bytes, then the payload
_bc = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
_lenbytes = _bc.IntsToBytes(new int[]{_len});
_countbytes = _bc.IntsToBytes(new int[]{starter._counter});
_dummybytes = new byte[(int) (8)];
_ms = new b4xbytesbuilder();
_ms._initialize(_ba.processBA != null ? _ba.processBA : _ba);
_ms._append(starter._formatheader);
_ms._append(_lenbytes);
_ms._append(_countbytes);
_ms._append(_dummybytes);
_ms._append(_buffer);
_res = _ms._toarray();
// The counter is incremented after it is written, so each packet carries the value from before
// this call, e.g. 5 is sent and 6 is stored.
starter._counter = (int) (starter._counter+1);
break;
case 1: 
_ms = new b4xbytesbuilder();
_ms._initialize(_ba.processBA != null ? _ba.processBA : _ba);
// The copy through the builder returns a new array with the same bytes as the input.
_ms._append(_buffer);
_res = _ms._toarray();
 break;
case 2: 
 break;
}
;
return _res;
}
public static String  _process_globals() throws Exception{
return "";
}
public static String  _playincoming(anywheresoftware.b4a.BA _ba,byte[] _buffer,String _protocol) throws Exception{
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bc = null;
int _i = 0;
int _len2 = 0;
int _pos = 0;
byte[] _byte4 = null;
int _slen = 0;
int _plen = 0;
b4xbytesbuilder _ms = null;
byte[] _voicebytes = null;
_bc = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
switch (BA.switchObjectToInt(_protocol,"MDX1","MDX2","RTP_")) {
case 0: 
_len2 = _buffer.length;
// Buffers of 32 bytes or fewer cannot hold a header plus payload and are ignored.
if (_len2>32) { 
_pos = (int) (0);
 // scan for "MDX1" headers; each packet is a 32-byte header followed by its payload
while (_pos<_len2-3) {
// The header must fit entirely before the magic is compared; otherwise the scan moves forward one
// byte to resynchronise.
if (_pos+32<=_len2 && (anywheresoftware.b4a.keywords.Common.BytesToString(_buffer,_pos,(int) (4),"UTF8")).equals("MDX1")) { 
_byte4 = new byte[(int) (4)];
{
final int step18 = 1;
final int limit18 = (int) (3);
_i = (int) (0) ;
for (;_i <= limit18 ;_i = _i + step18 ) {
_byte4[_i] = _buffer[(int) (_i+_pos+4)];
 }
};
_byte4 = new byte[(int) (4)];
{
final int step23 = 1;
final int limit23 = (int) (3);
_i = (int) (0) ;
for (;_i <= limit23 ;_i = _i + step23 ) {
_byte4[_i] = _buffer[(int) (_i+_pos+8)];
 }
};
_byte4 = new byte[(int) (4)];
{
final int step28 = 1;
final int limit28 = (int) (3);
_i = (int) (0) ;
for (;_i <= limit28 ;_i = _i + step28 ) {
_byte4[_i] = _buffer[(int) (_i+_pos+12)];
 }
};
_byte4 = new byte[(int) (4)];
{
final int step33 = 1;
final int limit33 = (int) (3);
_i = (int) (0) ;
for (;_i <= limit33 ;_i = _i + step33 ) {
_byte4[_i] = _buffer[(int) (_i+_pos+16)];
 }
};
 // payload length at offset 16; the whole packet spans header plus payload
_plen = funcions._bytestoint(_ba,_byte4);
_byte4 = new byte[(int) (4)];
{
final int step39 = 1;
final int limit39 = (int) (3);
_i = (int) (0) ;
for (;_i <= limit39 ;_i = _i + step39 ) {
_byte4[_i] = _buffer[(int) (_i+_pos+20)];
 }
};
// A negative length cannot be a valid header, so the scan skips one byte and keeps searching.
if (_plen<0) { 
_pos = (int) (_pos+1);
 }else if (_plen<=_len2-_pos-32) { 
_slen = (int) (32+_plen);
_voicebytes = new byte[(int) (_slen-32)];
_bc.ArrayCopy(_buffer,(int) (_pos+32),_voicebytes,(int) (0),(int) (_slen-32));
// A transport value of 0 selects the TCP collector; any other value selects UDP.
if (starter._d_transport==0) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(_ba.processBA==null ? _ba : _ba.processBA,(Object)(collectortcp.getObject()),"Playa",(Object)(_voicebytes));
 }else {
anywheresoftware.b4a.keywords.Common.CallSubNew2(_ba.processBA==null ? _ba : _ba.processBA,(Object)(collectorudp.getObject()),"Playa",(Object)(_voicebytes));
 };
_pos = _pos+_slen;
 }else {
// A packet whose payload runs past the buffer end stops the scan, so its partial bytes are dropped
// rather than kept for the next call.
_pos = _len2;
 };
 }else {
_pos = (int) (_pos+1);
 };
 }
;
 };
 break;
case 1: 
_ms = new b4xbytesbuilder();
_ms._initialize(_ba.processBA==null ? _ba : _ba.processBA);
_ms._append(_buffer);
// MDX2 has no framing, so the whole buffer is played as one chunk.
_voicebytes = _ms._toarray();
if (starter._d_transport==0) { 
anywheresoftware.b4a.keywords.Common.CallSubNew2(_ba.processBA==null ? _ba : _ba.processBA,(Object)(collectortcp.getObject()),"Playa",(Object)(_voicebytes));
 }else {
anywheresoftware.b4a.keywords.Common.CallSubNew2(_ba.processBA==null ? _ba : _ba.processBA,(Object)(collectorudp.getObject()),"Playa",(Object)(_voicebytes));
 };
break;
}
;
// The result is always an empty string; playback happens only through the collector calls.
return "";
}
}
