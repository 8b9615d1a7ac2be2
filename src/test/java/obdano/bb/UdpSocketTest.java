/*
 * Tests device A's UDP socket task against a loopback DatagramSocket that plays the remote side.
 * openPage goes through the PRO trial prompt to the UDP page, and activate fills its three fields
 * and taps Activate. Each test then reads toasts, dialogs and the main page's text. freePort
 * supplies the app's local port; the first test also uses BindException to check that the app
 * holds that port while open and frees it on Close.
 */
package obdano.bb;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.view.View;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** Task "Open UDP socket [PRO]" on device A. */
@RunWith(RobolectricTestRunner.class)
public class UdpSocketTest {
	static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();
	ActivityController<main> c;

	@After
	public void end() throws Exception {
		Launcher.restart(c);
	}

	/**
	 * Binds port 0 to learn a port the system considers free, then closes it so that the app can
	 * take it.
	 */
	static int freePort() throws Exception {
		try (DatagramSocket s = new DatagramSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** Taps device A's button, chooses PRO task k, answers the trial message; returns the activation page's view. */
	static Object openProTask(int k) {
		Launcher.tap((View) main.mostCurrent._btn_connect1.getObject());
		Launcher.chooseItem(k);
		// The PRO task first shows a 5-minute trial message, answered with the negative button
		// before the page is read.
		assertTrue(Shadows.shadowOf(Launcher.dialog()).getMessage().toString().startsWith("You can test this connection for 5 minutes."));
		Launcher.tapButton(DialogInterface.BUTTON_NEGATIVE);
		return main.mostCurrent._view_activationpage._currentview;
	}

	static cv_udpsocket openPage() {
		return (cv_udpsocket) openProTask(6);
	}

	static void activate(cv_udpsocket v, String ip, String remotePort, String localPort) {
		v._edtxt_udpsocketremoteip.setText(ip);
		v._edtxt_udpsocketremoteport.setText(remotePort);
		v._edtxt_udpsocketlocalport.setText(localPort);
		Launcher.tap((View) main.mostCurrent._view_activationpage._btn_activate.getObject());
	}

	@Test
	public void datagramsGoBothWaysUntilTheSocketCloses() throws Exception {
		c = Launcher.start();
		main m = main.mostCurrent;
		View mainPage = (View) m._pnl_management.getObject(), logPage = (View) m._pnl_log.getObject();
		int local = freePort();
		try (DatagramSocket peer = new DatagramSocket(0, LOOPBACK)) {
			peer.setSoTimeout(3000);
			// The peer's port becomes the app's remote port, and local is where the app listens,
			// which is why the peer sends to local below.
			activate(openPage(), "127.0.0.1", "" + peer.getLocalPort(), "" + local);
			assertEquals("UDP socked opened", Launcher.toast());
			assertTrue(Launcher.texts(mainPage).contains("UDP socket [" + local + "]\nStatus\nListening...\nClose"));

			Launcher.tap(Launcher.withText(mainPage, "Log"));
			peer.send(new DatagramPacket("Hello".getBytes(), 5, LOOPBACK, local));
			// The datagram's bytes must show in the log in hex within 3 s.
			assertTrue(Launcher.await(() -> Launcher.texts(logPage).contains("0x 48 65 6C 6C 6F"), 3000));

			// Sent as text to A, it must arrive as one datagram at the peer; receive fails after
			// the 3 s timeout.
			TrafficLogTest.send("Hi there", false, true);
			DatagramPacket p = new DatagramPacket(new byte[100], 100);
			peer.receive(p);
			assertEquals("Hi there", new String(p.getData(), 0, p.getLength(), "ASCII"));
		}
		// Binding local must fail while the app's socket is open; if it succeeds, fail() ends the
		// test.
		try (DatagramSocket busy = new DatagramSocket(local)) {
			fail("the app's socket should hold port " + local);
		} catch (BindException expected) {
		}
		Launcher.back();
		Launcher.tap(Launcher.withText(mainPage, "Close"));
		assertTrue(Launcher.texts(mainPage).contains("Device A\nNo device"));
		// After Close the port binds again; a BindException here fails the test.
		new DatagramSocket(local).close();
	}

	@Test
	public void fieldsAreCheckedAndAFailedOpenIsReported() throws Exception {
		c = Launcher.start();
		View mainPage = (View) main.mostCurrent._pnl_management.getObject();
		int local = freePort();
		cv_udpsocket v = openPage();
		activate(v, "127.0.0.1", "", "" + local);
		assertEquals("Empty port number", Launcher.toast());
		// The fourth try gets past every check with remote port 80, so the 1024 limit reported
		// here comes from the local port.
		activate(v, "127.0.0.1", "80", "80");
		assertEquals("Port numbers lower than 1024 are restricted by the system!", Launcher.toast());
		activate(v, "", "80", "" + local);
		assertEquals("Invalid host name.", Launcher.toast());
		// Holding local makes the app's open fail, which is reported in a dialog whose message
		// mentions the port in use.
		try (DatagramSocket busy = new DatagramSocket(local)) {
			activate(v, "127.0.0.1", "80", "" + local);
			assertEquals("Can`t open UDP socked", Shadows.shadowOf(Launcher.dialog()).getTitle().toString());
			assertTrue(Shadows.shadowOf(Launcher.dialog()).getMessage().toString().contains("in use"));
		}
		Launcher.back();
		assertTrue(Launcher.texts(mainPage).contains("Device A\nNo device"));
		// Reopening the page shows the values of the last try.
		v = openPage();
		assertEquals("127.0.0.1 80 " + local, v._edtxt_udpsocketremoteip.getText() + " " + v._edtxt_udpsocketremoteport.getText() + " " + v._edtxt_udpsocketlocalport.getText());
	}
}
