// Stand-in for the B4A runtime's BA: event dispatch by lower-case sub name, the main-looper handler,
// resumable subs (WaitFor / Sleep), the sender holder and the last exception; written from the callers.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BA {
	public static final Handler handler = new Handler(Looper.getMainLooper());
	public static Context applicationContext;
	public static String packageName;
	public static final Locale cul = Locale.US;
	public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();
	static WeakReference<Activity> lastActivity;
	static Exception lastException;
	/** WaitFor registrations of all modules: event, sender (null = any), rsub and its BA. */
	static final ArrayList<Object[]> waiters = new ArrayList<Object[]>();

	public final Context context;
	public final ViewGroup vg;
	public HashMap<String, Method> htSubs;
	public BA processBA;
	public final Object eventsTarget;
	public final String className;
	public Activity activity;
	public Service service;
	public final SharedProcessBA sharedProcessBA;

	public static class SharedProcessBA {
		public WeakReference<BA> activityBA;
		boolean isActivityPaused = true;
	}

	public interface SubDelegator {
		public static final Object SubNotFound = new Object();
		public Object callSub(String sub, Object sender, Object[] args) throws Exception;
	}

	public interface IterableList {
		public int getSize();
		public Object Get(int index);
	}

	public abstract static class ResumableSub {
		public int state;
		public int catchState;
		public boolean completed;
		public abstract void resume(BA ba, Object[] result) throws Exception;
	}

	public BA(Context context, ViewGroup vg, BA processBA, String notUsed, String className) {
		this.context = context;
		this.vg = vg;
		this.processBA = processBA;
		this.eventsTarget = null;
		this.className = className;
		if (context instanceof Activity) {
			activity = (Activity) context;
			lastActivity = new WeakReference<Activity>(activity);
		}
		sharedProcessBA = processBA == null ? new SharedProcessBA() : processBA.sharedProcessBA;
		htSubs = processBA == null ? new HashMap<String, Method>() : processBA.htSubs;
		applicationContext = context.getApplicationContext();
		packageName = context.getPackageName();
	}

	public BA(BA parent, Object eventsTarget, HashMap<String, Method> htSubs, String className) {
		this.context = parent.context;
		this.vg = parent.vg;
		this.activity = parent.activity;
		this.service = parent.service;
		this.processBA = parent.processBA == null ? parent : parent.processBA;
		this.sharedProcessBA = parent.sharedProcessBA;
		this.eventsTarget = eventsTarget;
		this.htSubs = htSubs;
		this.className = className;
	}

	public void loadHtSubs(Class<?> cls) {
		htSubs = new HashMap<String, Method>();
		for (Method m : cls.getDeclaredMethods()) {
			if (m.getName().startsWith("_")) {
				m.setAccessible(true);
				htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
			}
		}
	}

	/** The activity of this BA, or the current activity of the program (null when none). */
	public Activity getActivity() {
		if (activity != null)
			return activity;
		WeakReference<BA> w = sharedProcessBA.activityBA;
		if (w != null && w.get() != null && w.get().activity != null)
			return w.get().activity;
		return getCurrentActivity();
	}

	/** The last activity that created a BA, unless it is finishing. */
	public static Activity getCurrentActivity() {
		Activity a = lastActivity == null ? null : lastActivity.get();
		return a == null || a.isFinishing() ? null : a;
	}

	public boolean subExists(String sub) {
		if (htSubs != null && htSubs.containsKey(sub.toLowerCase(cul)))
			return true;
		return false;
	}

	public void setActivityPaused(boolean value) {
		sharedProcessBA.isActivityPaused = value;
		if (!value && className != null)
			anywheresoftware.b4a.keywords.Common.flushPendingCalls(className);
	}

	public boolean isActivityPaused() {
		return sharedProcessBA.isActivityPaused;
	}

	public boolean runHook(String hook, Object target, Object[] args) {
		return false;
	}

	/** The last exception is kept once for the whole program, so that every module's LastException sees it. */
	public void setLastException(Exception e) {
		lastException = e;
	}

	public Exception getLastException() {
		return lastException;
	}

	/** Activity results: no wrapper here starts an activity for a result, so there is nothing to hand on. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
		event = event.toLowerCase(cul);
		if (resumeWaiter(sender, event, params))
			return null;
		if (!allowDuringPause && isActivityPaused()) {
			LogInfo("ignoring event: " + event);
			return null;
		}
		Method m = htSubs == null ? null : htSubs.get(event);
		Object prev = senderHolder.get();
		try {
			senderHolder.set(sender);
			if (m == null) {
				if (eventsTarget instanceof SubDelegator) {
					Object r = ((SubDelegator) eventsTarget).callSub(event, sender, params);
					if (r != SubDelegator.SubNotFound)
						return r;
				}
				if (throwErrorIfMissingSub)
					throw new RuntimeException("Sub " + event + " was not found.");
				return null;
			}
			return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : eventsTarget, convertArgs(m.getParameterTypes(), params));
		} catch (InvocationTargetException e) {
			Throwable t = e.getCause();
			if (t instanceof Exception)
				setLastException((Exception) t);
			LogError("Error in sub " + event + ": " + t);
			if (t instanceof RuntimeException)
				throw (RuntimeException) t;
			throw new RuntimeException(t);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			senderHolder.set(prev);
		}
	}

	/** Converts event arguments to the sub's parameter types (numbers and wrappers). */
	@SuppressWarnings("unchecked")
	static Object[] convertArgs(Class<?>[] types, Object[] params) throws Exception {
		if (params == null)
			params = new Object[0];
		if (types.length != params.length)
			throw new RuntimeException("Argument count mismatch: expected " + types.length + ", got " + params.length);
		Object[] res = new Object[params.length];
		for (int i = 0; i < params.length; i++) {
			Object o = params[i];
			Class<?> t = types[i];
			if (o instanceof Number && t.isPrimitive()) {
				Number n = (Number) o;
				if (t == int.class) o = n.intValue();
				else if (t == long.class) o = n.longValue();
				else if (t == double.class) o = n.doubleValue();
				else if (t == float.class) o = n.floatValue();
				else if (t == short.class) o = n.shortValue();
				else if (t == byte.class) o = n.byteValue();
			} else if (ObjectWrapper.class.isAssignableFrom(t) && !t.isInstance(o)) {
				ObjectWrapper<Object> w = (ObjectWrapper<Object>) t.newInstance();
				if (o instanceof ObjectWrapper)
					o = ((ObjectWrapper<Object>) o).getObject();
				w.setObject(o);
				o = w;
			} else if (t == String.class && o != null && !(o instanceof String)) {
				o = ObjectToString(o);
			}
			res[i] = o;
		}
		return res;
	}

	static Object unwrap(Object o) {
		if (o instanceof AbsObjectWrapper)
			return ((AbsObjectWrapper<?>) o).getObjectOrNull();
		return o;
	}

	/** Resumes the first resumable sub that waits for this event (and this sender, or any). */
	public static boolean resumeWaiter(Object sender, String event, Object[] params) {
		Object[] found = null;
		Object s = unwrap(sender);
		synchronized (waiters) {
			for (int i = 0; i < waiters.size(); i++) {
				Object[] w = waiters.get(i);
				if (w[0].equals(event) && (w[1] == null || w[1] == s || w[1] == sender)) {
					found = waiters.remove(i);
					break;
				}
			}
		}
		if (found == null)
			return false;
		ResumableSub rs = (ResumableSub) found[2];
		try {
			rs.resume((BA) found[3], params == null ? new Object[0] : params);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return true;
	}

	/** WaitFor: the next raise of the event (for the sender, or any sender when null) resumes rsub. */
	public static void registerWaitFor(String event, BA ba, ResumableSub rsub, Object sender) {
		synchronized (waiters) {
			waiters.add(new Object[] {event.toLowerCase(cul), unwrap(sender), rsub, ba});
		}
	}

	public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
		handler.post(new Runnable() {
			public void run() {
				raiseEvent2(sender, false, event, false, params);
			}
		});
	}

	public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
			final boolean throwErrorIfMissingSub, final Object[] params) {
		handler.post(new Runnable() {
			public void run() {
				raiseEvent2(sender, false, event, throwErrorIfMissingSub, params);
			}
		});
	}

	public static void LogInfo(String s) {
		Log.i("B4A", s);
		System.out.println(s);
	}

	public static void LogError(String s) {
		Log.e("B4A", s);
		System.out.println(s);
	}

	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}

	public static boolean fastSubCompare(String s1, String s2) {
		return s1.equalsIgnoreCase(s2);
	}

	public static String NumberToString(double d) {
		if (d == Math.floor(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15)
			return Long.toString((long) d);
		return String.valueOf(d);
	}

	public static String NumberToString(float f) {
		if (f == Math.floor(f) && !Float.isInfinite(f) && Math.abs(f) < 1e7)
			return Long.toString((long) f);
		return String.valueOf(f);
	}

	public static String NumberToString(int i) {
		return String.valueOf(i);
	}

	public static String NumberToString(long l) {
		return String.valueOf(l);
	}

	public static String NumberToString(Number n) {
		if (n instanceof Double || n instanceof Float)
			return NumberToString(n.doubleValue());
		return String.valueOf(n);
	}

	public static String ObjectToString(Object o) {
		if (o instanceof Double)
			return NumberToString(((Double) o).doubleValue());
		if (o instanceof Float)
			return NumberToString(((Float) o).floatValue());
		return String.valueOf(o);
	}

	public static CharSequence ObjectToCharSequence(Object o) {
		if (o instanceof CharSequence)
			return (CharSequence) o;
		return ObjectToString(o);
	}

	public static double ObjectToNumber(Object o) {
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		if (o instanceof Character)
			return (double) ((Character) o).charValue();
		if (o instanceof Boolean)
			throw new RuntimeException("Cannot parse: " + o + " as number");
		return Double.parseDouble(String.valueOf(o).trim());
	}

	public static long ObjectToLongNumber(Object o) {
		if (o instanceof Number)
			return ((Number) o).longValue();
		String s = String.valueOf(o).trim();
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			return (long) Double.parseDouble(s);
		}
	}

	public static boolean ObjectToBoolean(Object o) {
		if (o instanceof Boolean)
			return (Boolean) o;
		return "true".equalsIgnoreCase(String.valueOf(o));
	}

	public static char ObjectToChar(Object o) {
		if (o instanceof Character)
			return (Character) o;
		if (o instanceof Number)
			return (char) ((Number) o).intValue();
		return String.valueOf(o).charAt(0);
	}

	public static int switchObjectToInt(Object test, Object... values) {
		for (int i = 0; i < values.length; i++) {
			Object v = values[i];
			if (test instanceof Number && v instanceof Number) {
				if (((Number) test).doubleValue() == ((Number) v).doubleValue())
					return i;
			} else if (test == null ? v == null : test.equals(v))
				return i;
		}
		return -1;
	}

	/** B4A's string form of a user type: its public fields as [name=value, ...]. */
	public static String TypeToString(Object o, boolean notUsed) {
		StringBuilder sb = new StringBuilder("[");
		for (java.lang.reflect.Field f : o.getClass().getFields()) {
			if (Modifier.isStatic(f.getModifiers()))
				continue;
			if (sb.length() > 1)
				sb.append(", ");
			try {
				sb.append(f.getName()).append("=").append(ObjectToString(f.get(o)));
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		return sb.append("]").toString();
	}
}
