// Stand-in for the B4A UsbSerial library, written from the callers: finds its driver through
// UsbSerialProberExt.getDefaultProber() and hands out blocking streams over the driver's port.
package anywheresoftware.b4a.objects;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import android.content.Context;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.usb.UsbManagerWrapper;
import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;

public class UsbSerial {
	private UsbSerialPort port;

	private static UsbManager manager() {
		return (UsbManager) BA.applicationContext.getSystemService(Context.USB_SERVICE);
	}

	/** The driver for the device at the given index (counted from 1), or null. */
	private static UsbSerialDriver driver(int index) {
		List<UsbSerialDriver> drivers = UsbSerialProberExt.getDefaultProber().findAllDrivers(manager());
		return index >= 1 && index <= drivers.size() ? drivers.get(index - 1) : null;
	}

	/** 1 when a supported device is attached at the index, 0 otherwise. */
	public int UsbPresent(int index) {
		return driver(index) == null ? 0 : 1;
	}

	public boolean HasPermission(int index) {
		UsbSerialDriver d = driver(index);
		return d != null && manager().hasPermission(d.getDevice());
	}

	public void RequestPermission(int index) {
		UsbSerialDriver d = driver(index);
		if (d != null)
			UsbManagerWrapper.requestPermission(manager(), d.getDevice());
	}

	/** Opens the port at 8N1 and the given baud rate; 1 on success, 0 on failure. */
	public int Open(BA ba, int BaudRate, int index) {
		UsbSerialDriver d = driver(index);
		if (d == null)
			return 0;
		UsbDeviceConnection c = manager().openDevice(d.getDevice());
		if (c == null)
			return 0;
		try {
			UsbSerialPort p = d.getPorts().get(0);
			p.open(c);
			p.setParameters(BaudRate, 8, UsbSerialPort.STOPBITS_1, UsbSerialPort.PARITY_NONE);
			port = p;
			return 1;
		} catch (IOException e) {
			ba.setLastException(e);
			c.close();
			return 0;
		}
	}

	public InputStream GetInputStream() {
		final UsbSerialPort p = port;
		return new InputStream() {
			public int read() throws IOException {
				byte[] b = new byte[1];
				return read(b, 0, 1) < 0 ? -1 : b[0] & 0xff;
			}

			public int read(byte[] b, int off, int len) throws IOException {
				byte[] buf = new byte[len];
				int n;
				while ((n = p.read(buf)) == 0) {
				}
				if (n > 0)
					System.arraycopy(buf, 0, b, off, n);
				return n;
			}
		};
	}

	public OutputStream GetOutputStream() {
		final UsbSerialPort p = port;
		return new OutputStream() {
			public void write(int b) throws IOException {
				write(new byte[] {(byte) b}, 0, 1);
			}

			public void write(byte[] b, int off, int len) throws IOException {
				p.write(java.util.Arrays.copyOfRange(b, off, off + len), 1000);
			}
		};
	}

	public void Close() throws IOException {
		if (port != null)
			port.close();
		port = null;
	}
}
