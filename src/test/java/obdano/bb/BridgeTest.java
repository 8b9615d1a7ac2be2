package obdano.bb;

import static obdano.bb.TcpServerTest.*;
import static org.junit.Assert.*;

import android.widget.Spinner;
import java.net.ServerSocket;
import java.net.Socket;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bridge between a TCP server as A and a TCP client as B, its direction and byte counter. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
	Socket pa, pb;

	@After
	public void end() throws Exception {
		Launcher.restart(c);
	}

	/** Starts A as a server with a peer client of the test, B as a client of a server of the test. */
	void bridge() throws Exception {
		open();
		int port = freePort();
		startServer(port, 0, 0);
		activate();
		ServerSocket sb = listen();
		TcpClientTest.startClient(false, "127.0.0.1", sb.getLocalPort(), "", null);
		pb = keep(sb.accept());
		assertTrue(mainPage(), until(() -> mainPage().contains("Status\nReady")));
		pa = peer(port);
		assertTrue(mainPage(), until(() -> mainPage().contains("Status\nBridge active")));
		Launcher.tap(Launcher.withText(traffic(), "Start"));
	}

	/** Sends from one peer and tells whether the other peer gets the bytes. */
	static boolean passes(Socket from, Socket to, String s) throws Exception {
		from.getOutputStream().write(s.getBytes());
		// the log shows what the app received; forwarding happens in the same step
		if (!until(() -> Launcher.texts(traffic()).contains("0x " + hex(s))))
			throw new AssertionError("not received: " + s);
		if (!Launcher.await(() -> avail(to) >= s.length(), 1000))
			return false;
		return read(to, s.length()).equals(s);
	}

	static String hex(String s) {
		StringBuilder b = new StringBuilder();
		for (char ch : s.toCharArray())
			b.append(String.format("%02X ", (int) ch));
		return b.toString().trim();
	}

	@Test
	public void bridgeForwardsBothWaysAndCountsTheBytes() throws Exception {
		bridge();
		String big = new String(new char[1500]).replace('\0', 'a');
		pa.getOutputStream().write(big.getBytes());
		assertEquals(big, read(pb, 1500));
		assertTrue(passes(pb, pa, "back"));
		Launcher.run(1000);
		assertEquals("1.5", main.mostCurrent._lbl_transferedbytesize.getText());
		Launcher.tap(main.mostCurrent._lbl_transferedbytesize.getObject());
		assertEquals("Counter cleared", Launcher.toast());
		Launcher.run(1000);
		assertEquals("0", main.mostCurrent._lbl_transferedbytesize.getText());
		pa.getOutputStream().write(big.substring(0, 250).getBytes());
		assertEquals(250, read(pb, 250).length());
		Launcher.tap(Launcher.withText(main.mostCurrent._pnl_management.getObject(), "Log"));
		Launcher.run(1000);
		assertEquals("0.25 kB", main.mostCurrent._view_traffic._lbl_transferedbytesize2.getText());
		Launcher.tap(main.mostCurrent._view_traffic._lbl_transferedbytesize2.getObject());
		Launcher.run(1000);
		assertEquals("0 kB", main.mostCurrent._view_traffic._lbl_transferedbytesize2.getText());
	}

	@Test
	public void directionSpinnerGatesEachWay() throws Exception {
		bridge();
		Spinner dir = (Spinner) main.mostCurrent._spnr_bridgedir.getObject();
		String[] names = {"A->B only", "B->A only", "disabled", "both ways"};
		boolean[][] ways = {{true, false}, {false, true}, {false, false}, {true, true}};
		for (int k = 0; k < 4; k++) {
			dir.setSelection(k == 3 ? 0 : k + 1);
			Launcher.idle();
			assertEquals(names[k], main.mostCurrent._spnr_bridgedir.getSelectedItem());
			assertEquals(names[k], ways[k][0], passes(pa, pb, "a" + k));
			assertEquals(names[k], ways[k][1], passes(pb, pa, "b" + k));
		}
	}
}
