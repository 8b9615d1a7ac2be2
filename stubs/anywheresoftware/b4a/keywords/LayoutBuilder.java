// Stand-in for the B4A runtime's LayoutBuilder: loads a layout from assets/<name>.json (a plain
// list of views, not B4A's .bal), binds each view to the loader's field _<name>, wires its events,
// then runs the generated designer script LS_<name>. Written from the callers.
package anywheresoftware.b4a.keywords;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.ObjectWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ProgressBarWrapper;
import anywheresoftware.b4a.objects.ScrollViewWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.TextViewWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

public class LayoutBuilder {
	private static double scaleRate;
	private static final HashMap<String, Class<?>> types = new HashMap<String, Class<?>>();
	static {
		types.put("Panel", PanelWrapper.class);
		types.put("Label", LabelWrapper.class);
		types.put("Button", ButtonWrapper.class);
		types.put("EditText", EditTextWrapper.class);
		types.put("CheckBox", CompoundButtonWrapper.CheckBoxWrapper.class);
		types.put("Spinner", SpinnerWrapper.class);
		types.put("ImageView", ImageViewWrapper.class);
		types.put("ListView", ListViewWrapper.class);
		types.put("ScrollView", ScrollViewWrapper.class);
		types.put("ProgressBar", ProgressBarWrapper.class);
	}

