// Stand-in for the B4A runtime's ScrollViewWrapper: a vertical ScrollView holding one panel as wide
// as the view; the code sets the panel's height. Written from the callers.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ScrollViewWrapper extends ViewWrapper<ScrollView> {
	@Override
	public void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
		if (!keepOldObject) {
			ScrollView sv = new ScrollView(ba.context);
			BALayout panel = new BALayout(ba.context);
			sv.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
			setObject(sv);
		}
		super.innerInitialize(ba, eventName, true);
	}
	public PanelWrapper getPanel() {
		PanelWrapper p = new PanelWrapper();
		p.setObject((ViewGroup) getObject().getChildAt(0));
		return p;
	}
	public void setScrollPosition(int y) {
		getObject().scrollTo(0, y);
	}
	public void FullScroll(boolean bottom) {
		getObject().fullScroll(bottom ? View.FOCUS_DOWN : View.FOCUS_UP);
	}
}
