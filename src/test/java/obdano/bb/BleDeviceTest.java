package obdano.bb;

import static obdano.bb.BluetoothSocketTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import java.util.ArrayList;
import java.util.UUID;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

/** The BLE device [PRO trial]; the test plays the peripheral through Robolectric's BLE shadows. */
@RunWith(RobolectricTestRunner.class)
public class BleDeviceTest {
	static final String MAC = "AA:BB:CC:DD:EE:01";
	static final String RX = "6e400003-b5a3-f393-e0a9-e50e24dcca9e", TX = "6e500002-b5a3-f393-e0a9-e50e24dcca9e";
	static BluetoothGatt gatt;
	static BluetoothGattCallback app;
	static BluetoothGattCharacteristic rx;
	/** What the peripheral got written to TX, one entry a write. */
	static ArrayList<String> writes = new ArrayList<>();

	@After
	public void end() throws Exception {
		Launcher.restart(c);
	}

	/** The peripheral advertises; the app starts and device A's task "Connect to BLE device" opens the scanner. */
	static cv_ble openScanner() throws Exception {
		BluetoothAdapter ad = BluetoothAdapter.getDefaultAdapter();
		shadowOf(ad).setEnabled(true);
		BluetoothDevice dev = ad.getRemoteDevice(MAC);
		shadowOf(dev).setName("UART");
		shadowOf(ad.getBluetoothLeScanner()).addScanResult(new ScanResult(dev, null, -50, 0));
		start(true);
		return (cv_ble) selectTask(true, 2);
	}

