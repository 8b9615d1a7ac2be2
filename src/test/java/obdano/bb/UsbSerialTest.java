/*
 * Tests the USB-serial task of devices A and B, with Robolectric's ShadowUsbManager as the bus.
 * attach and device build a fake adapter with one vendor-class interface and a bulk IN and OUT
 * endpoint; the tests grant or withhold its permission or remove it. After activation, adapterSide
 * uses reflection to pull the UsbDeviceConnection the app opened out of the task's library object.
 * That connection's shadow acts as the adapter: writeIncomingData feeds the app, and
 * getOutgoingDataStream holds what the app wrote. waitFor and read poll against 5 s deadlines.
 * Every test starts the activity, and end restarts it through Launcher.
 */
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
import anywheresoftware.b4a.objects.UsbSerialProberExt;
import com.hoho.android.usbserial.driver.CdcAcmSerialDriver;
import com.hoho.android.usbserial.driver.Ch34xSerialDriver;
import com.hoho.android.usbserial.driver.FtdiSerialDriver;
import com.hoho.android.usbserial.driver.ProlificSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialProber;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsbManager;

/** The USB-serial device; the test plays the serial adapter on ShadowUsbManager's device. */
@RunWith(RobolectricTestRunner.class)
public class UsbSerialTest {
	static ShadowUsbManager usb() {
		return shadowOf((UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE));
	}

	/** An adapter with one interface of bulk endpoints of max packet size 1, attached. */
	static UsbDevice attach(int vendor, int product, boolean permission) {
		UsbDevice d = device(vendor, product);
		usb().addOrUpdateUsbDevice(d, permission);
		return d;
	}

