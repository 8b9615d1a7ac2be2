/*
 * Runs one Bluetooth LE device for the app by wrapping a BleManager2: it scans, connects, enables
 * notifications on the configured RX characteristic, passes incoming bytes to the owning t_device
 * and writes outgoing bytes to the TX characteristic. The BleManager2 is initialized with the
 * event prefix "Manager", so its callbacks arrive in the manager_* methods. Those callbacks set
 * the shared flags _connected, _connectionpending and _notifications, and the autostart state
 * machine and the disconnect handling read them. Autostart is polled: _autostart_prepare must run
 * first, then each _autostart_statemachine call performs one step and returns the task status.
 * _initialize must run before any other method because it creates the BA and the manager.
 */
package obdano.bb;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.BleManager2;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.reflect.Method;
import java.util.HashMap;

public class t_bledevice extends B4AClass.ImplB4AClass implements BA.SubDelegator{
/**
 * Sub table shared by all instances; the first instance to initialize fills it and later instances
 * reuse it.
 */
private static HashMap<String, Method> htSubs;
public Common __c = null;
public t_devicetype_commoncore _t_devicetype_ble_commoncore = null;
public t_device _ptr_device = null;
/**
 * Configuration of the device that autostart looks for by name; set only by _autostart_prepare.
 */
public main._t_bledevicedata _autostart_bledevicedata = null;
/**
 * Configuration in use once activation is requested; its rxCharacteristic selects the bytes taken
 * from incoming data and its TX fields are used by _send_data.
 */
public main._t_bledevicedata _active_bledevicedata = null;
public anywheresoftware.b4a.objects.BleManager2 _bleman = null;
/**
 * Set only by Manager_Connected and cleared by Manager_Disconnected; autostart state 7 polls it.
 */
public boolean _connected = false;
/**
 * True from the Connect2 request until a Connected or Disconnected event; it decides whether a
 * disconnect counts as a failed connection attempt.
 */
public boolean _connectionpending = false;
public boolean _scanning = false;
public String _remotedevice_mac = "";
public String _remotedevice_name = "";
public anywheresoftware.b4a.objects.collections.List _services = null;
/**
 * True only after SetNotify succeeds; it routes Manager_DataAvailable and decides how a disconnect
 * is reported.
 */
public boolean _notifications = false;
/**
 * Holds t_nameidpair entries from the current scan. It is cleared by each _blescan, and positions
 * in it are passed to _connectble_rqstasync.
 */
public anywheresoftware.b4a.objects.collections.List _lst_discovereddevices = null;
public t_btchecker _bt2checker = null;
/**
 * Counts failed notify attempts during autostart; it is reset to 0 on connect, and the third
 * failure ends the task.
 */
public int _ble_setnotify_trycnt = 0;
public t_interface _uiinterface = null;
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
 * Creates the BA only once per instance, then runs class_globals, which reallocates every field.
 * Anything set before this call would be overwritten.
 */
private void innerInitialize(BA _ba) throws Exception{
if (ba == null) {
ba = new BA(_ba, this, htSubs, "obdano.bb.t_bledevice");
if (htSubs == null) {
ba.loadHtSubs(getClass());
htSubs = ba.htSubs;
}
}
if (BA.isShellModeRuntimeCheck(ba)) {
getClass().getMethod("_class_globals", t_bledevice.class).invoke(this, new Object[]{null});
} else {
ba.raiseEvent2(null, true, "class_globals", false);
}
}
/**
 * Resets the shared core state before the message reaches the device, so the device sees an
 * inactive BLE core.
 */
public String  _activatedevice_fail(String _errormsg) throws Exception{
_t_devicetype_ble_commoncore._resetstate();
_ptr_device._handlemessage(_errormsg);
return "";
}
/**
 * Stores the configuration as both the active data and the core config before calling SetNotify.
 * That way the success path and later data routing use the same record. Returns a response with
 * the SetNotify result and the error text.
 */
public t_taskresponse  _activatedevice_rqst(main._t_bledevicedata _rs) throws Exception{
t_taskresponse _tr = null;
boolean _notifystatus = false;
String _errormsg = "";
_active_bledevicedata = _rs;
_t_devicetype_ble_commoncore._ptr_config = _rs;
// Reset first so that an exception from SetNotify leaves the result false.
_notifystatus = anywheresoftware.b4a.keywords.Common.False;
try {
_notifystatus = _bleman.SetNotify(_active_bledevicedata.serviceUuid,_active_bledevicedata.rxCharacteristic,anywheresoftware.b4a.keywords.Common.True);
_errormsg = "";
 } 
       catch (Exception e31) {
			ba.setLastException(e31);
anywheresoftware.b4a.keywords.Common.LogImpl("131981578",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())),0);
// Only the exception path fills the error text; if SetNotify merely returns false, the response
// carries an empty message while the device gets the generic failure text below.
_errormsg = "RX Service does not exist or RX characteristic you specified doesn't support notifications.";
 };