	/** Taps the found peripheral; it accepts the connection and offers an RX service (notify) and a data service (TX, name). */
	static void connect(cv_ble v) throws Exception {
		((ListView) v._lstvw_foundbledevices.getObject()).performItemClick(null, 0, 0);
		Launcher.idle();
		gatt = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)).getBluetoothGatts().get(0);
		ShadowBluetoothGatt sg = shadowOf(gatt);
		BluetoothGattService uart = new BluetoothGattService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"), 0);
		uart.addCharacteristic(rx = new BluetoothGattCharacteristic(UUID.fromString(RX), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0));
		BluetoothGattService data = new BluetoothGattService(UUID.fromString("6e500001-b5a3-f393-e0a9-e50e24dcca9e"), 0);
		BluetoothGattCharacteristic name = new BluetoothGattCharacteristic(UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_READ, 1);
		name.setValue("Bridge-1");
		data.addCharacteristic(name);
		data.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(TX), BluetoothGattCharacteristic.PROPERTY_WRITE, 16));
		sg.addDiscoverableService(uart);
		sg.addDiscoverableService(data);
		sg.allowCharacteristicNotification(rx);
		app = sg.getGattCallback();
		writes.clear();
		sg.setGattCallback(new BluetoothGattCallback() {
			public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
				app.onConnectionStateChange(g, status, newState);
			}

			public void onServicesDiscovered(BluetoothGatt g, int status) {
				app.onServicesDiscovered(g, status);
			}

			public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, byte[] value, int status) {
				app.onCharacteristicRead(g, ch, value, status);
			}

			public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
				writes.add(ch.getUuid() + " " + new String(ch.getValue()));
			}
		});
		sg.notifyConnection(MAC);
		assertTrue(until(() -> v._clv_blecharacteristics._items.getSize() == 5));
	}

	/** Taps the list item that shows text and answers the "Select this characteristic as" dialog with button. */
	static void pick(cv_ble v, String text, int button) {
		for (Object item : v._clv_blecharacteristics._items.getObject())
			if (Launcher.texts((View) item).contains(text + "\n"))
				Launcher.tap((View) item);
		Launcher.tapButton(button);
	}

	/** Picks RX and TX on the separate-RX/TX panel and confirms. */
	static void chooseRxTx(cv_ble v) {
		v._chckbx_rxtxselect.setChecked(true);
		pick(v, RX, DialogInterface.BUTTON_POSITIVE);
		pick(v, TX, DialogInterface.BUTTON_NEGATIVE);
		Launcher.tap(Launcher.withText(v._pnl_connect.getObject(), "Confirm"));
	}

	@Test
	public void scanConnectChooseRxTxAndCarryBytes() throws Exception {
		cv_ble v = openScanner();
		assertEquals("Communication Bridge Pro", shadowOf(Launcher.dialog()).getTitle());
		main m = main.mostCurrent;
		String page = Launcher.texts(m._pnl_activationpage.getObject());
		assertTrue(page, page.contains("Searching for nearby devices...\nStop\nDevices found (1)\nUART\n" + MAC + "\n"));
		connect(v);
		page = Launcher.texts(v._pnl_connect.getObject());
		assertTrue(page, page.contains("UART\nMAC address\n" + MAC + "\nServices\n# 2\n"));
		assertTrue(page, page.contains("Characteristic\n00002a24-0000-1000-8000-00805f9b34fb\nBridge-1\n") && page.contains(RX) && page.contains(TX));
		chooseRxTx(v);
		assertEquals("Service and characteristic set", Launcher.toast());
		assertTrue(mainPage(), mainPage().contains("Device A\nUART\nStatus\nConnected\n"));
		Launcher.tap(Launcher.withText(m._pnl_management.getObject(), "Log"));
		app.onCharacteristicChanged(gatt, rx, "Hello".getBytes());
		assertTrue(log(), until(() -> log().contains("48 65 6C 6C 6F")));
		Launcher.tap(m._view_traffic._btn_datatypeselect.getObject());
		sendToA("0123456789abcdefghijABCDEFGHIJ0123456789");
		assertEquals("[" + TX + " 0123456789abcdefghij, " + TX + " ABCDEFGHIJ0123456789]", writes.toString());
		// the PRO trial ends the connection after its minutes
		Launcher.run(cns._trial_time_minutes * 60000L);
		assertEquals("Trial expired", shadowOf(Launcher.dialog()).getTitle());
		assertEquals("No device", m._lbl_dvcname1.getText());
		assertFalse(shadowOf(gatt).isConnected());
	}

	@Test
	public void rxTxMustBePickedAndLongDataGoesOutIn20ByteParts() throws Exception {
		cv_ble v = openScanner();
		connect(v);
		v._chckbx_rxtxselect.setChecked(true);
		Launcher.tap(Launcher.withText(v._pnl_connect.getObject(), "Confirm"));
		assertEquals("Please select RX characteristic from the list", Launcher.toast());
		pick(v, RX, DialogInterface.BUTTON_POSITIVE);
		Launcher.tap(Launcher.withText(v._pnl_connect.getObject(), "Confirm"));
		assertEquals("Please select TX characteristic from the list", Launcher.toast());
		chooseRxTx(v);
		// device B listens on a Bluetooth socket; what its remote sends goes on to the BLE device
		selectTask(false, 0);
		Launcher.tap(main.mostCurrent._view_activationpage._btn_activate.getObject());
		android.bluetooth.BluetoothSocket remote = remoteConnects(starter._bridge._device_b);
		assertTrue(until(() -> mainPage().contains("Status\nConnected\nClose\n")));
		shadowOf(remote).getInputStreamFeeder().write("0123456789abcdefghijABCDEFGHIJ0123456789xyz!?".getBytes());
		assertTrue(writes.toString(), until(() -> writes.size() == 3));
		assertEquals("[" + TX + " 0123456789abcdefghij, " + TX + " ABCDEFGHIJ0123456789, " + TX + " xyz!?]", writes.toString());
		writes.clear();
		shadowOf(remote).getInputStreamFeeder().write("0123456789abcdefghij".getBytes());
		assertTrue(until(() -> writes.size() == 1));
		Launcher.run(500);
		assertEquals("[" + TX + " 0123456789abcdefghij]", writes.toString());
	}

	static boolean shows(anywheresoftware.b4a.objects.ImageViewWrapper iv, String asset) throws Exception {
		return ((BitmapDrawable) ((ImageView) iv.getObject()).getDrawable()).getBitmap()
				.sameAs(BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(asset)));
	}

	@Test
	public void scanConditionsShowAndStopTheScan() throws Exception {
		cv_ble v = openScanner();
		assertTrue(shows(v._imgvw_c1, "check.png") && shows(v._imgvw_c2, "check.png") && shows(v._imgvw_c3, "check.png"));
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
		Launcher.run(1000);
		assertTrue(shows(v._imgvw_c2, "error.png") && shows(v._imgvw_c1, "check.png"));
		assertEquals("Scanning stopped", v._lbl_scanninglabel.getText());
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		Launcher.run(1000);
		assertTrue(shows(v._imgvw_c1, "error.png"));
		Launcher.tap(v._btn_blescanmanage.getObject());
		assertEquals("Can`t start scan until restrictions below are fixed.", shadowOf(Launcher.dialog()).getMessage().toString());
	}
}
