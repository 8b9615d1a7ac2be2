// Stand-in for usb-serial-for-android's ProbeTable, written from UsbSerialProberExt: maps a
// (vendor id, product id) pair to a driver class; a later entry for a pair replaces the earlier one.
package com.hoho.android.usbserial.driver;

import java.util.HashMap;

public class ProbeTable {
	private final HashMap<Long, Class<? extends UsbSerialDriver>> table = new HashMap<Long, Class<? extends UsbSerialDriver>>();

	private static Long key(int vendorId, int productId) {
		return ((long) vendorId << 32) | (productId & 0xffffffffL);
	}

	public ProbeTable addProduct(int vendorId, int productId, Class<? extends UsbSerialDriver> driverClass) {
		table.put(key(vendorId, productId), driverClass);
		return this;
	}

	public Class<? extends UsbSerialDriver> findDriver(int vendorId, int productId) {
		return table.get(key(vendorId, productId));
	}
}
