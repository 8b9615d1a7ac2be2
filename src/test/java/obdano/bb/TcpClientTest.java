package obdano.bb;

import static obdano.bb.TcpServerTest.*;
import static org.junit.Assert.*;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The TCP client task. */
@RunWith(RobolectricTestRunner.class)
public class TcpClientTest {
	@After
	public void end() throws Exception {
		// c is TcpServerTest's static controller, set by open().
		Launcher.restart(c);
	}

	/**
	 * A null interval turns auto-reconnect off and leaves the interval field empty.
	 */
	static cv_tcpclient startClient(boolean deviceA, String host, int port, String connect, String interval) {
		cv_tcpclient v = (cv_tcpclient) selectTask(deviceA, 5);
		type(v._edtxt_host, host);
		type(v._edtxt_tcpremoteserverport, "" + port);
		type(v._edtxt_connectionstring, connect);
		v._chckbx_autoreconnect.setChecked(interval != null);
		type(v._edtxt_reconnectinterval, interval == null ? "" : interval);
		activate();
		return v;
	}

	@Test
	public void clientSendsItsConnectStringAndCarriesBytesBothWays() throws Exception {
		open();
		ServerSocket srv = listen();
		startClient(false, "127.0.0.1", srv.getLocalPort(), "HELLO", null);
		Socket peer = keep(srv.accept());
		// The connect string is the first thing the server reads from the new connection.
		assertEquals("HELLO", read(peer, 5));
		assertTrue(until(() -> mainPage().contains("Device B\nTCP client [" + srv.getLocalPort() + "]\nStatus\nConnected")));
		// Start begins logging on the traffic page, so incoming bytes appear there.
		Launcher.tap(Launcher.withText(traffic(), "Start"));
		peer.getOutputStream().write("xy".getBytes());
		assertTrue(until(() -> Launcher.texts(traffic()).contains("0x 78 79")));
		// Hex 414243 is "ABC", sent to device B only.
		sendFromTrafficPage("414243", false, true);
		assertEquals("ABC", read(peer, 3));
		Launcher.tap(main.mostCurrent._btn_connect2.getObject());
		assertTrue(closedByApp(peer));
		assertTrue(mainPage().contains("Device B\nNo device"));
	}

	@Test
	public void clientReconnectsWhenTheServerListensAgainOrEndsWithoutReconnect() throws Exception {
		open();
		ServerSocket srv = listen();
		int port = srv.getLocalPort();
		startClient(false, "127.0.0.1", port, "HI", "2");
		Socket peer = keep(srv.accept());
		assertEquals("HI", read(peer, 2));
		// Closing the listener as well makes the first reconnect attempt fail.
		peer.close();
		srv.close();
		// the first retry comes one interval (2 s) after the link ends
		settle();
		// At 1.8 s the status still reads Connected; 300 ms more passes the 2 s interval, and the
		// retry against the closed port shows Reconnecting.
		Launcher.run(1800);
		settle();
		assertTrue(mainPage().contains("Status\nConnected"));
		Launcher.run(300);
		assertTrue(until(() -> mainPage().contains("Status\nReconnecting...")));
		ServerSocket srv2 = new ServerSocket();
		// Set before bind, so the same port can be taken again while the old connection may still
		// linger in TIME_WAIT.
		srv2.setReuseAddress(true);
		srv2.bind(new InetSocketAddress("127.0.0.1", port));
		// runUntil moves the app clock in 50 ms steps, so the next retry can come.
		assertTrue(runUntil(() -> mainPage().contains("Status\nConnected")));
		Socket peer2 = keep(srv2.accept());
		assertEquals("HI", read(peer2, 2));
		// Hex 4F4B is "OK".
		sendFromTrafficPage("4F4B", false, true);
		assertEquals("OK", read(peer2, 2));
		// without auto-reconnect a lost link ends the task
		Launcher.tap(main.mostCurrent._btn_connect2.getObject());
		startClient(false, "127.0.0.1", port, "", null);
		Socket peer3 = keep(srv2.accept());
		assertTrue(until(() -> mainPage().contains("Status\nConnected")));
		peer3.close();
		assertTrue(until(() -> mainPage().contains("Device B\nNo device")));
		assertTrue(Launcher.texts(traffic()).contains("Device B: Connection lost."));
		// 2 s of app time, the earlier interval, must pass with no new connection; accept with a
		// 200 ms timeout then throws SocketTimeoutException.
		Launcher.run(2000);
		srv2.setSoTimeout(200);
		try {
			keep(srv2.accept());
			fail("reconnected without auto-reconnect");
		} catch (java.net.SocketTimeoutException e) {
		}
	}

	@Test
	public void activateRefusesBadFieldsAndReportsAFailedConnect() throws Exception {
		open();
		startClient(true, "", 5000, "", null);
		assertEquals("Invalid host name.", Launcher.toast());
		// 121 is one above the allowed 1-120 seconds.
		startClient(true, "127.0.0.1", 5000, "", "121");
		assertEquals("Enter interval in range of 1-120 seconds", Launcher.toast());
		startClient(true, "127.0.0.1", 5000, "", "x");
		assertEquals("Invalid interval", Launcher.toast());
		// Nothing listens on a freshly freed port, so the connect fails.
		startClient(true, "127.0.0.1", freePort(), "", null);
		assertTrue(until(() -> "Connection to TCP Server failed".equals(Launcher.toast())));
		assertEquals("No device", main.mostCurrent._lbl_dvcname1.getText());
	}
}
