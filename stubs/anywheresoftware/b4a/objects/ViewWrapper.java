// Stand-in for the B4A runtime's ViewWrapper: the common base of the view wrappers (position in
// pixels, visibility, colour, tag, click and long click events). Written from the callers.
package anywheresoftware.b4a.objects;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
	public static int lastId;
	protected BA ba;
	protected String eventName;

	public void Initialize(BA ba, String EventName) {
		innerInitialize(ba, EventName.toLowerCase(BA.cul), false);
	}
	/** Subclasses create their view when keepOldObject is false, then call this to wire the events. */
	public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
		this.ba = ba;
		this.eventName = eventName;
		View v = getObject();
		if (v.getId() == View.NO_ID)
			v.setId(++lastId);
		if (ba.subExists(eventName + "_click")) {
			v.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					ba.raiseEvent(view, eventName + "_click");
				}
			});
		}
		if (ba.subExists(eventName + "_longclick")) {
			v.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View view) {
					ba.raiseEvent(view, eventName + "_longclick");
					return true;
				}
			});
		}
	}
	private static final int KEEP = Integer.MIN_VALUE;
	/** Sets the given parts of the position (KEEP leaves one as it is); left and top only count in a BALayout. */
	private void place(int left, int top, int width, int height) {
		View v = getObject();
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if (lp == null)
			lp = new BALayout.LayoutParams(0, 0, 0, 0);
		if (lp instanceof BALayout.LayoutParams) {
			if (left != KEEP)
				((BALayout.LayoutParams) lp).left = left;
			if (top != KEEP)
				((BALayout.LayoutParams) lp).top = top;
		}
		if (width != KEEP)
			lp.width = width;
		if (height != KEEP)
			lp.height = height;
		v.setLayoutParams(lp);
	}
	/** The size in pixels: the one asked for in the layout params, else the laid-out one, else the parent's. */
	public static int size(View v, boolean width) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		int s = lp == null ? -1 : (width ? lp.width : lp.height);
		if (s >= 0)
			return s;
		s = width ? v.getWidth() : v.getHeight();
		if (s > 0 || !(v.getParent() instanceof View))
			return s;
		return size((View) v.getParent(), width);
	}
	public int getLeft() {
		ViewGroup.LayoutParams lp = getObject().getLayoutParams();
		return lp instanceof BALayout.LayoutParams ? ((BALayout.LayoutParams) lp).left : getObject().getLeft();
	}
	public int getTop() {
		ViewGroup.LayoutParams lp = getObject().getLayoutParams();
		return lp instanceof BALayout.LayoutParams ? ((BALayout.LayoutParams) lp).top : getObject().getTop();
	}
	public int getWidth() {
		return size(getObject(), true);
	}
	public int getHeight() {
		return size(getObject(), false);
	}
	public void setLeft(int left) {
		place(left, KEEP, KEEP, KEEP);
	}
	public void setTop(int top) {
		place(KEEP, top, KEEP, KEEP);
	}
	public void setWidth(int width) {
		place(KEEP, KEEP, width, KEEP);
	}
	public void setHeight(int height) {
		place(KEEP, KEEP, KEEP, height);
	}
	public void SetLayout(int left, int top, int width, int height) {
		place(left, top, width, height);
	}
	/**
	 * The duration is ignored in this stub, so the view jumps straight to the new position and
	 * size, unlike B4A, where SetLayoutAnimated animates the change over the given milliseconds.
	 */
	public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
		place(left, top, width, height);
	}
	public boolean getVisible() {
		return getObject().getVisibility() == View.VISIBLE;
	}
	public void setVisible(boolean visible) {
		getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	/**
	 * The duration is ignored here as well, so visibility changes at once, where B4A fades the
	 * view in or out over the given time.
	 */
	public void SetVisibleAnimated(int duration, boolean visible) {
		setVisible(visible);
	}
	public boolean getEnabled() {
		return getObject().isEnabled();
	}
	public void setEnabled(boolean enabled) {
		getObject().setEnabled(enabled);
	}
	public void setColor(int color) {
		getObject().setBackground(new android.graphics.drawable.ColorDrawable(color));
	}
	public void setBackground(Drawable d) {
		getObject().setBackground(d);
	}
	public Object getTag() {
		return getObject().getTag();
	}
	public void setTag(Object tag) {
		getObject().setTag(tag);
	}
	public void RemoveView() {
		View v = getObject();
		if (v.getParent() instanceof ViewGroup)
			((ViewGroup) v.getParent()).removeView(v);
	}
	public void BringToFront() {
		getObject().bringToFront();
	}
	public void RequestFocus() {
		getObject().requestFocus();
	}
	public void Invalidate() {
		getObject().invalidate();
	}
}
