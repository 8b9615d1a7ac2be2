// Stand-in for the B4A runtime's CSBuilder: builds a SpannableStringBuilder; Color opens a colour
// span that Pop/PopAll close. Written from the callers.
package anywheresoftware.b4a.objects;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;

public class CSBuilder extends AbsObjectWrapper<SpannableStringBuilder> {
	private final ArrayList<Object[]> open = new ArrayList<Object[]>();

	public CSBuilder Initialize() {
		setObject(new SpannableStringBuilder());
		open.clear();
		return this;
	}
	public CSBuilder Append(CharSequence text) {
		getObject().append(text);
		return this;
	}
	public CSBuilder Color(int color) {
		open.add(new Object[] {new ForegroundColorSpan(color), getObject().length()});
		return this;
	}
	public CSBuilder Pop() {
		Object[] s = open.remove(open.size() - 1);
		if ((Integer) s[1] < getObject().length())
			getObject().setSpan(s[0], (Integer) s[1], getObject().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return this;
	}
	public CSBuilder PopAll() {
		while (open.size() > 0)
			Pop();
		return this;
	}
	public int getLength() {
		return getObject().length();
	}
}
