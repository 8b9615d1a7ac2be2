package obdano.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;
import android.widget.EditText;
import anywheresoftware.b4a.objects.EditTextWrapper;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The TCP server task; also holds the small helpers of the TCP, bridge and last-config tests. */
@RunWith(RobolectricTestRunner.class)
public class TcpServerTest {
	static ActivityController<main> c;

	static void open() {
		c = Launcher.start();
		Launcher.run(1500);
	}

	@After
	public void end() throws Exception {
		Launcher.restart(c);
	}

	static boolean until(BooleanSupplier cond) throws Exception {
		// Waits at most 5 s for cond and returns whether it held; some callers only use it as a
		// wait and ignore the result.
		return Launcher.await(cond, 5000);
	}

	/** Lets background threads deliver for 300 ms without moving the app's clock. */
	static void settle() throws Exception {
		Launcher.await(() -> false, 300);
	}

	/** Lets the app's clock run on, 50 ms a step, until cond holds (at most 5 s of real time). */
	static boolean runUntil(BooleanSupplier cond) throws Exception {
		return until(() -> {
			// Each poll moves the app clock by 50 ms before testing cond, so the app's timers fire
			// while the wait goes on.
			Launcher.run(50);
			return cond.getAsBoolean();
		});
	}

	/** Peer sockets stay referenced, so the collector never closes one under a running test. */
	static final java.util.List<Object> kept = new java.util.ArrayList<Object>();

	static <T> T keep(T o) {
		// Returns its argument, so it can wrap a constructor or an accept in place.
		kept.add(o);
		return o;
	}

	/** A peer of the test that connects to the app on 127.0.0.1. */
	static Socket peer(int port) throws Exception {
		return keep(new Socket("127.0.0.1", port));
	}

