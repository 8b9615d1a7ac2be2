// Stand-in for the B4A runtime's BALayout: a ViewGroup that places each child at an absolute
// left/top/width/height in pixels. Written from the callers.
package anywheresoftware.b4a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class BALayout extends ViewGroup {
	private static float deviceScale = 1f;
	public BALayout(Context context) {
		super(context);
	}
	public static void setDeviceScale(float scale) {
		deviceScale = scale;
	}
	public static float getDeviceScale() {
		return deviceScale;
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (v.getVisibility() == GONE)
				continue;
			ViewGroup.LayoutParams lp = v.getLayoutParams();
			v.measure(spec(lp.width, MeasureSpec.getSize(widthMeasureSpec)), spec(lp.height, MeasureSpec.getSize(heightMeasureSpec)));
		}
		setMeasuredDimension(own(widthMeasureSpec, true), own(heightMeasureSpec, false));
	}
	/** Its own size: the exact one asked for, else its layout params' size (a panel in a ScrollView), else the space offered. */
	private int own(int spec, boolean width) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		int s = lp == null ? -1 : width ? lp.width : lp.height;
		if (MeasureSpec.getMode(spec) == MeasureSpec.EXACTLY || s < 0)
			return MeasureSpec.getSize(spec);
		return s;
	}
	private static int spec(int size, int parentSize) {
		if (size >= 0)
			return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
		if (size == LayoutParams.MATCH_PARENT)
			return MeasureSpec.makeMeasureSpec(parentSize, MeasureSpec.EXACTLY);
		return MeasureSpec.makeMeasureSpec(parentSize, MeasureSpec.AT_MOST);
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (v.getVisibility() == GONE)
				continue;
			int left = 0, top = 0;
			if (v.getLayoutParams() instanceof LayoutParams) {
				LayoutParams lp = (LayoutParams) v.getLayoutParams();
				left = lp.left;
				top = lp.top;
			}
			v.layout(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
		}
	}
	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}
	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(0, 0, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(0, 0, p.width, p.height);
	}
	@Override
	public boolean shouldDelayChildPressedState() {
		return false;
	}
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public int left, top;
		public LayoutParams(int left, int top, int width, int height) {
			super(width, height);
			this.left = left;
			this.top = top;
		}
	}
}
