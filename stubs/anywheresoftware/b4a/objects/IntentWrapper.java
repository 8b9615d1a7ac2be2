// Stand-in for the B4A runtime's IntentWrapper: a wrapper around android.content.Intent; written from the callers.
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.net.Uri;

import anywheresoftware.b4a.AbsObjectWrapper;

public class IntentWrapper extends AbsObjectWrapper<Intent> {
	public void Initialize(String action, String uri) {
		setObject(uri == null || uri.length() == 0 ? new Intent(action) : new Intent(action, Uri.parse(uri)));
	}

	public String getAction() {
		return getObject().getAction();
	}
}
