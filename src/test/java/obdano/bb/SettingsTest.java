/*
 * Tests the settings menu on the app's screen. The log settings list shows its values, brings
 * values that are out of range to their bounds, and keeps its values across a restart. Back leads
 * from the log settings submenu to the settings menu and then to the page the menu was opened
 * from. "Close connections" ends a USB serial task on A and a TCP server on B. The helpers read
 * list rows through the adapter, click items with 100 ms of app time after each click, and answer
 * the input dialog through a posted message. Graphics run in native mode.
 */
package obdano.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import java.net.Socket;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

/** The settings menu, the log settings, and keeping them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
	/**
	 * Set by each test and restarted after it.
	 */
	ActivityController<main> c;

	@After
	public void end() throws Exception {
		Launcher.restart(c);
	}

	static View screen() {
		// The decor view holds the whole window of the current main activity, so a search by text
		// reaches any of its panels.
		return main.mostCurrent.getWindow().getDecorView();
	}

	static void openMenu() {
		Launcher.tap(Launcher.withText(screen(), "Menu"));
	}

	/** The rows of the settings list, one a line, "title|value". */
	static String rows() {
		ListView l = main.mostCurrent._view_settings._lstvw_settings.getObject();
		StringBuilder sb = new StringBuilder();
		for (int k = 0; k < l.getAdapter().getCount(); k++)
			sb.append(Launcher.texts(l.getAdapter().getView(k, null, l)).replace('\n', '|')).append('\n');
		return sb.toString();
	}

	static void item(int k) {
		ListView l = main.mostCurrent._view_settings._lstvw_settings.getObject();
		// Position and id are both k; the 100 ms of app time lets the click's work run.
		l.performItemClick(l.getAdapter().getView(k, null, l), k, k);
		Launcher.run(100);
	}

	static EditText editText(View v) {
		if (v instanceof EditText)
			return (EditText) v;
		// Searches depth first and returns the first EditText found, or null if there is none.
		for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
			EditText e = editText(((ViewGroup) v).getChildAt(k));
			if (e != null)
				return e;
		}
		return null;
	}

	/** Taps row k, whose InputDialog blocks and runs the looper: a posted message types the text and taps OK. */
	static void enter(int k, String text) {
		// The post must happen before item(k): the dialog blocks inside the click, and only the
		// looper it runs picks up this message. Posted later, the message would never reach the
		// open dialog.
		new Handler(Looper.getMainLooper()).post(() -> {
			AlertDialog d = Launcher.dialog();
			editText(d.getWindow().getDecorView()).setText(text);
			d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		});
		item(k);
	}

	static String lastCharLimit() {
		String s = null;
		for (ShadowLog.LogItem l : ShadowLog.getLogs())
			if (l.msg.startsWith("charLimitInOneLine = "))
				s = l.msg;
		return s;
	}

	static void back() {
		// Delivers the back key straight to the activity's onKeyDown, as the hardware key would.
		main.mostCurrent.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Launcher.run(100);
	}

	@Test
	public void logSettingsAreShownAppliedAndKept() throws Exception {
		c = Launcher.start();
		openMenu();
		// Menu item 4 opens "Log settings", as the title check in the back test shows.
		item(4);
		assertTrue(rows(), rows().startsWith("Font size in log|12|\n"));
		// The char limit logged for size 12 is kept, to show that the new font size changes it.
		String limit12 = lastCharLimit();
		enter(0, "16");
		assertTrue(rows(), rows().startsWith("Font size in log|16|\n"));
		assertNotNull(limit12);
		assertFalse(limit12.equals(lastCharLimit()));
		// Row 6 holds the message limit in the log.
		enter(6, "200");
		// Row 3 is the line break in text mode; choice 1 selects carriage return, which shows a
		// Note dialog and sets _linebreaktext to "\r".
		item(3);
		Launcher.chooseItem(1);
		assertEquals("Note", shadowOf(Launcher.dialog()).getTitle().toString());
		assertEquals("\r", cns._linebreaktext);
		String shown = rows();
		assertTrue(shown, shown.contains("Line break in text mode|When carriage return is received '0x0D'|\n"));
		assertTrue(shown, shown.contains("Message limit in log|200 lines(items)|\n"));
		Launcher.tap(Launcher.withText(screen(), "Log"));
		TextView line = (TextView) Launcher.withText(main.mostCurrent._view_traffic._getrootpanel().getObject(), "Font size set to 16");
		// A text size in pixels is its sp value times scaledDensity, so this confirms 16 sp.
		assertEquals(16 * line.getResources().getDisplayMetrics().scaledDensity, line.getTextSize(), 0.01);
		// A fresh start must show the same rows and line break, which proves the values were
		// stored.
		Launcher.restart(c);
		c = Launcher.start();
		openMenu();
		item(4);
		assertEquals(shown, rows());
		assertEquals("\r", cns._linebreaktext);
	}

	@Test
	public void valuesOutOfBoundsAreRefused() throws Exception {
		c = Launcher.start();
		openMenu();
		item(4);
		// 500 is brought down to the maximum of 20 and 3 up to the minimum of 8; the row shows the
		// bound rather than keeping the old value.
		enter(0, "500");
		assertTrue(ShadowToast.showedToast("Max font size is 20"));
		assertTrue(rows(), rows().startsWith("Font size in log|20|\n"));
		enter(0, "3");
		assertTrue(ShadowToast.showedToast("Minimal font size is 8"));
		assertTrue(rows(), rows().startsWith("Font size in log|8|\n"));
		// A value that is not a number gets a dialog instead of a toast.
		enter(0, "big");
		assertEquals("Invalid number", shadowOf(Launcher.dialog()).getTitle().toString());
		// The message limit works the same way, with bounds from 100 to 1000.
		enter(6, "5000");
		assertTrue(ShadowToast.showedToast("Max allowed value is 1000"));
		assertTrue(rows(), rows().endsWith("Message limit in log|1000 lines(items)|\n"));
		enter(6, "10");
		assertTrue(ShadowToast.showedToast("Minimal allowed value is 100"));
		assertTrue(rows(), rows().endsWith("Message limit in log|100 lines(items)|\n"));
	}

	@Test
	public void backReturnsFromSubmenuToMenuToThePageItCameFrom() throws Exception {
		c = Launcher.start();
		// The menu is opened from the Log page, so the second Back must land on the traffic page.
		Launcher.tap(Launcher.withText(screen(), "Log"));
		openMenu();
		assertEquals(cns._page_settings, main._currentpage);
		item(4);
		assertEquals("Log settings", main.mostCurrent._view_settings._lbl_settingstitle.getText());
		back();
		assertEquals("Settings", main.mostCurrent._view_settings._lbl_settingstitle.getText());
		assertTrue(rows(), rows().contains("Log settings|Customisation and formatting|\n"));
		back();
		assertEquals(cns._page_traffic, main._currentpage);
		// This Back leaves the traffic page, and the on-screen Back buttons must then retrace the
		// same steps to main.
		back();
		openMenu();
		item(4);
		Launcher.tap(Launcher.withText(screen(), "Back"));
		assertEquals("Settings", main.mostCurrent._view_settings._lbl_settingstitle.getText());
		Launcher.tap(Launcher.withText(screen(), "Back"));
		assertEquals(cns._page_main, main._currentpage);
	}

	@Test
	public void closeConnectionsFreesBothDevices() throws Exception {
		c = Launcher.start();
		// Attaches a USB device with these vendor and product ids for the USB serial task on A.
		UsbSerialTest.attach(1027, 24582, true);
		UsbSerialTest.openUsbTask(main.mostCurrent._btn_connect1.getObject());
		View activate = main.mostCurrent._view_activationpage._btn_activate.getObject();
		Launcher.tap(activate);
		// The device side of A's USB connection, kept to check later whether the port is still
		// open.
		ShadowUsbDeviceConnection adapter = UsbSerialTest.adapterSide(starter._bridge._device_a._device_usb);
		int port;
		try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
			port = s.getLocalPort();
		}
		Launcher.tap(main.mostCurrent._btn_connect2.getObject());
		// Item 4 of Select task is the TCP server, on device B.
		Launcher.chooseItem(4);
		cv_tcpserver v = (cv_tcpserver) main.mostCurrent._view_activationpage._currentview;
		((EditText) v._edtxt_tcpserverport.getObject()).setText("" + port);
		Launcher.tap(activate);
		// A successful connect proves the server listens before the menu action.
		new Socket("127.0.0.1", port).close();
		String page = Launcher.texts(main.mostCurrent._pnl_management.getObject());
		assertFalse(page, page.contains("No device"));
		openMenu();
		// Item 2 of the menu closes all connections.
		item(2);
		assertEquals("All connections closed", Launcher.toast());
		back();
		page = Launcher.texts(main.mostCurrent._pnl_management.getObject());
		assertTrue(page, page.contains("Device A\nNo device\n") && page.contains("Device B\nNo device\n"));
		try {
			// Only a ConnectException passes, because it shows nothing listens any more; a connect
			// that succeeds fails the test.
			new Socket("127.0.0.1", port).close();
			throw new AssertionError("the TCP server still listens");
		} catch (java.net.ConnectException e) {
		}
		try {
			// Writing to the device side is expected to throw IllegalStateException once the app
			// has closed the USB port.
			adapter.writeIncomingData(new byte[] {1});
			throw new AssertionError("the USB port is still open");
		} catch (IllegalStateException e) {
		}
	}
}
