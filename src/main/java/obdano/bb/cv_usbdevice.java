/*
 * A B4A custom view that lets the user choose a USB-serial device and its line settings, then asks
 * a t_usbserial task to open it. _initialize loads the "UsbSerial" layout into _base, fills the
 * activation config and the setting spinners. _startconnectingprocess takes the serial task, makes
 * this view the target of its interface module, restores the saved settings, adjusts the controls
 * to the selected library and scans for devices. _rqst_activate turns the spinner choices into a
 * device record, saves it, checks permission and hands it to the task. callSub lets other modules
 * reach the request methods by name.
 */
package obdano.bb;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.usb.UsbManagerWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

public class cv_usbdevice extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	/**
	 * Shared by every instance: the first instance fills it through loadHtSubs, and later BA
	 * objects reuse the same table.
	 */
	private static HashMap<String, Method> htSubs;
	public Common __c = null;
	public String _sourcename = "";
	public Object _moduleobject = null;
	public PanelWrapper _base = null;
	public int _backcolor = 0;
	public main._t_activationviewconfig _activationconfig = null;
	public t_usbserial _ptr_usb = null;
	public SpinnerWrapper _spnr_baud = null;
	public SpinnerWrapper _spnr_databits = null;
	public SpinnerWrapper _spnr_parity = null;
	public SpinnerWrapper _spnr_stopbits = null;
	public SpinnerWrapper _spnr_flowctrl = null;
	public SpinnerWrapper _spnr_devid = null;
	public LabelWrapper _lbl_usbdevicename = null;
	public LabelWrapper _lbl_usbsupportedlistlabel = null;
	public PanelWrapper _pnl_base = null;
	public main _main = null;
	public starter _starter = null;
	public cns _appconstants = null;
	public creator _creator = null;
	public functions _functions = null;
	public loadsaveroutines _loadsaveroutines = null;
	public storagemanager _storagemanager = null;
	public urllinks _urllinks = null;
	public b4xcollections _b4xcollections = null;
	public httputils2service _httputils2service = null;

	/**
	 * Builds the BA object only once per instance, then runs class_globals (by reflection in shell
	 * mode, otherwise as an event). This creates the wrapper objects, so it must run before any
	 * field is used.
	 */
	private void innerInitialize(BA ba) throws Exception {
		if (this.ba == null) {
			this.ba = new BA(ba, this, htSubs, "obdano.bb.cv_usbdevice");
			if (htSubs == null) {
				this.ba.loadHtSubs(getClass());
				htSubs = this.ba.htSubs;
			}
		}
		if (BA.isShellModeRuntimeCheck(this.ba)) {
			getClass().getMethod("_class_globals", cv_usbdevice.class).invoke(this, new Object[]{null});
		} else {
			this.ba.raiseEvent2(null, true, "class_globals", false);
		}
	}

	public String _btn_usbdetectdevices_click() throws Exception {
		_detectdevices();
		return "";
	}

	public String _class_globals() throws Exception {
		_sourcename = "";
		_moduleobject = new Object();
		_base = new PanelWrapper();
		_backcolor = -984833;
		_activationconfig = new main._t_activationviewconfig();
		_ptr_usb = new t_usbserial();
		_spnr_baud = new SpinnerWrapper();
		_spnr_databits = new SpinnerWrapper();
		_spnr_parity = new SpinnerWrapper();
		_spnr_stopbits = new SpinnerWrapper();
		_spnr_flowctrl = new SpinnerWrapper();
		_spnr_devid = new SpinnerWrapper();
		_lbl_usbdevicename = new LabelWrapper();
		_lbl_usbsupportedlistlabel = new LabelWrapper();
		_pnl_base = new PanelWrapper();
		return "";
	}

	public main._t_usbdevicedata _defaultdevicedata() throws Exception {
		main._t_usbdevicedata _devicedata = null;
		_devicedata = new main._t_usbdevicedata();
		_devicedata.Initialize();
		// Defaults: 9600 baud, 8 data bits, parity 0, 1 stop bit, flow control 0
		_devicedata.baud = 9600;
		_devicedata.dataBits = 8;
		_devicedata.parity = 0;
		_devicedata.stopBits = 1;
		_devicedata.flowCtrl = 0;
		return _devicedata;
	}

	public String _designercreateview(PanelWrapper _base, LabelWrapper _lbl, Map _props) throws Exception {
		this._base = _base;
		return "";
	}

	/**
	 * Empties the device list and sets the label back to "No device". It is used when the user
	 * backs out, so the next visit starts without a stale device choice.
	 */
	public String _resetdeviceselection() throws Exception {
		_spnr_devid.Clear();
		_spnr_devid.setSelectedIndex(0);
		_lbl_usbdevicename.setText(BA.ObjectToCharSequence("No device"));
		return "";
	}

	public PanelWrapper _get_base() throws Exception {
		return _base;
	}

	/**
	 * The order matters here. innerInitialize creates the wrappers that the next lines initialize.
	 * LoadLayout must come before SetLayout, because the height is read from _pnl_base, which only
	 * has a size once the layout is loaded.
	 */
	public String _initialize(BA _ba, Object _module, String _sourcename) throws Exception {
		innerInitialize(_ba);
		this._sourcename = _sourcename;
		this._moduleobject = _module;
		_base.Initialize(this.ba, "");
		_base.LoadLayout("UsbSerial", this.ba);
		// Full screen width (100% of X), with the height of the layout's own base panel.
		_base.SetLayout(0, 0, Common.PerXToCurrent(100.0F, this.ba), _pnl_base.getHeight());
		_activationconfig.Initialize();
		_activationconfig.buttonText = "Connect";
		_activationconfig.title = "USB-Serial device";
		_activationconfig.requiresScroll = true;
		// _rqst_activate writes the chosen settings under this key, and _restorelastconfig reads
		// them back.
		_activationconfig.key_lastConfig = "key_lastconfig_usbserial";
		_populatespinners();
		return "";
	}

	/**
	 * AddAll appends, so calling this a second time would list every value twice.
	 */
	public String _populatespinners() throws Exception {
		_spnr_baud.AddAll(Common.ArrayToList(cns._usb_baud));
		_spnr_databits.AddAll(Common.ArrayToList(cns._usb_databits));
		_spnr_parity.AddAll(Common.ArrayToList(cns._usb_parity));
		_spnr_stopbits.AddAll(Common.ArrayToList(cns._usb_stopbits));
		_spnr_flowctrl.AddAll(Common.ArrayToList(cns._usb_flowctrl));
		_updatelibrarycontrols();
		return "";
	}

	public void _lbl_help_click() throws Exception {
		ResumableSub_lbl_help_Click rsub = new ResumableSub_lbl_help_Click(this);
		rsub.resume(ba, null);
	}

	/**
	 * State machine for the help dialog. State 0 shows the message box and waits, and the reply
	 * resumes in state 5, which stores the answer. State 1 goes to 3 only for a positive answer,
	 * and 3 opens the settings page. State 4 ends the sub at -1.
	 */
	public static class ResumableSub_lbl_help_Click extends BA.ResumableSub {
		public ResumableSub_lbl_help_Click(obdano.bb.cv_usbdevice parent) {
			this.parent = parent;
		}

		obdano.bb.cv_usbdevice parent;
		Object _m1 = null;
		int _res = 0;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
					case -1:
						return;

					case 0:
						this.state = 1;
						CanvasWrapper.BitmapWrapper _icon = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null);
						_m1 = Common.Msgbox2Async(BA.ObjectToCharSequence("If you are not able to connect to the device, try using alternative USB library. You can change library in the app settings."), BA.ObjectToCharSequence(""), "OK", "", "", _icon, ba, true);
						Common.WaitFor("msgbox_result", ba, this, _m1);
						this.state = 5;
						return;

					case 5:
						this.state = 1;
						// The first result of msgbox_result is the dialog response code.
						_res = (Integer) result[0];
						break;

					case 1:
						this.state = 4;
						if (_res == DialogResponse.POSITIVE) {
							this.state = 3;
						}
						break;

					case 3:
						// Positive answer: open the app settings
						this.state = 4;
						Common.CallSubNew(ba, main.getObject(), "Switch_ToSettings");
						break;

					case 4:
						this.state = -1;
						break;
				}
			}
		}
	}

	public void _msgbox_result(int _result) throws Exception {
	}

	/**
	 * Reads the spinners into a new device record. Baud is parsed from the item text: "115200"
	 * becomes 115200.0 and then the int 115200. The other fields come from the selected positions,
	 * mapped through the functions helpers. The record is stored before any device check, so the
	 * settings are saved even when connecting fails.
	 */
	public String _rqst_activate() throws Exception {
		t_taskresponse _response = null;
		main._t_usbdevicedata _devicedata = null;
		UsbManagerWrapper.UsbDeviceWrapper _selecteddevice = null;
		_response = new t_taskresponse();
		_devicedata = new main._t_usbdevicedata();
		_devicedata.Initialize();
		_devicedata.baud = (int) Double.parseDouble(_spnr_baud.getSelectedItem());
		_devicedata.dataBits = functions._parsedatabits(ba, _spnr_databits.getSelectedIndex());
		_devicedata.parity = functions._toparity(ba, _spnr_parity.getSelectedIndex());
		_devicedata.stopBits = functions._parsestopbits(ba, _spnr_stopbits.getSelectedIndex());
		_devicedata.flowCtrl = functions._toflowcontrol(ba, _spnr_flowctrl.getSelectedIndex());
		_devicedata.deviceIndex = _spnr_devid.getSelectedIndex();
		storagemanager._setstoredvalue(ba, _activationconfig.key_lastConfig, _devicedata);
		// With no attached devices, nothing else happens beyond the toast.
		if (_ptr_usb._usbmanager.GetDevices().length == 0) {
			Common.ToastMessageShow(BA.ObjectToCharSequence("No USB device detected."), false);
		} else {
			// The spinner position is used directly as an index into GetDevices. If the device
			// list has shrunk since the last scan (position 1 but only one device left), the
			// lookup throws, and the user is asked to rescan.
			try {
				int _selecteddeviceindex = _spnr_devid.getSelectedIndex();
				_selecteddevice = new UsbManagerWrapper.UsbDeviceWrapper();
				_selecteddevice = _ptr_usb._usbmanager.GetDevices()[_selecteddeviceindex];
			} catch (Exception e) {
				ba.setLastException(e);
				Common.ToastMessageShow(BA.ObjectToCharSequence("Cannot connect to the device. Try refreshing the scan."), false);
				return "";
			}
			// Without permission, the request is made and activation is skipped. The user has to
			// press again once access is granted.
			if (!_ptr_usb._usbmanager.HasPermission(_selecteddevice.getObject())) {
				Common.ToastMessageShow(BA.ObjectToCharSequence("Please allow connection and click again."), false);
				_ptr_usb._usbmanager.RequestPermission(_selecteddevice.getObject());
			} else {
				// On success main is told the activation is finished. On failure the task is
				// closed.
				_response = _ptr_usb._activatedevice_rqst(_devicedata, _selecteddevice);
				if (_response._success) {
					Common.ToastMessageShow(BA.ObjectToCharSequence("USB-serial device connected"), false);
					Common.CallSubNew(ba, main.getObject(), "Activation_Finished");
				} else {
					Common.ToastMessageShow(BA.ObjectToCharSequence("Cannot connect to selected USB-serial device"), false);
					_ptr_usb._closetask();
				}
			}
		}
		return "";
	}

	/**
	 * Resets the device choice, asks main to refresh its management layout and show the main page,
	 * then returns false to the caller.
	 */
	public boolean _rqst_backpressed() throws Exception {
		_resetdeviceselection();
		Common.CallSubNew(ba, main.getObject(), "Update_ManagementLayout");
		Common.CallSubNew2(ba, main.getObject(), "Set_VisiblePage", cns._page_main);
		Common.ToastMessageShow(BA.ObjectToCharSequence("Connection canceled"), false);
		return false;
	}

	public String _rqst_removeview() throws Exception {
		_base.RemoveView();
		return "";
	}

	/**
	 * Stores the task for later use by _rqst_activate and _detectdevices. It restores the saved
	 * settings before the scan, and it reapplies control visibility from the current
	 * main._usblibraryuse value.
	 */
	public String _startconnectingprocess(obdano.bb.t_usbserial _usbserialtask) throws Exception {
		_ptr_usb = _usbserialtask;
		_usbserialtask._interfacemodule._settarget(this);
		_restorelastconfig();
		_updatelibrarycontrols();
		_detectdevices();
		return "";
	}

	/**
	 * A stored value is used only if it is a device record; otherwise the defaults from
	 * _defaultdevicedata apply. Baud is turned back into text and looked up in the list. Data bits
	 * and stop bits go through index helpers, while parity and flowCtrl are used as positions
	 * directly. The device index is not restored.
	 */
	public String _restorelastconfig() throws Exception {
		Object _storedconfig = null;
		main._t_usbdevicedata _lastconfig = null;
		_storedconfig = storagemanager._getstoredvalue(ba, _activationconfig.key_lastConfig);
		_lastconfig = new main._t_usbdevicedata();
		if (_storedconfig != null && _storedconfig instanceof main._t_usbdevicedata) {
			_lastconfig = (main._t_usbdevicedata) (_storedconfig);
		} else {
			_lastconfig = _defaultdevicedata();
		}
		_spnr_baud.setSelectedIndex(functions._findbaudindex(ba, BA.NumberToString(_lastconfig.baud)));
		_spnr_databits.setSelectedIndex(functions._getdatabitsindex(ba, _lastconfig.dataBits));
		_spnr_parity.setSelectedIndex(_lastconfig.parity);
		_spnr_stopbits.setSelectedIndex(functions._getstopbitsindex(ba, _lastconfig.stopBits));
		_spnr_flowctrl.setSelectedIndex(_lastconfig.flowCtrl);
		return "";
	}

	/**
	 * Fills the device spinner with one entry per attached device, named by position. Three
	 * devices give "0", "1" and "2", so a selected position lines up with the same index in
	 * GetDevices.
	 */
	public String _detectdevices() throws Exception {
		int _i = 0;
		int _count = 0;
		_spnr_devid.Clear();
		_count = _ptr_usb._usbmanager.GetDevices().length;
		if (_count > 0) {
			Common.ToastMessageShow(BA.ObjectToCharSequence("Number of devices found: " + BA.NumberToString(_count)), false);
			_lbl_usbdevicename.setText(BA.ObjectToCharSequence("USB found (" + BA.NumberToString(_count) + ")"));
			{
				final int step6 = 1;
				final int limit6 = _count - 1;
				_i = 0;
				// Inclusive loop from 0 to _count - 1, adding each index as text.
				for (; _i <= limit6; _i = _i + step6) {
					_spnr_devid.Add(BA.NumberToString(_i));
				}
			}
			_spnr_devid.setSelectedIndex(0);
		} else {
			Common.ToastMessageShow(BA.ObjectToCharSequence("No device found"), false);
			_lbl_usbdevicename.setText(BA.ObjectToCharSequence("No device"));
			_spnr_devid.setSelectedIndex(0);
		}
		return "";
	}

	/**
	 * Only when the library in use equals cns._usblib_fel are the data-bits, parity, stop-bits and
	 * flow-control spinners shown; otherwise only baud stays visible. Hidden spinners are still
	 * read by _rqst_activate.
	 */
	public String _updatelibrarycontrols() throws Exception {
		if (main._usblibraryuse == cns._usblib_fel) {
			_spnr_databits.setVisible(true);
			_spnr_parity.setVisible(true);
			_spnr_stopbits.setVisible(true);
			_spnr_flowctrl.setVisible(true);
			_lbl_usbsupportedlistlabel.setText(BA.ObjectToCharSequence("Using default library. Supported: CP210x, CDC, FTDI, PL2303 and CH34x. Flow control is implemented for CP2102, FTDI and CH34x chips."));
		} else {
			_spnr_databits.setVisible(false);
			_spnr_parity.setVisible(false);
			_spnr_stopbits.setVisible(false);
			_spnr_flowctrl.setVisible(false);
			_lbl_usbsupportedlistlabel.setText(BA.ObjectToCharSequence("Using alternative USB Serial library [BETA]. Only baud rate can be changed for now."));
		}
		return "";
	}

	/**
	 * Dispatches a sub called by name. The name is matched against five upper-case names, and the
	 * sender is kept in senderHolder for the call. A name that matches none returns SubNotFound.
	 * STARTCONNECTINGPROCESS expects a t_usbserial as its first argument.
	 */
	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		if (BA.fastSubCompare(sub, "GET_BASE")) return (_get_base());
		if (BA.fastSubCompare(sub, "RQST_ACTIVATE")) return (_rqst_activate());
		if (BA.fastSubCompare(sub, "RQST_BACKPRESSED")) return (_rqst_backpressed());
		if (BA.fastSubCompare(sub, "RQST_REMOVEVIEW")) return (_rqst_removeview());
		if (BA.fastSubCompare(sub, "STARTCONNECTINGPROCESS")) return (_startconnectingprocess((obdano.bb.t_usbserial) args[0]));
		return BA.SubDelegator.SubNotFound;
	}
}
