// Stand-in for the B4A felUsbSerial library, written from the callers: a serial port on the
// device's bulk endpoints (com.hoho stand-in BulkSerialPort), line set with CDC SET_LINE_CODING.
package anywheresoftware.b4a.objects.usb;

import java.io.IOException;
import java.util.Arrays;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import anywheresoftware.b4a.BA;
import com.hoho.android.usbserial.driver.BulkSerialPort;

public class felUsbSerial {
	private String eventName;
	private BulkSerialPort port;
	private int baudRate = 9600, dataBits = 8, stopBits = 1, parity = 0;

	/** Opens the device; Interface -1 takes the first interface with bulk endpoints. */
	public void Initialize(String EventName, UsbDevice Device, int Interface) throws IOException {
		eventName = EventName.toLowerCase(BA.cul);
		UsbManager m = (UsbManager) BA.applicationContext.getSystemService(Context.USB_SERVICE);
		UsbDeviceConnection c = m.openDevice(Device);
		if (c == null)
			throw new IOException("Cannot open USB device");
		port = new BulkSerialPort(Device, Interface);
		port.open(c);
	}

	public void setBaudRate(int v) {
		baudRate = v;
	}

	public void setDataBits(int v) {
		dataBits = v;
	}

	public void setStopBits(int v) {
		stopBits = v;
	}

	public void setParity(int v) {
		parity = v;
	}

	/** Flow control is not set up by this stand-in. */
	public void setFlowControl(int v) {
	}

	/** Sends the line settings, then reads on a background thread raising eventname_dataavailable(bytes). */
	public void StartReading(final BA ba) throws IOException {
		final BulkSerialPort p = port;
		p.setParameters(baudRate, dataBits, stopBits, parity);
		Thread t = new Thread(new Runnable() {
			public void run() {
				byte[] buf = new byte[16384];
				try {
					int n;
					while ((n = p.read(buf)) >= 0) {
						if (n > 0)
							ba.raiseEventFromDifferentThread(felUsbSerial.this, null, 0, eventName + "_dataavailable", false, new Object[] {Arrays.copyOf(buf, n)});
					}
				} catch (IOException e) {
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	public void Write(byte[] Data) throws IOException {
		port.write(Data, 1000);
	}

	public void Close() throws IOException {
		if (port != null)
			port.close();
		port = null;
	}
}
