/*
 * Static helper routines for the app. They build a date stamp, decode a big-endian int, compute a
 * text checksum and split text into a list. They take apart file names, pad text, measure the
 * screen and format seconds as a clock string. They also persist the address list and the settings
 * held in starter's static fields as line-per-value text files in the internal config directory.
 * Each load routine reads lines in exactly the order its save routine writes them, so the two must
 * change together. When a file is absent, the load routine writes one from the current values
 * instead.
 */
package jgs.meduxa.audioboxM;

import android.util.DisplayMetrics;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.dateutils;

public class funcions {
    private static funcions mostCurrent = new funcions();
    /**
     * Calling this always throws, so callers use the static methods directly.
     */
    public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
    }
    public Common __c = null;
    public dateutils _dateutils = null;
    public jgs.meduxa.audioboxM.main _main = null;
    public jgs.meduxa.audioboxM.config _config = null;
    public jgs.meduxa.audioboxM.envios _envios = null;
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
    public b4xcollections _b4xcollections = null;
public static String  _getdatestamp(anywheresoftware.b4a.BA _ba) throws Exception{
String _d = "";
String _m = "";
// Prefixing "0" and keeping the last two characters pads single digits: day 5 gives "05", day 17
// gives "017" and then "17".
_d = "0"+anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_m = "0"+anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
// yyMMdd
return BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow())).substring((int) (2))+_m.substring((int) (_m.length()-2),_m.length())+_d.substring((int) (_d.length()-2),_d.length());
}
/**
 * Each byte is masked with 0xff so negative bytes don't sign-extend. {0x00,0x00,0x01,0x02} gives
 * 258. The array needs at least four bytes, and bytes past the fourth are ignored.
 */
