// Stand-in for the B4A runtime's LayoutValues: the screen's size in pixels and its scale; written from the callers.
package anywheresoftware.b4a.keywords;

import android.util.DisplayMetrics;

public class LayoutValues {
	public int Width;
	public int Height;
	public float Scale;

	public static LayoutValues fromMetrics(DisplayMetrics dm) {
		LayoutValues lv = new LayoutValues();
		lv.Width = dm.widthPixels;
		lv.Height = dm.heightPixels;
		lv.Scale = dm.density;
		return lv;
	}

	/** The diagonal in inches. */
	public double getApproximateScreenSize() {
		return Math.sqrt(Math.pow(Width, 2) + Math.pow(Height, 2)) / 160 / Scale;
	}

	@Override
	public String toString() {
		return Width + " x " + Height + ", scale = " + Scale;
	}
}
