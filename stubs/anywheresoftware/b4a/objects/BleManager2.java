// Stand-in for the B4A BLE2 library's BleManager2, written from the callers, on Android's
// BluetoothLeScanner and BluetoothGatt; events go to the main looper through BA.
package anywheresoftware.b4a.objects;

import java.util.ArrayDeque;
import java.util.UUID;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.ParcelUuid;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class BleManager2 {
	public static final int STATE_POWERED_OFF = 4;
	public static final int STATE_POWERED_ON = 5;
	public static final int STATE_UNSUPPORTED = 1;
	static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	private BA ba;
	private String eventName;
	private BluetoothAdapter adapter;
	private ScanCallback scanCallback;
	private BluetoothGatt gatt;
	private Map pending;
	private final ArrayDeque<Object> readQueue = new ArrayDeque<Object>();

	/** Raises eventname_statechanged(state) on adapter state changes. */
	public void Initialize(BA ba, String EventName) {
		this.ba = ba;
		eventName = EventName.toLowerCase(BA.cul);
		adapter = BluetoothAdapter.getDefaultAdapter();
		ba.context.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				raise("_statechanged", getState());
			}
		}, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED), Context.RECEIVER_EXPORTED);
	}

	private void raise(String event, Object... params) {
		ba.raiseEventFromDifferentThread(this, null, 0, eventName + event, false, params);
	}

	public int getState() {
		if (adapter == null)
			return STATE_UNSUPPORTED;
		return adapter.isEnabled() ? STATE_POWERED_ON : STATE_POWERED_OFF;
	}

	/** Scans for devices offering the given services (all when the list is empty or uninitialized); raises eventname_devicefound(name, id, advertisingData, rssi). */
	public void Scan2(List ServiceUUIDs, final boolean AllowDuplicates) {
		StopScan();
		java.util.List<ScanFilter> filters = null;
		if (ServiceUUIDs != null && ServiceUUIDs.IsInitialized() && ServiceUUIDs.getSize() > 0) {
			filters = new java.util.ArrayList<ScanFilter>();
			for (Object o : ServiceUUIDs.getObject())
				filters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(String.valueOf(o))).build());
		}
		final java.util.HashSet<String> seen = new java.util.HashSet<String>();
		scanCallback = new ScanCallback() {
			public void onScanResult(int callbackType, ScanResult result) {
				String id = result.getDevice().getAddress();
				if (!AllowDuplicates && !seen.add(id))
					return;
				// The advertising data holds only service data here, keyed by service UUID
				// strings; the BLE2 library keys this map by advertising data type codes
				// (manufacturer data under -1, for instance) and includes the other record types
				// as well.
				Map ad = new Map();
				ad.Initialize();
				ScanRecord r = result.getScanRecord();
				if (r != null && r.getServiceData() != null) {
					for (java.util.Map.Entry<ParcelUuid, byte[]> e : r.getServiceData().entrySet())
						ad.Put(e.getKey().toString(), e.getValue());
				}
				String name = result.getDevice().getName();
				raise("_devicefound", name == null ? "" : name, id, ad, (double) result.getRssi());
			}
		};
		adapter.getBluetoothLeScanner().startScan(filters, new ScanSettings.Builder().build(), scanCallback);
	}

	public void StopScan() {
		if (scanCallback != null && adapter.getBluetoothLeScanner() != null)
			adapter.getBluetoothLeScanner().stopScan(scanCallback);
		scanCallback = null;
	}

	/** Connects and discovers services; raises eventname_connected(services) or eventname_disconnected. */
	public void Connect2(String Id, boolean AutoConnect) {
		BluetoothDevice d = adapter.getRemoteDevice(Id);
		gatt = d.connectGatt(ba.context, AutoConnect, new BluetoothGattCallback() {
			public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
				if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
					g.discoverServices();
				} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
					g.close();
					raise("_disconnected");
				}
			}

			public void onServicesDiscovered(BluetoothGatt g, int status) {
				List services = new List();
				services.Initialize();
				for (BluetoothGattService s : g.getServices())
					services.Add(s.getUuid().toString());
				raise("_connected", services);
			}

			public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
				onCharacteristicRead(g, c, c.getValue(), status);
			}

			public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
				synchronized (readQueue) {
					if (pending != null)
						pending.Put(c.getUuid().toString(), value);
				}
				readNext(g);
			}

			public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
				onCharacteristicChanged(g, c, c.getValue());
			}

			public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
				Map m = new Map();
				m.Initialize();
				m.Put(c.getUuid().toString(), value);
				raise("_dataavailable", c.getService().getUuid().toString(), m);
			}
		});
	}

	public void Disconnect() {
		if (gatt != null)
			gatt.disconnect();
	}

	private BluetoothGattService service(String ServiceId) {
		BluetoothGattService s = gatt.getService(UUID.fromString(ServiceId));
		if (s == null)
			throw new RuntimeException("Service not found: " + ServiceId);
		return s;
	}

	private BluetoothGattCharacteristic characteristic(String ServiceId, String CharacteristicId) {
		BluetoothGattCharacteristic c = service(ServiceId).getCharacteristic(UUID.fromString(CharacteristicId));
		if (c == null)
			throw new RuntimeException("Characteristic not found: " + CharacteristicId);
		return c;
	}

	/** Reads the characteristics of the service; raises eventname_dataavailable(serviceId, characteristics) when all are read,
	 *  with every characteristic of the service (an empty value where it can't be read), so that callers can pick notify and write ones. */
	public void ReadData(String ServiceId) {
		BluetoothGattService s = service(ServiceId);
		synchronized (readQueue) {
			boolean idle = readQueue.isEmpty() && pending == null;
			readQueue.addAll(s.getCharacteristics());
			readQueue.add(s.getUuid().toString());
			if (idle)
				readNext(gatt);
		}
	}

	/** Reads the queued characteristics one by one; a service id in the queue closes that service's map. */
	private void readNext(BluetoothGatt g) {
		synchronized (readQueue) {
			if (pending == null) {
				pending = new Map();
				pending.Initialize();
			}
			while (!readQueue.isEmpty()) {
				Object o = readQueue.poll();
				if (o instanceof String) {
					raise("_dataavailable", o, pending);
					pending = new Map();
					pending.Initialize();
				} else {
					BluetoothGattCharacteristic c = (BluetoothGattCharacteristic) o;
					if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) != 0 && g.readCharacteristic(c))
						return;
					pending.Put(c.getUuid().toString(), new byte[0]);
				}
			}
			pending = null;
		}
	}

	/** Turns notifications (or indications) of the characteristic on or off. */
	public boolean SetNotify(String ServiceId, String CharacteristicId, boolean Notify) {
		BluetoothGattCharacteristic c = characteristic(ServiceId, CharacteristicId);
		if (!gatt.setCharacteristicNotification(c, Notify))
			return false;
		BluetoothGattDescriptor d = c.getDescriptor(CCCD);
		if (d == null)
			return true;
		byte[] v = !Notify ? BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
				: (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0 ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
				: BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;
		return gatt.writeDescriptor(d, v) == BluetoothGatt.GATT_SUCCESS;
	}

	public void WriteData(String ServiceId, String CharacteristicId, byte[] Data) {
		BluetoothGattCharacteristic c = characteristic(ServiceId, CharacteristicId);
		int type = (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0
				? BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE : BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT;
		gatt.writeCharacteristic(c, Data, type);
	}
}