	static UsbDevice device(int vendor, int product) {
		// Interface class 255 is USB's vendor-specific class. Endpoint addresses 0x81 and 0x02 are
		// IN and OUT by bit 7; both are bulk, with a max packet size of 1.
		UsbInterface f = new UsbInterface(0, 0, "serial", 255, 0, 0);
		f.setEndpoints(new Parcelable[] {new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 1, 0),
				new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 1, 0)});
		UsbConfiguration c = new UsbConfiguration(1, "", 0, 50);
		c.setInterfaces(new Parcelable[] {f});
		// The product id in the path gives each product its own device name.
		return new UsbDevice.Builder("/dev/bus/usb/001/" + product, vendor, product, 0, 0, 0, "m", "p", "1",
				new UsbConfiguration[] {c}, "1", false, false, false, false, false).build(new IUsbSerialReader.Default());
	}

	/** The connection that the app opened, found through the device's USB task and its library. */
	static ShadowUsbDeviceConnection adapterSide(t_usbserial task) throws Exception {
		// The app keeps one object per USB library, and main._usblibraryuse picks which of the two
		// holds the port.
		Object lib = main._usblibraryuse == cns._usblib_fel ? task._usbserial_t1 : task._usbserial_t2;
		// The private fields port and connection are read by reflection. field() sees only fields
		// declared on the object's own class, so a rename, or a move to a superclass, gives
		// NoSuchFieldException.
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
		// Calls Launcher.idle and sleeps 20 ms between checks. The last check decides, so a
		// condition met just at the deadline still passes.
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
			// Reading only what available() reports keeps the loop from blocking past the
			// deadline; on time-out the shorter string shows in the failed assertion.
			if (in.available() > 0)
				k += in.read(b, k, n - k);
			else
				Thread.sleep(20);
		}
		return new String(b, 0, k, "ASCII");
	}

	static String page() {
		return Launcher.texts(main.mostCurrent._pnl_management.getObject());
	}

	static View screen() {
		// The whole window, so withText can find buttons outside the management panel, such as Log
		// and Detect.
		return main.mostCurrent.getWindow().getDecorView();
	}

	/** Chooses "Connect to USB-serial device [PRO]" in the device's task list; the trial note shows. */
	static cv_usbdevice openUsbTask(View button) {
		Launcher.tap(button);
		// Tapping a free device's button opens the task list. Item 3 is the USB task, and the Pro
		// dialog that follows is only read.
		assertEquals("Select task", shadowOf(Launcher.dialog()).getTitle().toString());
		Launcher.chooseItem(3);
		assertEquals("Communication Bridge Pro", shadowOf(Launcher.dialog()).getTitle().toString());
		return (cv_usbdevice) main.mostCurrent._view_activationpage._currentview;
	}

	static void activate() {
		Launcher.tap(main.mostCurrent._view_activationpage._btn_activate.getObject());
	}

	/** The adapter sends "AB" that the traffic log shows, and gets what the log page sends to device A. */
	static void bytesFlowBothWays(ShadowUsbDeviceConnection adapter) throws Exception {
		Launcher.tap(Launcher.withText(screen(), "Log"));
		View log = main.mostCurrent._view_traffic._getrootpanel().getObject();
		// The check wants a row starting 0x 42, the code of B, so B must be listed in a row apart
		// from A; 0x 41 42 would not match.
		adapter.writeIncomingData("AB".getBytes("ASCII"));
		assertTrue(Launcher.texts(log), waitFor(() -> Launcher.texts(log).contains("0x 42")));
		cv_traffic t = main.mostCurrent._view_traffic;
		// 414243 is sent without a mode toggle, relying on the send box being in hex mode; the
		// adapter must get ABC.
		t._edtxt_datasend.setText("414243");
		t._chckbx_sendto_a.setChecked(true);
		Launcher.tap(Launcher.withText(log, "Send"));
		assertEquals("ABC", read(adapter.getOutgoingDataStream(), 3));
	}

	static void assertClosed(ShadowUsbDeviceConnection adapter) {
		try {
			// Counts an IllegalStateException from writeIncomingData as proof that the app closed
			// the connection; any other outcome fails.
			adapter.writeIncomingData(new byte[] {1});
			throw new AssertionError("the port is still open");
		} catch (IllegalStateException e) {
		}
	}

	ActivityController<main> c;

	@After
	public void end() throws Exception {
		Launcher.restart(c);
	}

	@Test
	public void adapterIsListedAskedAndCarriesBytesBothWays() throws Exception {
		c = Launcher.start();
		// Attached without permission, so the first Activate only asks for it and stays on the
		// activation page.
		UsbDevice d = attach(1027, 24582, false);
		cv_usbdevice view = openUsbTask(main.mostCurrent._btn_connect1.getObject());
		assertEquals("USB found (1)", view._lbl_usbdevicename.getText());
		// 9600 is the preselected baud rate.
		assertEquals("9600", view._spnr_baud.getSelectedItem());
		activate();
		assertEquals("Please allow connection and click again.", Launcher.toast());
		assertEquals(cns._page_activation, main._currentpage);
		// Granting permission on the same device lets the second Activate connect.
		usb().addOrUpdateUsbDevice(d, true);
		activate();
		assertEquals("USB-serial device connected", Launcher.toast());
		assertTrue(page(), page().contains("Device A\nUSB-serial\nStatus\nConnected\nDisconnect\n"));
		ShadowUsbDeviceConnection adapter = adapterSide(starter._bridge._device_a._device_usb);
		bytesFlowBothWays(adapter);
		SettingsTest.back();
		// While A's USB-serial link is open, choosing the same task for B is refused with a
		// dialog, and the main page stays.
		Launcher.tap(main.mostCurrent._btn_connect2.getObject());
		Launcher.chooseItem(3);
		assertEquals("USB-serial connected", shadowOf(Launcher.dialog()).getTitle().toString());
		assertEquals(cns._page_main, main._currentpage);
		// Tapping A's button while it is connected disconnects it and closes the port.
		Launcher.tap(main.mostCurrent._btn_connect1.getObject());
		assertTrue(page(), page().contains("Device A\nNo device\n"));
		assertClosed(adapter);
	}

	@Test
	public void noDeviceAndAnUnpluggedOneAreReported() throws Exception {
		c = Launcher.start();
		cv_usbdevice view = openUsbTask(main.mostCurrent._btn_connect1.getObject());
		// With nothing attached, opening the page already toasts that no device was found, and
		// Activate refuses.
		assertEquals("No device found", Launcher.toast());
		activate();
		assertEquals("No USB device detected.", Launcher.toast());
		attach(1027, 24582, true);
		UsbDevice second = attach(0x1234, 2, true);
		Launcher.tap(Launcher.withText(screen(), "Detect"));
		assertEquals("USB found (2)", view._lbl_usbdevicename.getText());
		// The second device is chosen, then unplugged before Activate, so the app's scan is out of
		// date.
		view._spnr_devid.setSelectedIndex(1);
		usb().removeUsbDevice(second);
		activate();
		assertEquals("Cannot connect to the device. Try refreshing the scan.", Launcher.toast());
		assertEquals(cns._page_activation, main._currentpage);
	}

	@Test
	public void alternativeLibraryFindsItsDriverInTheProbeTable() throws Exception {
		// UsbSerialProberExt's default prober must map each id pair to the driver named; 0x1234:2
		// with this interface is expected to get CdcAcmSerialDriver.
		UsbSerialProber p = UsbSerialProberExt.getDefaultProber();
		assertTrue(p.probeDevice(device(1027, 24582)) instanceof FtdiSerialDriver);
		assertTrue(p.probeDevice(device(4277, 44144)) instanceof ProlificSerialDriver);
		assertTrue(p.probeDevice(device(6790, 1093)) instanceof Ch34xSerialDriver);
		assertTrue(p.probeDevice(device(0x1234, 2)) instanceof CdcAcmSerialDriver);
		c = Launcher.start();
		// Settings item 5, choice 1, switches to the alternative library, which the settings rows
		// then show.
		SettingsTest.openMenu();
		SettingsTest.item(5);
		Launcher.chooseItem(1);
		assertTrue(SettingsTest.rows(), SettingsTest.rows().contains("USB library in use|Alternative USB Serial library|"));
		SettingsTest.back();
		// With the alternative library, this id pair cannot be opened. A toast about index 1 shows
		// on the way, and the last toast is the refusal.
		UsbDevice unknown = attach(0x1111, 0x2222, true);
		cv_usbdevice view = openUsbTask(main.mostCurrent._btn_connect1.getObject());
		assertTrue(view._lbl_usbsupportedlistlabel.getText().startsWith("Using alternative USB Serial library"));
		activate();
		assertTrue(ShadowToast.showedToast("No device detected at index 1"));
		assertEquals("Cannot connect to selected USB-serial device", Launcher.toast());
		usb().removeUsbDevice(unknown);
		// The pair the prober maps to Ch34xSerialDriver connects, and bytes flow through it as
		// with the other library.
		attach(6790, 1093, true);
		activate();
		assertEquals("USB-serial device connected", Launcher.toast());
		bytesFlowBothWays(adapterSide(starter._bridge._device_a._device_usb));
	}

	@Test
	public void trialEndsTheConnectionAndRefusesTheTask() throws Exception {
		c = Launcher.start();
		attach(1027, 24582, true);
		openUsbTask(main.mostCurrent._btn_connect1.getObject());
		activate();
		ShadowUsbDeviceConnection adapter = adapterSide(starter._bridge._device_a._device_usb);
		// After a run of 4 × 60 000, device A is still connected.
		Launcher.run(4 * 60_000);
		assertTrue(page(), page().contains("Device A\nUSB-serial\n"));
		// Another 60 000 reach the fifth minute named in the trial message: a dialog appears,
		// device A is freed and its port is closed.
		Launcher.run(60_000);
		assertEquals("Trial expired", shadowOf(Launcher.dialog()).getTitle().toString());
		assertTrue(page(), page().contains("Device A\nNo device\n"));
		assertClosed(adapter);
		// After expiry the task is refused at once with the same dialog, and the main page stays.
		Launcher.tap(main.mostCurrent._btn_connect1.getObject());
		Launcher.chooseItem(3);
		assertEquals("Trial expired", shadowOf(Launcher.dialog()).getTitle().toString());
		assertEquals(cns._page_main, main._currentpage);
	}
}
