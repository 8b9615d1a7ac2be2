// Stand-in for the B4A runtime's GPS library: whether the GPS provider is on (LocationManager); written from the callers.
package anywheresoftware.b4a.gps;

import android.content.Context;
import android.location.LocationManager;

import anywheresoftware.b4a.BA;

public class GPS {
	private LocationManager lm;
	private String eventName;

	public void Initialize(String eventName) {
		this.eventName = eventName.toLowerCase(BA.cul);
		lm = (LocationManager) BA.applicationContext.getSystemService(Context.LOCATION_SERVICE);
	}

	public boolean getGPSEnabled() {
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
}
