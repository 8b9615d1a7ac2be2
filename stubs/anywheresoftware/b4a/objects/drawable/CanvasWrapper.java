// Stand-in for the B4A runtime's Canvas (with BitmapWrapper): a canvas over a bitmap of a view's size, text
// measuring, and bitmaps loaded from the assets or files; written from the callers.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

import java.io.IOException;
import java.io.InputStream;

public class CanvasWrapper {
	private Canvas canvas;
	private Bitmap bitmap;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/** A canvas over a new bitmap of the view's size (the view itself is left as it is). */
	public void Initialize(View view) {
		// Unlike B4A, whose canvas draws onto the view's background, drawing here never reaches
		// the view.
		bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
	}

	/** Text width in pixels; the size is in scaled points, as a label's text size. */
	public float MeasureStringWidth(String text, Typeface typeface, float textSize) {
		paint.setTypeface(typeface);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, BA.applicationContext.getResources().getDisplayMetrics()));
		return paint.measureText(text);
	}

	public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
		public void Initialize(String dir, String fileName) throws IOException {
			InputStream in = File.OpenInputStream(dir, fileName);
			try {
				Bitmap b = BitmapFactory.decodeStream(in);
				if (b == null)
					throw new IOException("Cannot decode bitmap: " + fileName);
				setObject(b);
			} finally {
				in.close();
			}
		}

		public int getWidth() {
			return getObject().getWidth();
		}

		public int getHeight() {
			return getObject().getHeight();
		}
	}
}
