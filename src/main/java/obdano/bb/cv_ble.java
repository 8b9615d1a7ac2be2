/*
 * Drives the Bluetooth LE setup page, with a scan panel that lists nearby devices and a connect
 * panel that lists a connected device's services and characteristics. The host calls _initialize
 * first, which builds both full-size panels at the same origin, loads their layouts and prepares a
 * one-second condition timer. It then calls _startconnectingprocess with a t_bledevice, whose
 * fields (_scanning, _connectionpending, _connected) the handlers read as shared state. Found
 * devices, connection results and discovered characteristics arrive through _ble_devicefound,
 * _connection_success/_connection_fail and _ble_servicesandcharacteristicsfound. The user's RX/TX
 * choice goes through _activatedevice to _activation_result. _setmode with the _mode_* constants
 * decides which panel is visible and what the scanner does.
 */
package obdano.bb;

import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ProgressBarWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.phone.Phone;

import b4a.example3.customlistview;

import java.lang.reflect.Method;
import java.util.HashMap;

public class cv_ble extends B4AClass.ImplB4AClass implements BA.SubDelegator{
	/**
	 * Shared by every instance: the first innerInitialize fills it by reflection over this class,
	 * and later instances reuse it instead of calling loadHtSubs again.
	 */
	private static HashMap<String, Method> htSubs;

	public Common __c = null;
	public String _eventname = "";
	public Object _callback = null;
	public PanelWrapper _base = null;
	public int _backgroundcolor = 0;
	/**
	 * The five mode constants get the values 0 to 4 in _class_globals, in the same order that
	 * _setmode lists them in its switch.
	 */
	public int _mode_scan_stopped = 0;
	public int _mode_scan_restricted = 0;
	public int _mode_scan_active = 0;
	public int _mode_scan_connecting = 0;
	public int _mode_conn = 0;
	public main._t_activationviewconfig _activationconfig = null;
	/**
	 * Holds a placeholder from _class_globals until _startconnectingprocess replaces it with the
	 * caller's device object, which every scan, connect and activate call then goes through.
	 */
	public t_bledevice _ptr_bledevice = null;
	public PanelWrapper _pnl_scan = null;
	public PanelWrapper _pnl_connect = null;
	public PanelWrapper _pnl_base_scanner = null;
	public PanelWrapper _pnl_scanconditions = null;
	public PanelWrapper _pnl_scannertop = null;
	public ListViewWrapper _lstvw_foundbledevices = null;
	public ProgressBarWrapper _prgrsbr_blescanning = null;
	public ButtonWrapper _btn_blescanmanage = null;
	public LabelWrapper _lbl_condition_gpson = null;
	public LabelWrapper _lbl_condition_bluetoothon = null;
	public LabelWrapper _lbl_scanninglabel = null;
	public LabelWrapper _lbl_bledevicesfound = null;
	public LabelWrapper _lbl_condition_permissions = null;
	public ImageViewWrapper _imgvw_c1 = null;
	public ImageViewWrapper _imgvw_c2 = null;
	public ImageViewWrapper _imgvw_c3 = null;
	public Timer _tmr_updatescanconditions = null;
	/**
	 * Recomputed from scratch on each condition tick, and checked before a scan may start.
	 */
	public boolean _conditionsmet = false;
	/**
	 * Current mode, written only by _setmode. _rqst_backpressed and the condition tick compare it
	 * with _mode_conn and _mode_scan_active.
	 */
	public int _mode = 0;
	public PanelWrapper _pnl_base_connect = null;
	public PanelWrapper _pnl_conn_config1 = null;
	public PanelWrapper _pnl_conn_config2 = null;
	public customlistview _clv_blecharacteristics = null;
	public LabelWrapper _lbl_bledevicename = null;
	public LabelWrapper _lbl_bledevicemac = null;
	public LabelWrapper _lbl_bleservicecnt = null;
	public EditTextWrapper _edtxt_rxchar = null;
	public EditTextWrapper _edtxt_txchar = null;
	public CompoundButtonWrapper.CheckBoxWrapper _chckbx_rxtxselect = null;
	/**
	 * These four strings hold the chosen service and characteristic for each direction. The
	 * selection handlers fill them, _resetselection empties them, and _activatedevice reads them.
	 */
	public String _service_rx = "";
	public String _service_tx = "";
	public String _characteristics_rx = "";
	public String _characteristics_tx = "";
	/**
	 * Mirrors the RX/TX checkbox and selects which of the two layouts _updatelayout applies to the
	 * connect panel.
	 */
	public boolean _separaterxtx = false;
	/**
	 * Height in pixels given to both panels. It comes from the callback's Get_AvailableHeight
	 * during init and can later be changed through Set_AvailableHeight.
	 */
	public int _availableheight = 0;
	public main _main = null;
	public starter _starter = null;
	public cns _cns = null;
	public creator _creator = null;
	public functions _functions = null;
	public loadsaveroutines _loadsaveroutines = null;
	public storagemanager _storagemanager = null;
	public urllinks _urllinks = null;
	public b4xcollections _b4xcollections = null;
	public httputils2service _httputils2service = null;

