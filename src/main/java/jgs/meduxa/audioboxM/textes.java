/*
 * Maps numeric caption and message ids to interface strings in one of four languages. Each lookup
 * first fills four local strings from a switch on the id. It then picks one of them by the
 * language code in the starter module's _p_idioma field, read on every call, so a language change
 * shows on the next lookup without any cached text. Translations an id does not define stay empty,
 * so a known id can still return an empty string.
 */
package jgs.meduxa.audioboxM;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import b4a.example.dateutils;

public class textes {
	/**
	 * Static instance through which both lookups reach the starter module; mostCurrent._starter
	 * must be set before either lookup runs, or reading _p_idioma throws NullPointerException.
	 */
	private static textes mostCurrent = new textes();
	public Common __c = null;
	public dateutils _dateutils = null;
/**
 * References to the application's other modules; of these, the lookups here read only _starter.
 */
public main _main = null;
public config _config = null;
public envios _envios = null;
public funcions _funcions = null;
public maquines _maquines = null;
public starter _starter = null;
public tapeter _tapeter = null;
public tapetem _tapetem = null;
public collectortcp _collectortcp = null;
public collectorudp _collectorudp = null;
public byebye _byebye = null;
public protocolos _protocolos = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;
public b4xcollections _b4xcollections = null;

/**
 * Always throws RuntimeException, so callers must use the static methods directly.
 */
public static Object  getObject() {
		throw new RuntimeException("Code module does not support this method.");
}

/**
 * Sets up nothing and returns an empty string.
 */
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Returns the caption for _idcaption in the current language, or an empty string when the id is
 * unknown, the language code is not 1 to 4, or the id has no text for that language. For example,
 * id 16 with language 4 yields "Aide", while id 2 with language 3 yields "" because case 2 sets
 * only Catalan and Spanish.
 */
public static String  _getcaption(anywheresoftware.b4a.BA _ba,int _idcaption) throws Exception{
String _ca = "";
String _es = "";
String _en = "";
String _fr = "";
// These empty values are what a language returns when its case below does not assign it.
_ca = "";
_es = "";
_en = "";
_fr = "";
switch (_idcaption) {
case 1: {
_ca = "Idioma";
_es = "Idioma";
_en = "Language";
 break; }
case 2: {
_ca = "Seleccioni l'idioma";
_es = "Seleccione el idioma";
 break; }
case 3: {
_ca = "Entri el Password";
_es = "Entre el Password";
 break; }
case 4: {
_ca = "Entri el seu password ACTUAL";
_es = "Introduzca su password ACTUAL";
 break; }
case 5: {
_ca = "Assigni password abans de canviar-lo";
_es = "Asigne Password obligatorio antes de cambiarlo";
 break; }
case 6: {
_ca = "Canviar Password";
_es = "Cambiar Password";
 break; }
case 7: {
_ca = "Password guardat";
_es = "Password guardado";
 break; }
case 8: {
_ca = "Entri el seu nou Password";
_es = "Introduzca su NUEVO password";
 break; }
case 9: {
_ca = "Password incorrecte";
_es = "Password incorrecto";
 break; }
// Ids 10 and 32 share one set of texts; neither sets French, so French yields an empty string.
case 10: 
case 32: {
_ca = "Password";
_es = "Password";
_en = "Password";
 break; }
case 11: {
_ca = "Configuració";
_es = "Configuración";
_en = "Setup";
 break; }
case 12: {
_ca = "AudioBOX controlats";
_es = "AudioBOX controlados";
 break; }
case 13: {
_ca = "Demanar pasword d'entrada";
_es = "Solicitar Password de entrada";
 break; }
case 14: {
_ca = "Canviar password d'entrada";
_es = "Cambiar Password de entrada";
 break; }
case 15: {
_ca = "Termes legals";
_es = "Terminos legales";
 break; }
case 16: {
_ca = "Ajuda";
_es = "Ayuda";
_en = "Help";
_fr = "Aide";
 break; }
case 17: {
_ca = "Versió";
_es = "Versión";
_en = "Version";
 break; }
case 18: {
_ca = "Es correcte?";
_es = "¿Es correcto?";
 break; }
case 19: {
_ca = "Clau:";
_es = "Clave:";
 break; }
case 20: {
_ca = "SI";
_es = "SI";
_en = "YES";
_fr = "OUI";
 break; }
case 21: {
_ca = "NO";
_es = "NO";
_en = "NO";
_fr = "NON";
 break; }
case 22: {
_ca = "Entrar";
_es = "Entrar";
 break; }
case 23: {
_ca = "Controls";
_es = "Controles";
 break; }
case 24: {
_ca = "Estats";
_es = "Estados";
 break; }
case 25: {
_ca = "Ordres";
_es = "Comandos";
 break; }
case 26: {
_ca = "Seleccioni l'AudioBOX";
_es = "Seleccione el AudioBOX";
 break; }
case 27: {
_ca = "Vol eliminar aquest AudioBOX?";
_es = "¿Quiere eliminar este AudioBOX?";
 break; }
case 28: {
_ca = "Eliminar";
_es = "Eliminar";
_en = "Delete";
 break; }
case 29: {
_ca = "Cancelar";
_es = "Cancelar";
_en = "Cancel";
 break; }
case 30: {
_ca = "AudioBOX connectats";
_es = "AudioBOX conectados";
 break; }
case 31: {
_ca = "Nom";
_es = "Nombre";
_en = "Name";
_fr = "Nom";
 break; }
case 33: {
_ca = "IP";
_es = "IP";
_en = "IP";
_fr = "IP";
 break; }
case 34: {
_ca = "Port";
_es = "Puerto";
_en = "Port";
 break; }
case 35: {
_ca = "N.serie";
_es = "N.serie";
_en = "Serial n.";
_fr = "Numero s.";
 break; }
case 36: {
_ca = "OK";
_es = "OK";
_en = "OK";
_fr = "OK";
 break; }
case 37: {
_ca = "Sortir";
_es = "Salir";
_en = "Exit";
 break; }
case 38: {
_ca = "Afegir";
_es = "Añadir";
_en = "Add";
 break; }
case 39: {
_ca = "Reconnectar l'últim AudioBOX";
_es = "Reconectar el ultimo AudioBOX";
 break; }
case 40: {
_ca = "Entri el seu Password";
_es = "Introduzca su Password";
 break; }
case 41: {
_ca = "Entrar";
_es = "Entrar";
_en = "Enter";
 break; }
case 42: {
_ca = "Validar";
_es = "Validar";
_en = "Validate";
 break; }
case 43: {
_ca = "Seleccionar maquina";
_es = "Seleccionar maquina";
_en = "Select machine";
 break; }
case 44: {
_ca = "Consulta de LOGS";
_es = "Consulta de LOGS";
 break; }
// Ids 45 and 11 share their Catalan and Spanish texts, but only 11 sets English; 46 likewise
// repeats 37.
case 45: {
_ca = "Configuració";
_es = "Configuración";
 break; }
case 46: {
_ca = "Sortir";
_es = "Salir";
_en = "Exit";
 break; }
case 47: {
_ca = "Connexions";
_es = "Conexiones";
 break; }
case 48: {
_ca = "Estacions remotes";
_es = "Estaciones remotas";
 break; }
case 49: {
_ca = "Acces remot no permès";
_es = "Acceso remoto no permitido";
 break; }
case 50: {
_ca = "Data";
_es = "Fecha";
 break; }
case 51: {
_ca = "Seleccioni el dia";
_es = "Seleccione el dia";
 break; }
case 52: {
_ca = "Directe";
_es = "Directo";
 break; }
case 53: {
_ca = "Nuvol";
_es = "Nube";
 break; }
case 54: {
_ca = "Rebre misatges";
_es = "Recibir mensajes";
 break; }
case 55: {
_ca = "NO rebre missatges";
_es = "NO recibir mensajes";
 break; }
case 56: {
_ca = "Vol executar aquesta ordre?";
_es = "¿Quiere ejecutar esta orden?";
 break; }
case 57: {
_ca = "Aturar AudioBOX";
_es = "Parar AudioBOX";
 break; }
case 58: {
_ca = "Aturar maquina";
_es = "Parar maquina";
 break; }
case 59: {
_ca = "MANTENIMENT";
_es = "MANTENIMIENTO";
_en = "MAINTENANCE";
 break; }
case 60: {
_ca = "Enviar AUDIO";
_es = "Enviar AUDIO";
_en = "Send AUDIO";
 break; }
case 61: {
_ca = "Enviar";
_es = "Enviar";
_en = "Send";
 break; }
case 62: {
_ca = "Audio";
_es = "Audio";
_en = "Audio";
_fr = "Audio";
 break; }
case 63: {
_ca = "No esta habilitada la gravació";
_es = "No esta habilitada la grabación";
_en = "Record disabled";
// The French text is a single space rather than empty, so a French caller gets a blank, not an
// empty string.
_fr = " ";
 break; }
case 64: {
_ca = "Vol tancar l'aplicació?";
_es = "¿Quiere cerrar la aplicación?";
_en = "Close the application?";
_fr = "Fermer l'application?";
 break; }
// Reached by 0, negative ids and ids above 64; all four texts stay empty.
default: {
_ca = "";
_es = "";
_en = "";
_fr = "";
 break; }
}
 // idioma 1 = Spanish, 2 = Catalan, 3 = English, 4 = French; any other value gives ""
switch (BA.switchObjectToInt(mostCurrent._starter._p_idioma,(int) (1),(int) (2),(int) (3),(int) (4),(int) (5),(int) (6))) {
// switchObjectToInt returns the position of _p_idioma among the listed values, so index 0 means
// code 1; codes 5 and 6 map to indices 4 and 5, which have no case.
case 0: {
return _es;
 }
case 1: {
return _ca;
 }
case 2: {
return _en;
 }
case 3: {
return _fr;
 }
}
return "";
}
/**
 * Same two-stage lookup as _getcaption over its own eight ids, independent of caption ids, so
 * message 1 is unrelated to caption 1. French is set only for id 1, and id 7 has no English. For
 * example, id 6 with language 3 returns "CUE".
 */
public static String  _getmessage(anywheresoftware.b4a.BA _ba,int _idmessage) throws Exception{
String _ca = "";
String _es = "";
String _en = "";
String _fr = "";
_ca = "";
_es = "";
_en = "";
_fr = "";
switch (_idmessage) {
case 1: {
_ca = "Vol esborrar aquest audio?";
_es = "¿Quiere borrar este audio?";
_en = "Delete this audio?";
_fr = "Efacer cet audio?";
 break; }
case 2: {
_ca = "No es pot activar l'enregistrament";
_es = "No se puede activar la grabación";
_en = "No record possible";
_fr = "";
 break; }
case 3: {
_ca = "Connectar";
_es = "Conectar";
_en = "Connect";
_fr = "";
 break; }
case 4: {
_ca = "Desconnectar";
_es = "Desconectar";
_en = "Disconect";
_fr = "";
 break; }
case 5: {
_ca = "Micro";
_es = "Micro";
_en = "MIC";
_fr = "";
 break; }
case 6: {
_ca = "Retorn";
_es = "Retorno";
_en = "CUE";
_fr = "";
 break; }
case 7: {
_ca = "Sense connexió";
_es = "Sin conexión";
_en = "";
_fr = "";
 break; }
case 8: {
_ca = "Seleccioni el desti";
_es = "Seleccione el destino";
_en = "Select destination";
_fr = "";
 break; }
// Any id outside 1 to 8 returns an empty string in every language.
default: {
_ca = "";
_es = "";
_en = "";
_fr = "";
 break; }
}
 // idioma 1 = Spanish, 2 = Catalan, 3 = English, 4 = French; any other value gives ""
switch (BA.switchObjectToInt(mostCurrent._starter._p_idioma,(int) (1),(int) (2),(int) (3),(int) (4),(int) (5),(int) (6))) {
case 0: {
return _es;
 }
case 1: {
return _ca;
 }
case 2: {
return _en;
 }
case 3: {
return _fr;
 }
}
return "";
}
}