// Success or failure handling runs before the response is built, so a caller already sees the
// updated device state.
if (_notifystatus) { 
_notifications = anywheresoftware.b4a.keywords.Common.True;
_activatedevice_success();
 }else {
_activatedevice_fail("Failed to set notifications for specified characteristics.");
 };
_tr = new t_taskresponse();
_tr._initialize(ba,_notifystatus,_errormsg);
return _tr;
}
/**
 * Marks the core activated and connected, then registers this object as the active device on
 * t_device.
 */
public String  _activatedevice_success() throws Exception{
// The configured device name is used as both the device type and the key of the active device.
_t_devicetype_ble_commoncore._setdevicetypeandlabel(_active_bledevicedata.deviceName,"Connected");
_t_devicetype_ble_commoncore._setdevicekey(_active_bledevicedata.deviceName);
_t_devicetype_ble_commoncore._setactivated(anywheresoftware.b4a.keywords.Common.True);
_t_devicetype_ble_commoncore._setconnected(anywheresoftware.b4a.keywords.Common.True);
_ptr_device._setactivedevice(this);
// Reads _devicetype after it was set above, so the message names the configured device.
_ptr_device._activedevice_connectionestablished("Connected to "+_t_devicetype_ble_commoncore._devicetype);
return "";
}
/**
 * Casts the argument to the BLE configuration record; any other type throws here. Clearing the
 * core and BT-checker substates makes the next state-machine call start from the initial substate.
 */
public String  _autostart_prepare(Object _rs) throws Exception{
_autostart_bledevicedata = (main._t_bledevicedata)(_rs);
_t_devicetype_ble_commoncore._resetautostart();
_bt2checker._checkbtadapter_clearsubstates();
return "";
}
/**
 * Each call performs one step. Transitions are requested through _substate_autostart_new and never
 * by writing _substate_autostart directly. Timeouts are compared with the core's
 * _substate_time1ms, and the returned value is the core's _autostarttask.
 */
