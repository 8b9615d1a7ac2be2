// Stand-in for the B4A runtime's ServiceHelper and StarterHelper: the activity asks for the "starter" service
// with startService and keeps its first-layout runnable until the service has run onCreate; written from the callers.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ServiceHelper {
	private final Service service;

	public ServiceHelper(Service service) {
		this.service = service;
	}

	/** Called once when the starter's process BA is created. */
	public static void init() {
	}

	/** No foreground notification is shown by this stand-in, so there is nothing to stop. */
	public void StopAutomaticForeground() {
	}

	/**
	 * The start handshake. The activity calls startFromActivity: when the starter has not run yet, it asks
	 * for it with Context.startService and keeps the activity's runnable; the host creates the service
	 * (a device does it by itself; under Robolectric, which only records startService, the host's start
	 * code creates it, e.g. Robolectric.buildService(starter.class).create().startCommand(0, 1)).
	 * The starter's onCreate ends with runWaitForLayouts, which posts the kept runnables on the handler.
	 */
	public static class StarterHelper {
		static final ArrayList<Runnable> waitForLayouts = new ArrayList<Runnable>();
		static boolean starterCreated;
		static WeakReference<Service> starter;

		/** Returns true when the starter has already run (the caller then posts waitForLayout itself). */
		public static boolean startFromActivity(Activity activity, BA processBA, Runnable waitForLayout, boolean notUsed) {
			if (starterCreated)
				return true;
			waitForLayouts.add(waitForLayout);
			try {
				Class<?> cls = Class.forName(activity.getPackageName() + ".starter");
				activity.startService(new Intent(activity, cls));
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
			return false;
		}

		/** Called at the end of the starter's onCreate: releases the activities that waited for it. */
		public static void runWaitForLayouts() {
			starterCreated = true;
			ArrayList<Runnable> l = new ArrayList<Runnable>(waitForLayouts);
			waitForLayouts.clear();
			for (Runnable r : l)
				BA.handler.post(r);
		}

		/** Runs handleStart now and returns true once the starter has been created. */
		public static boolean onStartCommand(BA processBA, Runnable handleStart) {
			if (!starterCreated)
				return false;
			if (processBA.service != null)
				starter = new WeakReference<Service>(processBA.service);
			handleStart.run();
			return true;
		}

		public static void addWaitForLayout(Runnable r) {
			waitForLayouts.add(r);
		}

		public static void removeWaitForLayout() {
		}

		/** The intent the service was started with (a receiver's intent travels in b4a_internal_intent). */
		public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA processBA) {
			IntentWrapper iw = new IntentWrapper();
			if (intent != null && intent.hasExtra("b4a_internal_intent"))
				intent = (Intent) intent.getParcelableExtra("b4a_internal_intent");
			iw.setObject(intent);
			return iw;
		}

		public static void startServiceFromReceiver(Context context, Intent intent, boolean notUsed, Class<?> notUsed2) {
			context.startService(intent);
		}

		/** ExitApplication: finishes the current activity and stops the starter. */
		public static void exitApplication() {
			Service s = starter == null ? null : starter.get();
			if (s != null)
				s.stopSelf();
			Activity a = BA.getCurrentActivity();
			if (a != null)
				a.finish();
		}
	}
}
