// Stand-in for the B4A runtime's Msgbox: keeps the open dialogs so that a pausing activity can close them.
package anywheresoftware.b4a;

import android.app.Dialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class Msgbox {
	public static boolean isDismissing;
	static final ArrayList<WeakReference<Dialog>> dialogs = new ArrayList<WeakReference<Dialog>>();

	public static void register(Dialog d) {
		dialogs.add(new WeakReference<Dialog>(d));
	}

	public static void dismiss(boolean onlyAsync) {
		isDismissing = true;
		for (WeakReference<Dialog> w : new ArrayList<WeakReference<Dialog>>(dialogs)) {
			Dialog d = w.get();
			if (d != null && d.isShowing())
				d.dismiss();
		}
		dialogs.clear();
	}
}
