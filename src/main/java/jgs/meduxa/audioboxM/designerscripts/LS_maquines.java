/*
 * Sizes and places a screen's views after uniform scaling. An image band across the top takes a
 * quarter of its width as height and is centred. A panel fills the gap between that image and a
 * panel sitting just above a centred button, and a list fills that panel less a small margin. Two
 * more buttons sit side by side at the horizontal centre. Each step reads sizes set by earlier
 * steps, so the order of the statements matters.
 */
package jgs.meduxa.audioboxM.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_maquines {

    public static void LS_general(BA ba, View rootPanel, LayoutValues lv, Map props, Map<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) throws Exception{
LayoutBuilder.setScaleRate(0.3);
 LayoutBuilder.scaleAll(views);

				// The height is set here, before the centring and before panel1 reads it; a 400 px
				// wide image becomes 100 px tall. The centring below uses integer division, so a
				// 301 px view counts as half-width 150.
				views.get("imageview1").vw.setHeight ((int)(views.get("imageview1").vw.getWidth()/4.0));
			views.get("imageview1").vw.setLeft((int)((1.0 * 1.0 * width * 0.5) - (views.get("imageview1").vw.getWidth()/ 2)));

			views.get("button1").vw.setLeft((int)((1.0 * 1.0 * width * 0.5) - (views.get("button1").vw.getWidth() / 2)));
	
views.get("panel1").vw.setTop((int)(views.get("imageview1").vw.getTop()+views.get("imageview1").vw.getHeight()+5.0*scale));
			views.get("panel2").vw.setTop((int)(views.get("button1").vw.getTop()-2.0*scale-views.get("panel2").vw.getHeight() ));
views.get("panel1").vw.setHeight((int)(views.get("panel2").vw.getTop() -views.get("panel1").vw.getTop() - 5.0*scale));
			views.get("listview1").vw.setLeft((int)(2.0*scale));
views.get("listview1").vw.setTop((int)(2.0*scale));
			views.get("listview1").vw.setWidth((int)(views.get("panel1").vw.getWidth()-4.0*scale));
			views.get("listview1").vw.setHeight((int)(views.get("panel1").vw.getHeight()-4.0*scale));



views.get("panelnew").vw.setTop((int)(5.0*scale));
// buttonn1 is shifted by its full width so that its right edge lands on the centre line, where
// buttonn2's left edge starts.
views.get("buttonn1").vw.setLeft((int)((1.0 * 1.0 * width * 0.5) - (1.0 * 1.0 * views.get("buttonn1").vw.getWidth() / 1)));
views.get("buttonn2").vw.setLeft((int)(1.0 * 1.0 * width * 0.5));



	}	
	

}