public int  _autostart_statemachine() throws Exception{
int _btcheckres = 0;
int _devindex = 0;
main._t_nameidpair _tnip = null;
t_taskresponse _tr = null;
_t_devicetype_ble_commoncore._tickautostart();
// The substate is mapped to its position in this list, from init as 0 to notify_failed_attempt as
// 9; a value outside the list runs no case and the task status returns unchanged.
switch (BA.switchObjectToInt(_t_devicetype_ble_commoncore._substate_autostart,cns._substate_init,cns._substate_permission_check,cns._substate_permission_wait,cns._substate_bt_check,cns._substate_gps_check,cns._substate_start_ble_scan,cns._substate_wait_for_discovery,cns._substate_ble_connect,cns._substate_ble_set_notify,cns._substate_ble_notify_failed_attempt)) {
case 0: {
_t_devicetype_ble_commoncore._substate_autostart_new = cns._substate_permission_check;
_t_devicetype_ble_commoncore._autostarttask = cns._autostart_task_in_progerss;
 break; }
case 1: {
// Reset to unknown before main is asked, so state 2 waits for a fresh answer written into starter.
starter._permissionresult_blowenergy = cns._permission_result_unknown;
_ptr_device._addtoautostartlog("Checking permission...",cns._textcolor_info);
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,main.getObject(),"CheckAndRequestPermission_BLowEnergy");
_t_devicetype_ble_commoncore._substate_autostart_new = cns._substate_permission_wait;
 break; }
case 2: {
// Unknown keeps waiting until the permission timeout; denied fails at once; granted and
// not-required both go on to the Bluetooth check.
switch (BA.switchObjectToInt(starter._permissionresult_blowenergy,cns._permission_result_unknown,cns._permission_result_denied,cns._permission_result_granted,cns._permission_result_notrequired)) {
case 0: {
if (_t_devicetype_ble_commoncore._substate_time1ms>cns._timeout_permission_wait) { 
_ptr_device._addtoautostartlog("Permission request timeout ("+BA.NumberToString(cns._timeout_permission_wait)+" ms)",cns._textcolor_error);
_t_devicetype_ble_commoncore._autostarttask = cns._autostart_task_failed;
 };
 break; }
case 1: {
_ptr_device._addtoautostartlog("Permission denied",cns._textcolor_error);
_t_devicetype_ble_commoncore._autostarttask = cns._autostart_task_failed;
 break; }
case 2: {
_ptr_device._addtoautostartlog("Permision granted",cns._textcolor_ok);
_t_devicetype_ble_commoncore._substate_autostart_new = cns._substate_bt_check;
 break; }
case 3: {
_ptr_device._addtoautostartlog("Permision not required",cns._textcolor_ok);
_t_devicetype_ble_commoncore._substate_autostart_new = cns._substate_bt_check;
 break; }
}
;
 break; }
case 3: {
// The checker is polled each call; any result other than failed or success leaves the substate
// unchanged so the check continues.
_btcheckres = _bt2checker._statemachine_checkbtadapter();
switch (BA.switchObjectToInt(_btcheckres,cns._autostart_task_failed,cns._autostart_task_success)) {
case 0: {
_t_devicetype_ble_commoncore._autostarttask = cns._autostart_task_failed;
 break; }
case 1: {
_t_devicetype_ble_commoncore._substate_autostart_new = cns._substate_gps_check;
 break; }
}
;
 break; }
case 4: {
_ptr_device._addtoautostartlog("Checking GPS (location)",cns._textcolor_info);
// Location being off only adds a warning; the scan still starts.
if (starter._gps.getGPSEnabled()) { 
_ptr_device._addtoautostartlog("GPS (location) enabled",cns._textcolor_info);
 }else {
_ptr_device._addtoautostartlog("WARNING: GPS (location) is disabled. Scan might not work properly",cns._textcolor_warn);
 };
_t_devicetype_ble_commoncore._substate_autostart_new = cns._substate_start_ble_scan;
 break; }
case 5: {
_ptr_device._addtoautostartlog("Scanning for nearby devices... (timeout "+BA.NumberToString(cns._timeout_ble_scan)+" ms)",cns._textcolor_info);
_blescan();
_t_devicetype_ble_commoncore._substate_autostart_new = cns._substate_wait_for_discovery;
 break; }
case 6: {
// -1 means not found.
_devindex = (int) (-1);
// look up the configured device among the discovered ones
{
final anywheresoftware.b4a.BA.IterableList group39 = _lst_discovereddevices;
final int groupLen39 = group39.getSize()
;int index39 = 0;
;
for (; index39 < groupLen39;index39++){
_tnip = (main._t_nameidpair)(group39.Get(index39));
if ((_tnip.name).equals(_autostart_bledevicedata.deviceName)) { 
// The match is looked up again by object, which gives its list position; with entries [A, B] and B
// matching, _devindex becomes 1. Only the name is compared, and the first match wins.
_devindex = _lst_discovereddevices.IndexOf((Object)(_tnip));
break;
 };
 }
};
if (_devindex>-1) { 
_ptr_device._addtoautostartlog("BLE device found: "+_autostart_bledevicedata.deviceName,cns._textcolor_info);
// Scanning stops before the connection request is issued.
_closescanner();
_connectble_rqstasync(_devindex);
_t_devicetype_ble_commoncore._substate_autostart_new = cns._substate_ble_connect;
 }else {
// Discovery keeps running across calls until the scan timeout passes.
if (_t_devicetype_ble_commoncore._substate_time1ms>cns._timeout_ble_scan) { 
_ptr_device._addtoautostartlog("Device not found (timeout "+BA.NumberToString(cns._timeout_ble_scan)+" ms)",cns._textcolor_error);
_t_devicetype_ble_commoncore._autostarttask = cns._autostart_task_failed;
 };
 };
 break; }
case 7: {
// Waits for Manager_Connected to set the flag.
if (_connected) { 
_ptr_device._addtoautostartlog("BLE device connected succesfully",cns._textcolor_ok);
_ble_setnotify_trycnt = (int) (0);
_t_devicetype_ble_commoncore._substate_autostart_new = cns._substate_ble_set_notify;
 }else {
if (_t_devicetype_ble_commoncore._substate_time1ms>cns._timeout_ble_connect) { 
_ptr_device._addtoautostartlog("Connection failed (timeout "+BA.NumberToString(cns._timeout_ble_connect)+" ms)",cns._textcolor_error);
_t_devicetype_ble_commoncore._autostarttask = cns._autostart_task_failed;
 };
 };
 break; }
case 8: {
// The shown number is _ble_setnotify_trycnt+1, so the first try reads 1/3.
_ptr_device._addtoautostartlog("Setting characteristics (attempt "+BA.NumberToString((_ble_setnotify_trycnt+1))+"/3)",cns._textcolor_info);
// Exceptions from activation are caught here too, so any failure takes the same retry path through
// state 9.
try {
_tr = _activatedevice_rqst(_autostart_bledevicedata);
if (_tr._success) { 
_ptr_device._addtoautostartlog("Service and characteristic set",cns._textcolor_ok);
_t_devicetype_ble_commoncore._autostarttask = cns._autostart_task_success;
 }else {
_ptr_device._addtoautostartlog("Cannot set selected service and characteristic notification",cns._textcolor_error);
_t_devicetype_ble_commoncore._substate_autostart_new = cns._substate_ble_notify_failed_attempt;
 };
 } 
       catch (Exception e200) {
			ba.setLastException(e200);
_ptr_device._addtoautostartlog("Service does not exist or characteristic you specified doesn't support notifications.",cns._textcolor_error);
_t_devicetype_ble_commoncore._substate_autostart_new = cns._substate_ble_notify_failed_attempt;
 };
 break; }
case 9: {
// Trace: the first failure sets the count to 1 and retries, the second sets 2 and retries, and the
// third sets 3, closes the task and fails. That makes three attempts in all.
_ble_setnotify_trycnt = (int) (_ble_setnotify_trycnt+1);
if (_ble_setnotify_trycnt>=3) { 
_ptr_device._addtoautostartlog(BA.NumberToString(3)+" failed attempts",cns._textcolor_error);
_closetask();
_t_devicetype_ble_commoncore._autostarttask = cns._autostart_task_failed;
 }else {
_t_devicetype_ble_commoncore._substate_autostart_new = cns._substate_ble_set_notify;
 };
 break; }
}
;
return _t_devicetype_ble_commoncore._autostarttask;
}
/**
 * Builds a new pair from name and address and asks IndexOf for it. Whether a listed device is
 * found depends on how the list compares this new pair with the stored ones.
 */
