// Plain stand-in for the Firebase Analytics wrapper (not rebuilt): it sends nothing and only logs each event.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

public class FirebaseAnalyticsWrapper {
	public void Initialize() {
	}

	public void SendEvent(String eventName, Map params) {
		BA.LogInfo("Analytics event (not sent): " + eventName + (params != null && params.IsInitialized() ? " " + params.getObject() : ""));
	}
}
