package obdano.bb;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The back key on each page, and the double press on the main page that closes the app. */
@RunWith(RobolectricTestRunner.class)
public class BackKeyTest {
	@Test
	public void backReturnsFromEachPageAndOnlyADoublePressWithinTwoSecondsCloses() throws Exception {
		main m = Launcher.start().get();
		Launcher.run(1500);
		Launcher.tapButton(DialogInterface.BUTTON_POSITIVE); // What's new
		String[][] pages = {{"Autostart", "" + cns._page_autostartlog}, {"Log", "" + cns._page_traffic},
				{"Menu", "" + cns._page_settings}, {"Select task", "" + cns._page_activation}};
		for (String[] p : pages) {
			Launcher.tap(AutostartPageTest.button(m.getWindow().getDecorView(), p[0]));
			if (p[0].equals("Select task"))
				Launcher.chooseItem(4); // TCP server
			assertEquals(p[0], Integer.parseInt(p[1]), main._currentpage);
			Launcher.back();
			assertEquals(p[0], cns._page_main, main._currentpage);
			assertFalse(m.isFinishing());
		}
		assertEquals("Select task", m._btn_connect1.getText());
		// on the main page: a press, then another after the two seconds only shows the message again
		int n = ShadowToast.shownToastCount();
		Launcher.back();
		assertEquals("Press back again to exit", Launcher.toast());
		Launcher.run(2100);
		Launcher.back();
		assertEquals(n + 2, ShadowToast.shownToastCount());
		assertEquals("Press back again to exit", Launcher.toast());
		assertFalse(m.isFinishing());
		Launcher.run(1500);
		Launcher.back();
		assertTrue(m.isFinishing());
	}
}