public boolean  _devicealreadylisted(String _name,String _addr) throws Exception{
main._t_nameidpair _d = null;
_d = new main._t_nameidpair();
_d.Initialize();
_d.name = _name;
_d.id = _addr;
return _lst_discovereddevices.IndexOf((Object)(_d))!=-1;
}
/**
 * Requests a read for each reported service. Before notifications are on, the answers come back
 * through Manager_DataAvailable and are forwarded to the UI. An exception stops the loop for the
 * remaining services and is only logged.
 */
public String  _discovercharacteristics() throws Exception{
String _serviceuuid = "";
try {
{
final anywheresoftware.b4a.BA.IterableList group2 = _services;
final int groupLen2 = group2.getSize()
;int index2 = 0;
;
for (; index2 < groupLen2;index2++){
_serviceuuid = BA.ObjectToString(group2.Get(index2));
_bleman.ReadData(_serviceuuid);
 }
};
} 
       catch (Exception e6) {
			ba.setLastException(e6);
anywheresoftware.b4a.keywords.Common.LogImpl("132833542",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())),0);
 };
return "";
}
public String  _class_globals() throws Exception{
// _ptr_device is replaced by the caller's t_device in _initialize.
_t_devicetype_ble_commoncore = new t_devicetype_commoncore();
_ptr_device = new t_device();
_autostart_bledevicedata = new main._t_bledevicedata();
_active_bledevicedata = new main._t_bledevicedata();
_bleman = new anywheresoftware.b4a.objects.BleManager2();
_connected = anywheresoftware.b4a.keywords.Common.False;
_connectionpending = anywheresoftware.b4a.keywords.Common.False;
_scanning = anywheresoftware.b4a.keywords.Common.False;
_remotedevice_mac = "";
_remotedevice_name = "";
_services = new anywheresoftware.b4a.objects.collections.List();
_notifications = anywheresoftware.b4a.keywords.Common.False;
_lst_discovereddevices = new anywheresoftware.b4a.objects.collections.List();
_bt2checker = new t_btchecker();
_ble_setnotify_trycnt = (int) (0);
_uiinterface = new t_interface();
return "";
}
/**
 * Resets the local connection fields before stopping the scan and disconnecting. A later
 * Manager_Disconnected therefore sees notifications off; a pending connect stays pending.
 */
