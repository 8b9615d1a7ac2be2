// Plain stand-in for usb-serial-for-android's FtdiSerialDriver (not the library's code): one port
// over the bulk endpoints with CDC line coding; vendor-specific register setup is not rebuilt.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

public class FtdiSerialDriver extends CommonUsbSerialDriver {
	public FtdiSerialDriver(UsbDevice device) {
		super(device);
	}
}
