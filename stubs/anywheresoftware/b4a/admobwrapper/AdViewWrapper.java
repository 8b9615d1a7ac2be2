// Plain stand-in for the B4A AdMob library's AdViewWrapper, MobileAdsWrapper and AdRequestBuilderWrapper,
// written from the callers: no ad service is reached; the banner is an empty View that reports ReceiveAd.
package anywheresoftware.b4a.admobwrapper;

import android.view.View;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class AdViewWrapper extends AbsObjectWrapper<View> {
	/** Size marker only; the caller gives the view its height. */
	public static final Object SIZE_SMART_BANNER = "SMART_BANNER";
	private BA ba;
	private String eventName;

	public void Initialize2(BA ba, String EventName, String AdUnitId, Object Size) {
		this.ba = ba;
		eventName = EventName.toLowerCase(BA.cul);
		setObject(new View(ba.context));
	}

	/** Raises eventname_receivead from nothing (posted to the main looper). */
	public void LoadAdWithBuilder(AdRequestBuilderWrapper Builder) {
		ba.raiseEventFromUI(this, eventName + "_receivead");
	}

	/**
	 * These are empty in this stub. The AdMob library's wrapper pauses and resumes the ad view.
	 */
	public void Pause() {
	}

	public void Resume() {
	}

	public static class AdRequestBuilderWrapper {
		public void Initialize() {
		}

		public void NonPersonalizedAds() {
		}
	}

	public static class MobileAdsWrapper {
		public void Initialize(BA ba) {
		}
	}
}
