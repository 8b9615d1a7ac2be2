// Stand-in for the B4A runtime's RuntimePermissions: Check, and CheckAndRequest, which raises
// activity_permissionresult(permission, result) now when granted, else after Android's permission request.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
	public boolean Check(String permission) {
		return BA.applicationContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/** When the permission is missing, the activity asks for it; its onRequestPermissionsResult raises the event. */
	public void CheckAndRequest(BA ba, String permission) {
		Activity a = ba.getActivity();
		if (Check(permission) || a == null) {
			ba.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, new Object[] {permission, Check(permission)});
			return;
		}
		a.requestPermissions(new String[] {permission}, 1);
	}
}
