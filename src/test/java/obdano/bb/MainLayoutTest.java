/*
 * Starts the app on a fixed 411x731 dp xhdpi screen and runs it for one second so layout can
 * settle. It then checks that the management panel, the title bar and the scroll view fit the
 * content view's width, and that the scroll view fills the space below the bar.
 */
package obdano.bb;

import static org.junit.Assert.assertEquals;

import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Main's Activity_Create loads main.json through LayoutBuilder and LS_main places the views. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class MainLayoutTest {
	@Test
	public void scrollViewStartsUnderTheTitleBarAndSpansTheWidth() throws Exception {
		main m = Launcher.start().get();
		Launcher.run(1000);
		View content = m.findViewById(android.R.id.content);
		View management = m._pnl_management.getObject(), bar = m._pnl_titlebar.getObject();
		View scroll = m._scrlvw_lv2_management.getObject();
		int width = content.getWidth();
		assertEquals(width, management.getWidth());
		// 80 pixels is 40 dp at the xhdpi qualifier's scale of 2.
		assertEquals(80, bar.getHeight());
		assertEquals(width, bar.getWidth());
		assertEquals(0, scroll.getLeft());
		// With the left, top, width and bottom checks, this means the scroll view covers the panel
		// below the title bar with no gap and no overlap.
		assertEquals(bar.getBottom(), scroll.getTop());
		assertEquals(width, scroll.getWidth());
		assertEquals(management.getHeight(), scroll.getBottom());
	}
}
