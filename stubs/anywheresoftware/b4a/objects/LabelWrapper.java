// Stand-in for the B4A runtime's LabelWrapper: a TextView. Written from the callers.
package anywheresoftware.b4a.objects;

import android.view.Gravity;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

public class LabelWrapper extends TextViewWrapper<TextView> {
	@Override
	public void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
		if (!keepOldObject) {
			TextView tv = new TextView(ba.context);
			tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			setObject(tv);
		}
		super.innerInitialize(ba, eventName, true);
	}
}
