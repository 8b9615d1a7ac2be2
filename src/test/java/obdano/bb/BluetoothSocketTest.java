package obdano.bb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.view.View;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BluetoothSocketTest {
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

	static Object field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void explore() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN", "android.permission.ACCESS_FINE_LOCATION");
		BluetoothAdapter ad = BluetoothAdapter.getDefaultAdapter();
		shadowOf(ad).setEnabled(true);
		Launcher.start();
		Launcher.run(1500);
		main m = main.mostCurrent;
		System.out.println("DLG0 " + (Launcher.dialog() != null ? Launcher.texts(Launcher.dialog().getWindow().getDecorView()) : null));
		Launcher.tap(m._btn_connect1.getObject());
		Launcher.chooseItem(0);
		System.out.println("PAGE " + main._currentpage + "\n" + Launcher.texts(m._pnl_activationpage.getObject()) + "TOAST " + Launcher.toast());
		Launcher.tap(m._view_activationpage._btn_activate.getObject());
		System.out.println("MAIN\n" + mainPage());
		Object serial = starter._bridge._device_a._device_btsocket._serial;
		BluetoothServerSocket ss = (BluetoothServerSocket) field(serial, "server");
		BluetoothDevice remote = ad.getRemoteDevice("00:11:22:33:44:55");
		BluetoothSocket bs = shadowOf(ss).deviceConnected(remote);
		System.out.println("CONN " + until(() -> mainPage().contains("Connected")) + "\n" + mainPage());
		Launcher.tap(Launcher.withText(m._pnl_management.getObject(), "Log"));
		Launcher.tap(Launcher.withText(m._view_traffic._rootpanel.getObject(), "Start"));
		shadowOf(bs).getInputStreamFeeder().write("Hello".getBytes());
		System.out.println("LOGGED " + until(() -> Launcher.texts(m._view_traffic._rootpanel.getObject()).contains("48 65")));
		System.out.println("LOG\n" + Launcher.texts(m._view_traffic._rootpanel.getObject()));
		m._view_traffic._edtxt_datasend.setText("414243");
		m._view_traffic._chckbx_sendto_a.setChecked(true);
		Launcher.tap(Launcher.withText(m._view_traffic._rootpanel.getObject(), "Send"));
		System.out.println("TOAST " + Launcher.toast());
		byte[] b = new byte[3];
		int n = shadowOf(bs).getOutputStreamSink().read(b);
		System.out.println("GOT " + n + " " + new String(b));
		shadowOf(bs).getInputStreamFeeder().close();
		System.out.println("DROP " + until(() -> mainPage().contains("Listening")) + "\n" + mainPage());
		System.out.println("LOG\n" + Launcher.texts(m._view_traffic._rootpanel.getObject()));
	}
}
