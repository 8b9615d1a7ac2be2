// Plain stand-in for usb-serial-for-android's Cp21xxSerialDriver (not the library's code): one port
// over the bulk endpoints with CDC line coding; vendor-specific register setup is not rebuilt.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

public class Cp21xxSerialDriver extends CommonUsbSerialDriver {
	public Cp21xxSerialDriver(UsbDevice device) {
		super(device);
	}
}
