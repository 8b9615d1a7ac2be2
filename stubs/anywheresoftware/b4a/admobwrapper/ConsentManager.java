// Plain stand-in for the B4A AdMob library's ConsentManager, written from the callers: no consent
// service is reached; the request location is reported outside the EEA, so no form is needed.
package anywheresoftware.b4a.admobwrapper;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class ConsentManager {
	public static final String STATE_NON_PERSONALIZED = "NON_PERSONALIZED";
	public static final String STATE_UNKNOWN = "UNKNOWN";
	private BA ba;
	private String eventName;

	public void Initialize(BA ba, String EventName) {
		this.ba = ba;
		eventName = EventName.toLowerCase(BA.cul);
	}

	/** Raises eventname_infoupdated(true) on the main looper. */
	public void RequestInfoUpdate(List PublisherIds) {
		ba.raiseEventFromUI(this, eventName + "_infoupdated", true);
	}

	/** Consent is reported as not required (outside the EEA). */
	public String getConsentState() {
		return "NOT_REQUIRED";
	}

	public boolean getIsRequestLocationInEeaOrUnknown() {
		return false;
	}

	/** No form is shown: raises eventname_formresult(false, false). */
	public void ShowConsentForm(BA ba, String PrivacyUrl, boolean Personalized, boolean NonPersonalized, boolean AdFree) {
		ba.raiseEventFromUI(this, eventName + "_formresult", false, false);
	}
}
