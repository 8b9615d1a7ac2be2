// Stand-in for the B4A runtime's StringUtils: text height measured with Android's StaticLayout; written from the callers.
package anywheresoftware.b4a.objects;

import android.text.Layout;
import android.text.StaticLayout;
import android.widget.TextView;

public class StringUtils {
	/** The height of the text laid out in the label's width (layout width less padding). */
	public int MeasureMultilineTextHeight(TextView tv, CharSequence text) {
		int w = tv.getLayoutParams() != null ? tv.getLayoutParams().width : tv.getWidth();
		w = Math.max(1, w - tv.getPaddingLeft() - tv.getPaddingRight());
		StaticLayout sl = StaticLayout.Builder.obtain(text, 0, text.length(), tv.getPaint(), w)
				.setAlignment(Layout.Alignment.ALIGN_NORMAL).setLineSpacing(tv.getLineSpacingExtra(), tv.getLineSpacingMultiplier())
				.setIncludePad(tv.getIncludeFontPadding()).build();
		return sl.getHeight();
	}
}
