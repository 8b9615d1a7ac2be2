// Stand-in for the B4A runtime's EditTextWrapper: a one-line EditText. Written from the callers.
package anywheresoftware.b4a.objects;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import anywheresoftware.b4a.BA;

public class EditTextWrapper extends TextViewWrapper<EditText> {
	@Override
	public void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
		if (!keepOldObject) {
			EditText et = new EditText(ba.context);
			et.setSingleLine(true);
			et.setImeOptions(EditorInfo.IME_ACTION_DONE);
			setObject(et);
		}
		super.innerInitialize(ba, eventName, true);
	}
	public void setHint(String hint) {
		getObject().setHint(hint);
	}
}
