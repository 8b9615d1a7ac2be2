// Stand-in for usb-serial-for-android's UsbSerialPort interface, written from the callers: one
// serial port on a USB device.
package com.hoho.android.usbserial.driver;

import java.io.IOException;

import android.hardware.usb.UsbDeviceConnection;

public interface UsbSerialPort {
	int STOPBITS_1 = 1;
	int STOPBITS_2 = 2;
	int STOPBITS_1_5 = 3;
	int PARITY_NONE = 0;

	void open(UsbDeviceConnection connection) throws IOException;

	void close() throws IOException;

	/** Blocks until at least one byte arrives; returns the count, or -1 once closed. */
	int read(byte[] dest) throws IOException;

	int write(byte[] src, int timeoutMillis) throws IOException;

	void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;
}
