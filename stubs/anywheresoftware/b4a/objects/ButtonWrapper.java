// Stand-in for the B4A runtime's ButtonWrapper: a Button. Written from the callers.
package anywheresoftware.b4a.objects;

import android.widget.Button;

import anywheresoftware.b4a.BA;

public class ButtonWrapper extends TextViewWrapper<Button> {
	@Override
	public void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
		if (!keepOldObject) {
			Button b = new Button(ba.context);
			b.setAllCaps(false);
			setObject(b);
		}
		super.innerInitialize(ba, eventName, true);
	}
}
