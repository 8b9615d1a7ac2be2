// Stand-in for usb-serial-for-android's UsbSerialDriver interface, written from the callers
// (UsbSerialProberExt, UsbSerial): a driver owns a device and its ports.
package com.hoho.android.usbserial.driver;

import java.util.List;

import android.hardware.usb.UsbDevice;

public interface UsbSerialDriver {
	UsbDevice getDevice();

	List<UsbSerialPort> getPorts();
}
