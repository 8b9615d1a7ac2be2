// Stand-in for the B4A runtime's IME: hides the soft keyboard and limits an EditText's length.
// Written from the callers.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import anywheresoftware.b4a.BA;

public class IME {
	/** The code handles no IME event, so the name is not kept. */
	public void Initialize(String EventName) {
	}
	public void HideKeyboard(BA ba) {
		Activity a = ba.getActivity();
		if (a == null)
			return;
		View v = a.getCurrentFocus() != null ? a.getCurrentFocus() : a.getWindow().getDecorView();
		InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	public void SetLengthFilter(EditText et, int maxLength) {
		et.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
	}
}
