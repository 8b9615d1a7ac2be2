// Stand-in for usb-serial-for-android's UsbSerialProber, written from UsbSerialProberExt and
// UsbSerial: finds drivers for attached devices through a ProbeTable. The default table here is
// empty (the library's own id lists are not rebuilt); UsbSerialProberExt adds its ids to it.
package com.hoho.android.usbserial.driver;

import java.util.ArrayList;
import java.util.List;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

public class UsbSerialProber {
	private final ProbeTable probeTable;

	public UsbSerialProber(ProbeTable probeTable) {
		this.probeTable = probeTable;
	}

	public static UsbSerialProber getDefaultProber() {
		return new UsbSerialProber(getDefaultProbeTable());
	}

	public static ProbeTable getDefaultProbeTable() {
		return new ProbeTable();
	}

	/** Drivers for the attached devices that the table knows, in the manager's device order. */
	public List<UsbSerialDriver> findAllDrivers(UsbManager usbManager) {
		List<UsbSerialDriver> result = new ArrayList<UsbSerialDriver>();
		for (UsbDevice d : usbManager.getDeviceList().values()) {
			UsbSerialDriver driver = probeDevice(d);
			if (driver != null)
				result.add(driver);
		}
		return result;
	}

	public UsbSerialDriver probeDevice(UsbDevice device) {
		Class<? extends UsbSerialDriver> c = probeTable.findDriver(device.getVendorId(), device.getProductId());
		if (c == null)
			return null;
		try {
			return c.getConstructor(UsbDevice.class).newInstance(device);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