	/** A designer script's handle on one view. */
	public static class ViewWrapperAndAnchor {
		public ViewWrapper<?> vw;
		public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
			this.vw = vw;
		}
	}

	/**
	 * File format: {"views": [{"name", "type", "parent", "eventName", "text", "left", "top", "width",
	 * "height"}]}, positions in dip, a parent listed before its children, parent "" for the
	 * view the layout loads into. A type with a dot is a custom view class.
	 */
	@SuppressWarnings("unchecked")
	public static LayoutValues loadLayout(String file, BA ba, ViewGroup root) throws Exception {
		String name = file.toLowerCase(BA.cul);
		InputStream in = ba.context.getAssets().open(name + ".json");
		JSONObject json = new JSONObject(new String(readAll(in), "UTF-8"));
		in.close();
		DisplayMetrics dm = ba.context.getResources().getDisplayMetrics();
		float scale = dm.density;
		Object target = ba.eventsTarget != null ? ba.eventsTarget : ba.activity;
		Class<?> targetClass = target != null ? target.getClass() : Class.forName(ba.className);
		LinkedHashMap<String, ViewWrapperAndAnchor> items = new LinkedHashMap<String, ViewWrapperAndAnchor>();
		JSONArray views = json.getJSONArray("views");
		for (int i = 0; i < views.length(); i++) {
			JSONObject v = views.getJSONObject(i);
			String vname = v.getString("name").toLowerCase(BA.cul);
			String type = v.getString("type");
			String eventName = v.optString("eventName", vname);
			String parentName = v.optString("parent", "");
			ViewGroup parent = parentName.length() == 0 ? root : (ViewGroup) items.get(parentName.toLowerCase(BA.cul)).vw.getObject();
			if (parent instanceof android.widget.ScrollView)
				parent = (ViewGroup) parent.getChildAt(0);
			int l = (int) (v.optDouble("left", 0) * scale), t = (int) (v.optDouble("top", 0) * scale);
			int w = (int) (v.optDouble("width", 0) * scale), h = (int) (v.optDouble("height", 0) * scale);
			ViewWrapper<View> vw;
			Object bound;
			if (type.indexOf('.') >= 0) {
				PanelWrapper base = new PanelWrapper();
				base.Initialize(ba, "");
				vw = (ViewWrapper<View>) (Object) base;
				parent.addView(base.getObject(), new anywheresoftware.b4a.BALayout.LayoutParams(l, t, w, h));
				LabelWrapper lbl = new LabelWrapper();
				lbl.Initialize(ba, "");
				// Only the text is set on the label here; B4A's designer also gives this label the
				// view's font, text size, colour and alignment, which a custom view may read from
				// it.
				lbl.setText(v.optString("text", ""));
				bound = Class.forName(type).newInstance();
				bound.getClass().getMethod("_initialize", BA.class, Object.class, String.class).invoke(bound, ba, target != null ? target : targetClass, eventName);
				// The props map stays empty in this stub, whereas B4A fills it with the view's
				// designer properties, custom properties included, so a custom view that reads a
				// property from it finds no entry here.
				anywheresoftware.b4a.objects.collections.Map props = new anywheresoftware.b4a.objects.collections.Map();
				props.Initialize();
				for (Method m : bound.getClass().getMethods()) {
					if (m.getName().equals("_designercreateview") && m.getParameterTypes().length == 3)
						m.invoke(bound, arg(m.getParameterTypes()[0], base.getObject()), lbl, props);
				}
			} else {
				vw = (ViewWrapper<View>) types.get(type).newInstance();
				vw.Initialize(ba, eventName);
				vw.setTag(""); // a designer view's Tag starts empty
				parent.addView(vw.getObject(), new anywheresoftware.b4a.BALayout.LayoutParams(l, t, w, h));
				if (vw instanceof TextViewWrapper && v.has("text"))
					((TextViewWrapper<?>) vw).setText(v.getString("text"));
				bound = vw;
			}
			items.put(vname, new ViewWrapperAndAnchor(vw));
			Field f;
			try {
				f = targetClass.getField("_" + vname);
			} catch (NoSuchFieldException e) {
				continue;
			}
			if (bound instanceof ObjectWrapper && !f.getType().isInstance(bound))
				bound = arg(f.getType(), vw.getObject());
			f.set(Modifier.isStatic(f.getModifiers()) ? null : target, bound);
		}
		runScript(ba, name, root, items, dm);
		return LayoutValues.fromMetrics(dm);
	}
	/** The object itself, or a wrapper of the given type around it. */
	@SuppressWarnings("unchecked")
	private static Object arg(Class<?> type, Object o) throws Exception {
		if (!ObjectWrapper.class.isAssignableFrom(type))
			return o;
		ObjectWrapper<Object> w = (ObjectWrapper<Object>) type.newInstance();
		w.setObject(o);
		return w;
	}
	/** Runs LS_general, then the variant method LS_<w>x<h>_<scale> nearest to the screen in dip. */
	private static void runScript(BA ba, String name, ViewGroup root, Map<String, ViewWrapperAndAnchor> items, DisplayMetrics dm) throws Exception {
		String pkg = ba.className != null && ba.className.indexOf('.') > 0 ? ba.className.substring(0, ba.className.lastIndexOf('.')) : BA.packageName;
		Class<?> cls;
		try {
			cls = Class.forName(pkg + ".designerscripts.LS_" + name);
		} catch (ClassNotFoundException e) {
			return;
		}
		LayoutValues lv = LayoutValues.fromMetrics(dm);
		Object[] args = new Object[] {ba, root, lv, new HashMap<String, Object>(), items,
			available(ba, root, true), available(ba, root, false), dm.density};
		Method variant = null;
		float best = Float.MAX_VALUE;
		float sw = dm.widthPixels / dm.density, sh = dm.heightPixels / dm.density;
		for (Method m : cls.getMethods()) {
			String[] p = m.getName().split("[_x]");
			if (!m.getName().matches("LS_\\d+x\\d+_[\\d.]+"))
				continue;
			float d = Math.abs(Float.parseFloat(p[1]) - sw) + Math.abs(Float.parseFloat(p[2]) - sh);
			if (d < best) {
				best = d;
				variant = m;
			}
		}
		cls.getMethod("LS_general", BA.class, View.class, LayoutValues.class, Map.class, Map.class, int.class, int.class, float.class).invoke(null, args);
		if (variant != null)
			variant.invoke(null, args);
	}
	/** The parent's size; a panel that has none yet takes the activity's (or the screen's) size. */
	private static int available(BA ba, View root, boolean width) {
		int s = ViewWrapper.size(root, width);
		if (s <= 0 && ba.vg != null)
			s = ViewWrapper.size(ba.vg, width);
		if (s <= 0)
			s = width ? ba.context.getResources().getDisplayMetrics().widthPixels : ba.context.getResources().getDisplayMetrics().heightPixels;
		return s;
	}
	private static byte[] readAll(InputStream in) throws java.io.IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0)
			out.write(buf, 0, n);
		return out.toByteArray();
	}
	public static void setScaleRate(double rate) {
		scaleRate = rate;
	}
	/** Scales every view's position, size and text by 1 + rate * (screen size against 320x480 dip - 1). */
	public static void scaleAll(Map<String, ViewWrapperAndAnchor> items) {
		DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
		double delta = (dm.widthPixels + dm.heightPixels) / dm.density / (320.0 + 480.0) - 1;
		double f = 1 + scaleRate * delta;
		for (ViewWrapperAndAnchor a : items.values()) {
			ViewWrapper<?> vw = a.vw;
			vw.SetLayout((int) (vw.getLeft() * f), (int) (vw.getTop() * f), (int) (vw.getWidth() * f), (int) (vw.getHeight() * f));
			if (vw instanceof TextViewWrapper)
				((TextViewWrapper<?>) vw).setTextSize((float) (((TextViewWrapper<?>) vw).getTextSize() * f));
		}
	}
}