	/**
	 * Creates the BA once per instance, then runs _class_globals: by reflection in shell mode,
	 * otherwise as an event. It must run before any field is touched, because the fields stay null
	 * until _class_globals sets them.
	 */
	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new BA(_ba, this, htSubs, "obdano.bb.cv_ble");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
		}
		if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", obdano.bb.cv_ble.class).invoke(this, new Object[] {null});
		} else {
			ba.raiseEvent2(null, true, "class_globals", false);
		}
	}

	/**
	 * Gives every field its starting value. The view wrappers are created empty here and only
	 * become usable after they are initialized or assigned later.
	 */
	public String  _class_globals() throws Exception{
		_eventname = "";
		_callback = new Object();
		_base = new PanelWrapper();
		_backgroundcolor = -984833;
		_mode_scan_stopped = 0;
		_mode_scan_restricted = 1;
		_mode_scan_active = 2;
		_mode_scan_connecting = 3;
		_mode_conn = 4;
		_activationconfig = new main._t_activationviewconfig();
		_ptr_bledevice = new t_bledevice();
		_pnl_scan = new PanelWrapper();
		_pnl_connect = new PanelWrapper();
		_pnl_base_scanner = new PanelWrapper();
		_pnl_scanconditions = new PanelWrapper();
		_pnl_scannertop = new PanelWrapper();
		_lstvw_foundbledevices = new ListViewWrapper();
		_prgrsbr_blescanning = new ProgressBarWrapper();
		_btn_blescanmanage = new ButtonWrapper();
		_lbl_condition_gpson = new LabelWrapper();
		_lbl_condition_bluetoothon = new LabelWrapper();
		_lbl_scanninglabel = new LabelWrapper();
		_lbl_bledevicesfound = new LabelWrapper();
		_lbl_condition_permissions = new LabelWrapper();
		_imgvw_c1 = new ImageViewWrapper();
		_imgvw_c2 = new ImageViewWrapper();
		_imgvw_c3 = new ImageViewWrapper();
		_tmr_updatescanconditions = new Timer();
		_conditionsmet = false;
		_mode = 0;
		_pnl_base_connect = new PanelWrapper();
		_pnl_conn_config1 = new PanelWrapper();
		_pnl_conn_config2 = new PanelWrapper();
		_clv_blecharacteristics = new customlistview();
		_lbl_bledevicename = new LabelWrapper();
		_lbl_bledevicemac = new LabelWrapper();
		_lbl_bleservicecnt = new LabelWrapper();
		_edtxt_rxchar = new EditTextWrapper();
		_edtxt_txchar = new EditTextWrapper();
		_chckbx_rxtxselect = new CompoundButtonWrapper.CheckBoxWrapper();
		_service_rx = "";
		_service_tx = "";
		_characteristics_rx = "";
		_characteristics_tx = "";
		_separaterxtx = false;
		_availableheight = 0;
		return "";
	}
/**
 * Sends an analytics event carrying the success flag before branching, so failures are recorded
 * too. On success the selection is cleared, a toast confirms it and main's Activation_Finished is
 * called. On failure the response text is shown in a dialog and the selection is kept, so the user
 * can try again.
 */
public String  _activation_result(t_taskresponse _response) throws Exception{
starter._analytics._sendevent("activate_bt_le",anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("success"),(Object)(_response._success)}));
if (_response._success) { 
_resetselection();
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Service and characteristic set"),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,main.getObject(),"Activation_Finished");
 }else {
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(_response._responsetext),BA.ObjectToCharSequence(""),ba);
 };
return "";
}
	/**
	 * Appends the device as a two-line row (name, then id) and refreshes the count label. A device
	 * reported twice is listed twice, because no duplicate check is made.
	 */
	public String  _ble_devicefound(main._t_nameidpair _device) throws Exception{
_lstvw_foundbledevices.AddTwoLines(BA.ObjectToCharSequence(_device.name),BA.ObjectToCharSequence(_device.id));
_updatefoundcount();
return "";
}
/**
 * Fills the characteristics list for one service: a service header row, then one row per
 * characteristic key, which gets its byte[] value and the service UUID. For example, service S
 * with keys A and B adds three rows: S, A, B. The item-click handlers later read the row panel's
 * Tag, and treat a null Tag as not being a characteristic.
 */
