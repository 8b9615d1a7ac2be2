// Plain stand-in for usb-serial-for-android's Ch34xSerialDriver (not the library's code): one port
// over the bulk endpoints with CDC line coding; vendor-specific register setup is not rebuilt.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

public class Ch34xSerialDriver extends CommonUsbSerialDriver {
	public Ch34xSerialDriver(UsbDevice device) {
		super(device);
	}
}