public String  _closetask() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("132571393","BLE CloseTask",0);
_closebt_reset();
_bleman.StopScan();
_bleman.Disconnect();
return "";
}
/**
 * Stops the scan but leaves the discovered list intact, so positions in it stay valid for the
 * connect request.
 */
public String  _closescanner() throws Exception{
_scanning = anywheresoftware.b4a.keywords.Common.False;
_bleman.StopScan();
return "";
}
/**
 * The position must index the current discovered list.
 */
public String  _connectble_rqstasync(int _lst_discovereddevices_position) throws Exception{
main._t_nameidpair _tnip = null;
_tnip = (main._t_nameidpair)(_lst_discovereddevices.Get(_lst_discovereddevices_position));
anywheresoftware.b4a.keywords.Common.LogImpl("133030146","ConnectBLE: "+_tnip.id,0);
// Set before Connect2 so that a Disconnected event for this attempt is treated as a failed
// connection and not as a dropped link.
_connectionpending = anywheresoftware.b4a.keywords.Common.True;
_bleman.Connect2(_tnip.id,anywheresoftware.b4a.keywords.Common.False);
_remotedevice_name = _tnip.name;
_remotedevice_mac = _tnip.id;
return "";
}
/**
 * Tells the device the link was lost, then ends the task, which closes the manager and resets the
 * flags.
 */
public String  _connection_terminated(String _reason) throws Exception{
_ptr_device._activedevice_disconnected("Connection terminated ["+_t_devicetype_ble_commoncore._devicetype+"]. "+_reason);
_task_terminated("");
return "";
}
public String  _endtask_externalfactor() throws Exception{
String _devicetype = "";
// The type is read before the task is closed.
_devicetype = _t_devicetype_ble_commoncore._devicetype;
_closetask();
// Uses the type read before closing.
return "Bluetooth connection terminated ["+_devicetype+"]. Bluetooth turned off.";
}
/**
 * Used when a disconnect arrives with neither a pending connection nor notifications;
 * Manager_Disconnected ignores the returned text.
 */
