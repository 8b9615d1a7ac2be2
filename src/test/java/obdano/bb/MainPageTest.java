/*
 * Starts the app and runs it for 1.5 s of app time. It then checks the current page, the texts in
 * the title bar and the management panel, and that both device buttons are on screen. Finally it
 * checks that nothing was logged at error level or with an exception.
 */
package obdano.bb;

import static org.junit.Assert.*;

import android.graphics.Rect;
import android.util.Log;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** After the start the main page shows. */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {
	@Test
	public void mainPageShowsAfterStart() throws Exception {
		main m = Launcher.start().get();
		Launcher.run(1500);
		assertEquals(cns._page_main, main._currentpage);
		assertTrue(Launcher.texts(m._pnl_titlebar.getObject()).startsWith("Bridge 1.7\n"));
		String page = Launcher.texts(m._pnl_management.getObject());
		assertTrue(page, page.contains("Direction\nboth ways\n"));
		assertTrue(page, page.contains("Device A\nNo device\nStatus\nDisconnected\nSelect task\n"
				+ "Device B\nNo device\nStatus\nDisconnected\nSelect task\n"));
		Rect r = new Rect();
		// getGlobalVisibleRect returns false when no part of the view is visible, and the height
		// check rules out an empty rectangle.
		assertTrue(m._btn_connect1.getObject().getGlobalVisibleRect(r) && r.height() > 0);
		assertTrue(m._btn_connect2.getObject().getGlobalVisibleRect(r) && r.height() > 0);
		// Any error-level entry or any logged throwable fails the test, with the log message as
		// the failure text.
		for (ShadowLog.LogItem l : ShadowLog.getLogs())
			assertFalse(l.msg, l.type == Log.ERROR || l.throwable != null);
	}
}
