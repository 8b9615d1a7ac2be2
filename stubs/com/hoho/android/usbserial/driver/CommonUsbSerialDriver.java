// Plain stand-in base for the usb-serial-for-android drivers (not the library's code): one
// BulkSerialPort on the device's first interface with bulk endpoints.
package com.hoho.android.usbserial.driver;

import java.util.Collections;
import java.util.List;

import android.hardware.usb.UsbDevice;

public class CommonUsbSerialDriver implements UsbSerialDriver {
	private final UsbDevice device;
	private final UsbSerialPort port;

	public CommonUsbSerialDriver(UsbDevice device) {
		this.device = device;
		port = new BulkSerialPort(device, -1);
	}

	public UsbDevice getDevice() {
		return device;
	}

	public List<UsbSerialPort> getPorts() {
		return Collections.singletonList(port);
	}
}