public String  _endtask_unfinishedconnection() throws Exception{
_closetask();
return "Bluetooth LE connecting process interupted";
}
public String  _endtask_userrqst() throws Exception{
String _devicetype = "";
// Read before _closetask for the message.
_devicetype = _t_devicetype_ble_commoncore._devicetype;
_closetask();
return "Bluetooth LE connection closed ["+_devicetype+"] on user request";
}
public t_devicetype_commoncore  _get_core() throws Exception{
return _t_devicetype_ble_commoncore;
}
/**
 * Order matters: innerInitialize runs class_globals, which reallocates every field, so the core,
 * device pointer and manager are set only afterwards.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,t_device _typedevice) throws Exception{
innerInitialize(_ba);
_t_devicetype_ble_commoncore._initialize(ba,cns._devicetype_ble_device,"","");
_t_devicetype_ble_commoncore._usesbluetooth = anywheresoftware.b4a.keywords.Common.True;
_t_devicetype_ble_commoncore._subtitle = "Disconnect";
_ptr_device = _typedevice;
_uiinterface._initialize(ba);
// The "Manager" prefix routes the BleManager2 events to the manager_* methods below.
_bleman.Initialize(ba,"Manager");
_connected = anywheresoftware.b4a.keywords.Common.False;
_lst_discovereddevices.Initialize();
_closebt_reset();
_bt2checker._initialize(ba);
return "";
}
/**
 * Clears the pending flag and stores the service list, then starts reading characteristics before
 * the UI is told the connection succeeded.
 */
public String  _manager_connected(anywheresoftware.b4a.objects.collections.List _servicelist) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("133095681","BLE Manager_Connected",0);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Connected"),anywheresoftware.b4a.keywords.Common.False);
_connected = anywheresoftware.b4a.keywords.Common.True;
_connectionpending = anywheresoftware.b4a.keywords.Common.False;
_services = _servicelist;
_discovercharacteristics();
_uiinterface._calltargetsub("Connection_Success");
return "";
}
public String  _manager_dataavailable(String _serviceid,anywheresoftware.b4a.objects.collections.Map _data) throws Exception{
byte[] _bytes = null;
// once notifications are active, incoming data goes to the device; before that it reports discovered services
if (_notifications) { 
// The data map is keyed by characteristic; only the entry for the configured RX characteristic is
// passed on.
_bytes = (byte[])(_data.Get((Object)(_active_bledevicedata.rxCharacteristic)));
_ptr_device._handleincomingdata(_bytes);
 }else {
_uiinterface._calltargetsubwithargs("Ble_ServicesAndCharacteristicsFound",_serviceid,_data.getObject());
 };
return "";
}
/**
 * Devices reported without a name are skipped. Each new name and address pair is appended once and
 * announced to the UI.
 */
public String  _manager_devicefound(String _name,String _id,anywheresoftware.b4a.objects.collections.Map _aaddata,double _rssi) throws Exception{
main._t_nameidpair _d = null;
if ((_name).equals("")) { 
return "";};
if (_devicealreadylisted(_name,_id)==anywheresoftware.b4a.keywords.Common.False) { 
_d = new main._t_nameidpair();
_d.Initialize();
_d.name = _name;
_d.id = _id;
_lst_discovereddevices.Add((Object)(_d));
_uiinterface._calltargetsubwitharg("Ble_DeviceFound",(Object)(_d));
 };
return "";
}
/**
 * Three outcomes follow. A pending connect is reported as a failed connection and the connection
 * fields are reset. An active notified link is reported as terminated. Anything else closes the
 * unfinished task.
 */
public String  _manager_disconnected() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("133161217","BLE Manager_Disconnected",0);
anywheresoftware.b4a.keywords.Common.LogImpl("133161218","connectionInProgress = "+BA.ObjectToString(_connectionpending),0);
_connected = anywheresoftware.b4a.keywords.Common.False;
if (_connectionpending==anywheresoftware.b4a.keywords.Common.True) { 
_connectionpending = anywheresoftware.b4a.keywords.Common.False;
_uiinterface._calltargetsub("Connection_Fail");
_closebt_reset();
 }else 
{
if (_notifications==anywheresoftware.b4a.keywords.Common.True) { 
_connection_terminated("");
 }else {
_endtask_unfinishedconnection();
 }};
return "";
}
/**
 * Only logs; the MTU value is not used.
 */
public String  _manager_mtuchanged(boolean _connected1,int _mtu) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("133357825","MTU changed",0);
return "";
}
/**
 * State changes are ignored here; _blescan reads the state directly when it needs it.
 */
