// Stand-in for the B4A runtime's B4XViewWrapper (with XUI and B4XFont): a cross-platform handle on
// any view; here the text calls reach the wrapped TextView. Written from the callers.
package anywheresoftware.b4a.objects;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class B4XViewWrapper extends ViewWrapper<View> {
	public String getText() {
		return ((TextView) getObject()).getText().toString();
	}
	public void setText(CharSequence text) {
		((TextView) getObject()).setText(text);
	}
	public void setTextColor(int color) {
		((TextView) getObject()).setTextColor(color);
	}
	public void setFont(B4XFont font) {
		((TextView) getObject()).setTypeface(font.typeface);
		((TextView) getObject()).setTextSize(font.size);
	}
	/** Vertical: TOP, CENTER or BOTTOM; horizontal: LEFT, CENTER or RIGHT. */
	public void SetTextAlignment(String vertical, String horizontal) {
		int g = vertical.equals("TOP") ? Gravity.TOP : vertical.equals("BOTTOM") ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL;
		g |= horizontal.equals("LEFT") ? Gravity.LEFT : horizontal.equals("RIGHT") ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
		((TextView) getObject()).setGravity(g);
	}

	public static class B4XFont {
		public final Typeface typeface;
		public final float size;
		B4XFont(Typeface typeface, float size) {
			this.typeface = typeface;
			this.size = size;
		}
	}

	public static class XUI {
		public B4XFont CreateFont(Typeface typeface, float size) {
			return new B4XFont(typeface, size);
		}
	}
}
