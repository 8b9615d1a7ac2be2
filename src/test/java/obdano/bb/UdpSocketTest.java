package obdano.bb;

import static org.junit.Assert.*;

import android.view.View;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UdpSocketTest {
	@Test
	public void explore() throws Exception {
		Launcher.start();
		main m = main.mostCurrent;
		Launcher.tap((View) m._btn_connect1.getObject());
		System.out.println("DLG " + Launcher.dialog());
		Launcher.chooseItem(6);
		System.out.println("DLG2 " + org.robolectric.Shadows.shadowOf(Launcher.dialog()).getMessage());
		cv_udpsocket v = (cv_udpsocket) m._view_activationpage._currentview;
		System.out.println("PAGE " + Launcher.texts((View) m._pnl_activationpage.getObject()));
		DatagramSocket peer = new DatagramSocket(0);
		DatagramSocket probe = new DatagramSocket(0);
		int local = probe.getLocalPort();
		probe.close();
		v._edtxt_udpsocketremoteip.setText("127.0.0.1");
		v._edtxt_udpsocketremoteport.setText("" + peer.getLocalPort());
		v._edtxt_udpsocketlocalport.setText("" + local);
		Launcher.tap((View) m._view_activationpage._btn_activate.getObject());
		System.out.println("TOAST " + Launcher.toast());
		System.out.println("MAIN " + Launcher.texts((View) m._pnl_management.getObject()));
		Launcher.tap(Launcher.withText((View) m._pnl_management.getObject(), "Log"));
		peer.send(new DatagramPacket("Hello".getBytes(), 5, java.net.InetAddress.getByName("127.0.0.1"), local));
		for (int i = 0; i < 50; i++) { Launcher.idle(); Thread.sleep(20); }
		System.out.println("LOG " + Launcher.texts((View) m._pnl_log.getObject()));
	}
}
