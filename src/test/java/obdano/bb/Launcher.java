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
