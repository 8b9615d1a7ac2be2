package obdano.bb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import java.io.InputStream;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The Bluetooth listening socket; the test plays the remote device through Robolectric's Bluetooth shadows. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothSocketTest {
	static ActivityController<main> c;

	/** Grants the Bluetooth permissions, sets the adapter on or off and starts the app. */
	static main start(boolean bluetoothOn) throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH_CONNECT",
				"android.permission.BLUETOOTH_SCAN", "android.permission.ACCESS_FINE_LOCATION");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetoothOn);
		c = Launcher.start();
		Launcher.run(1500);
		return c.get();
	}

	@After
	public void end() throws Exception {
		Launcher.restart(c);
	}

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

	static String mainPage() {
		return Launcher.texts(main.mostCurrent._pnl_management.getObject());
	}

	static String log() {
		return Launcher.texts(main.mostCurrent._view_traffic._rootpanel.getObject());
	}

	/** Taps device A's (or B's) button and chooses task k of "Select task". */
	static Object selectTask(boolean a, int k) {
		Launcher.tap((a ? main.mostCurrent._btn_connect1 : main.mostCurrent._btn_connect2).getObject());
		Launcher.chooseItem(k);
		return main.mostCurrent._view_activationpage._currentview;
	}

	/** Opens the traffic log (which starts logging), types hex and sends it to device A. */
	static void sendToA(String hex) {
		main m = main.mostCurrent;
		m._view_traffic._edtxt_datasend.setText(hex);
		m._view_traffic._chckbx_sendto_a.setChecked(true);
		Launcher.tap(Launcher.withText(m._view_traffic._rootpanel.getObject(), "Send"));
	}

	static String read(InputStream in, int n) throws Exception {
		byte[] b = new byte[n];
		int got = 0;
		while (got < n)
			got += in.read(b, got, n - got);
		return new String(b, "UTF8");
	}

	/** The remote device connects to the socket that device A (or B) listens on. */
	static BluetoothSocket remoteConnects() throws Exception {
		return remoteConnects(starter._bridge._device_a);
	}

	static BluetoothSocket remoteConnects(t_device d) throws Exception {
		java.lang.reflect.Field f = d._device_btsocket._serial.getClass().getDeclaredField("server");
		f.setAccessible(true);
		BluetoothServerSocket ss = (BluetoothServerSocket) f.get(d._device_btsocket._serial);
		return shadowOf(ss).deviceConnected(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));
	}

	@Test
	public void socketListensAcceptsAndCarriesBytes() throws Exception {
		main m = start(true);
		selectTask(true, 0);
		Launcher.tap(m._view_activationpage._btn_activate.getObject());
		assertTrue(mainPage(), mainPage().contains("Bluetooth socket\nStatus\nListening..."));
		BluetoothSocket remote = remoteConnects();
		assertTrue(mainPage(), until(() -> mainPage().contains("Status\nConnected")));
		Launcher.tap(Launcher.withText(m._pnl_management.getObject(), "Log"));
		shadowOf(remote).getInputStreamFeeder().write("Hello".getBytes());
		assertTrue(log(), until(() -> log().contains("48 65 6C 6C 6F")));
		sendToA("414243");
		assertEquals("ABC", read(shadowOf(remote).getOutputStreamSink(), 3));
		Launcher.tap(m._btn_connect1.getObject());
		assertEquals("No device", m._lbl_dvcname1.getText());
		assertFalse(remote.isConnected());
	}

	@Test
	public void remoteDropListensAgainOnlyWithKeepListening() throws Exception {
		main m = start(true);
		selectTask(true, 0);
		Launcher.tap(m._view_activationpage._btn_activate.getObject());
		BluetoothSocket first = remoteConnects();
		assertTrue(until(() -> mainPage().contains("Status\nConnected")));
		shadowOf(first).getInputStreamFeeder().close();
		assertTrue(mainPage(), until(() -> mainPage().contains("Status\nListening\n")));
		// the socket takes the next connection and carries its bytes
		BluetoothSocket remote = remoteConnects();
		assertTrue(mainPage(), until(() -> mainPage().contains("Status\nConnected")));
		Launcher.tap(Launcher.withText(m._pnl_management.getObject(), "Log"));
		shadowOf(remote).getInputStreamFeeder().write("x".getBytes());
		assertTrue(log(), until(() -> log().contains("0x 78")));
		Launcher.tap(m._btn_connect1.getObject());

		cv_bluetoothsocket v = (cv_bluetoothsocket) selectTask(true, 0);
		v._chckbx_keeplistening.setChecked(false);
		Launcher.tap(m._view_activationpage._btn_activate.getObject());
		BluetoothSocket second = remoteConnects();
		assertTrue(until(() -> mainPage().contains("Status\nConnected")));
		shadowOf(second).getInputStreamFeeder().close();
		assertTrue(mainPage(), until(() -> mainPage().contains("Device A\nNo device")));
	}

	@Test
	public void bluetoothOffPromptsAndEndsTheTask() throws Exception {
		main m = start(false);
		selectTask(true, 0);
		assertEquals("Enable Bluetooth", shadowOf(Launcher.dialog()).getTitle());
		assertNull(m._view_activationpage._currentview);
		Launcher.tapButton(android.content.DialogInterface.BUTTON_POSITIVE);
		assertEquals("android.settings.BLUETOOTH_SETTINGS", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		selectTask(true, 0);
		Launcher.tap(m._view_activationpage._btn_activate.getObject());
		assertTrue(mainPage().contains("Listening..."));
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
				.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF).putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_ON));
		Launcher.idle();
		assertEquals("Device A: Bluetooth socket terminated. Bluetooth turned off.", Launcher.toast());
		assertTrue(mainPage(), mainPage().contains("Device A\nNo device"));
	}
}
