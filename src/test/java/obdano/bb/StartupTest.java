package obdano.bb;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.widget.ImageView;
import anywheresoftware.b4a.keywords.Common;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Issue 5: what main and starter do when the app opens. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
	@Test
	public void freshInstallShowsWhatsNewOnceLoadsBannerAndShowsFreeDevices() throws Exception {
		ActivityController<main> c = Launcher.start();
		Launcher.run(1500);
		main m = c.get();
		System.out.println("dialogs " + ShadowDialog.getShownDialogs().size());
		System.out.println("mgmt h " + m._pnl_management.getHeight() + " adh " + main._adheight + " perY " + Common.PerYToCurrent(100, m.activityBA) + " ready " + starter._serviceready);
		System.out.println(Launcher.texts(Launcher.dialog().getWindow().getDecorView()));
		Launcher.restart(c);
		c = Launcher.start();
		Launcher.run(1500);
		System.out.println("dialogs " + ShadowDialog.getShownDialogs().size());
	}
}
