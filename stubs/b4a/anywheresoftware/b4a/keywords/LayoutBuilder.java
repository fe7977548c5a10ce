// Stand-in for the B4A runtime (not the original): loads a layout (res/layout/<name>.xml), binds
// its views to the module's fields, wires their events, then runs the layout's designer script.
package anywheresoftware.b4a.keywords;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;

@SuppressWarnings("deprecation")
public class LayoutBuilder {
    private static double scaleRate;

    public static class ViewWrapperAndAnchor {
        public ViewWrapper<?> vw;
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    /**
     * Scales every view's position and size by the autoscale factor: 1 on a 320 x 480 dip screen,
     * growing with the screen's diagonal at the scale rate.
     */
    public static void scaleAll(java.util.Map<String, ViewWrapperAndAnchor> views) {
        DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
        double diagonal = Math.hypot(dm.widthPixels / dm.density, dm.heightPixels / dm.density);
        // The factor grows with the screen's diagonal here, while B4A's autoscale grows with the
        // sum of width and height, (100%x + 100%y) / (320dip + 480dip); B4A's AutoScaleAll also
        // scales text size, which stays unchanged here.
        double factor = 1 + scaleRate * (diagonal / Math.hypot(320, 480) - 1);
        for (ViewWrapperAndAnchor a : views.values()) {
            ViewWrapper<?> v = a.vw;
            v.setLeft((int) (v.getLeft() * factor));
            v.setTop((int) (v.getTop() * factor));
            v.setWidth((int) (v.getWidth() * factor));
            v.setHeight((int) (v.getHeight() * factor));
        }
    }

    /** Loads the layout into the parent; the module's fields and subs are those of ba's class. */
    public static void loadLayout(String layout, BA ba, ViewGroup parent) throws Exception {
        String name = layout.toLowerCase(BA.cul);
        Context context = parent.getContext();
        String pkg = BA.applicationContext.getPackageName();
        // Layouts come from Android's res/layout XML here, while B4A loads the designer's .bal
        // files from the assets.
        int id = context.getResources().getIdentifier(name, "layout", pkg);
        if (id == 0) {
            throw new RuntimeException("Layout not found: " + layout);
        }
        View root = LayoutInflater.from(context).inflate(id, parent, false);
        parent.addView(root, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 0));
        Class<?> module = Class.forName(ba.className);
        LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<>();
        bind(root, ba, module, views);
        ViewGroup.LayoutParams lp = parent.getLayoutParams();
        int width = lp != null && lp.width > 0 ? lp.width : parent.getWidth();
        int height = lp != null && lp.height > 0 ? lp.height : parent.getHeight();
        Class<?> script;
        try {
            script = Class.forName(pkg + ".designerscripts.LS_" + name);
        } catch (ClassNotFoundException e) {
            return;
        }
        script.getMethod("LS_general", BA.class, View.class, LayoutValues.class, java.util.Map.class,
                java.util.Map.class, int.class, int.class, float.class)
                .invoke(null, ba, parent, Common.GetDeviceLayoutValues(ba), new HashMap<>(), views, width, height,
                        Common.Density);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void bind(View v, BA ba, Class<?> module, java.util.Map<String, ViewWrapperAndAnchor> views)
            throws Exception {
        if (v.getId() != View.NO_ID) {
            String name = v.getResources().getResourceEntryName(v.getId());
            Object wrapper = null;
            try {
                Field f = module.getField("_" + name);
                wrapper = f.get(ba.activity);
            } catch (NoSuchFieldException e) {
                // a view that the code does not name
            }
            ViewWrapperAndAnchor a = new ViewWrapperAndAnchor();
            if (wrapper instanceof ViewWrapper) {
                a.vw = (ViewWrapper) wrapper;
            } else {
                a.vw = new ViewWrapper();
            }
            ((ViewWrapper) a.vw).setObject(v);
            if (wrapper != null && !(wrapper instanceof ViewWrapper)) {
                createCustomView(wrapper, v, ba, name);
            }
            wire(v, ba, name);
            views.put(name, a);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                bind(g.getChildAt(i), ba, module, views);
            }
        }
    }

    /** A custom view: _initialize, then _designercreateview on the placeholder view. */
    private static void createCustomView(Object custom, View base, BA ba, String name) throws Exception {
        custom.getClass().getMethod("_initialize", BA.class, Object.class, String.class).invoke(custom, ba,
                ba.activity, name);
        LabelWrapper label = new LabelWrapper();
        label.setObject(new TextView(base.getContext()));
        // Props is always empty and Lbl a plain new TextView here, while B4A fills them with the
        // designer's custom properties and text settings.
        Map props = new Map();
        props.Initialize();
        custom.getClass().getMethod("_designercreateview", Object.class, LabelWrapper.class, Map.class)
                .invoke(custom, base, label, props);
    }

    private static void wire(final View v, final BA ba, final String name) {
        // The event prefix is the view's resource name here, while B4A uses the EventName set in
        // the designer, which can differ from the view's name.
        if (ba.subExists(name + "_click")) {
            v.setOnClickListener(x -> ba.raiseEvent(v, name + "_click"));
        }
        if (ba.subExists(name + "_longclick")) {
            v.setOnLongClickListener(x -> {
                ba.raiseEvent(v, name + "_longclick");
                return true;
            });
        }
        if (v instanceof TextView && ba.subExists(name + "_textchanged")) {
            ((TextView) v).addTextChangedListener(new TextWatcher() {
                private String old = "";

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    old = s.toString();
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    ba.raiseEvent(v, name + "_textchanged", old, s.toString());
                }

                public void afterTextChanged(Editable s) {
                }
            });
        }
    }
}
