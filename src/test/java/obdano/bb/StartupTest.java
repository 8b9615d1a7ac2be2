/*
 * On a fresh start, checks that the What's new dialog shows the 1.7 notes once and closes on its
 * button. It checks that the banner has arrived, that every page panel is shortened by the
 * banner's height with the banner just below, and the starting device labels, status, icon and
 * byte counter. After a restart the stored version means no new dialog.
 */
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

/** What main and starter do when the app opens. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
	@Test
	public void freshInstallShowsWhatsNewOnceLoadsBannerAndShowsFreeDevices() throws Exception {
		ActivityController<main> c = Launcher.start();
		Launcher.run(1500);
		main m = c.get();
		// Only one dialog has shown so far: What's new.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		String d = Launcher.texts(Launcher.dialog().getWindow().getDecorView());
		assertTrue(d, d.startsWith("1.7\n- Performance improvements.\n") && d.contains("Got it!"));
		Launcher.tapButton(DialogInterface.BUTTON_POSITIVE);
		assertFalse(Launcher.dialog().isShowing());
		// the banner arrived: every page is shrunk by its height, the banner sits below them
		int h = Common.PerYToCurrent(100, m.activityBA) - main._adheight;
		// A banner height above zero shows the banner has arrived.
		assertTrue(main._adheight > 0 && starter._serviceready);
		for (anywheresoftware.b4a.objects.PanelWrapper p : new anywheresoftware.b4a.objects.PanelWrapper[] {m._pnl_management,
				m._pnl_log, m._pnl_settings, m._pnl_autostartlog, m._pnl_activationpage})
			assertEquals(h, p.getHeight());
		assertEquals(h, m._pnl_management.getObject().getHeight());
		assertEquals(h, m._bannerad.getObject().getTop());
		// device states and the 1-second update
		assertEquals("No device", m._lbl_dvcname1.getText());
		assertEquals("Disconnected", m._lbl_status2.getText());
		assertEquals("Select task", m._btn_connect1.getText());
		assertNotNull(((ImageView) m._imgvw_dvcsymbol2.getObject()).getDrawable());
		// No bytes have been transferred yet, so the counter reads 0.
		assertEquals("0", m._lbl_transferedbytesize.getText());
		Launcher.tap(Launcher.withText(m._pnl_management.getObject(), "Log"));
		Launcher.run(1000);
		String log = Launcher.texts(m._pnl_log.getObject());
		assertTrue(log, log.contains("Use long click on message to copy it to clipboard.\nClick start to begin logging.\n"));
		// the next start has the stored version: no dialog
		Launcher.restart(c);
		Launcher.start();
		Launcher.run(1500);
		// The count stays at one, so the second start added no dialog.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals(cns._page_main, main._currentpage);
	}
}
