package obdano.bb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Issue 6: select a task for device A or B, the activation page, the PRO trial. */
@RunWith(RobolectricTestRunner.class)
public class SelectTaskTest {
	@Test
	public void explore() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN", "android.permission.ACCESS_FINE_LOCATION");
		ActivityController<main> c = Launcher.start();
		Launcher.run(1500);
		main m = c.get();
		Launcher.tapButton(DialogInterface.BUTTON_POSITIVE);
		for (int k = 0; k < 8; k++) {
			try {
			Launcher.tap(m._btn_connect1.getObject());
			System.out.println("== list: " + Launcher.texts(Launcher.dialog().getWindow().getDecorView()));
			Launcher.chooseItem(k);
			System.out.println("== item " + k + " page " + main._currentpage + " dialogs " + ShadowDialog.getShownDialogs().size());
			System.out.println(Launcher.texts(m.getWindow().getDecorView()));
			if (Launcher.dialog().isShowing()) System.out.println("dialog: " + Launcher.texts(Launcher.dialog().getWindow().getDecorView()));
			m._view_activationpage._btn_back_click();
			Launcher.idle();
			System.out.println("== back page " + main._currentpage + " " + m._btn_connect1.getText());
			} catch (Throwable t) { t.printStackTrace(System.out); }
		}
	}
}
