package obdano.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TcpServerTest {

	/** Loops the main looper until cond holds, at most 5 s. */
	static boolean until(BooleanSupplier cond) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				return false;
			Launcher.idle();
			Thread.sleep(20);
		}
		return true;
	}

	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** Taps the device's "Select task" button and chooses task k of the list. */
	static Object selectTask(boolean deviceA, int k) {
		Launcher.tap((deviceA ? main.mostCurrent._btn_connect1 : main.mostCurrent._btn_connect2).getObject());
		Launcher.chooseItem(k);
		return main.mostCurrent._view_activationpage._currentview;
	}

	static void type(anywheresoftware.b4a.objects.EditTextWrapper e, String s) {
		((EditText) e.getObject()).setText(s);
	}

	/** The visible view under root that shows text t. */
	static android.view.View byText(android.view.View root, String t) {
		if (root instanceof android.widget.TextView && ((android.widget.TextView) root).getText().toString().equals(t))
			return root;
		if (root instanceof android.view.ViewGroup)
			for (int k = 0; k < ((android.view.ViewGroup) root).getChildCount(); k++) {
				android.view.View v = byText(((android.view.ViewGroup) root).getChildAt(k), t);
				if (v != null)
					return v;
			}
		return null;
	}

	static void activate() {
		Launcher.tap(main.mostCurrent._view_activationpage._btn_activate.getObject());
	}

	static String mainPage() {
		return Launcher.texts(main.mostCurrent._pnl_management.getObject());
	}

	static String read(Socket s, int n) throws Exception {
		s.setSoTimeout(5000);
		InputStream in = s.getInputStream();
		byte[] b = new byte[n];
		int got = 0;
		while (got < n)
			got += in.read(b, got, n - got);
		return new String(b, 0, got, "UTF8");
	}

	@Test
	public void serverAcceptsClientsAndCarriesBytes() throws Exception {
		Launcher.start();
		Launcher.run(1500);
		int port = freePort();
		cv_tcpserver v = (cv_tcpserver) selectTask(true, 4);
		type(v._edtxt_tcpserverport, "" + port);
		v._spnr_clientcountlimit.setSelectedIndex(1);
		activate();
		System.out.println("PAGE1\n" + mainPage() + "TOAST " + Launcher.toast());
		Socket c1 = new Socket("127.0.0.1", port);
		Socket c2 = new Socket("127.0.0.1", port);
		boolean ok = until(() -> mainPage().contains("Clients: 2/2"));
		System.out.println("PAGE2 " + ok + "\n" + mainPage());
		c1.getOutputStream().write("hi".getBytes());
		Launcher.tap(byText(main.mostCurrent._view_traffic._rootpanel.getObject(), "Start"));
		c1.getOutputStream().write("ho".getBytes());
		until(() -> Launcher.texts(main.mostCurrent._view_traffic._rootpanel.getObject()).contains("68 6F"));
		System.out.println("LOG\n" + Launcher.texts(main.mostCurrent._view_traffic._rootpanel.getObject()));
		type(main.mostCurrent._view_traffic._edtxt_datasend, "414243");
		main.mostCurrent._view_traffic._chckbx_sendto_a.setChecked(true);
		Launcher.tap(byText(main.mostCurrent._view_traffic._rootpanel.getObject(), "Send"));
		System.out.println("TOAST " + Launcher.toast());
		assertEquals("ABC", read(c1, 3));
		assertEquals("ABC", read(c2, 3));
		Launcher.tap(main.mostCurrent._btn_connect1.getObject());
		System.out.println("PAGE3\n" + mainPage());
	}
}
