package obdano.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;
import android.view.View;
import java.io.InputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.shadows.ShadowUsbManager;

/** Issue 14: the USB-serial device; the test plays the serial adapter on ShadowUsbManager's device. */
@RunWith(RobolectricTestRunner.class)
public class UsbSerialTest {
	static ShadowUsbManager usb() {
		return shadowOf((UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE));
	}

	/** An adapter with one interface of bulk endpoints of max packet size 1. */
	static UsbDevice attach(int vendor, int product, boolean permission) {
		UsbInterface f = new UsbInterface(0, 0, "serial", 255, 0, 0);
		f.setEndpoints(new Parcelable[] {new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 1, 0),
				new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 1, 0)});
		UsbConfiguration c = new UsbConfiguration(1, "", 0, 50);
		c.setInterfaces(new Parcelable[] {f});
		UsbDevice d = new UsbDevice.Builder("/dev/bus/usb/001/" + product, vendor, product, 0, 0, 0, "m", "p", "1",
				new UsbConfiguration[] {c}, "1", false, false, false, false, false).build(new IUsbSerialReader.Default());
		usb().addOrUpdateUsbDevice(d, permission);
		return d;
	}

	/** The connection that the app opened, found through the device's USB task and its library. */
	static ShadowUsbDeviceConnection adapterSide(t_usbserial task) throws Exception {
		Object lib = main._usblibraryuse == cns._usblib_fel ? task._usbserial_t1 : task._usbserial_t2;
		Object port = field(lib, "port");
		return shadowOf((UsbDeviceConnection) field(port, "connection"));
	}

	static Object field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static boolean waitFor(java.util.function.BooleanSupplier cond) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
			Launcher.idle();
			Thread.sleep(20);
		}
		return cond.getAsBoolean();
	}

	static String read(InputStream in, int n) throws Exception {
		byte[] b = new byte[n];
		int k = 0;
		long end = System.currentTimeMillis() + 5000;
		while (k < n && System.currentTimeMillis() < end) {
			if (in.available() > 0)
				k += in.read(b, k, n - k);
			else
				Thread.sleep(20);
		}
		return new String(b, 0, k, "ASCII");
	}

	/** The visible text view under v that shows the given text. */
	static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().equals(text))
			return v;
		if (v instanceof android.view.ViewGroup)
			for (int k = 0; k < ((android.view.ViewGroup) v).getChildCount(); k++) {
				View f = find(((android.view.ViewGroup) v).getChildAt(k), text);
				if (f != null)
					return f;
			}
		return null;
	}

	static String page() {
		return Launcher.texts(main.mostCurrent.getWindow().getDecorView());
	}

	/** Chooses "Connect to USB-serial device [PRO]" for a device, and answers the trial note. */
	static cv_usbdevice openUsbTask(View button) {
		Launcher.tap(button);
		assertEquals("Select task", shadowOf(Launcher.dialog()).getTitle().toString());
		Launcher.chooseItem(3);
		return (cv_usbdevice) main.mostCurrent._view_activationpage._currentview;
	}

	@Test
	public void adapterBridgesBytesBothWays() throws Exception {
		Launcher.start();
		UsbDevice d = attach(1027, 24582, false);
		cv_usbdevice view = openUsbTask(main.mostCurrent._btn_connect1.getObject());
		System.out.println("== page ==\n" + page());
		System.out.println("== toast " + Launcher.toast());
		Launcher.tap(main.mostCurrent._view_activationpage._btn_activate.getObject());
		System.out.println("== toast " + Launcher.toast());
		usb().addOrUpdateUsbDevice(d, true);
		Launcher.tap(main.mostCurrent._view_activationpage._btn_activate.getObject());
		System.out.println("== toast " + Launcher.toast());
		System.out.println("== page ==\n" + page());
		ShadowUsbDeviceConnection adapter = adapterSide(starter._bridge._device_a._device_usb);
		Launcher.tap(find(main.mostCurrent.getWindow().getDecorView(), "Log"));
		adapter.writeIncomingData("AB".getBytes("ASCII"));
		waitFor(() -> page().contains("41"));
		System.out.println("== page ==\n" + page());
		cv_traffic t = main.mostCurrent._view_traffic;
		t._edtxt_datasend.setText("414243");
		t._chckbx_sendto_a.setChecked(true);
		Launcher.tap(find(t._getrootpanel().getObject(), "Send"));
		assertEquals("ABC", read(adapter.getOutgoingDataStream(), 3));
	}
}
