// Stand-in for the B4A USB library's UsbManagerWrapper and UsbDeviceWrapper, written from the
// callers, on Android's UsbManager.
package anywheresoftware.b4a.objects.usb;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class UsbManagerWrapper {
	private UsbManager manager;

	public void Initialize() {
		manager = (UsbManager) BA.applicationContext.getSystemService(Context.USB_SERVICE);
	}

	/** The attached devices, in the manager's order. */
	public UsbDeviceWrapper[] GetDevices() {
		java.util.ArrayList<UsbDeviceWrapper> list = new java.util.ArrayList<UsbDeviceWrapper>();
		for (UsbDevice d : manager.getDeviceList().values()) {
			UsbDeviceWrapper w = new UsbDeviceWrapper();
			w.setObject(d);
			list.add(w);
		}
		return list.toArray(new UsbDeviceWrapper[0]);
	}

	public boolean HasPermission(UsbDevice Device) {
		return manager.hasPermission(Device);
	}

	public void RequestPermission(UsbDevice Device) {
		requestPermission(manager, Device);
	}

	/** Asks the user for access; the answer is broadcast with the package's USB_PERMISSION action. */
	public static void requestPermission(UsbManager manager, UsbDevice device) {
		Intent i = new Intent(BA.packageName + ".USB_PERMISSION").setPackage(BA.packageName);
		manager.requestPermission(device, PendingIntent.getBroadcast(BA.applicationContext, 0, i, PendingIntent.FLAG_IMMUTABLE));
	}

	public static class UsbDeviceWrapper extends AbsObjectWrapper<UsbDevice> {
	}
}
