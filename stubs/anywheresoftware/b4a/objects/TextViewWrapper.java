// Stand-in for the B4A runtime's TextViewWrapper: text, colour, size, gravity and typeface of the
// label, button, edit text and check box wrappers. Written from the callers.
package anywheresoftware.b4a.objects;

import android.graphics.Typeface;
import android.widget.TextView;

public class TextViewWrapper<T extends TextView> extends ViewWrapper<T> {
	public String getText() {
		return getObject().getText().toString();
	}
	public void setText(CharSequence text) {
		getObject().setText(text);
	}
	public void setTextColor(int color) {
		getObject().setTextColor(color);
	}
	public float getTextSize() {
		return getObject().getTextSize() / getObject().getResources().getDisplayMetrics().scaledDensity;
	}
	public void setTextSize(float size) {
		getObject().setTextSize(size);
	}
	public void setGravity(int gravity) {
		getObject().setGravity(gravity);
	}
	public void setTypeface(Typeface typeface) {
		getObject().setTypeface(typeface);
	}
}
