/*
 * Drives the traffic log page end to end under Robolectric. Each test starts the activity and
 * connects device A, and in one test also device B, as a TCP client to a loopback ServerSocket
 * that the test owns. The test then writes bytes from that server and reads what the app sends
 * back. connect() must start from the main page and leaves the log page open; serverSends, send
 * and receive then work on the peer socket, while lines() and color() read the log list. The
 * servers list gathers every listening socket so that end() can close them before
 * Launcher.restart.
 */
package obdano.bb;

import static org.junit.Assert.*;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The traffic log page, with a TCP client (device A) connected to the test's server. */
@RunWith(RobolectricTestRunner.class)
public class TrafficLogTest {
	/**
	 * Set by each test from Launcher.start() and handed to Launcher.restart in end().
	 */
	ActivityController<main> c;
	java.util.List<ServerSocket> servers = new java.util.ArrayList<>();
	/**
	 * Server side of device A's connection; serverSends writes through it, even after device B has
	 * connected.
	 */
	Socket peer;

	/**
	 * Runs after every test, pass or fail: closes each listening socket to free its port, then
	 * hands the controller to Launcher.restart.
	 */
	@After
	public void end() throws Exception {
		for (ServerSocket s : servers)
			s.close();
		Launcher.restart(c);
	}

	static View mainPage() {
		return (View) main.mostCurrent._pnl_management.getObject();
	}

	/** The lines that the log lists, one a line. */
	static String lines() {
		return Launcher.texts((View) main.mostCurrent._view_traffic._view_log._basepanel.getObject());
	}

	/** Connects the device of button as a TCP client to a server of the test, opens the log page; returns the server's side. */
	Socket connect(Object button) throws Exception {
		// Port 0 lets the system pick a free port, and a backlog of 1 covers the single client;
		// binding to loopback keeps it off the network.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		servers.add(server);
		// accept() below throws SocketTimeoutException after 5 s instead of hanging when the app
		// never connects.
		server.setSoTimeout(5000);
		Launcher.tap((View) button);
		// Item 5 of the task list is the one the next line casts to cv_tcpclient.
		Launcher.chooseItem(5);
		cv_tcpclient v = (cv_tcpclient) main.mostCurrent._view_activationpage._currentview;
		v._edtxt_host.setText("127.0.0.1");
		v._edtxt_tcpremoteserverport.setText("" + server.getLocalPort());
		Launcher.tap((View) main.mostCurrent._view_activationpage._btn_activate.getObject());
		Socket s = server.accept();
		// Reads on the returned socket, as in receive(), fail after 3 s rather than block the
		// test.
		s.setSoTimeout(3000);
		// The main page shows the port in brackets and a Connected status once the app has handled
		// the connection; accept alone only proves the TCP handshake.
		assertTrue(Launcher.await(() -> Launcher.texts(mainPage()).contains("[" + server.getLocalPort() + "]\nStatus\nConnected"), 3000));
		// connect leaves the log page open, so a second call must first go back to the main page.
		Launcher.tap(Launcher.withText(mainPage(), "Log"));
		return s;
	}

	/** The server writes text, and the log lists what matches the pattern shows. */
	void serverSends(String text, String shows) throws Exception {
		peer.getOutputStream().write(text.getBytes("UTF-8"));
		// (?s) lets .* cross line breaks, so shows may sit anywhere in the log; it is a regex,
		// which is why callers escape brackets. The log text is the failure message.
		assertTrue(lines(), Launcher.await(() -> lines().matches("(?s).*" + shows + ".*"), 3000));
	}

	/** Types value into the send box (hex or text mode), ticks A (or not) and taps Send. */
	static void send(String value, boolean hex, boolean toA) {
		cv_traffic t = main.mostCurrent._view_traffic;
		// The type button reads 0x in hex mode; it is tapped only when the mode differs, since one
		// tap switches it.
		if (t._btn_datatypeselect.getText().equals("0x") != hex)
			Launcher.tap((View) t._btn_datatypeselect.getObject());
		t._edtxt_datasend.setText(value);
		t._chckbx_sendto_a.setChecked(toA);
		Launcher.tap(Launcher.withText((View) main.mostCurrent._pnl_log.getObject(), "Send"));
	}

	static String receive(Socket peer, int n) throws Exception {
		byte[] b = new byte[n];
		// readFully waits for exactly n bytes; with the 3 s timeout set in connect it throws if
		// fewer arrive.
		new DataInputStream(peer.getInputStream()).readFully(b);
		return new String(b, "ISO-8859-1");
	}

	/** The text colour of row k of the log. */
	static int color(b4a.example3.customlistview list, int k) throws Exception {
		Spanned s = (Spanned) ((TextView) ((android.view.ViewGroup) list._getpanel(k).getObject()).getChildAt(0)).getText();
		// Takes the first colour span; a row text without one fails with
		// ArrayIndexOutOfBoundsException.
		return s.getSpans(0, s.length(), ForegroundColorSpan.class)[0].getForegroundColor();
	}

	/**
	 * As the tests show, index 0 lists bytes as hex (0x 41), 1 as decimal values each followed by
	 * a comma (72,105,) and 2 as text.
	 */
	static void chooseFormat(int k) {
		((Spinner) main.mostCurrent._view_traffic._spnr_incdatatype.getObject()).setSelection(k);
		Launcher.idle();
	}

