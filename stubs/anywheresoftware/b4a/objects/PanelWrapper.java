// Stand-in for the B4A runtime's PanelWrapper: a BALayout that holds views at absolute positions
// and loads layouts. Written from the callers.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

public class PanelWrapper extends ViewWrapper<ViewGroup> {
	@Override
	public void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
		if (!keepOldObject)
			setObject(new BALayout(ba.context));
		super.innerInitialize(ba, eventName, true);
	}
	public void AddView(View view, int left, int top, int width, int height) {
		getObject().addView(view, new BALayout.LayoutParams(left, top, width, height));
	}
	public LayoutValues LoadLayout(String layoutFile, BA ba) throws Exception {
		return LayoutBuilder.loadLayout(layoutFile, ba, getObject());
	}
	public ConcreteViewWrapper GetView(int index) {
		ConcreteViewWrapper c = new ConcreteViewWrapper();
		c.setObject(getObject().getChildAt(index));
		return c;
	}
	public void RemoveAllViews() {
		getObject().removeAllViews();
	}
}
