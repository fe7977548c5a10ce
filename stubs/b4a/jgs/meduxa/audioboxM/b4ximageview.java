// Stand-in for the B4X library class B4XImageView (not the original): an image view on a base
// panel, with the designer's Round, ResizeMode, BackgroundColor and CornersRadius.
package jgs.meduxa.audioboxM;

import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

@SuppressWarnings("deprecation")
public class b4ximageview {
    public ImageView _iv;

    public String _initialize(BA ba, Object callback, String eventName) {
        return "";
    }

    public String _designercreateview(Object base, LabelWrapper lbl, Map props) {
        ViewGroup b = (ViewGroup) base;
        _iv = new ImageView(b.getContext());
        b.addView(_iv, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 0));
        GradientDrawable background = new GradientDrawable();
        background.setColor(((Number) props.Get("BackgroundColor")).intValue());
        if ((Boolean) props.Get("Round")) {
            background.setShape(GradientDrawable.OVAL);
        } else {
            background.setCornerRadius(((Number) props.Get("CornersRadius")).floatValue() * Common.Density);
        }
        b.setBackground(background);
        b.setClipToOutline(true);
        switch (String.valueOf(props.Get("ResizeMode"))) {
            case "FILL":
                _iv.setScaleType(ImageView.ScaleType.FIT_XY);
                break;
            case "FILL_NO_DISTORTIONS":
                _iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
            case "NONE":
                _iv.setScaleType(ImageView.ScaleType.CENTER);
                break;
            // Other modes, such as FIT, FILL_WIDTH and FILL_HEIGHT, all fit the whole image
            // centred in this stub, while the library sizes FILL_WIDTH and FILL_HEIGHT to fill one
            // side.
            default:
                _iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        return "";
    }
}