public static int  _bytestoint(anywheresoftware.b4a.BA _ba,byte[] _b) throws Exception{
// Big-endian: the first four bytes form the int
return anywheresoftware.b4a.keywords.Common.Bit.Or((int) (anywheresoftware.b4a.keywords.Common.Bit.Or((int) (anywheresoftware.b4a.keywords.Common.Bit.Or((int) (anywheresoftware.b4a.keywords.Common.Bit.ShiftLeft(anywheresoftware.b4a.keywords.Common.Bit.And((int) (0xff),(int) (_b[(int) (0)])),(int) (24))),(int) (anywheresoftware.b4a.keywords.Common.Bit.ShiftLeft(anywheresoftware.b4a.keywords.Common.Bit.And((int) (0xff),(int) (_b[(int) (1)])),(int) (16))))),(int) (anywheresoftware.b4a.keywords.Common.Bit.ShiftLeft(anywheresoftware.b4a.keywords.Common.Bit.And((int) (0xff),(int) (_b[(int) (2)])),(int) (8))))),(int) (anywheresoftware.b4a.keywords.Common.Bit.And((int) (0xff),(int) (_b[(int) (3)]))));
}
public static long  _computechecksum(anywheresoftware.b4a.BA _ba,String _missatge) throws Exception{
long _cks = 0L;
int _i = 0;
_cks = (long) (0);
// Trimming and uppercasing first means case and outer spaces don't change the sum. "ab" becomes
// "AB": 1*12*65 + 2*12*66 = 2364. An empty string skips the loop and returns 0.
_missatge = _missatge.trim().toUpperCase();
{
final int limit4 = (int) (_missatge.length()-1);
for (_i = (int) (0) ; _i <= limit4; _i++) {
// Each character weighted by its 1-based position times 12
_cks = (long) (_cks+(_i+1)*12*anywheresoftware.b4a.keywords.Common.Asc(BA.ObjectToChar(_missatge.substring(_i,_i+1))));
 }
};
return _cks;
}
public static anywheresoftware.b4a.objects.collections.List  _converttolist(anywheresoftware.b4a.BA _ba,String _text,String _separator) throws Exception{
anywheresoftware.b4a.objects.collections.List _strings = null;
int _i = 0;
int _lastindex = 0;
// Items are trimmed. "a, b,c" gives a, b, c; "a,,b" gives a, "", b; a trailing separator adds no
// empty item; empty text gives an empty list.
_strings = new anywheresoftware.b4a.objects.collections.List();
_strings.Initialize();
_i = 0;
_lastindex = 0;
_lastindex = (int) (0);
_i = _text.indexOf(_separator,_lastindex);
while ((_i>=0)) {
_strings.Add((Object)(_text.substring(_lastindex,_i).trim()));
// The loop ends only through its returns, since lastindex is above 0 once a separator is found.
// Reaching the code after it means no separator was found.
_lastindex = (int) (_i+1);
if (_lastindex==_text.length()) { 
// Last char is the separator
return _strings;
 }else {
_i = _text.indexOf(_separator,_lastindex);
if ((_i==-1 && _lastindex>0)) { 
// Add the text after the last separator
_strings.Add((Object)(_text.substring(_lastindex).trim()));
return _strings;
 };
 };
 }
;
// A text with no separator is a single item
if (_text.length()>0) { 
_strings.Add((Object)(_text.trim()));};
return _strings;
}
public static String  _fileextension(anywheresoftware.b4a.BA _ba,String _tipusfitxer) throws Exception{
int _posic = 0;
// The result keeps the dot: "song.mp3" gives ".mp3", and a name without a dot gives "-".
_posic = _tipusfitxer.lastIndexOf(".");
if (_posic>=0) { 
return _tipusfitxer.substring(_posic);
 }else {
return "-";
 }
}
public static String  _filenamewithoutextension(anywheresoftware.b4a.BA _ba,String _tipusfitxer) throws Exception{
int _posic = 0;
// The last dot is used: "a.b.mp3" gives "a.b", and a name without a dot gives "-".
_posic = _tipusfitxer.lastIndexOf(".");
if (_posic>=0) { 
return _tipusfitxer.substring(0,_posic);
 }else {
return "-";
 }
}
public static String  _padtext(anywheresoftware.b4a.BA _ba,String _s,int _textlen,boolean _ralign) throws Exception{
String _txttmp = "";
String _buffer = "";
_txttmp = _s.trim();
_buffer = "";
// Right alignment prepends 100 spaces and keeps the last textlen characters. "42" at 5 gives "
// 42", and longer text is cut from the left. Left alignment appends 94 spaces and cuts on the
// right. textlen must fit within the padded length.
if (_ralign) { 
_buffer = "                                                                                                    ";
_buffer = _buffer+_txttmp;
return _buffer.substring((int) (_buffer.length()-_textlen));
 }else {
return (_txttmp+"                                                                                              ").substring((int) (0),_textlen);
 }
}
public static float  _screendiagonal(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.keywords.LayoutValues _lv = null;
_lv = new anywheresoftware.b4a.keywords.LayoutValues();
_lv = anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(_ba);
// Diagonal in inches (160 dip per inch)
return (float) (anywheresoftware.b4a.keywords.Common.Sqrt(anywheresoftware.b4a.keywords.Common.Power(_lv.Height/(double)_lv.Scale/(double)DisplayMetrics.DENSITY_DEFAULT,2)+anywheresoftware.b4a.keywords.Common.Power(_lv.Width/(double)_lv.Scale/(double)DisplayMetrics.DENSITY_DEFAULT,2)));
}
public static String  _saveaddresses(anywheresoftware.b4a.BA _ba) throws Exception{
File.TextWriterWrapper _tw = new File.TextWriterWrapper();
String _dir = File.getDirInternal()+"/config";
_tw.Initialize(File.OpenOutput(_dir,"config.txt",false).getObject());
// Six lines are written per record, in the order the loader reads them. An empty list still writes
// the END lines, so a later load yields an empty list.
final int limit = starter._addresses.getSize()-1;
for (int _i = 0; _i <= limit; _i++) {
starter._adressa _adr = (starter._adressa) starter._addresses.Get(_i);
_tw.WriteLine(_adr.Nom);
_tw.WriteLine(_adr.IP);
_tw.WriteLine(_adr.Port);
_tw.WriteLine(_adr.Pass);
_tw.WriteLine(_adr.Nserie);
_tw.WriteLine(BA.NumberToString(_adr.UseCloud));
}
// One END per record field marks the end of the list
_tw.WriteLine("END");
_tw.WriteLine("END");
_tw.WriteLine("END");
_tw.WriteLine("END");
_tw.WriteLine("END");
_tw.WriteLine("END");
_tw.Close();
return "";
}
/**
 * Fourteen settings are written, followed by six zeros that the loader doesn't read.
 */
public static String  _saveparams(anywheresoftware.b4a.BA _ba) throws Exception{
File.TextWriterWrapper _tw = new File.TextWriterWrapper();
_tw.Initialize(File.OpenOutput(File.getDirInternal()+"/config","passe.txt",false).getObject());
_tw.WriteLine(starter._passe);
_tw.WriteLine(BA.NumberToString(starter._p_reconect));
_tw.WriteLine(starter._p_nom);
_tw.WriteLine(starter._p_ip);
_tw.WriteLine(BA.NumberToString(starter._p_port));
_tw.WriteLine(starter._p_pass);
_tw.WriteLine(BA.NumberToString(starter._p_passobligatori));
_tw.WriteLine(BA.NumberToString(starter._p_idioma));
_tw.WriteLine(starter._p_nserie);
_tw.WriteLine(BA.NumberToString(starter._p_usecloud));
_tw.WriteLine(BA.NumberToString(starter._p_push));
_tw.WriteLine(starter._m_nom);
_tw.WriteLine(BA.NumberToString(starter._m_firstoption));
_tw.WriteLine(BA.NumberToString(starter._m_secondoption));
_tw.WriteLine(BA.NumberToString(0));
_tw.WriteLine(BA.NumberToString(0));
_tw.WriteLine(BA.NumberToString(0));
_tw.WriteLine(BA.NumberToString(0));
_tw.WriteLine(BA.NumberToString(0));
_tw.WriteLine(BA.NumberToString(0));
_tw.Close();
return "";
}
/**
 * Nom "ST" with dades "abc" gives "#ST#    3abc#FIN_ST#". A length over five digits keeps only its
 * last five.
 */