public String  _ble_servicesandcharacteristicsfound(String _service,Object _characteristics_others) throws Exception{
Map _characteristics = null;
String _k = "";
_characteristics = new Map();
try {
// Wrapping the incoming object as a Map fails if it is not a java.util.Map. The catch then logs
// the error, adds a single "Parsing error" row and returns without listing any characteristics.
_characteristics.setObject((java.util.Map)(_characteristics_others));
 } 
       catch (Exception e11) {
			ba.setLastException(e11);
anywheresoftware.b4a.keywords.Common.LogImpl("120381701",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
_clv_blecharacteristics._add((anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (Object)(creator._createservicepanel(ba,_clv_blecharacteristics._getbase().getWidth(),"Parsing error").getObject()))),(Object)(""));
if (true) return "";
 } 
;
// Row panels are built at the list base's current width, so the list must already be laid out when
// this runs.
_clv_blecharacteristics._add((anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (Object)(creator._createservicepanel(ba,_clv_blecharacteristics._getbase().getWidth(),_service).getObject()))),(Object)(""));
{
final anywheresoftware.b4a.BA.IterableList group5 = _characteristics.Keys();
final int groupLen5 = group5.getSize()
;int index5 = 0;
;
for (; index5 < groupLen5;index5++){
_k = BA.ObjectToString(group5.Get(index5));
_clv_blecharacteristics._add((anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (Object)(creator._createcharacteristicpanel(ba,_clv_blecharacteristics._getbase().getWidth(),_k,(byte[])(_characteristics.Get(_k)),_service).getObject()))),(Object)(""));
 }
};
return "";
}
/**
 * A pending connection blocks the button entirely. Otherwise it toggles: a running scan is
 * stopped, and a new scan starts only when the last condition check passed; if not, a dialog
 * points the user to the restrictions.
 */
public String  _btn_blescanmanage_click() throws Exception{
if (_ptr_bledevice._connectionpending) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Connecting..."),anywheresoftware.b4a.keywords.Common.False);
if (true) return "";
 };