	@Test
	public void bytesAreListedAndTheSendBoxSendsHex() throws Exception {
		c = Launcher.start();
		peer = connect(main.mostCurrent._btn_connect1.getObject());
		// The first row announces the connection with an 8-character time, then the bytes of Hello
		// in the default hex form.
		serverSends("Hello", "\nA: Connected \\[[0-9:]{8}\\]\n0x 48 65 6C 6C 6F \n");
		chooseFormat(2);
		// In text format the same bytes show as Hello, right after the hex row that ends in 6F.
		serverSends("Hello", "6F \nHello\n");

		// Hex 48656C6C6F is Hello, so the server must read those five bytes back.
		send("48656C6C6F", true, true);
		assertEquals("Hello", receive(peer, 5));
		// The log ends with the received text row, a To A header with a time, and the sent value.
		assertTrue(lines(), lines().matches("(?s).*\nHello\nTo A \\[[0-9:]{8}\\]\nHello\n"));
		b4a.example3.customlistview list = main.mostCurrent._view_traffic._view_log._clv_log;
		// Counted from the end, size-3 is the received Hello and size-1 the sent one; the two
		// colours must differ.
		assertEquals(cns._clr_datadeva, color(list, list._getsize() - 3));
		assertEquals(cns._clr_thisdevice, color(list, list._getsize() - 1));
		assertNotEquals(cns._clr_datadeva, cns._clr_thisdevice);

		((View) list._items.Get(list._getsize() - 3)).performLongClick();
		Launcher.idle();
		// The long click on the received row copies its text to the clipboard and announces it
		// with a toast.
		assertEquals("Message copied to the clipboard", Launcher.toast());
		ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("Hello", cm.getPrimaryClip().getItemAt(0).getText().toString());

		View logPage = (View) main.mostCurrent._pnl_log.getObject();
		// Clear then Start leaves only the start line.
		Launcher.tap(Launcher.withText(logPage, "Clear"));
		Launcher.tap(Launcher.withText(logPage, "Start"));
		assertTrue(lines(), lines().matches("Log started at [0-9:]+\n"));
		// Leaving the page and coming back stops the log and autostarts it again, each with its
		// own line.
		Launcher.back();
		Launcher.tap(Launcher.withText(mainPage(), "Log"));
		assertTrue(lines(), lines().matches("Log started at [0-9:]+\nLog stopped at [0-9:]+\nLog autostarted at [0-9:]+\n"));
		// the log view that pauses and resumes lists new data again
		cv_log view = main.mostCurrent._view_traffic._view_log;
		view._onpause();
		view._onresume();
		serverSends("Hi", "\nHi\n");
	}

	@Test
	public void theSendBoxRefusesWhatItCannotSend() throws Exception {
		c = Launcher.start();
		Launcher.tap(Launcher.withText(mainPage(), "Log"));
		// Nothing is connected yet, so the send box refuses before any check of the value.
		send("41", true, true);
		assertEquals("No device connected", Launcher.toast());
		Launcher.back();
		peer = connect(main.mostCurrent._btn_connect1.getObject());
		// Each refusal below names one check: empty value, a non-hex digit, and no target device
		// ticked.
		send("", true, true);
		assertEquals("Value can`t be empty", Launcher.toast());
		send("4G", true, true);
		assertEquals("Ivalid hexadecimal value", Launcher.toast());
		send("41", true, false);
		assertEquals("Select device A, B or both", Launcher.toast());
		send("abc", true, true);
		assertEquals("\n\u00bc", receive(peer, 2));
		// Text mode with 45 characters; the test reads the first 40 bytes that arrive.
		send("x".repeat(45), false, true);
		assertEquals("x".repeat(40), receive(peer, 40));
	}

	@Test
	public void formatsLineBreaksAndTheMessageLimit() throws Exception {
		c = Launcher.start();
		// Settings items 4 and 3 and list choice 1 are changed before connecting, with
		// Launcher.run(100) after each click.
		Launcher.tap(Launcher.withText(mainPage(), "Menu"));
		ListView l = main.mostCurrent._view_settings._lstvw_settings.getObject();
		l.performItemClick(null, 4, 4);
		Launcher.run(100);
		l.performItemClick(null, 3, 3);
		Launcher.run(100);
		Launcher.chooseItem(1);
		Launcher.back();
		Launcher.back();
		Launcher.run(100);
		peer = connect(main.mostCurrent._btn_connect1.getObject());
		chooseFormat(2);
		// A bare \r breaks the line. The next chunk continues the shown partial row, so tw plus o
		// reads two.
		serverSends("one\rtw", "\none\ntw\n");
		serverSends("o\r\n", "\none\ntwo\n");
		chooseFormat(1);
		// Decimal format: H and i are 72 and 105.
		serverSends("Hi", "\ntwo\n72,105,\n");
		Launcher.back();
		// Device B gets its own server, while peer stays device A's, so serverSends still writes
		// to A.
		Socket peerB = connect(main.mostCurrent._btn_connect2.getObject());
		((Spinner) main.mostCurrent._view_traffic._spnr_showrecortrans.getObject()).setSelection(1);
		Launcher.idle();
		// With choice 1 of the show spinner, the log lists A's data as forwarded to B under an
		// A->B header (f and w are 102 and 119), and B's server receives the same bytes.
		serverSends("fw", "\nA->B: Connected \\[[0-9:]{8}\\]\n102,119,\n");
		assertEquals("fw", receive(peerB, 2));
		chooseFormat(0);
		// 300 sends in hex format to push the log past its limit.
		for (int k = 0; k < 300; k++)
			send("41", true, true);
		b4a.example3.customlistview list = main.mostCurrent._view_traffic._view_log._clv_log;
		// The view stays at 301 rows or fewer and holds exactly as many rows as starter's log
		// list, so both are trimmed together.
		assertTrue(list._getsize() <= 301);
		assertEquals(starter._log._lst_logitems.getSize(), list._getsize());
		// The long-click hint row has been dropped, and the newest sent value is last.
		assertFalse(lines().contains("Use long click"));
		assertTrue(lines().endsWith("\n0x 41 \n"));
	}
}
