/*
 * Lays out a menu panel and six rows inside it for a given width and height, writing absolute
 * pixel positions onto views looked up by name in the views map. After an autoscale pass over all
 * views, the menu is sized from the width and height, each row panel is placed from panelo1 and a
 * panel above it, and each row's image and label are placed inside their panel. Later values read
 * sizes set by earlier statements, so the statements must run in this order.
 */
package jgs.meduxa.audioboxM.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_tapetemicro {

/**
 * Each Nd*scale term turns a fixed amount N into pixels by the scale factor. Every name passed to
 * views.get must be in the map, or get returns null and the .vw access throws.
 */
public static void LS_general(BA ba, View rootPanel, LayoutValues lv,
   Map props, Map<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) throws Exception{
// Autoscale runs first over all views; the explicit setters below then overwrite the positions and
// sizes they name.
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
views.get("panelmenu").vw.setTop((int)(5d*scale));
//row height, kept as text the way designer script variables are
String h = BA.NumberToString((1d * height*1d*0.6d/4.0));
// The menu takes 80% of the width; with width 480 it is 384 pixels wide.
views.get("panelmenu").vw.setWidth((int)((((1d * width*0.8d) + 0))));
// Reads the width just set, so it must follow the line above: left = 480 - 5 - 384 = 91 at scale
// 1, leaving a 5 unit gap at the right edge.
views.get("panelmenu").vw.setLeft((int)((((((1d * width*1d) - 5d*scale) - (views.get("panelmenu").vw.getWidth()))) + 0)));
// Room for three rows plus 10 units of padding: with height 800, h is 800*0.6/4 = 120 and the menu
// is 3*120 + 10 = 370 pixels tall at scale 1.
views.get("panelmenu").vw.setHeight((int)((((((((Double.parseDouble(h) * 3d) + (8d*scale) + (2d*scale))) + 0))))));
views.get("panelo1").vw.setTop((int)(4d*scale));
views.get("panelo1").vw.setLeft((int)(4d*scale));
// Inset 4 units on each side of the menu, so 384 - 8 = 376 at scale 1.
views.get("panelo1").vw.setWidth((int)((((1d * views.get("panelmenu").vw.getWidth() - 8d*scale) + 0))));
views.get("panelo1").vw.setHeight((int)(Double.parseDouble(h) + 0));
// Each row panel takes its left and width from panelo1 and its top from a panel above, so panelo1
// must be set first.
views.get("panelo2").vw.setTop((int)((((1d * views.get("panelo1").vw.getTop() + views.get("panelo1").vw.getHeight()) + 0))));
views.get("panelo2").vw.setLeft((int)((((1d * views.get("panelo1").vw.getLeft()) + 0))));
views.get("panelo2").vw.setWidth((int)((((1d * views.get("panelo1").vw.getWidth()) + 0))));
views.get("panelo2").vw.setHeight((int)(Double.parseDouble(h) + 0));
// panelo3 takes its top from panelo1's bottom just as panelo2 does, so in the example both start
// at 124 and end at 244.
views.get("panelo3").vw.setTop((int)((((1d * views.get("panelo1").vw.getTop() + views.get("panelo1").vw.getHeight()) + 0))));
views.get("panelo3").vw.setLeft((int)((((1d * views.get("panelo1").vw.getLeft()) + 0))));
views.get("panelo3").vw.setWidth((int)((((1d * views.get("panelo1").vw.getWidth()) + 0))));
views.get("panelo3").vw.setHeight((int)(Double.parseDouble(h) + 0));
// Starts 2 units below panelo3's bottom, at 246 in the example; panelo6 uses the same formula and
// so gets the same top.
views.get("panelo4").vw.setTop((int)(((1d * views.get("panelo3").vw.getTop() + views.get("panelo3").vw.getHeight())) + 2d*scale));
views.get("panelo4").vw.setLeft((int)((1d * views.get("panelo1").vw.getLeft()) + 0));
views.get("panelo4").vw.setWidth((int)((1d * views.get("panelo1").vw.getWidth()) + 0));
views.get("panelo4").vw.setHeight((int)(Double.parseDouble(h) + 0));
// Placed directly under panelo4 with no gap, at 246 + 120 = 366 in the example.
views.get("panelo5").vw.setTop((int)((1d * views.get("panelo4").vw.getTop() + views.get("panelo4").vw.getHeight()) + 0));
views.get("panelo5").vw.setLeft((int)(1d * views.get("panelo1").vw.getLeft() + 0));
views.get("panelo5").vw.setWidth((int)(1d * views.get("panelo1").vw.getWidth() + 0));
views.get("panelo5").vw.setHeight((int)(Double.parseDouble(h) + 0));
views.get("panelo6").vw.setTop((int)(((1d * views.get("panelo3").vw.getTop() + views.get("panelo3").vw.getHeight())) + 2d*scale));
views.get("panelo6").vw.setLeft((int)((1d * views.get("panelo1").vw.getLeft()) + 0));
views.get("panelo6").vw.setWidth((int)((1d * views.get("panelo1").vw.getWidth()) + 0));
views.get("panelo6").vw.setHeight((int)(Double.parseDouble(h) + 0));
// Each row repeats one pattern: a square image at the panel's left and a label filling the rest of
// the width.
views.get("labelo1").vw.setHeight((int)(((1d * views.get("panelo1").vw.getHeight()) - 10d*scale)));
views.get("imageviewo1").vw.setLeft((int)(10d*scale));
views.get("imageviewo1").vw.setTop((int)(15d*scale));
// The image is 30 units shorter than its row, leaving 15 above and 15 below: 120 - 30 = 90 at
// scale 1.
views.get("imageviewo1").vw.setHeight((int)(views.get("panelo1").vw.getHeight() - 30d*scale));
// Width copies the height just set, making the image square, so the height line must come first.
views.get("imageviewo1").vw.setWidth((int)(views.get("imageviewo1").vw.getHeight()));
// The label starts 10 units right of the image's right edge: 10 + 90 + 10 = 110.
views.get("labelo1").vw.setLeft((int)(((1d * views.get("imageviewo1").vw.getLeft() + views.get("imageviewo1").vw.getWidth())) + 10d*scale));
// The label's left must already be set because the width subtracts it: 376 - 110 - 10 = 256,
// keeping a 10 unit right margin.
views.get("labelo1").vw.setWidth((int)(((1d * views.get("panelo1").vw.getWidth() - views.get("labelo1").vw.getLeft()) - 10d*scale)));
// The label sits 5 units down and, with the height below, ends 5 units above the row's bottom.
views.get("labelo1").vw.setTop((int)(5d*scale));
views.get("labelo1").vw.setHeight((int)(((1d * views.get("panelo1").vw.getHeight()) - 10d*scale)));
views.get("labelo2").vw.setHeight((int)(((1d * views.get("panelo2").vw.getHeight()) - 10d*scale)));
views.get("imageviewo2").vw.setLeft((int)(10d*scale));
views.get("imageviewo2").vw.setTop((int)(15d*scale));
views.get("imageviewo2").vw.setHeight((int)(views.get("panelo2").vw.getHeight() - 30d*scale));
views.get("imageviewo2").vw.setWidth((int)(views.get("imageviewo2").vw.getHeight()));
views.get("labelo2").vw.setLeft((int)(((1d * views.get("imageviewo2").vw.getLeft() + views.get("imageviewo2").vw.getWidth())) + 10d*scale));
views.get("labelo2").vw.setWidth((int)(((1d * views.get("panelo2").vw.getWidth() - views.get("labelo2").vw.getLeft()) - 10d*scale)));
views.get("labelo2").vw.setTop((int)(5d*scale));
views.get("labelo2").vw.setHeight((int)(((1d * views.get("panelo2").vw.getHeight()) - 10d*scale)));
views.get("labelo3").vw.setHeight((int)(((1d * views.get("panelo3").vw.getHeight()) - 10d*scale)));
views.get("imageviewo3").vw.setLeft((int)(10d*scale));
views.get("imageviewo3").vw.setTop((int)(15d*scale));
views.get("imageviewo3").vw.setHeight((int)(views.get("panelo3").vw.getHeight() - 30d*scale));
views.get("imageviewo3").vw.setWidth((int)(views.get("imageviewo3").vw.getHeight()));
views.get("labelo3").vw.setLeft((int)(((1d * views.get("imageviewo3").vw.getLeft() + views.get("imageviewo3").vw.getWidth())) + 10d*scale));
views.get("labelo3").vw.setWidth((int)(((1d * views.get("panelo3").vw.getWidth() - views.get("labelo3").vw.getLeft()) - 10d*scale)));
views.get("labelo3").vw.setTop((int)(5d*scale));
views.get("labelo3").vw.setHeight((int)(((1d * views.get("panelo3").vw.getHeight()) - 10d*scale)));
views.get("labelo4").vw.setHeight((int)(((1d * views.get("panelo4").vw.getHeight()) - 10d*scale)));
views.get("imageviewo4").vw.setLeft((int)(10d*scale));
views.get("imageviewo4").vw.setTop((int)(15d*scale));
views.get("imageviewo4").vw.setHeight((int)(views.get("panelo4").vw.getHeight() - 30d*scale));
views.get("imageviewo4").vw.setWidth((int)(views.get("imageviewo4").vw.getHeight()));
views.get("labelo4").vw.setLeft((int)(((1d * views.get("imageviewo4").vw.getLeft() + views.get("imageviewo4").vw.getWidth())) + 10d*scale));
views.get("labelo4").vw.setWidth((int)(((1d * views.get("panelo4").vw.getWidth() - views.get("labelo4").vw.getLeft()) - 10d*scale)));
views.get("labelo4").vw.setTop((int)(5d*scale));
views.get("labelo4").vw.setHeight((int)(((1d * views.get("panelo4").vw.getHeight()) - 10d*scale)));
views.get("labelo5").vw.setHeight((int)(((1d * views.get("panelo5").vw.getHeight()) - 10d*scale)));
views.get("imageviewo5").vw.setLeft((int)(10d*scale));
views.get("imageviewo5").vw.setTop((int)(15d*scale));
views.get("imageviewo5").vw.setHeight((int)(views.get("panelo5").vw.getHeight() - 30d*scale));
views.get("imageviewo5").vw.setWidth((int)(views.get("imageviewo5").vw.getHeight()));
views.get("labelo5").vw.setLeft((int)(((1d * views.get("imageviewo5").vw.getLeft() + views.get("imageviewo5").vw.getWidth())) + 10d*scale));
views.get("labelo5").vw.setWidth((int)(((1d * views.get("panelo5").vw.getWidth() - views.get("labelo5").vw.getLeft()) - 10d*scale)));
views.get("labelo5").vw.setTop((int)(5d*scale));
views.get("labelo5").vw.setHeight((int)(((1d * views.get("panelo5").vw.getHeight()) - 10d*scale)));
views.get("labelo6").vw.setHeight((int)(((1d * views.get("panelo6").vw.getHeight()) - 10d*scale)));
views.get("imageviewo6").vw.setLeft((int)(10d*scale));
views.get("imageviewo6").vw.setTop((int)(15d*scale));
// The last row uses panelo6's height, which is h like every row, so its image and label get the
// same sizes as those in the other rows.
views.get("imageviewo6").vw.setHeight((int)(views.get("panelo6").vw.getHeight() - 30d*scale));
views.get("imageviewo6").vw.setWidth((int)(views.get("imageviewo6").vw.getHeight()));
views.get("labelo6").vw.setLeft((int)(((1d * views.get("imageviewo6").vw.getLeft() + views.get("imageviewo6").vw.getWidth())) + 10d*scale));
views.get("labelo6").vw.setWidth((int)(((1d * views.get("panelo6").vw.getWidth() - views.get("labelo6").vw.getLeft()) - 10d*scale)));
views.get("labelo6").vw.setTop((int)(5d*scale));
views.get("labelo6").vw.setHeight((int)(((1d * views.get("panelo6").vw.getHeight()) - 10d*scale)));
}
}
