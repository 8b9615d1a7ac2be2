// Stand-in for the B4A runtime's keywords (Common): logging, toasts, async dialogs, CallSub, WaitFor/Sleep,
// unit conversion and the keyword objects; written from the callers, on Android's own API.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.ObjectWrapper;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.util.ArrayList;
import java.util.HashMap;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	public static final String CRLF = "\n";
	public static final String TAB = "\t";
	public static final String QUOTE = "\"";
	public static float Density = Resources.getSystem().getDisplayMetrics().density;

	public static final Colors Colors = null;
	public static final DateTime DateTime = null;
	public static final File File = null;
	public static final Bit Bit = null;
	public static final Regex Regex = null;
	public static final Gravity Gravity = null;
	public static final DialogResponse DialogResponse = null;
	public static final KeyCodes KeyCodes = null;
	public static final TypefaceWrapper Typeface = null;

	/** CallSubDelayed calls that wait for their (paused or not yet started) target, by target class name. */
	static final HashMap<String, ArrayList<Runnable>> pendingCalls = new HashMap<String, ArrayList<Runnable>>();

	/**
	 * The logId and color arguments are ignored here, unlike B4A, which uses the color for the
	 * line in its IDE log; each message goes to the Android log under the tag "B4A" and to
	 * standard output.
	 */
	public static void LogImpl(String logId, String message, int color) {
		Log.i("B4A", message);
		System.out.println(message);
	}

	public static void ToastMessageShow(CharSequence message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static boolean Not(boolean b) {
		return !b;
	}

	public static String Chr(int code) {
		return String.valueOf((char) code);
	}

	public static int Asc(char c) {
		return c;
	}

	public static String BytesToString(byte[] data, int start, int length, String charset) throws java.io.UnsupportedEncodingException {
		return new String(data, start, length, charset);
	}

	public static boolean IsNumber(String s) {
		try {
			Double.parseDouble(s.trim());
			return s.trim().length() > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static double Round2(double number, int decimalPlaces) {
		double shift = Math.pow(10, decimalPlaces);
		return Math.round(number * shift) / shift;
	}

	/**
	 * The format argument is ignored here, unlike B4A smart strings, where it selects a formatting
	 * such as a number, date or time format; numbers go through BA.NumberToString and all other
	 * values through BA.ObjectToString.
	 */
	public static String SmartStringFormatter(String format, Object value) {
		if (value instanceof Number)
			return BA.NumberToString((Number) value);
		return BA.ObjectToString(value);
	}

	public static List ArrayToList(Object[] array) {
		List l = new List();
		l.setObject(new ArrayList<Object>(java.util.Arrays.asList(array)));
		return l;
	}

	public static Map createMap(Object[] keysValues) {
		Map m = new Map();
		m.Initialize();
		for (int i = 0; i < keysValues.length; i += 2)
			m.Put(keysValues[i], keysValues[i + 1]);
		return m;
	}

	public static B4AException LastException(BA ba) {
		B4AException e = new B4AException();
		e.setObject(ba.getLastException());
		return e;
	}

	// ---- screen units ----
	static DisplayMetrics metrics() {
		return BA.applicationContext != null ? BA.applicationContext.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
	}

	public static int DipToCurrent(int dip) {
		return (int) (dip * Density);
	}

	public static int PerXToCurrent(float percentage, BA ba) {
		int w = ba.vg != null && ba.vg.getWidth() > 0 ? ba.vg.getWidth() : metrics().widthPixels;
		return (int) (w * percentage / 100);
	}

	public static int PerYToCurrent(float percentage, BA ba) {
		int h = ba.vg != null && ba.vg.getHeight() > 0 ? ba.vg.getHeight() : metrics().heightPixels;
		return (int) (h * percentage / 100);
	}

	public static LayoutValues GetDeviceLayoutValues(BA ba) {
		return LayoutValues.fromMetrics(metrics());
	}

	public static BitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
		BitmapWrapper b = new BitmapWrapper();
		b.Initialize(dir, fileName);
		return b;
	}

	// ---- dialogs ----
	static Activity dialogActivity(BA ba) {
		Activity a = ba.getActivity();
		if (a == null)
			BA.LogInfo("No activity to show the dialog on.");
		return a;
	}

	static AlertDialog show(AlertDialog.Builder b, final BA ba, final Object sender, final String event, boolean cancelable) {
		b.setCancelable(cancelable);
		b.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				ba.raiseEvent2(sender, true, event, false, anywheresoftware.b4a.keywords.constants.DialogResponse.CANCEL);
			}
		});
		AlertDialog d = b.create();
		d.setCanceledOnTouchOutside(cancelable);
		d.show();
		Msgbox.register(d);
		return d;
	}

	public static Object MsgboxAsync(CharSequence message, CharSequence title, BA ba) {
		return Msgbox2Async(message, title, "OK", "", "", null, ba, true);
	}

	/** Buttons: positive = DialogResponse.POSITIVE, cancel = DialogResponse.CANCEL, negative = DialogResponse.NEGATIVE; empty labels are left out. Raises msgbox_result(result) with the returned object as sender. */
	public static Object Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel, String negative,
			BitmapWrapper icon, final BA ba, boolean cancelable) {
		final Object sender = new Object();
		Activity a = dialogActivity(ba);
		if (a == null)
			return sender;
		AlertDialog.Builder b = new AlertDialog.Builder(a).setMessage(message).setTitle(title);
		DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ba.raiseEvent2(sender, true, "msgbox_result", false, which);
			}
		};
		if (positive != null && positive.length() > 0)
			b.setPositiveButton(positive, l);
		if (cancel != null && cancel.length() > 0)
			b.setNeutralButton(cancel, l);
		if (negative != null && negative.length() > 0)
			b.setNegativeButton(negative, l);
		if (icon != null && icon.getObjectOrNull() != null)
			b.setIcon(new BitmapDrawable(a.getResources(), icon.getObject()));
		show(b, ba, sender, "msgbox_result", cancelable);
		return sender;
	}

	/** A list dialog; raises inputlist_result(index), or DialogResponse.CANCEL when cancelled. */
	public static Object InputListAsync(List items, CharSequence title, int checkedItem, final BA ba, boolean cancelable) {
		final Object sender = new Object();
		Activity a = dialogActivity(ba);
		if (a == null)
			return sender;
		CharSequence[] texts = new CharSequence[items.getSize()];
		for (int i = 0; i < texts.length; i++)
			texts[i] = BA.ObjectToCharSequence(items.Get(i));
		AlertDialog.Builder b = new AlertDialog.Builder(a).setTitle(title);
		DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				ba.raiseEvent2(sender, true, "inputlist_result", false, which);
			}
		};
		if (checkedItem >= 0)
			b.setSingleChoiceItems(texts, checkedItem, l);
		else
			b.setItems(texts, l);
		show(b, ba, sender, "inputlist_result", cancelable);
		return sender;
	}

	// ---- subs in other modules ----
	/** The BA of a module (its class, through the static processBA) or of a class instance. */
	static BA componentBA(Object component) {
		if (component instanceof B4AClass)
			return ((B4AClass) component).getBA();
		if (component instanceof Class) {
			try {
				return (BA) ((Class<?>) component).getField("processBA").get(null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		throw new RuntimeException("Not a module or class instance: " + component);
	}

	static boolean isActivityModule(Object component) {
		return component instanceof Class && Activity.class.isAssignableFrom((Class<?>) component);
	}

	public static boolean IsPaused(BA ba, Object component) {
		BA target = componentBA(component);
		return target == null || target.isActivityPaused();
	}

	public static boolean SubExists(BA ba, Object component, String sub) {
		if (component == null)
			return false;
		BA target = componentBA(component);
		return target != null && target.subExists(sub);
	}

	static Object callSub(BA ba, Object component, String sub, Object... args) {
		BA target = componentBA(component);
		if (target == null || (isActivityModule(component) && target.isActivityPaused()))
			return null;
		Object r = target.raiseEvent2(null, true, sub, false, args);
		// a sub that returns a wrapper hands its object to the caller
		return r instanceof AbsObjectWrapper && !(r instanceof ResumableSubWrapper) ? ((AbsObjectWrapper<?>) r).getObjectOrNull() : r;
	}

	public static Object CallSubNew(BA ba, Object component, String sub) {
		return callSub(ba, component, sub);
	}

	public static Object CallSubNew2(BA ba, Object component, String sub, Object arg1) {
		return callSub(ba, component, sub, arg1);
	}

	public static Object CallSubNew3(BA ba, Object component, String sub, Object arg1, Object arg2) {
		return callSub(ba, component, sub, arg1, arg2);
	}

	static void callSubDelayed(final BA ba, final Object component, final String sub, final Object... args) {
		BA.handler.post(new Runnable() {
			public void run() {
				BA target = componentBA(component);
				if (target == null || (isActivityModule(component) && target.isActivityPaused())) {
					if (!(component instanceof Class))
						return;
					// the module runs it when it resumes or starts (see flushPendingCalls)
					String key = ((Class<?>) component).getName();
					synchronized (pendingCalls) {
						ArrayList<Runnable> l = pendingCalls.get(key);
						if (l == null)
							pendingCalls.put(key, l = new ArrayList<Runnable>());
						l.add(this);
					}
					if (isActivityModule(component))
						StartActivity(ba, component);
					return;
				}
				target.raiseEvent2(null, true, sub, false, args);
			}
		});
	}

	/** Posts the CallSubDelayed calls that waited for this module (called when it resumes). */
	public static void flushPendingCalls(String className) {
		ArrayList<Runnable> l;
		synchronized (pendingCalls) {
			l = pendingCalls.remove(className);
		}
		if (l != null)
			for (Runnable r : l)
				BA.handler.post(r);
	}

	public static void CallSubDelayed(BA ba, Object component, String sub) {
		callSubDelayed(ba, component, sub);
	}

	public static void CallSubDelayed2(BA ba, Object component, String sub, Object arg1) {
		callSubDelayed(ba, component, sub, arg1);
	}

	public static void CallSubDelayed3(BA ba, Object component, String sub, Object arg1, Object arg2) {
		callSubDelayed(ba, component, sub, arg1, arg2);
	}

	// ---- resumable subs ----
	public static void WaitFor(String event, BA ba, BA.ResumableSub rsub, Object sender) {
		BA.registerWaitFor(event, ba, rsub, sender);
	}

	public static void Sleep(final BA ba, final BA.ResumableSub rsub, int milliseconds) {
		BA.handler.postDelayed(new Runnable() {
			public void run() {
				try {
					rsub.resume(ba, new Object[0]);
				} catch (RuntimeException e) {
					throw e;
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}, Math.max(0, milliseconds));
	}

	/** Ends a resumable sub: raises "complete"(value) for a WaitFor on it, after the current message. */
	public static void ReturnFromResumableSub(final BA.ResumableSub rsub, final Object value) {
		rsub.completed = true;
		BA.handler.post(new Runnable() {
			public void run() {
				BA.resumeWaiter(rsub, "complete", new Object[] {value});
			}
		});
	}

	public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
		public boolean getCompleted() {
			return getObject().completed;
		}
	}

	// ---- activities, services, the application ----
	public static void StartActivity(BA ba, Object activity) {
		Intent i;
		if (activity instanceof ObjectWrapper)
			activity = ((ObjectWrapper<?>) activity).getObject();
		if (activity instanceof Intent)
			i = (Intent) activity;
		else if (activity instanceof Class)
			i = new Intent(BA.applicationContext, (Class<?>) activity);
		else {
			try {
				i = new Intent(BA.applicationContext, Class.forName(BA.packageName + "." + String.valueOf(activity).toLowerCase(BA.cul)));
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
		}
		Activity a = ba.getActivity();
		if (a != null)
			a.startActivity(i);
		else {
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			BA.applicationContext.startActivity(i);
		}
	}

	/** Ends the program's visible part: finishes the current activity and stops the starter service.
	 * (The process itself is not killed, so that a host running the program in-process goes on.) */
	public static void ExitApplication() {
		BA.LogInfo("ExitApplication");
		anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.exitApplication();
	}

	public static class Application {
		static PackageInfo info() {
			try {
				return BA.applicationContext.getPackageManager().getPackageInfo(BA.packageName, 0);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		public static String getLabelName() {
			return String.valueOf(BA.applicationContext.getApplicationInfo().loadLabel(BA.applicationContext.getPackageManager()));
		}

		public static String getVersionName() {
			return info().versionName;
		}

		public static int getVersionCode() {
			return info().versionCode;
		}

		public static String getPackageName() {
			return BA.packageName;
		}

		public static BitmapWrapper getIcon() {
			BitmapWrapper b = new BitmapWrapper();
			Drawable d = BA.applicationContext.getApplicationInfo().loadIcon(BA.applicationContext.getPackageManager());
			if (d instanceof BitmapDrawable)
				b.setObject(((BitmapDrawable) d).getBitmap());
			return b;
		}
	}
}
