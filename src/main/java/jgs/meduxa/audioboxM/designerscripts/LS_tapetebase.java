/*
 * Lays out a screen after uniform scaling. A list fills panel3 inside a 2*scale margin. A panel
 * (panelmenu) is pinned near the top right and sized for three rows. Six row panels inside it each
 * hold a square image and a label beside it. Every row size comes from one row height, which is
 * 0.6/4 of the screen height, so the whole menu follows that value. Each statement reads positions
 * or sizes set earlier, and each named view must be present in the map.
 */
package jgs.meduxa.audioboxM.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_tapetebase {

    public static void LS_general(BA ba, View rootPanel, LayoutValues lv, Map props, Map<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) throws Exception{
LayoutBuilder.setScaleRate(0.3);
 // Scaling runs first, so every size read below is the already-scaled value.
 LayoutBuilder.scaleAll(views);

// The row height is based only on the screen height. The screen width affects row widths, never
// row heights.
double Largmin = height * 1.0; 





views.get("listview1").vw.setLeft((int)(2.0*scale));
// This script never positions panel3, so the list takes its size from panel3's scaled size.
views.get("listview1").vw.setWidth((int)(views.get("panel3").vw.getWidth()-4.0*scale));
views.get("listview1").vw.setTop((int)(2.0*scale));

views.get("listview1").vw.setHeight((int)(views.get("panel3").vw.getHeight()-4.0*scale));



views.get("panelmenu").vw.setTop((int)(5.0*scale));
// row height is kept as text, the way designer script variables are stored
String rowHeight = BA.NumberToString(Largmin*0.6/4.0);
// The width is set before the left edge, because the left edge is derived from it. The panel is
// right-aligned with a 5*scale gap: with a 720 px screen and scale 2, the width is 576 and the
// left edge is 720-10-576 = 134.
views.get("panelmenu").vw.setWidth((int)(0.8*width));
views.get("panelmenu").vw.setLeft((int)(1.0*width-5.0*scale-views.get("panelmenu").vw.getWidth()));
// The height holds three rows plus 10*scale of padding. With a 800 px high screen each row is
// 800*0.6/4 = 120, so at scale 2 the panel is 360+20 = 380.
views.get("panelmenu").vw.setHeight((int)(Double.parseDouble(rowHeight)*3.0+8.0*scale+2.0*scale));

// panelo1 is inset 4*scale on the top and left, and its width leaves 4*scale on the right too. It
// is the reference that panelo2 through panelo6 copy for their left edge and width.
views.get("panelo1").vw.setTop((int)(4.0*scale));
views.get("panelo1").vw.setLeft((int)(4.0*scale));
views.get("panelo1").vw.setWidth((int)(views.get("panelmenu").vw.getWidth()-8.0*scale));
views.get("panelo1").vw.setHeight((int)(Double.parseDouble(rowHeight)));
// Rows two to five each start exactly at the previous row's bottom, with no gap. With rows of 120
// and scale 2, the tops are 8, 128, 248, 368 and 488.
views.get("panelo2").vw.setTop((int)(views.get("panelo1").vw.getTop()+views.get("panelo1").vw.getHeight()));
views.get("panelo2").vw.setLeft((int)(views.get("panelo1").vw.getLeft()));
views.get("panelo2").vw.setWidth((int)(views.get("panelo1").vw.getWidth()));
views.get("panelo2").vw.setHeight((int)(Double.parseDouble(rowHeight)));
views.get("panelo3").vw.setTop((int)(views.get("panelo2").vw.getTop()+views.get("panelo2").vw.getHeight()));
views.get("panelo3").vw.setLeft((int)(views.get("panelo1").vw.getLeft()));
views.get("panelo3").vw.setWidth((int)(views.get("panelo1").vw.getWidth()));
views.get("panelo3").vw.setHeight((int)(Double.parseDouble(rowHeight)));
views.get("panelo4").vw.setTop((int)(views.get("panelo3").vw.getTop()+views.get("panelo3").vw.getHeight()));
views.get("panelo4").vw.setLeft((int)(views.get("panelo1").vw.getLeft()));
views.get("panelo4").vw.setWidth((int)(views.get("panelo1").vw.getWidth()));
views.get("panelo4").vw.setHeight((int)(Double.parseDouble(rowHeight)));
views.get("panelo5").vw.setTop((int)(views.get("panelo4").vw.getTop()+views.get("panelo4").vw.getHeight()));
views.get("panelo5").vw.setLeft((int)(views.get("panelo1").vw.getLeft()));
views.get("panelo5").vw.setWidth((int)(views.get("panelo1").vw.getWidth()));
views.get("panelo5").vw.setHeight((int)(Double.parseDouble(rowHeight)));
// panelo6 is anchored to panelo2 rather than to panelo5, with an extra 2*scale gap. In the same
// example its top is 128+120+4 = 252.
views.get("panelo6").vw.setTop((int)(views.get("panelo2").vw.getTop()+views.get("panelo2").vw.getHeight()+2.0*scale));
views.get("panelo6").vw.setLeft((int)(views.get("panelo1").vw.getLeft()));
views.get("panelo6").vw.setWidth((int)(views.get("panelo1").vw.getWidth()));
views.get("panelo6").vw.setHeight((int)(Double.parseDouble(rowHeight)));
views.get("labelo1").vw.setHeight((int)(views.get("panelo1").vw.getHeight()-10.0*scale));
// In each row the image is placed at 10*scale from the left and 15*scale from the top. Its height
// leaves 15*scale above and below, and it is made square. For a 120 px row at scale 2 this gives a
// 60x60 image at (20, 30).
views.get("imageviewo1").vw.setLeft((int)(10.0*scale));
views.get("imageviewo1").vw.setTop((int)(15.0*scale));
views.get("imageviewo1").vw.setHeight((int)(views.get("panelo1").vw.getHeight()-30.0*scale));
// The width copies the height that was just set, so the height line must come first.
views.get("imageviewo1").vw.setWidth((int)(views.get("imageviewo1").vw.getHeight()));
// The label starts 10*scale to the right of the image, which needs the image width set above. In
// the example the label's left edge is 20+60+20 = 100.
views.get("labelo1").vw.setLeft((int)(views.get("imageviewo1").vw.getLeft()+views.get("imageviewo1").vw.getWidth()+10.0*scale));
// The label stretches to 10*scale short of the row's right edge. With a row width of 576-16 = 560
// at scale 2, the label width is 560-100-20 = 440.
views.get("labelo1").vw.setWidth((int)((views.get("panelo1").vw.getWidth()-views.get("labelo1").vw.getLeft())-10.0*scale));
views.get("labelo1").vw.setTop((int)(5.0*scale));
// The label is inset 5*scale at the top and bottom of its row, so a 120 px row at scale 2 gives a
// 100 px label.
views.get("labelo1").vw.setHeight((int)(views.get("panelo1").vw.getHeight()-10.0*scale));
views.get("labelo2").vw.setHeight((int)(views.get("panelo2").vw.getHeight()-10.0*scale));
views.get("imageviewo2").vw.setLeft((int)(10.0*scale));
views.get("imageviewo2").vw.setTop((int)(15.0*scale));
views.get("imageviewo2").vw.setHeight((int)(views.get("panelo2").vw.getHeight()-30.0*scale));
views.get("imageviewo2").vw.setWidth((int)(views.get("imageviewo2").vw.getHeight()));
views.get("labelo2").vw.setLeft((int)(views.get("imageviewo2").vw.getLeft()+views.get("imageviewo2").vw.getWidth()+10.0*scale));
// Row two repeats row one's pattern against panelo2. The same holds for rows three to six, so a
// spacing change must be copied into all six blocks.
views.get("labelo2").vw.setWidth((int)((views.get("panelo2").vw.getWidth()-views.get("labelo2").vw.getLeft())-10.0*scale));
views.get("labelo2").vw.setTop((int)(5.0*scale));
views.get("labelo2").vw.setHeight((int)(views.get("panelo2").vw.getHeight()-10.0*scale));
views.get("labelo3").vw.setHeight((int)(views.get("panelo3").vw.getHeight()-10.0*scale));
views.get("imageviewo3").vw.setLeft((int)(10.0*scale));
views.get("imageviewo3").vw.setTop((int)(15.0*scale));
views.get("imageviewo3").vw.setHeight((int)(views.get("panelo3").vw.getHeight()-30.0*scale));
views.get("imageviewo3").vw.setWidth((int)(views.get("imageviewo3").vw.getHeight()));
views.get("labelo3").vw.setLeft((int)(views.get("imageviewo3").vw.getLeft()+views.get("imageviewo3").vw.getWidth()+10.0*scale));
views.get("labelo3").vw.setWidth((int)((views.get("panelo3").vw.getWidth()-views.get("labelo3").vw.getLeft())-10.0*scale));
views.get("labelo3").vw.setTop((int)(5.0*scale));
views.get("labelo3").vw.setHeight((int)(views.get("panelo3").vw.getHeight()-10.0*scale));
views.get("labelo4").vw.setHeight((int)(views.get("panelo4").vw.getHeight()-10.0*scale));
views.get("imageviewo4").vw.setLeft((int)(10.0*scale));
views.get("imageviewo4").vw.setTop((int)(15.0*scale));
views.get("imageviewo4").vw.setHeight((int)(views.get("panelo4").vw.getHeight()-30.0*scale));
views.get("imageviewo4").vw.setWidth((int)(views.get("imageviewo4").vw.getHeight()));
views.get("labelo4").vw.setLeft((int)(views.get("imageviewo4").vw.getLeft()+views.get("imageviewo4").vw.getWidth()+10.0*scale));
views.get("labelo4").vw.setWidth((int)((views.get("panelo4").vw.getWidth()-views.get("labelo4").vw.getLeft())-10.0*scale));
views.get("labelo4").vw.setTop((int)(5.0*scale));
views.get("labelo4").vw.setHeight((int)(views.get("panelo4").vw.getHeight()-10.0*scale));
views.get("labelo5").vw.setHeight((int)(views.get("panelo5").vw.getHeight()-10.0*scale));
views.get("imageviewo5").vw.setLeft((int)(10.0*scale));
views.get("imageviewo5").vw.setTop((int)(15.0*scale));
views.get("imageviewo5").vw.setHeight((int)(views.get("panelo5").vw.getHeight()-30.0*scale));
views.get("imageviewo5").vw.setWidth((int)(views.get("imageviewo5").vw.getHeight()));
views.get("labelo5").vw.setLeft((int)(views.get("imageviewo5").vw.getLeft()+views.get("imageviewo5").vw.getWidth()+10.0*scale));
views.get("labelo5").vw.setWidth((int)((views.get("panelo5").vw.getWidth()-views.get("labelo5").vw.getLeft())-10.0*scale));
views.get("labelo5").vw.setTop((int)(5.0*scale));
views.get("labelo5").vw.setHeight((int)(views.get("panelo5").vw.getHeight()-10.0*scale));
views.get("labelo6").vw.setHeight((int)(views.get("panelo6").vw.getHeight()-10.0*scale));
views.get("imageviewo6").vw.setLeft((int)(10.0*scale));
views.get("imageviewo6").vw.setTop((int)(15.0*scale));
views.get("imageviewo6").vw.setHeight((int)(views.get("panelo6").vw.getHeight()-30.0*scale));
views.get("imageviewo6").vw.setWidth((int)(views.get("imageviewo6").vw.getHeight()));
views.get("labelo6").vw.setLeft((int)(views.get("imageviewo6").vw.getLeft()+views.get("imageviewo6").vw.getWidth()+10.0*scale));
views.get("labelo6").vw.setWidth((int)((views.get("panelo6").vw.getWidth()-views.get("labelo6").vw.getLeft())-10.0*scale));
views.get("labelo6").vw.setTop((int)(5.0*scale));
views.get("labelo6").vw.setHeight((int)(views.get("panelo6").vw.getHeight()-10.0*scale));
	}	
	

}
