package obdano.bb;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The autostart page (a PRO feature that this edition keeps off). */
@RunWith(RobolectricTestRunner.class)
public class AutostartPageTest {
	static Button button(View v, String text) {
		if (v instanceof Button && ((Button) v).getText().toString().equals(text))
			return (Button) v;
		if (v instanceof ViewGroup)
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
				Button b = button(((ViewGroup) v).getChildAt(k), text);
				if (b != null)
					return b;
			}
		return null;
	}

	@Test
	public void autostartPageShowsItIsOffAndDoneReturns() throws Exception {
		main m = Launcher.start().get();
		Launcher.run(1500);
		Launcher.tapButton(DialogInterface.BUTTON_POSITIVE); // What's new
		assertEquals("Disabled", m._lbl_autostartendis.getText());
		Launcher.tap(button(m._pnl_management.getObject(), "Autostart"));
		assertEquals(cns._page_autostartlog, main._currentpage);
		String page = Launcher.texts(m._pnl_autostartlog.getObject());
		assertTrue(page, page.startsWith("Device A\nDevice B\nIdle\nIdle\n"));
		assertTrue(page, page.contains("Autostart is disabled.\nAvailable only in PRO version.\n"));
		// Run with no device configured only says so
		Launcher.tap(button(m._pnl_autostartlog.getObject(), "Run"));
		Launcher.idle();
		page = Launcher.texts(m._pnl_autostartlog.getObject());
		assertTrue(page, page.contains("Available only in PRO version.\nNo device is configured for autostart.\n"));
		assertFalse(starter._bridge._autostartrunning);
		Launcher.tap(button(m._pnl_autostartlog.getObject(), "Done"));
		assertEquals(cns._page_main, main._currentpage);
		assertEquals(View.VISIBLE, m._pnl_management.getObject().getVisibility());
	}
}
