/*
 * Static helpers that build and adjust cross-platform view wrappers around native Android views.
 * Most helpers take the wrapper's native object and act on it directly: two through reflection
 * with JavaObject (haptic feedback and alpha), and one through a cast to ImageView.
 * _fillremainingspace pads a CustomListView with a coloured filler panel, and two factories build
 * a label and an image view in code. The only module state is the _initialized flag, cleared by
 * _process_globals and set by _initialize.
 */
package jgs.meduxa.audioboxM;

import android.view.HapticFeedbackConstants;
import android.widget.ImageView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import b4a.example.dateutils;
import b4a.example3.customlistview;

public class xuiviewsutils {
	private static xuiviewsutils mostCurrent = new xuiviewsutils();
	/**
	 * Set by _initialize, which then returns early on later calls, and cleared again by
	 * _process_globals.
	 */
	public static boolean _initialized = false;
	public static B4XViewWrapper.XUI _xui = null;
	public Common __c = null;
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
public protocolos _protocolos = null;
public httputils2service _httputils2service = null;
public b4xcollections _b4xcollections = null;

public static Object  getObject() {
		throw new RuntimeException("Code module does not support this method.");
}

 // Adds an empty panel of the given colour so that the items fill the visible height of the list
public static   String  _fillremainingspace(anywheresoftware.b4a.BA _ba,customlistview _list,int _color) throws Exception{
customlistview._clvitem _item = null;
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;
int _toadd = 0;
// An empty list has no last item to measure, so nothing is added.
if (_list._getsize()==0) { 
return "";}
// Only the last item is measured, since its offset plus its height is where the content ends.
_item = _list._getrawlistitem((int) (_list._getsize()-1));
// When the content already reaches or passes the bottom of the list view, no filler is added.
if (_item.Offset+_item.Panel.getHeight()<_list._asview().getHeight()) { 
_p = new anywheresoftware.b4a.objects.B4XViewWrapper();
_p = anywheresoftware.b4a.objects.B4XViewWrapper.XUI.CreatePanel(_ba.processBA == null ? _ba : _ba.processBA,"");
_p.setColor(_color);
// The filler height is the gap below the last item minus 3 dip. For example, view height 800 with
// last offset 500 and panel height 100 at density 1 gives 800 - 600 - 3 = 197 pixels; under B4J, 5
// more make 202.
_toadd = (int) (_list._asview().getHeight()-_item.Offset-_item.Panel.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3)));
if (anywheresoftware.b4a.objects.B4XViewWrapper.XUI.getIsB4J()) { 
_toadd = (int) (_toadd+5);}
// The filler is as wide as the list view and as tall as the computed gap.
_p.SetLayoutAnimated((int) (0),(int) (0),(int) (0),_list._asview().getWidth(),_toadd);
// The filler becomes a normal list item, so it raises the list size and counts as the last item
// afterwards.
_list._add(_p,"");
 // the added panel must not add a divider to the content height
_list._sv.setScrollViewContentHeight((int) (_list._sv.getScrollViewContentHeight()-_list._getdividersize()));
 }
return "";
}
/**
 * Only sets the one-time flag; _performhapticfeedback calls it before acting.
 */
public static   String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
 // runs only once
if (_initialized) {
return "";}
_initialized = true;
return "";
}
/**
 * Creates a native label with an empty event name and returns it wrapped as a B4XView, not yet
 * added to any parent.
 */
public static anywheresoftware.b4a.objects.B4XViewWrapper  _createlabel(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl.Initialize(_ba,"");
return (anywheresoftware.b4a.objects.B4XViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (java.lang.Object)(_lbl.getObject())));
}
/**
 * Builds a b4ximageview in code the way a layout would. A 100 by 100 dip panel serves as its base
 * view, and a property map supplies the designer values: no rounding, FIT resize mode, an opaque
 * grey background and zero corner radius. No callback object is passed, and the event name is
 * empty.
 */
public static jgs.meduxa.audioboxM.b4ximageview  _createroundimage(anywheresoftware.b4a.BA _ba) throws Exception{
jgs.meduxa.audioboxM.b4ximageview _c = null;
anywheresoftware.b4a.objects.B4XViewWrapper _xview = null;
_c = new jgs.meduxa.audioboxM.b4ximageview();
_c._initialize(_ba,anywheresoftware.b4a.keywords.Common.Null,"");
_xview = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xview = anywheresoftware.b4a.objects.B4XViewWrapper.XUI.CreatePanel(_ba.processBA == null ? _ba : _ba.processBA,"");
_xview.SetLayoutAnimated((int) (0),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)));
// The label argument wraps null, so only the panel and the map describe the view.
_c._designercreateview((java.lang.Object)(_xview.getObject()),(anywheresoftware.b4a.objects.LabelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(anywheresoftware.b4a.keywords.Common.Null))),anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("Round"),(Object)(false),(Object)("ResizeMode"),(Object)("FIT"),(Object)("BackgroundColor"),(Object)(0xffaaaaaa),(Object)("CornersRadius"),(Object)(0)}));
return _c;
}
/**
 * The view must be an Android View for the reflected call to resolve.
 */
public static String  _performhapticfeedback(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.B4XViewWrapper _xview) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
// Only ensures the flag is set; it does not affect the feedback itself.
_initialize(_ba);
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo = (anywheresoftware.b4j.object.JavaObject) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (java.lang.Object)(_xview.getObject())));
// Reflection resolves View.performHapticFeedback(int) with the VIRTUAL_KEY constant; if the
// wrapped object has no such method, RunMethod fails at run time.
_jo.RunMethod("performHapticFeedback",new Object[]{(Object)(HapticFeedbackConstants.VIRTUAL_KEY)});
return "";
}
/**
 * Creates the XUI helper and clears _initialized, so the next _initialize call sets it again.
 */
public static String  _process_globals() throws Exception{
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_initialized = false;
return "";
}
public static String  _setimagebitmap(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.B4XViewWrapper _xview,anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _bmp) throws Exception{
anywheresoftware.b4a.objects.ImageViewWrapper _iv = null;
_xview.SetBitmap(_bmp.getObject());
_iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
// The cast throws ClassCastException unless the native view is an ImageView; by then the bitmap
// has already been set.
_iv = (anywheresoftware.b4a.objects.ImageViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ImageViewWrapper(), (ImageView)(_xview.getObject())));
// FILL gravity stretches the bitmap over the whole view, ignoring its aspect ratio.
_iv.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
return "";
}
public static String  _setviewalpha(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.B4XViewWrapper _xview,float _alpha) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo = (anywheresoftware.b4j.object.JavaObject) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (java.lang.Object)(_xview.getObject())));
// View.setAlpha takes a float from 0 (transparent) to 1 (opaque); the boxed Float lets reflection
// match that signature.
_jo.RunMethod("setAlpha",new Object[]{(Object)(_alpha)});
return "";
}
public static String  _setviewtext(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.B4XViewWrapper _xview,Object _text) throws Exception{
// ObjectToCharSequence lets callers pass numbers or other objects as well as strings.
_xview.setText(BA.ObjectToCharSequence(_text));
return "";
}
}
