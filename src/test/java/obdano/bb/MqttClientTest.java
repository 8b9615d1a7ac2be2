package obdano.bb;

import static org.junit.Assert.*;

import android.view.View;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** Task "Start MQTT client [PRO]" on device A, against mosquitto on 127.0.0.1:1883. */
@RunWith(RobolectricTestRunner.class)
public class MqttClientTest {
	/**
	 * Set by each test so that end restarts the controller that the test started.
	 */
	ActivityController<main> c;

	@After
	public void end() throws Exception {
		Launcher.restart(c);
	}

	static void activate(cv_mqttclient v, String port, String clientId, String pub, String sub) {
		v._edtxt_host.setText("127.0.0.1");
		v._edtxt_port.setText(port);
		v._edtxt_clientid.setText(clientId);
		v._edtxt_publishtopic.setText(pub);
		v._edtxt_subscribetopic.setText(sub);
		Launcher.tap((View) main.mostCurrent._view_activationpage._btn_activate.getObject());
	}

	/** A client of the test's own that subscribes to topic and queues what arrives. */
	static MqttClient subscriber(String clientId, String topic, BlockingQueue<MqttMessage> got) throws Exception {
		// MemoryPersistence keeps the client's in-flight message state in memory rather than in
		// files.
		MqttClient s = new MqttClient("tcp://127.0.0.1:1883", clientId, new MemoryPersistence());
		s.setCallback(new MqttCallback() {
			public void connectionLost(Throwable cause) {
			}

			public void messageArrived(String t, MqttMessage m) {
				got.add(m);
			}

			public void deliveryComplete(IMqttDeliveryToken token) {
			}
		});
		s.connect();
		// In MQTT a message is delivered at the lower of the publish QoS and the subscription QoS.
		// Subscribing at QoS 2 therefore lets the received QoS show the QoS the app published
		// with.
		s.subscribe(topic, 2);
		return s;
	}

	@Test
	public void messagesPassThroughTheBrokerBothWays() throws Exception {
		c = Launcher.start();
		View mainPage = (View) main.mostCurrent._pnl_management.getObject(), logPage = (View) main.mostCurrent._pnl_log.getObject();
		// The nanoTime suffix makes client IDs and topics unique to this run, so retained messages
		// or sessions left on the same broker by earlier runs do not arrive here.
		String id = "t3-" + System.nanoTime();
		BlockingQueue<MqttMessage> got = new LinkedBlockingQueue<>();
		MqttClient peer = subscriber(id + "-peer", id + "/out", got);
		try {
			// Task index 7 is "MQTT client" in the Select task list.
			cv_mqttclient v = (cv_mqttclient) UdpSocketTest.openProTask(7);
			// The peer later expects QoS 1, so spinner index 1 stands for QoS 1.
			v._spnr_qos.setSelectedIndex(1);
			v._chckbx_retained.setChecked(true);
			activate(v, "1883", id, id + "/out", id + "/in");
			assertEquals("Connecting to host: 127.0.0.1", Launcher.toast());
			assertTrue(Launcher.await(() -> Launcher.texts(mainPage).contains("MQTT Client [1883]\nStatus\nConnected\nDisconnect"), 5000));

			Launcher.tap(Launcher.withText(mainPage, "Log"));
			peer.publish(id + "/in", "Hello".getBytes(), 0, false);
			// "Hello" in ASCII is the bytes 48 65 6C 6C 6F, which the log shows in this hex form.
			assertTrue(Launcher.await(() -> Launcher.texts(logPage).contains("0x 48 65 6C 6C 6F"), 5000));

			TrafficLogTest.send("Hi there", false, true);
			// poll returns null if nothing arrives within 5 s, and the next line then fails.
			MqttMessage msg = got.poll(5, TimeUnit.SECONDS);
			assertEquals("Hi there", new String(msg.getPayload(), "ASCII"));
			assertEquals(1, msg.getQos());
			// A subscriber that connects after the publish can only receive the retained copy,
			// which shows the retained checkbox took effect; it feeds the same queue.
			MqttClient late = subscriber(id + "-late", id + "/out", got);
			MqttMessage kept = got.poll(5, TimeUnit.SECONDS);
			late.disconnect();
			late.close();
			assertTrue(kept != null && kept.isRetained());
			// Publishing an empty retained payload clears the retained message on the topic, so
			// the broker does not keep it after the test.
			peer.publish(id + "/out", new byte[0], 0, true);

			// Back leaves the log page so that Disconnect can be tapped on the main page.
			Launcher.back();
			Launcher.tap(Launcher.withText(mainPage, "Disconnect"));
			assertTrue(Launcher.texts(mainPage).contains("Device A\nNo device"));
		} finally {
			// Runs even when an assertion fails, so the peer's connection to the broker is closed
			// either way.
			peer.disconnect();
			peer.close();
		}
	}

	@Test
	public void missingFieldsAreRefusedAndAFailedConnectionIsReported() throws Exception {
		c = Launcher.start();
		View mainPage = (View) main.mostCurrent._pnl_management.getObject();
		View button = (View) main.mostCurrent._view_activationpage._btn_activate.getObject();
		cv_mqttclient v = (cv_mqttclient) UdpSocketTest.openProTask(7);
		activate(v, "1883", "", "a", "b");
		// The first two activations fail the field checks: first an empty client ID, then no
		// publish and no subscribe topic.
		assertEquals("Client ID can`t be empty.", Shadows.shadowOf(Launcher.dialog()).getMessage().toString());
		activate(v, "1883", "t3-none", "", "");
		assertEquals("At least one of publish or subscribe topic must be defined.", Shadows.shadowOf(Launcher.dialog()).getMessage().toString());
		// Binding port 0 and closing the socket gives a port that was just free, so no broker is
		// expected to answer on it.
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		activate(v, "" + port, "t3-none", "a", "");
		// The Activate button enabled again together with a showing dialog marks the end of the
		// failed attempt.
		assertTrue(Launcher.await(() -> button.isEnabled() && Launcher.dialog().isShowing(), 5000));
		assertEquals("Can`t connect to broker", Shadows.shadowOf(Launcher.dialog()).getTitle().toString());
		assertTrue(Shadows.shadowOf(Launcher.dialog()).getMessage().toString().startsWith("Can`t connect to broker: "));
		Launcher.back();
		assertTrue(Launcher.texts(mainPage).contains("Device A\nNo device"));
		// Reopening the task shows the values entered last; the empty subscribe topic leaves the
		// trailing space.
		v = (cv_mqttclient) UdpSocketTest.openProTask(7);
		assertEquals("127.0.0.1 " + port + " t3-none a ", v._edtxt_host.getText() + " " + v._edtxt_port.getText() + " "
				+ v._edtxt_clientid.getText() + " " + v._edtxt_publishtopic.getText() + " " + v._edtxt_subscribetopic.getText());
	}
}
