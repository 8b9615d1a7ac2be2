/*
 * Before each test, grants Bluetooth and location permissions, turns the Bluetooth adapter on,
 * starts the app and closes the What's new dialog. One test opens each of the eight tasks on
 * device A and leaves each by Back, cancels B's task chooser, then opens a UDP socket on B and
 * ends it with B's button. The other lets a PRO task run past the trial time and checks that the
 * task ends and that PRO tasks are refused afterwards.
 */
package obdano.bb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.view.View;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Select a task for device A or B, the activation page, the PRO trial. */
@RunWith(RobolectricTestRunner.class)
public class SelectTaskTest {
	/**
	 * Listed in the order of the Select task list, so TITLES[k] is the page title after choosing
	 * item k.
	 */
	static final String[] TITLES = {"Bluetooth socket", "Bluetooth device", "Bluetooth LE", "USB-Serial device",
			"TCP server", "TCP client", "UDP socket", "MQTT client"};
	ActivityController<main> c;
	main m;

	@Before
	public void startWithBluetoothOn() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH_CONNECT",
				"android.permission.BLUETOOTH_SCAN", "android.permission.ACCESS_FINE_LOCATION");
		BluetoothAdapter.getDefaultAdapter().enable();
		c = Launcher.start();
		m = c.get();
		Launcher.run(1500);
		Launcher.tapButton(DialogInterface.BUTTON_POSITIVE); // What's new
	}

	@After
	public void end() throws Exception {
		Launcher.restart(c);
	}

	static String title() {
		// The dialog's title is the first line of all the texts in its window.
		return Launcher.texts(Launcher.dialog().getWindow().getDecorView()).split("\n")[0];
	}

	/** Taps the device's button, chooses item k and passes the trial message of a PRO item. */
	void select(View button, int k) {
		Launcher.tap(button);
		assertEquals("Select task", title());
		Launcher.chooseItem(k);
		// Of the items 0 to 7, the PRO ones are 2, 3, 6 and 7 (Bluetooth LE, USB-Serial device,
		// UDP socket, MQTT client); each shows the Pro message before its page opens.
		if (k == 2 || k == 3 || k >= 6) {
			assertEquals("Communication Bridge Pro", title());
			Launcher.tapButton(DialogInterface.BUTTON_NEGATIVE); // Continue
		}
	}

	@Test
	public void eachTaskOpensItsPageBackAndCancelReturnAndAButtonEndsItsTask() throws Exception {
		// For each task, Back must return to the main page and reset A's button to "Select task".
		for (int k = 0; k < 8; k++) {
			select(m._btn_connect1.getObject(), k);
			assertEquals(TITLES[k], cns._page_activation, main._currentpage);
			assertEquals(TITLES[k], m._view_activationpage._lbl_title.getText());
			Launcher.tap(Launcher.withText(m._pnl_activationpage.getObject(), "Back"));
			assertEquals(cns._page_main, main._currentpage);
			assertEquals("Select task", m._btn_connect1.getText());
		}
		Launcher.tap(m._btn_connect2.getObject());
		// Cancelling the chooser without choosing an item must leave B with no device on the main
		// page.
		Launcher.dialog().cancel();
		Launcher.idle();
		assertEquals(cns._page_main, main._currentpage);
		assertEquals("No device", m._lbl_dvcname2.getText());
		// a UDP socket on B, then B's button ends it
		select(m._btn_connect2.getObject(), 6);
		openUdpSocket();
		assertEquals("Close", m._btn_connect2.getText());
		Launcher.tap(m._btn_connect2.getObject());
		assertEquals("No device", m._lbl_dvcname2.getText());
		assertEquals("Select task", m._btn_connect2.getText());
	}

	void openUdpSocket() throws Exception {
		cv_udpsocket v = (cv_udpsocket) m._view_activationpage._currentview;
		int port;
		// The port is freed when the socket closes, then used as both the remote and the local
		// port, so the app's socket sends to itself.
		try (java.net.DatagramSocket s = new java.net.DatagramSocket(0)) {
			port = s.getLocalPort();
		}
		v._edtxt_udpsocketremoteip.setText("127.0.0.1");
		v._edtxt_udpsocketremoteport.setText("" + port);
		v._edtxt_udpsocketlocalport.setText("" + port);
		Launcher.tap(m._view_activationpage._btn_activate.getObject());
		assertEquals(cns._page_main, main._currentpage);
	}

	@Test
	public void trialExpiresAfterFiveMinutesWithAProTypeAndThenRefusesProTypes() throws Exception {
		select(m._btn_connect1.getObject(), 6);
		openUdpSocket();
		assertTrue(m._lbl_dvcname1.getText().startsWith("UDP socket"));
		// 290 s is short of five minutes; the next 20 s bring the total to 310 s, past 300 s, when
		// the trial ends.
		Launcher.run(290_000);
		assertTrue(m._lbl_dvcname1.getText().startsWith("UDP socket"));
		assertFalse(Launcher.dialog().isShowing());
		Launcher.run(20_000);
		assertEquals("Trial expired", title());
		assertTrue(Launcher.dialog().isShowing());
		assertEquals("No device", m._lbl_dvcname1.getText());
		// After the Trial expired dialog is closed, choosing item 7 (MQTT client) brings the same
		// dialog again and the page stays on main.
		Launcher.tapButton(DialogInterface.BUTTON_NEUTRAL);
		Launcher.tap(m._btn_connect1.getObject());
		Launcher.chooseItem(7);
		assertEquals("Trial expired", title());
		assertEquals(cns._page_main, main._currentpage);
		assertEquals("No device", m._lbl_dvcname1.getText());
	}
}
