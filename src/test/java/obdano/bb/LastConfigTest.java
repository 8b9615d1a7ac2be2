package obdano.bb;

import static obdano.bb.TcpServerTest.*;
import static org.junit.Assert.*;

import java.net.ServerSocket;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each transport shows its last configuration again, also after the app starts anew. */
@RunWith(RobolectricTestRunner.class)
public class LastConfigTest {
	@Test
	public void tcpClientAndUdpSocketShowTheirLastConfigurationAfterARestart() throws Exception {
		open();
		ServerSocket srv = listen();
		TcpClientTest.startClient(false, "127.0.0.1", srv.getLocalPort(), "HELLO", null);
		keep(srv.accept());
		int local = freePort(), remote = freePort();
		cv_udpsocket u = (cv_udpsocket) selectTask(true, 6);
		type(u._edtxt_udpsocketremoteip, "127.0.0.1");
		type(u._edtxt_udpsocketremoteport, "" + remote);
		type(u._edtxt_udpsocketlocalport, "" + local);
		activate();
		assertTrue(until(() -> mainPage().contains("Status\nBridge active")));
		Launcher.restart(c);
		open();
		cv_tcpclient v = (cv_tcpclient) selectTask(false, 5);
		assertEquals("127.0.0.1", v._edtxt_host.getText());
		assertEquals("" + srv.getLocalPort(), v._edtxt_tcpremoteserverport.getText());
		assertEquals("HELLO", v._edtxt_connectionstring.getText());
		Launcher.tap(Launcher.withText(main.mostCurrent._view_activationpage._basepanel.getObject(), "Back"));
		u = (cv_udpsocket) selectTask(true, 6);
		assertEquals("127.0.0.1", u._edtxt_udpsocketremoteip.getText());
		assertEquals("" + remote, u._edtxt_udpsocketremoteport.getText());
		assertEquals("" + local, u._edtxt_udpsocketlocalport.getText());
		Launcher.restart(c);
	}
}