public String  _manager_statechanged(int _state) throws Exception{
return "";
}
public String  _send_data(byte[] _data) throws Exception{
b4xbytesbuilder _bb = null;
boolean _done = false;
int _prevt = 0;
int _nextt = 0;
// payloads longer than 20 bytes are written in 20-byte chunks
if (_data.length>20) { 
_bb = new b4xbytesbuilder();
_bb._initialize(ba);
_bb._append(_data);
_done = anywheresoftware.b4a.keywords.Common.False;
_prevt = (int) (0);
_nextt = 0;
while (_done==anywheresoftware.b4a.keywords.Common.False) {
// Trace for 45 bytes: chunks 0–20 and 20–40, then 60 is past the end, so the end becomes 45 and
// the loop stops. For 40 bytes, the second end of 40 equals the length, giving exactly two chunks.
_nextt = (int) (_prevt+20);
if (_nextt>=_data.length) { 
_nextt = _data.length;
_done = anywheresoftware.b4a.keywords.Common.True;
 };
try {
// A failed chunk is logged and the loop goes on with the next one.
_bleman.WriteData(_active_bledevicedata.serviceUuid_TX,_active_bledevicedata.txCharacteristic,_bb._subbytes(_prevt,_nextt));
 } 
       catch (Exception e271) {
			ba.setLastException(e271);
anywheresoftware.b4a.keywords.Common.LogImpl("132178193",anywheresoftware.b4a.keywords.Common.LastException(getActivityBA()).getMessage(),0);
 };
_prevt = _nextt;
 }
;
// In the chunked path the full length is counted even if a chunk write failed; in the single-write
// path it is counted only after a successful write.
starter._bridge._transferredbytes = starter._bridge._transferredbytes+_data.length;
 }else {
try {
_bleman.WriteData(_active_bledevicedata.serviceUuid_TX,_active_bledevicedata.txCharacteristic,_data);
starter._bridge._transferredbytes = starter._bridge._transferredbytes+_data.length;
 } 
       catch (Exception e277) {
			ba.setLastException(e277);
anywheresoftware.b4a.keywords.Common.LogImpl("132178203",anywheresoftware.b4a.keywords.Common.LastException(getActivityBA()).getMessage(),0);
 };
 };
return "";
}
/**
 * Clears the remote identity, notifications and scanning; _connected and _connectionpending are
 * left as they are.
 */
public String  _closebt_reset() throws Exception{
_remotedevice_mac = "";
_remotedevice_name = "";
_notifications = anywheresoftware.b4a.keywords.Common.False;
_scanning = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public String  _blescan() throws Exception{
// The list is cleared even when the scan cannot start, so old entries never survive a scan
// request.
_lst_discovereddevices.Clear();
// Without powered-on Bluetooth only a toast is shown, and _scanning stays as it was.
if (_bleman.getState()!=BleManager2.STATE_POWERED_ON) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Bluetooth not powered on"),anywheresoftware.b4a.keywords.Common.False);
 }else {
// Passes a list that wraps Null as the service argument and false as the second argument.
_bleman.Scan2((List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.False);
_scanning = anywheresoftware.b4a.keywords.Common.True;
 };
return "";
}
/**
 * Reports the reason to the device before closing the manager.
 */
public String  _task_terminated(String _reason) throws Exception{
_ptr_device._activedevice_taskterminated("Bluetooth device closed. "+_reason);
_closetask();
return "";
}
@Override
public Object callSub(String methodName, Object sender, Object[] args) throws Exception {
// The sender is stored so the called sub can read it.
BA.senderHolder.set(sender);
// Dispatch for names not found among the class's subs; any other name returns SubNotFound.
if (BA.fastSubCompare(methodName, "AUTOSTART_PREPARE"))
	return _autostart_prepare(args[0]);
if (BA.fastSubCompare(methodName, "AUTOSTART_STATEMACHINE"))
	return _autostart_statemachine();
if (BA.fastSubCompare(methodName, "ENDTASK_EXTERNALFACTOR"))
	return _endtask_externalfactor();
if (BA.fastSubCompare(methodName, "ENDTASK_USERRQST"))
	return _endtask_userrqst();
if (BA.fastSubCompare(methodName, "GET_CORE"))
	return _get_core();
if (BA.fastSubCompare(methodName, "SEND_DATA"))
	return _send_data((byte[]) args[0]);
// Names not matched here are reported as not found to the caller.
return BA.SubDelegator.SubNotFound;
}}