public static String  _ipintern_crea(anywheresoftware.b4a.BA _ba,String _nom,String _dades) throws Exception{
// #name#<data length, right-aligned in 5>data#FIN_name#
String _capcalera = "#"+_nom.trim()+"#"+_padtext(_ba,BA.NumberToString(_dades.length()),5,true);
return _capcalera+_dades+"#FIN_"+_nom.trim()+"#";
}
public static String  _loadaddresses(anywheresoftware.b4a.BA _ba) throws Exception{
File.TextReaderWrapper _tr = new File.TextReaderWrapper();
// Exists with an empty name tests the directory itself, which is created so later writes to it can
// open.
if (!File.Exists(File.getDirInternal()+"/config","")) {
File.MakeDir(File.getDirInternal(),"config");
}
if (File.Exists(File.getDirInternal()+"/config","config.txt")) {
// Reinitializing discards any entries already in the list before the file is read.
starter._addresses.Initialize();
_tr.Initialize(File.OpenInput(File.getDirInternal()+"/config","config.txt").getObject());
int _done = 0;
while (_done == 0) {
starter._adressa _adr = new starter._adressa();
_adr.Initialize();
_adr.Nom = _tr.ReadLine();
// Only the name field is checked for END, so reading stops at the first marker and the remaining
// END lines are left unread.
if (_adr.Nom.equals("END")) {
_done = 1;
continue;
}
_adr.IP = _tr.ReadLine();
_adr.Port = _tr.ReadLine();
_adr.Pass = _tr.ReadLine();
_adr.Nserie = _tr.ReadLine();
// Parsing through double accepts both "1" and "1.0".
_adr.UseCloud = (int) Double.parseDouble(_tr.ReadLine());
starter._addresses.Add(_adr);
}
_tr.Close();
} else {
// With no file yet, the current list is written so the next load finds one.
_saveaddresses(_ba);
}
return "";
}
public static String  _loadparams(anywheresoftware.b4a.BA _ba) throws Exception{
File.TextReaderWrapper _tr = new File.TextReaderWrapper();
if (File.Exists(File.getDirInternal()+"/config","passe.txt")) {
// On any read or parse failure, the fields assigned before it keep their new values and the later
// ones keep their old values. The reader is closed, and the exception is stored and logged.
try {
_tr.Initialize(File.OpenInput(File.getDirInternal()+"/config","passe.txt").getObject());
starter._passe = _tr.ReadLine();
starter._p_reconect = (int) Double.parseDouble(_tr.ReadLine());
starter._p_nom = _tr.ReadLine();
starter._p_ip = _tr.ReadLine();
starter._p_port = (int) Double.parseDouble(_tr.ReadLine());
starter._p_pass = _tr.ReadLine();
starter._p_passobligatori = (int) Double.parseDouble(_tr.ReadLine());
starter._p_idioma = (int) Double.parseDouble(_tr.ReadLine());
starter._p_nserie = _tr.ReadLine();
starter._p_usecloud = (int) Double.parseDouble(_tr.ReadLine());
starter._p_push = (int) Double.parseDouble(_tr.ReadLine());
starter._m_nom = _tr.ReadLine();
starter._m_firstoption = (int) Double.parseDouble(_tr.ReadLine());
starter._m_secondoption = (int) Double.parseDouble(_tr.ReadLine());
_tr.Close();
} catch (Exception e) {
if (_tr.IsInitialized()) { 
_tr.Close();};
(_ba.processBA != null ? _ba.processBA : _ba).setLastException(e);
Common.LogImpl("62621461","e",0);
}
} else {
// A missing file is created from the current starter values.
_saveparams(_ba);
}
return "";
}
public static String  _sec_to_time(anywheresoftware.b4a.BA _ba,long _seconds,int _tlength) throws Exception{
long _x = 0L;
long _h = 0L;
long _m = 0L;
long _s = 0L;
String _rta = "";
// Negative input gives "00:00:00" before the length cut.
if (_seconds<0) { 
_rta = "00:00:00";
 }else {
// 3725 seconds give h 1, m 2, s 5. Only one 24 is taken off the hours.
_h = (long) (_seconds/(double)3600.0);
_x = (long) (_h*3600);
_m = (long) ((_seconds-_x)/(double)60.0);
_s = (long) (_seconds-(_h*3600)-(_m*60));
// 90000 seconds gives h 25, reduced to 1, so "01:00:00"; 50 hours becomes 26.
if (_h>23) { 
_h = (long) (_h-24);};
// Keep the last two digits of each part
String _hh = "00"+BA.NumberToString(_h);
String _mm = "00"+BA.NumberToString(_m);
String _ss = "00"+BA.NumberToString(_s);
_rta = _hh.substring(_hh.length()-2)+":"+_mm.substring(_mm.length()-2)+":"+_ss.substring(_ss.length()-2);
 };
// tlength picks trailing characters: 8 gives "hh:mm:ss", 5 gives "mm:ss", 2 gives "ss". It must be
// 0 to 8.
return _rta.substring((int) (8-_tlength));
}
/**
 * The module holds no process globals, so this only returns an empty string.
 */
public static String  _process_globals() throws Exception{
return "";
}
}
