package obdano.bb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** The host's part, as Android's launcher plays it: starts main and creates the starter service that main asks for. */
public final class Launcher {
	static ServiceController<starter> service;

	public static ActivityController<main> start() {
		ActivityController<main> c = Robolectric.buildActivity(main.class).setup();
		serve();
		return c;
	}

	/** Creates (once) and starts the services that the app asked for, then lets the main looper run. */
	public static void serve() {
		Application app = RuntimeEnvironment.getApplication();
		Intent i;
		idle();
		while ((i = shadowOf(app).getNextStartedService()) != null) {
			if (!i.getComponent().getClassName().equals(starter.class.getName()))
				continue;
			if (service == null)
				service = Robolectric.buildService(starter.class, i).create();
			service.withIntent(i).startCommand(0, 1);
			idle();
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the app's clock run on, with its timers. */
	public static void run(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		serve();
	}

	/** Ends the app's process as Android would, keeping its files: the next start() is a fresh start. */
	public static void restart(ActivityController<main> c) throws Exception {
		c.pause().stop().destroy();
		if (service != null)
			service.destroy();
		service = null;
		idle();
		set(main.class, "processBA", null);
		set(main.class, "mostCurrent", null);
		set(main.class, "isFirst", true);
		set(main.class, "processGlobalsRun", false);
		set(main.class, "afterFirstLayout", false);
		set(starter.class, "processBA", null);
		set(starter.class, "mostCurrent", null);
		Class<?> helper = Class.forName("anywheresoftware.b4a.objects.ServiceHelper$StarterHelper");
		set(helper, "starterCreated", false);
		set(helper, "starter", null);
		set(anywheresoftware.b4a.BA.class, "lastActivity", null);
	}

	private static void set(Class<?> cls, String name, Object value) throws Exception {
		java.lang.reflect.Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** The dialog that shows last, or null. */
	public static android.app.AlertDialog dialog() {
		return org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Taps item k of the list dialog that shows. */
	public static void chooseItem(int k) {
		shadowOf(dialog()).clickOnItem(k);
		idle();
	}

	/** Taps a button (DialogInterface.BUTTON_POSITIVE, _NEGATIVE or _NEUTRAL) of the dialog that shows. */
	public static void tapButton(int which) {
		dialog().getButton(which).performClick();
		idle();
	}

	/** The text of the last toast. */
	public static String toast() {
		return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}

	/** Taps a view as a user would, and lets the app answer. */
	public static void tap(View v) {
		v.performClick();
		idle();
	}

	/** Lets the main looper run (background threads post to it) until cond holds or ms pass; returns cond. */
	public static boolean await(java.util.function.BooleanSupplier cond, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
			idle();
			Thread.sleep(20);
		}
		idle();
		return cond.getAsBoolean();
	}

	/** Presses the phone's back key on main, and lets the app answer. */
	public static void back() {
		main.mostCurrent.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** The first view under v whose text is text (for views that the code binds to no field), or null. */
	public static View withText(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
			return v;
		if (v instanceof ViewGroup)
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
				View f = withText(((ViewGroup) v).getChildAt(k), text);
				if (f != null)
					return f;
			}
		return null;
	}

	/** The texts of the visible views under v, one a line. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++)
				collect(((ViewGroup) v).getChildAt(k), sb);
	}
}