if (_ptr_bledevice._scanning) { 
_setmode(_mode_scan_stopped);
 }else {
if (_conditionsmet) { 
_setmode(_mode_scan_active);
 }else {
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Can`t start scan until restrictions below are fixed."),BA.ObjectToCharSequence(""),ba);
 };
 };
return "";
}
/**
 * Both edit-text Tags hold the selected service UUID, or "" after _resetselection. An empty Tag
 * means that direction was never chosen, so activation is refused until both RX and TX are picked.
 */
public String  _btn_confirm_click() throws Exception{
if ((_edtxt_rxchar.getTag()).equals((Object)(""))) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Please select RX characteristic from the list"),anywheresoftware.b4a.keywords.Common.False);
if (true) return "";
 };
if ((_edtxt_txchar.getTag()).equals((Object)(""))) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Please select TX characteristic from the list"),anywheresoftware.b4a.keywords.Common.False);
if (true) return "";
 };
_activatedevice();
return "";
}
/**
 * Packs the device name and the four selection strings into a request. The request call returns
 * its t_taskresponse directly, and that result is passed straight to _activation_result.
 */
public String  _activatedevice() throws Exception{
main._t_bledevicedata _data = null;
_data = new main._t_bledevicedata();
_data.Initialize();
_data.deviceName = _ptr_bledevice._remotedevice_name;
_data.serviceUuid = _service_rx;
_data.rxCharacteristic = _characteristics_rx;
_data.serviceUuid_TX = _service_tx;
_data.txCharacteristic = _characteristics_tx;
_activation_result(_ptr_bledevice._activatedevice_rqst(_data));
return "";
}
/**
 * Stores the checkbox state and re-lays out the connect panel, so the second config panel appears
 * or hides at once.
 */
public String  _chckbx_rxtxselect_checkedchange(boolean _checked) throws Exception{
_separaterxtx = _checked;
_updatelayout();
return "";
}
public String  _clv_blecharacteristics_itemclick(int _index,Object _value) throws Exception{
// switchObjectToInt returns 0 when the checkbox is checked (matches True) and 1 when not. Checked
// asks whether the row is RX or TX; unchecked uses the row for both directions and activates
// immediately.
switch (BA.switchObjectToInt(_chckbx_rxtxselect.getChecked(),anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False)) {
case 0: {
_setseparaterxtx(_index);
 break; }
case 1: {
_usesinglecharacteristic(_index);
 break; }
}
;
return "";
}
/**
 * Sets up the view once; the timer is only enabled later by _startconnectingprocess. Both panels
 * are added at (0,0) with full width and the available height, so only their visibility decides
 * which one shows. _refreshconditionlabels runs last and hides both panels until a mode is set.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _module,String _eventname) throws Exception{
innerInitialize(_ba);
this._eventname = _eventname;
_callback = _module;
// Asks the host module for the height before any sizing, because every panel size below is derived
// from it.
_availableheight = (int)(BA.ObjectToNumber(anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_callback,"Get_AvailableHeight")));
_base.Initialize(ba,"");
_base.setHeight(_availableheight);
_base.setWidth(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),ba));
_pnl_scan.Initialize(ba,"");
_pnl_connect.Initialize(ba,"");
_base.AddView((android.view.View)(_pnl_scan.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),ba),_availableheight);
_base.AddView((android.view.View)(_pnl_connect.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),ba),_availableheight);
_pnl_scan.LoadLayout("BleScanner",ba);
_pnl_scan.SetLayout((int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),ba),_availableheight);
_pnl_connect.LoadLayout("BleServicesManagement",ba);
_pnl_connect.SetLayout((int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),ba),_availableheight);
_separaterxtx = anywheresoftware.b4a.keywords.Common.False;
_activationconfig.Initialize();
// Not used on this page
_activationconfig.buttonText = "";
_activationconfig.title = "Bluetooth LE";
_activationconfig.requiresScroll = anywheresoftware.b4a.keywords.Common.False;
_activationconfig.key_lastConfig = "key_lastconfig_bledevice";
// The event prefix "UpdateScanConditions" routes each 1000 ms tick to _updatescanconditions_tick.
_tmr_updatescanconditions.Initialize(ba,"UpdateScanConditions",(long) (1000));
_tmr_updatescanconditions.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_refreshconditionlabels();
return "";
}
/**
 * Hides both panels, syncs the checkbox with _separaterxtx, sets the three condition label texts
 * and re-applies the layout.
 */
public String  _refreshconditionlabels() throws Exception{
_pnl_scan.setVisible(anywheresoftware.b4a.keywords.Common.False);
_pnl_connect.setVisible(anywheresoftware.b4a.keywords.Common.False);
_chckbx_rxtxselect.setChecked(_separaterxtx);
_lbl_condition_bluetoothon.setText(BA.ObjectToCharSequence("Bluetooth enabled"));
_lbl_condition_permissions.setText(BA.ObjectToCharSequence("Nearby devices / location permission"));
_lbl_condition_gpson.setText(BA.ObjectToCharSequence("Location enabled"));
_updatelayout();
return "";
}
/**
 * A failed connection goes back to the stopped scan screen, which also closes the scanner through
 * _setmode.
 */
public String  _connection_fail() throws Exception{
_setmode(_mode_scan_stopped);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Connection failed"),anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Switches to the connect panel and fills in name, MAC and service count from the device object.
 */
public String  _connection_success() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("120185089","BLE ConnectionResult",0);
_setmode(_mode_conn);
_updateconnectedinfo();
return "";
}
/**
 * Only the base panel is kept; the label and the designer properties are not used.
 */
public String  _designercreateview(anywheresoftware.b4a.objects.PanelWrapper _base,anywheresoftware.b4a.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
this._base = _base;
return "";
}
/**
 * Reachable by name as GET_BASE through callSub.
 */
public anywheresoftware.b4a.objects.PanelWrapper  _get_base() throws Exception{
return _base;
}
/**
 * Resumable state machine for the help dialog. resume loops over state until it returns at a
 * WaitFor or reaches state -1. catchState names the state that handles an exception, and 0 means
 * the exception is rethrown.
 */
public static class ResumableSub_imgVw_bleHelp_Click extends BA.ResumableSub {
public ResumableSub_imgVw_bleHelp_Click(obdano.bb.cv_ble parent) {
this.parent = parent;
}
obdano.bb.cv_ble parent;
Phone.PhoneIntents _p = null;
Object _m_blehelp = null;
/**
 * Dialog result, set when the sub resumes in state 20 and then compared with CANCEL and POSITIVE
 * in turn.
 */
int _res = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_p = new Phone.PhoneIntents();
// "User guide" is the positive button and "OK" the negative one; the cancel button has no label, so
// only dismissing the dialog gives the cancel result.
_m_blehelp = anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence("Select one characteristic from the list of retrieved services and characteristics by clicking on an item. This characteristic will be then used as Rx+Tx characteristic, meaning it will be used for listening and sending data"+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+"OR"+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+"use separate characteristic for transmission and for notifications."),BA.ObjectToCharSequence("Help"),"User guide","","OK",(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null))),ba,anywheresoftware.b4a.keywords.Common.True);
// Suspends the sub. When the dialog closes, resume is called again with state 20 and the
// DialogResponse in result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", ba, this, _m_blehelp);
this.state = 20;
return;
case 20:
this.state = 1;
_res = (int) result[0];
;
if (true) break;

case 1:
this.state = 10;
// A cancel result opens the store page in a browser. Any failure to start the activity is routed
// through catchState 8 to a toast instead of being thrown.
switch (BA.switchObjectToInt(_res,anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL)) {
case 0: {
this.state = 3;
if (true) break;
}
}
if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 9;
// catchState is set before starting the activity, so a failure jumps to state 8 and shows a toast.
this.catchState = 8;
this.state = 6;
anywheresoftware.b4a.keywords.Common.StartActivity(ba,_p.OpenBrowser("https://play.google.com/store/apps/details?id=com.example.app"));
 if (true) break;

case 6:
this.state = 9;
this.catchState = 8;
;
 if (true) break;

case 8:
this.state = 9;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Link opening failed"),anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 9:
this.state = 10;
this.catchState = 0;
;
 if (true) break;

case 10:
this.state = 19;
int _select1 = _res;
// A POSITIVE result ("User guide") shows a toast and opens the user-guide link from urllinks.
// Because catchState is 17, a failure to open it shows "Link opening failed" instead of being
// thrown.
switch (BA.switchObjectToInt(_select1,anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE)) {
case 0: {
this.state = 12;
if (true) break;
}
}
if (true) break;

case 12:
this.state = 13;
 if (true) break;

case 13:
this.state = 18;
this.catchState = 17;
this.state = 15;
;
 if (true) break;

case 15:
this.state = 18;
this.catchState = 17;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Opening browser..."),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.StartActivity(ba,_p.OpenBrowser(parent._urllinks._bridgeuserguide_bleconnect));
 if (true) break;

case 17:
this.state = 18;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Link opening failed"),anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 18:
this.state = 19;
this.catchState = 0;
;
 if (true) break;

// Setting state to -1 makes the next loop pass return, which ends the sub.
case 19:
this.state = -1;
;
 if (true) break;
}
        }
        catch (Exception e) {
            // Jump to the catch state of the current Try block, if any
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            ba.setLastException(e);
        }
    }
}
}
/**
 * Starts the help dialog sub; the click handler returns as soon as the sub reaches its WaitFor.
 */
public void  _imgvw_blehelp_click() throws Exception{
ResumableSub_imgVw_bleHelp_Click rsub = new ResumableSub_imgVw_bleHelp_Click(this);
rsub.resume(ba, null);
}
/**
 * Ignored while a connection is pending. Otherwise it switches to connecting mode, stops the scan
 * and asks the device object to connect using the clicked row's index. Connecting mode leaves the
 * scanner alone, so StopScan is called here directly.
 */
public String  _lstvw_foundbledevices_itemclick(int _index,Object _value) throws Exception{
if (_ptr_bledevice._connectionpending) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Connecting in progress..."),anywheresoftware.b4a.keywords.Common.False);
if (true) return "";
 };
_setmode(_mode_scan_connecting);
_ptr_bledevice._bleman.StopScan();
try {
// The result comes back later through _connection_success or _connection_fail. A synchronous
// exception is shown as a long toast, and the mode stays on connecting.
_ptr_bledevice._connectble_rqstasync(_index);
 } 
       catch (Exception e13) {
			ba.setLastException(e13);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage()),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Named by the WaitFor calls in the resumable subs, which receive the dialog result themselves.
 */
public void  _msgbox_result(int _result) throws Exception{
}
/**
 * Explains the three icons that _updatescanconditions_tick loads into the condition image views.
 */
public String  _pnl_scanconditions_click() throws Exception{
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Check - required and resolved"+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+"Exclamation - required, not resolved"+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+"Dash - not required for this Android version"),BA.ObjectToCharSequence("About scan restrictions"),ba);
return "";
}
/**
 * Returns True when the press was handled here. When connected, it disconnects and returns to the
 * stopped scan screen. A pending connection blocks leaving. Otherwise it ends any unfinished
 * connection, clears the selection, stops the timer and returns False so the host can go on.
 */
public boolean  _rqst_backpressed() throws Exception{
if (_mode==_mode_conn) { 
_ptr_bledevice._bleman.Disconnect();
_setmode(_mode_scan_stopped);
if (true) return anywheresoftware.b4a.keywords.Common.True;
 };
if (_ptr_bledevice._connectionpending) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Please wait for connection result."),anywheresoftware.b4a.keywords.Common.False);
if (true) return anywheresoftware.b4a.keywords.Common.True;
 };
_ptr_bledevice._endtask_unfinishedconnection();
_resetselection();
_tmr_updatescanconditions.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return anywheresoftware.b4a.keywords.Common.False;
}
/**
 * Stops the condition timer and ends any unfinished connection, but leaves the mode and the
 * selection as they are.
 */
public String  _rqst_interupt() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("121102593","Rqst_Interupt",0);
_tmr_updatescanconditions.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_ptr_bledevice._endtask_unfinishedconnection();
return "";
}
public String  _rqst_removeview() throws Exception{
_base.RemoveView();
return "";
}
/**
 * Clears the characteristics list and both edit texts, and resets the Tags to "", which
 * _btn_confirm_click reads as "not chosen".
 */
public String  _resetselection() throws Exception{
_clv_blecharacteristics._clear();
_edtxt_rxchar.setText(BA.ObjectToCharSequence(""));
_edtxt_txchar.setText(BA.ObjectToCharSequence(""));
_edtxt_rxchar.setTag((Object)(""));
_edtxt_txchar.setTag((Object)(""));
_service_rx = "";
_service_tx = "";
_characteristics_rx = "";
_characteristics_tx = "";
return "";
}
/**
 * Applies a new available height to both panels through _updatelayout.
 */
public String  _set_availableheight(int _height) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("119529729","BLE: Set_AvailableHeight",0);
_availableheight = _height;
_updatelayout();
return "";
}
/**
 * Starts the RX/TX selection sub for the clicked row; this handler returns when the sub reaches
 * its dialog.
 */
public void  _setseparaterxtx(int _index) throws Exception{
ResumableSub_SetSeparateRxTx rsub = new ResumableSub_SetSeparateRxTx(this,_index);
rsub.resume(ba, null);
}
/**
 * Resumable RX/TX picker. A row whose panel Tag is null is not a characteristic, so the sub shows
 * a toast and returns. Otherwise the Tag gives the service UUID and the row's label gives the
 * characteristic. The dialog answer sets either the RX or the TX pair; a cancel changes nothing.
 * Unlike _usesinglecharacteristic, it does not check that the device is connected.
 */
public static class ResumableSub_SetSeparateRxTx extends BA.ResumableSub {
public ResumableSub_SetSeparateRxTx(obdano.bb.cv_ble parent,int _index) {
this.parent = parent;
this._index = _index;
}
obdano.bb.cv_ble parent;
int _index;
PanelWrapper _p = null;
LabelWrapper _l = null;
String _selectedservice = "";
String _selectedcharacteristic = "";
Object _rxtxsel = null;
int _res = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_p = new PanelWrapper();
_l = new LabelWrapper();
_selectedservice = "";
_selectedcharacteristic = "";
// _getpanel(_index) returns the row's panel, and its Tag and child views identify the selection.
_p = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(parent._clv_blecharacteristics._getpanel(_index).getObject()));
if (true) break;

case 1:
this.state = 6;
if (_p.getTag()== null) { 
this.state = 3;
 }else {
this.state = 5;
 };
if (true) break;

case 3:
this.state = 6;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Click on characteristic item"),anywheresoftware.b4a.keywords.Common.False);
return;

case 5:
this.state = 6;
_selectedservice = BA.ObjectToString(_p.getTag());
// The characteristic name is read from child view 1 of the row panel, so the row layout must keep
// a label at that position.
_l = (LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (TextView)(_p.GetView((int) (1)).getObject()));
_selectedcharacteristic = _l.getText();
if (true) break;

case 6:
this.state = 7;
// "RX" is the positive button and "TX" the negative one. The cancel button has no label, so only
// dismissing the dialog leaves both selections untouched.
_rxtxsel = anywheresoftware.b4a.keywords.Common.Msgbox2Async(BA.ObjectToCharSequence("Select this characteristic as"),BA.ObjectToCharSequence(""),"RX","","TX",anywheresoftware.b4a.keywords.Common.Application.getIcon(),ba,anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", ba, this, _rxtxsel);
this.state = 14;
return;
case 14:
this.state = 7;
_res = (Integer) result[0];
;
if (true) break;

case 7:
this.state = 10;
// POSITIVE stores the RX pair, and the edit text's Tag receives the service UUID that the confirm
// check reads.
if (_res==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 9;
 };
if (true) break;

case 9:
this.state = 10;
parent._edtxt_rxchar.setText(BA.ObjectToCharSequence(_selectedcharacteristic));
parent._edtxt_rxchar.setTag((Object)(_selectedservice));
parent._service_rx = _selectedservice;
parent._characteristics_rx = _selectedcharacteristic;
if (true) break;

case 10:
this.state = 13;
// NEGATIVE stores the TX pair in the same way; at most one of the two branches runs.
if (_res==anywheresoftware.b4a.keywords.Common.DialogResponse.NEGATIVE) { 
this.state = 12;
 };
if (true) break;

case 12:
this.state = 13;
parent._edtxt_txchar.setText(BA.ObjectToCharSequence(_selectedcharacteristic));
parent._edtxt_txchar.setTag((Object)(_selectedservice));
parent._service_tx = _selectedservice;
parent._characteristics_tx = _selectedcharacteristic;
if (true) break;

case 13:
this.state = -1;
;
if (true) break;
}
    }
}
}
/**
 * Stores the mode first, then updates the UI through switchObjectToInt, which maps the value to
 * its position in the constant list. For example, _setmode(2) matches index 2, the active-scan
 * branch. Stopped and restricted look the same and both close the scanner. Active clears the list
 * and starts a scan; connecting only shows progress; conn shows the connect panel. Any other value
 * is stored but changes nothing.
 */
public String  _setmode(int _newmode) throws Exception{
_mode = _newmode;
switch (BA.switchObjectToInt(_newmode,_mode_scan_stopped,_mode_scan_restricted,_mode_scan_active,_mode_scan_connecting,_mode_conn)) {
case 0:
anywheresoftware.b4a.keywords.Common.LogImpl("119857412","BLE MODE_SCAN_STOPPED",0);
_pnl_scan.setVisible(anywheresoftware.b4a.keywords.Common.True);
_pnl_connect.setVisible(anywheresoftware.b4a.keywords.Common.False);
_lbl_scanninglabel.setText(BA.ObjectToCharSequence("Scanning stopped"));
_btn_blescanmanage.setText(BA.ObjectToCharSequence("Scan"));
_prgrsbr_blescanning.setVisible(anywheresoftware.b4a.keywords.Common.False);
_ptr_bledevice._closescanner();
 break;
case 1:
anywheresoftware.b4a.keywords.Common.LogImpl("119857420","BLE MODE_SCAN_RESTRICTED",0);
_pnl_scan.setVisible(anywheresoftware.b4a.keywords.Common.True);
_pnl_connect.setVisible(anywheresoftware.b4a.keywords.Common.False);
_lbl_scanninglabel.setText(BA.ObjectToCharSequence("Scanning stopped"));
_btn_blescanmanage.setText(BA.ObjectToCharSequence("Scan"));
_prgrsbr_blescanning.setVisible(anywheresoftware.b4a.keywords.Common.False);
_ptr_bledevice._closescanner();
 break;
case 2:
anywheresoftware.b4a.keywords.Common.LogImpl("119857428","BLE MODE_SCAN_ACTIVE",0);
_pnl_scan.setVisible(anywheresoftware.b4a.keywords.Common.True);
_pnl_connect.setVisible(anywheresoftware.b4a.keywords.Common.False);
// The list is emptied before every new scan, so the count shows 0 until devices are reported
// again.
_lstvw_foundbledevices.Clear();
_updatefoundcount();
_lbl_scanninglabel.setText(BA.ObjectToCharSequence("Searching for nearby devices..."));
_btn_blescanmanage.setText(BA.ObjectToCharSequence("Stop"));
_prgrsbr_blescanning.SetVisibleAnimated((int) (500),anywheresoftware.b4a.keywords.Common.True);
_ptr_bledevice._blescan();
 break;
case 3:
anywheresoftware.b4a.keywords.Common.LogImpl("119857438","BLE MODE_SCAN_CONNECTING",0);
_pnl_scan.setVisible(anywheresoftware.b4a.keywords.Common.True);
_pnl_connect.setVisible(anywheresoftware.b4a.keywords.Common.False);
_lbl_scanninglabel.setText(BA.ObjectToCharSequence("Connecting..."));
_btn_blescanmanage.setText(BA.ObjectToCharSequence("Stop"));
_prgrsbr_blescanning.SetVisibleAnimated((int) (500),anywheresoftware.b4a.keywords.Common.True);
 break;
case 4:
_pnl_scan.setVisible(anywheresoftware.b4a.keywords.Common.False);
_pnl_connect.setVisible(anywheresoftware.b4a.keywords.Common.True);
 break;
}
;
return "";
}
/**
 * The device object must be stored before anything else, because the tick and _setmode use it. A
 * tick runs immediately so _conditionsmet is current before the starting mode is chosen. The
 * Bluetooth enable request comes after that tick, so a radio that is off leads to restricted mode.
 * Later ticks only move active to restricted and never back, so once the conditions are met the
 * user starts the scan with the button.
 */
public String  _startconnectingprocess(t_bledevice _incomingptr_bledevice) throws Exception{
_ptr_bledevice = _incomingptr_bledevice;
_incomingptr_bledevice._uiinterface._settarget(this);
_updatefoundcount();
_updatescanconditions_tick();
_tmr_updatescanconditions.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (starter._isbluetoothenabled()==anywheresoftware.b4a.keywords.Common.False) { 
starter._enablebluetooth();
 };
if (_conditionsmet) { 
_setmode(_mode_scan_active);
 }else {
_setmode(_mode_scan_restricted);
 };
return "";
}
/**
 * Builds the count text from the list size, for example "Devices found (3)".
 */
public String  _updatefoundcount() throws Exception{
_lbl_bledevicesfound.setText(BA.ObjectToCharSequence("Devices found ("+BA.NumberToString(_lstvw_foundbledevices.getSize())+")"));
return "";
}
/**
 * Sizes the scanner list to fill the space between the top panel and the conditions panel, then
 * places the conditions panel directly below it. For example, height 1000, top 200 and conditions
 * 150 give a list of 650 with the conditions panel at 850. The connect panel's list starts below
 * config1, or below config1 plus config2 when separate RX/TX is on.
 */
public String  _updatelayout() throws Exception{
_pnl_base_scanner.setHeight(_availableheight);
_lstvw_foundbledevices.setHeight((int) (_availableheight-_pnl_scannertop.getHeight()-_pnl_scanconditions.getHeight()));
_pnl_scanconditions.setTop((int) (_pnl_scannertop.getHeight()+_lstvw_foundbledevices.getHeight()));
_pnl_base_connect.setHeight(_availableheight);
switch (BA.switchObjectToInt(_separaterxtx,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True)) {
case 0:
_pnl_conn_config2.setVisible(anywheresoftware.b4a.keywords.Common.False);
// The list base and its scroll view are resized only when _issupported allows it. Otherwise
// they keep their designer size.
if (functions._issupported(ba)) {
_clv_blecharacteristics._getbase().setTop(_pnl_conn_config1.getHeight());
_clv_blecharacteristics._getbase().setHeight((int) (_availableheight-_pnl_conn_config1.getHeight()));
_clv_blecharacteristics._sv.setHeight((int) (_availableheight-_pnl_conn_config1.getHeight()));
 };
 break;
case 1:
_pnl_conn_config2.SetVisibleAnimated((int) (500),anywheresoftware.b4a.keywords.Common.True);
if (functions._issupported(ba)) {
_clv_blecharacteristics._getbase().setTop((int) (_pnl_conn_config1.getHeight()+_pnl_conn_config2.getHeight()));
_clv_blecharacteristics._getbase().setHeight((int) (_availableheight-_pnl_conn_config1.getHeight()-_pnl_conn_config2.getHeight()));
_clv_blecharacteristics._sv.setHeight((int) (_availableheight-_pnl_conn_config1.getHeight()-_pnl_conn_config2.getHeight()));
 };
 break;
}
;
return "";
}
/**
 * Shows the service count with a "# " prefix, for example "# 4".
 */
public String  _updateconnectedinfo() throws Exception{
_lbl_bledevicename.setText(BA.ObjectToCharSequence(_ptr_bledevice._remotedevice_name));
_lbl_bledevicemac.setText(BA.ObjectToCharSequence(_ptr_bledevice._remotedevice_mac));
_lbl_bleservicecnt.setText(BA.ObjectToCharSequence("# "+BA.NumberToString(_ptr_bledevice._services.getSize())));
return "";
}
/**
 * Starts from true, and any failed check sets _conditionsmet to false and shows the error icon.
 * Image c1 shows Bluetooth, c3 the permission result and c2 location. Location is only required
 * from SDK 23; below that c2 shows a dash and cannot fail. A failure only acts while scanning is
 * active, moving the page to restricted mode.
 */
public String  _updatescanconditions_tick() throws Exception{
_conditionsmet = anywheresoftware.b4a.keywords.Common.True;
if (starter._isbluetoothenabled()) { 
_imgvw_c1.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"check.png").getObject()));
 }else {
_conditionsmet = anywheresoftware.b4a.keywords.Common.False;
_imgvw_c1.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"error.png").getObject()));
 };
if (starter._permissionresult_blowenergy==cns._permission_result_granted) { 
_imgvw_c3.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"check.png").getObject()));
 }else {
_conditionsmet = anywheresoftware.b4a.keywords.Common.False;
_imgvw_c3.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"error.png").getObject()));
 };
if (starter._sdkversion>=23) { 
if (starter._gps.getGPSEnabled()) { 
_imgvw_c2.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"check.png").getObject()));
 }else {
_conditionsmet = anywheresoftware.b4a.keywords.Common.False;
_imgvw_c2.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"error.png").getObject()));
 };
 }else {
_imgvw_c2.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"dash.png").getObject()));
 };
if (anywheresoftware.b4a.keywords.Common.Not(_conditionsmet) && _mode==_mode_scan_active) { 
_setmode(_mode_scan_restricted);
 };
return "";
}
/**
 * Requires a connected device and a row with a non-null Tag. The same service and characteristic
 * are then used for both RX and TX, and activation runs immediately. The edit texts and their Tags
 * are not updated here.
 */
public String  _usesinglecharacteristic(int _index_char) throws Exception{
PanelWrapper _p = null;
LabelWrapper _l = null;
String _selectedservice = "";
String _selectedcharacteristic = "";
if (_ptr_bledevice._connected==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("BLE device is not connected"),anywheresoftware.b4a.keywords.Common.False);
if (true) return "";
 };
_p = new PanelWrapper();
_p = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), (ViewGroup)(_clv_blecharacteristics._getpanel(_index_char).getObject()));
_l = new LabelWrapper();
_selectedservice = "";
_selectedcharacteristic = "";
if (_p.getTag()== null) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Click on characteristic item"),anywheresoftware.b4a.keywords.Common.False);
if (true) return "";
 }else {
_selectedservice = BA.ObjectToString(_p.getTag());
_l = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_p.GetView((int) (1)).getObject()));
_selectedcharacteristic = _l.getText();
 };
_service_rx = _selectedservice;
_characteristics_rx = _selectedcharacteristic;
_service_tx = _selectedservice;
_characteristics_tx = _selectedcharacteristic;
_activatedevice();
return "";
}
// Dispatches subs that other modules call by name
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Five subs are reachable by name; any other name returns SubNotFound. The sender is stored first
// so the called sub can read it.
if (BA.fastSubCompare(sub, "GET_BASE"))
	return _get_base();
if (BA.fastSubCompare(sub, "RQST_BACKPRESSED"))
	return _rqst_backpressed();
if (BA.fastSubCompare(sub, "RQST_REMOVEVIEW"))
	return _rqst_removeview();
if (BA.fastSubCompare(sub, "SET_AVAILABLEHEIGHT"))
	return _set_availableheight(((Number)args[0]).intValue());
if (BA.fastSubCompare(sub, "STARTCONNECTINGPROCESS"))
	return _startconnectingprocess((t_bledevice) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
