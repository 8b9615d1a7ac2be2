// Stand-in for the B4A runtime's Gravity keyword: Android's gravity values; written from the callers.
package anywheresoftware.b4a.keywords.constants;

public class Gravity {
	public static final int LEFT = android.view.Gravity.LEFT;
}