	static int freePort() throws Exception {
		// Port 0 asks the system for a free port; closing the socket frees it for the app to take.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	static ServerSocket listen() throws Exception {
		// A backlog of 5, bound to the loopback address only.
		return keep(new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1")));
	}

	/** Taps device A's or B's task button and chooses task k of "Select task"; returns the view shown. */
	static Object selectTask(boolean deviceA, int k) {
		// k is the index in the Select task list, in the order of SelectTaskTest.TITLES.
		Launcher.tap((deviceA ? main.mostCurrent._btn_connect1 : main.mostCurrent._btn_connect2).getObject());
		Launcher.chooseItem(k);
		return main.mostCurrent._view_activationpage._currentview;
	}

	static void type(EditTextWrapper e, String s) {
		((EditText) e.getObject()).setText(s);
	}

	static void activate() {
		Launcher.tap(main.mostCurrent._view_activationpage._btn_activate.getObject());
	}

	static String mainPage() {
		return Launcher.texts(main.mostCurrent._pnl_management.getObject());
	}

	static View traffic() {
		return main.mostCurrent._view_traffic._rootpanel.getObject();
	}

	/** Sends hex bytes to the devices ticked on the traffic page, as a user does there. */
	static void sendFromTrafficPage(String hex, boolean a, boolean b) {
		type(main.mostCurrent._view_traffic._edtxt_datasend, hex);
		main.mostCurrent._view_traffic._chckbx_sendto_a.setChecked(a);
		main.mostCurrent._view_traffic._chckbx_sendto_b.setChecked(b);
		Launcher.tap(Launcher.withText(traffic(), "Send"));
	}

	/** Reads n bytes from a peer socket while the app runs; "" when they do not come. */
	static String read(Socket s, int n) throws Exception {
		InputStream in = s.getInputStream();
		// Polls available() until n bytes are buffered; avail gives -1 when the stream fails,
		// which never satisfies the wait, so such a socket yields "" after 5 s.
		if (!until(() -> avail(s) >= n))
			return "";
		byte[] b = new byte[n];
		// Decodes the bytes one read returns, up to n of them, as UTF-8.
		return new String(b, 0, in.read(b, 0, n), "UTF8");
	}

	static int avail(Socket s) {
		try {
			return s.getInputStream().available();
		} catch (Exception e) {
			return -1;
		}
	}

	/** True when the app closes the peer's connection within 5 s. */
	static boolean closedByApp(Socket s) throws Exception {
		// The 1 ms timeout keeps each poll short. A timeout means the connection is still open;
		// end of stream, or any other exception such as a reset, counts as closed.
		s.setSoTimeout(1);
		return until(() -> {
			try {
				return s.getInputStream().read() < 0;
			} catch (java.net.SocketTimeoutException e) {
				return false;
			} catch (Exception e) {
				return true;
			}
		});
	}

	static cv_tcpserver startServer(int port, int limitIndex, int overwriteIndex) {
		cv_tcpserver v = (cv_tcpserver) selectTask(true, 4);
		type(v._edtxt_tcpserverport, "" + port);
		// Limit index 1 shows "Clients: 0/2" and index 0 "1/1", so index i allows i+1 clients.
		// Overwrite index 0 refuses newcomers, while index 1 replaces the oldest client.
		v._spnr_clientcountlimit.setSelectedIndex(limitIndex);
		v._spnr_connectionovewrite.setSelectedIndex(overwriteIndex);
		// Activate is left to the caller so more fields can be changed first.
		return v;
	}

	@Test
	public void serverAcceptsClientsLogsTheirBytesAndSendsToAll() throws Exception {
		open();
		int port = freePort();
		startServer(port, 1, 0);
		activate();
		assertTrue(mainPage(), mainPage().contains("TCP Server [") && mainPage().contains(":" + port + "]\nStatus\nClients: 0/2"));
		Socket c1 = peer(port), c2 = peer(port);
		assertTrue(mainPage(), until(() -> mainPage().contains("Clients: 2/2")));
		Launcher.tap(Launcher.withText(traffic(), "Start"));
		c2.getOutputStream().write("hi".getBytes());
		assertTrue(until(() -> Launcher.texts(traffic()).contains("0x 68 69")));
		// Sent to device A only, and the server passes "ABC" to each of its two clients.
		sendFromTrafficPage("414243", true, false);
		assertEquals("ABC", read(c1, 3));
		assertEquals("ABC", read(c2, 3));
		Launcher.tap(main.mostCurrent._btn_connect1.getObject());
		assertTrue(mainPage().contains("Device A\nNo device"));
		assertTrue(closedByApp(c1));
		// Once the task ends nothing listens on the port, so connect must throw ConnectException.
		try {
			new Socket("127.0.0.1", port).close();
			fail("port still open");
		} catch (java.net.ConnectException e) {
		}
	}

	@Test
	public void clientLimitRefusesOrReplacesTheOldest() throws Exception {
		open();
		int port = freePort();
		startServer(port, 1, 0);
		activate();
		Socket c1 = peer(port), c2 = peer(port);
		assertTrue(until(() -> mainPage().contains("Clients: 2/2")));
		Socket c3 = peer(port);
		// A third client over the limit of 2 is closed by the app, and a toast gives the reason.
		assertTrue(closedByApp(c3));
		assertEquals("TCP client connection refused. Client count is at maximal limit.", Launcher.toast());
		assertTrue(mainPage().contains("Clients: 2/2"));
		c1.close();
		assertTrue(until(() -> mainPage().contains("Clients: 1/2")));
		// the page shows the last configuration again; with limit 1 and overwrite the newcomer replaces the oldest
		Launcher.tap(main.mostCurrent._btn_connect1.getObject());
		// Reopening the task shows the last configuration: the port and the limit index.
		cv_tcpserver v = (cv_tcpserver) selectTask(true, 4);
		assertEquals("" + port, v._edtxt_tcpserverport.getText());
		assertEquals(1, v._spnr_clientcountlimit.getSelectedIndex());
		int port2 = freePort();
		startServer(port2, 0, 1);
		activate();
		Socket d1 = peer(port2);
		// Not asserted; the wait lets d1 register before d2 connects.
		until(() -> mainPage().contains("Clients: 1/1"));
		Socket d2 = peer(port2);
		// With overwrite on, d2 pushes d1 out and the count stays at 1/1; hex 5A, the letter "Z",
		// then reaches d2.
		assertTrue(closedByApp(d1));
		assertTrue(mainPage().contains("Clients: 1/1"));
		sendFromTrafficPage("5A", true, false);
		assertEquals("Z", read(d2, 1));
	}

	@Test
	public void watchdogDropsSilentClients() throws Exception {
		open();
		int port = freePort();
		cv_tcpserver v = startServer(port, 0, 0);
		v._chckbx_clienttimeout.setChecked(true);
		// With a 1 s timeout: after 0.7 s of silence a byte arrives, and 0.7 s later the client is
		// still kept. 0.4 s more makes 1.1 s since that byte, so the client is dropped.
		type(v._edtxt_clienttimeout, "1");
		activate();
		Launcher.tap(Launcher.withText(traffic(), "Start"));
		Socket c1 = peer(port);
		until(() -> mainPage().contains("Clients: 1/1"));
		Launcher.run(700);
		c1.getOutputStream().write("x".getBytes());
		assertTrue(until(() -> Launcher.texts(traffic()).contains("0x 78")));
		Launcher.run(700);
		assertTrue(mainPage().contains("Clients: 1/1"));
		Launcher.run(400);
		assertTrue(closedByApp(c1));
		assertTrue(mainPage().contains("Clients: 0/1"));
		assertEquals("TCP client(s) disconnected: no data incoming from client(s) for period of 1 seconds.", Launcher.toast());
		// with no client left the server no longer counts as connected
		sendFromTrafficPage("41", true, false);
		// With no client left, a send reports that no device is connected.
		assertEquals("No device connected", Launcher.toast());
	}

	@Test
	public void udpBroadcastAnnouncesTheServerUntilAClientComes() throws Exception {
		open();
		DatagramSocket rx = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
		rx.setSoTimeout(3000);
		int port = freePort();
		cv_tcpserver v = startServer(port, 0, 0);
		v._chckbx_allowudpbroadcast.setChecked(true);
		((android.widget.Spinner) v._spnr_udpaddressacquisition.getObject()).setSelection(2);
		Launcher.idle();
		assertTrue(v._edtxt_udpbroadcastip.getEnabled());
		type(v._edtxt_udpbroadcastip, "127.0.0.1");
		type(v._edtxt_udpbroadcastdata, "SERVER HERE");
		type(v._edtxt_udpbroadcastport, "" + rx.getLocalPort());
		activate();
		// One second of app time for the first announcement; receive waits up to 3 s of real time.
		Launcher.run(1000);
		DatagramPacket p = new DatagramPacket(new byte[64], 64);
		rx.receive(p);
		assertEquals("SERVER HERE", new String(p.getData(), 0, p.getLength(), "UTF8"));
		peer(port);
		until(() -> mainPage().contains("Clients: 1/1"));
		// With a client connected, 2 s of app time must pass with no datagram, so the 300 ms
		// receive must time out.
		Launcher.run(2000);
		rx.setSoTimeout(300);
		try {
			rx.receive(p);
			fail("broadcast goes on with a client");
		} catch (java.net.SocketTimeoutException e) {
		}
	}

	@Test
	public void activateRefusesBadFieldsAndATakenPort() throws Exception {
		open();
		// The port passed here is only a start, since each case types its own fields.
		cv_tcpserver v = startServer(0, 0, 0);
		// Each row is a port, a timeout and the expected toast: an empty port fails first, 0 lies
		// outside 1-600, and "1s" is not a number.
		String[][] cases = {
			{"", "", "Enter valid port for TCP socket"},
			{"5000", "0", "Enter timeout in range of 1-600 seconds"},
			{"5000", "1s", "Enter valid timeout in seconds"},
		};
		for (String[] k : cases) {
			type(v._edtxt_tcpserverport, k[0]);
			v._chckbx_clienttimeout.setChecked(true);
			type(v._edtxt_clienttimeout, k[1]);
			activate();
			assertEquals(k[2], Launcher.toast());
		}
		v._chckbx_clienttimeout.setChecked(false);
		v._chckbx_allowudpbroadcast.setChecked(true);
		v._spnr_udpaddressacquisition.setSelectedIndex(2);
		// Each row is a broadcast IP, data, a port and the expected toast; each row makes the
		// fields before the failing one valid.
		String[][] udp = {
			{"1.2.3", "x", "", "Enter valid IPv4 address for UDP broadcast"},
			{"1.2.3.4", "", "", "UDP broadcast data can`t be empty"},
			{"1.2.3.4", "x", "", "Enter valid port for UDP socket"},
		};
		for (String[] k : udp) {
			type(v._edtxt_udpbroadcastip, k[0]);
			type(v._edtxt_udpbroadcastdata, k[1]);
			type(v._edtxt_udpbroadcastport, k[2]);
			activate();
			assertEquals(k[3], Launcher.toast());
		}
		// None of the refused activations gave device A a task.
		assertEquals("No device", main.mostCurrent._lbl_dvcname1.getText());
		v._chckbx_allowudpbroadcast.setChecked(false);
		// While this socket holds the port the server cannot bind, and the app reports that in a
		// dialog; the try closes the socket afterwards.
		try (ServerSocket taken = new ServerSocket(0)) {
			type(v._edtxt_tcpserverport, "" + taken.getLocalPort());
			activate();
			assertTrue(Launcher.texts(Launcher.dialog().getWindow().getDecorView()).contains("Can`t start server\nPort is most likely used."));
		}
		assertEquals("No device", main.mostCurrent._lbl_dvcname1.getText());
	}
}
