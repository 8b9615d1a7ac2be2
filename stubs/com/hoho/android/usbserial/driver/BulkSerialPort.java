// Plain stand-in port for the usb-serial-for-android drivers (not the library's code): moves bytes
// over the device's bulk endpoints and sets the line with the CDC SET_LINE_CODING request;
// vendor-specific register setup is not rebuilt. Reads use UsbRequest, one max-size packet a request.
package com.hoho.android.usbserial.driver;

import java.io.IOException;
import java.nio.ByteBuffer;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;

public class BulkSerialPort implements UsbSerialPort {
	private final UsbDevice device;
	private final int interfaceIndex;
	private UsbDeviceConnection connection;
	private UsbInterface iface;
	private UsbEndpoint in, out;
	private UsbRequest request;
	private ByteBuffer readBuffer;

	/** interfaceIndex < 0 takes the first interface that has a bulk IN and a bulk OUT endpoint. */
	public BulkSerialPort(UsbDevice device, int interfaceIndex) {
		this.device = device;
		this.interfaceIndex = interfaceIndex;
	}

	public UsbDevice getDevice() {
		return device;
	}

	public void open(UsbDeviceConnection connection) throws IOException {
		for (int i = 0; i < device.getInterfaceCount() && in == null; i++) {
			if (interfaceIndex >= 0 && i != interfaceIndex)
				continue;
			UsbInterface f = device.getInterface(i);
			UsbEndpoint ei = null, eo = null;
			for (int e = 0; e < f.getEndpointCount(); e++) {
				UsbEndpoint ep = f.getEndpoint(e);
				if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK)
					continue;
				if (ep.getDirection() == UsbConstants.USB_DIR_IN)
					ei = ep;
				else
					eo = ep;
			}
			if (ei != null && eo != null) {
				iface = f;
				in = ei;
				out = eo;
			}
		}
		if (in == null)
			throw new IOException("No interface with bulk endpoints");
		if (!connection.claimInterface(iface, true))
			throw new IOException("Could not claim interface");
		this.connection = connection;
		request = new UsbRequest();
		request.initialize(connection, in);
		readBuffer = ByteBuffer.allocate(Math.max(1, in.getMaxPacketSize()));
	}

	public void close() throws IOException {
		UsbDeviceConnection c = connection;
		connection = null;
		if (c == null)
			return;
		request.close();
		c.releaseInterface(iface);
		c.close();
	}

	public int read(byte[] dest) throws IOException {
		while (true) {
			UsbDeviceConnection c = connection;
			if (c == null)
				return -1;
			readBuffer.clear();
			if (!request.queue(readBuffer) || c.requestWait() != request)
				return connection == null ? -1 : 0;
			int n = Math.min(readBuffer.position(), dest.length);
			if (n > 0) {
				readBuffer.flip();
				readBuffer.get(dest, 0, n);
				return n;
			}
		}
	}

	public int write(byte[] src, int timeoutMillis) throws IOException {
		int n = connection.bulkTransfer(out, src, src.length, timeoutMillis);
		if (n < 0)
			throw new IOException("Write failed");
		return n;
	}

	/** CDC SET_LINE_CODING: rate (little endian), stop bits (0 = 1, 1 = 1.5, 2 = 2), parity, data bits. */
	public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
		byte stop = (byte) (stopBits == STOPBITS_2 ? 2 : stopBits == STOPBITS_1_5 ? 1 : 0);
		byte[] coding = {(byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24),
				stop, (byte) parity, (byte) dataBits};
		connection.controlTransfer(0x21, 0x20, 0, iface.getId(), coding, coding.length, 1000);
	}
}
