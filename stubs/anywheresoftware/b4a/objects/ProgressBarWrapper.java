// Stand-in for the B4A runtime's ProgressBarWrapper: an indeterminate ProgressBar. Written from the callers.
package anywheresoftware.b4a.objects;

import android.widget.ProgressBar;

import anywheresoftware.b4a.BA;

public class ProgressBarWrapper extends ViewWrapper<ProgressBar> {
	@Override
	public void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
		if (!keepOldObject) {
			ProgressBar pb = new ProgressBar(ba.context);
			pb.setIndeterminate(true);
			setObject(pb);
		}
		super.innerInitialize(ba, eventName, true);
	}
}
