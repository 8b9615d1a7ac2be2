/*
 * Runs a Bluetooth serial link to a remote device for its parent t_device. An autostart state
 * machine, polled once per tick after _autostart_prepare, checks the Bluetooth permission, then
 * the adapter, then starts a connection. The connection result arrives asynchronously in
 * _remote_bt_connected. Incoming bytes from AsyncStreams go to the parent, and _send_data writes
 * outgoing bytes. When the stream drops, a reconnect timer can retry through _re_connect. The
 * close paths all end in _closetask, which resets the shared core state, stops the timer and
 * releases the streams and socket.
 */
package obdano.bb;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.Serial;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.randomaccessfile.AsyncStreams;

import java.lang.reflect.Method;
import java.util.HashMap;

public class t_bluetoothdevice extends B4AClass.ImplB4AClass implements BA.SubDelegator{
	
	/**
	 * Static, so it is shared by all instances: the first innerInitialize fills it by reflection
	 * and later instances reuse the same table.
	 */
	private static HashMap<String, Method> htSubs;
public Common __c = null;
public t_devicetype_commoncore _core = null;
public t_device _ptr_device = null;
/**
 * Set by _autostart_prepare. The autostart connect step passes it to _activatedevice_rqst, so
 * after that step _activedevicedata refers to the same object.
 */
public main._t_btdevicedata _autostartdata = null;
public main._t_btdevicedata _activedevicedata = null;
public t_interface _eventinterface = null;
public Serial _serial = null;
public AsyncStreams _streams = null;
/**
 * Set true when a Connect attempt starts and false when _remote_bt_connected receives its outcome.
 */
public boolean _connecting = false;
public t_reconnect _reconnect = null;
public t_btchecker _btchecker = null;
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
     * Must run before any field is used, because the class_globals step replaces every object
     * field with a fresh instance. _initialize therefore calls it first.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
			ba = new BA(_ba, this, htSubs, "obdano.bb.t_bluetoothdevice");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", t_bluetoothdevice.class).invoke(this, new Object[] {null});
        } else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 @Override
 public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "AUTOSTART_PREPARE")) {
return this._autostart_prepare(args[0]);
}
if (BA.fastSubCompare(sub, "AUTOSTART_STATEMACHINE")) {
return this._autostart_statemachine();
}
if (BA.fastSubCompare(sub, "ENDTASK_EXTERNALFACTOR")) {
return this._endtask_externalfactor();
}
if (BA.fastSubCompare(sub, "ENDTASK_USERRQST")) {
return this._endtask_userrqst();
}
if (BA.fastSubCompare(sub, "GET_CORE")) {
return this._get_core();
}
if (BA.fastSubCompare(sub, "SEND_DATA")) {
return this._send_data((byte[])(args[0]));
}
return BA.SubDelegator.SubNotFound;
}
public t_devicetype_commoncore _get_core() throws Exception{
return _core;
}
/**
 * Must precede the first _autostart_statemachine call, because it stores the parameters and resets
 * the core and adapter-checker substates that the machine reads.
 */
public String _autostart_prepare(Object _controllerparams) throws Exception{
_autostartdata = (main._t_btdevicedata)(_controllerparams);
_core._resetautostart();
_btchecker._checkbtadapter_clearsubstates();
return "";
}
/**
 * Returns the core's task status on every tick, so the caller keeps polling until the status is
 * success or failed. Substates 0 to 5 map in order to init, permission check, permission wait,
 * adapter check, connect and wait-for-connection.
 */
public int _autostart_statemachine() throws Exception{
_core._tickautostart();
switch (BA.switchObjectToInt(_core._substate_autostart,cns._substate_init,cns._substate_permission_check,cns._substate_permission_wait,cns._substate_bt_check,cns._substate_bt_connect,cns._substate_wait_for_connection)) {
case 0: {
_core._substate_autostart_new = cns._substate_permission_check;
_core._autostarttask = cns._autostart_task_in_progerss;
 break; }
case 1: {
// Cleared before the request so the wait step cannot read a result left over from an earlier run.
starter._permissionresult_bluetooth = cns._permission_result_unknown;
_ptr_device._addtoautostartlog("Checking permission...",cns._textcolor_info);
Common.CallSubNew(ba,main.getObject(),"CheckAndRequestPermission_Bluetooth");
_core._substate_autostart_new = cns._substate_permission_wait;
 break; }
case 2: {
// While the result is unknown the machine keeps waiting. Denied fails the task, and both granted
// and not-required advance to the adapter check.
switch (BA.switchObjectToInt(starter._permissionresult_bluetooth,cns._permission_result_unknown,cns._permission_result_denied,cns._permission_result_granted,cns._permission_result_notrequired)) {
case 0: {
// The comparison is strict: with a timeout of 5000 ms, a tick at exactly 5000 ms still waits and a
// tick at 5001 ms fails.
if (_core._substate_time1ms>cns._timeout_permission_wait) { 
_ptr_device._addtoautostartlog("Permission request timeout ("+BA.NumberToString(cns._timeout_permission_wait)+" ms)",cns._textcolor_error);
_core._autostarttask = cns._autostart_task_failed;
 };
 break; }
case 1: {
_ptr_device._addtoautostartlog("Permission denied",cns._textcolor_error);
_core._autostarttask = cns._autostart_task_failed;
 break; }
case 2: {
_ptr_device._addtoautostartlog("Permision granted",cns._textcolor_ok);
_core._substate_autostart_new = cns._substate_bt_check;
 break; }
case 3: {
_ptr_device._addtoautostartlog("Permision not required",cns._textcolor_ok);
_core._substate_autostart_new = cns._substate_bt_check;
 break; }
}
;
 break; }
case 3: {
// Any checker result other than failed or success matches no case, so the substate stays put and
// the checker is polled again on the next tick.
switch (BA.switchObjectToInt(_btchecker._statemachine_checkbtadapter(),cns._autostart_task_failed,cns._autostart_task_success)) {
case 0: {
_core._autostarttask = cns._autostart_task_failed;
 break; }
case 1: {
_core._substate_autostart_new = cns._substate_bt_connect;
 break; }
}
;
 break; }
case 4: {
_ptr_device._addtoautostartlog("Connecting to device "+_autostartdata.deviceName,cns._textcolor_info);
_ptr_device._addtoautostartlog("Connection attempt timeout is "+BA.NumberToString(((double)(cns._timeout_bt_connect))/1000.0)+" seconds",cns._textcolor_info);
// Connecting is asynchronous; the outcome arrives in Remote_Bt_Connected, so the next substate
// only watches the connected flag (_connected, set on success) and the timeout.
_activatedevice_rqst(_autostartdata);
_core._substate_autostart_new = cns._substate_wait_for_connection;
 break; }
case 5: {
// The connected flag is checked before the timeout, so a connection that completes on the same tick the timeout
// expires still counts as success.
if (_core._connected) { 
_ptr_device._addtoautostartlog("Device connected",cns._textcolor_ok);
_core._autostarttask = cns._autostart_task_success;
 }else if(_core._substate_time1ms>cns._timeout_bt_connect) { 
_ptr_device._addtoautostartlog("Connection failed (timeout "+BA.NumberToString(cns._timeout_bt_connect)+" ms)",cns._textcolor_error);
_core._autostarttask = cns._autostart_task_failed;
 };
 break; }
}
;
return _core._autostarttask;
}
public String _initialize(BA _ba,t_device _parent) throws Exception{
innerInitialize(_ba);
// The core is created as a Bluetooth device type with empty strings for its last two arguments.
_core._initialize(ba,cns._devicetype_bt_device,"","");
_core._usesbluetooth = true;
_core._subtitle = "Disconnect";
_ptr_device = _parent;
_eventinterface._initialize(ba);
// The "Remote_Bt" prefix routes the result of each Connect call to _remote_bt_connected.
_serial.Initialize("Remote_Bt");
// The reconnect helper calls back "Re_Connect", which lands in _re_connect.
_reconnect._initialize(ba,this,"Re_Connect");
_connecting = false;
_btchecker._initialize(ba);
return "";
}
/**
 * Records the configuration both here and as the core's config. It also arms auto-reconnect from
 * the config's flag before connecting, so a later stream drop knows whether to retry.
 */
public String _activatedevice_rqst(main._t_btdevicedata _config) throws Exception{
_activedevicedata = _config;
_core._ptr_config = _config;
_reconnect._pending = _activedevicedata.autoreconnect;
_connecttask();
return "";
}
public String _connecttask() throws Exception{
Common.LogImpl("115335425",_ptr_device._devicename+"Connect to: "+_activedevicedata.deviceName+" "+_activedevicedata.deviceMac,0);
_connecting = true;
try {
// If Connect throws straight away, the catch shows two toasts and feeds false into
// _remote_bt_connected, so synchronous and asynchronous failures take the same path.
_serial.Connect(ba,_activedevicedata.deviceMac);
 } 
       catch (Exception e9) {
			ba.setLastException(e9);
Common.LogImpl("115335430",BA.ObjectToString(Common.LastException(getActivityBA())),0);
Common.ToastMessageShow(BA.ObjectToCharSequence("Failed to create socket. If problem persist, restart the app"),true);
Common.ToastMessageShow(BA.ObjectToCharSequence("Exception: "+Common.LastException(getActivityBA()).getMessage()),true);
_remote_bt_connected(false);
 };
return "";
}
public String _remote_bt_connected(boolean _success) throws Exception{
Common.LogImpl("115597569",_ptr_device._devicename+" Remote_Bt_Connected: "+BA.ObjectToString(_success),0);
_connecting = false;
if (_success) { 
// Any stream left from an earlier connection is closed before new streams are built on the new
// socket.
if (_streams.IsInitialized()) { 
_streams.Close();
 };
if (Common.Not(_serial.IsInitialized())) { 
_closetask();
return "";
 };
// The "AStreams_Bt" prefix routes received data, errors and termination to the three _astreams_bt
// handlers below.
_streams.Initialize(ba,_serial.getInputStream(),_serial.getOutputStream(),"AStreams_Bt");
// A reconnect restores the label and connected flag, stops the timer and reports the reconnection;
// the full activation and its Activation_Result event run on a first connection only.
if (_reconnect._reconnecting) { 
_core._setdevicelabel("Connected");
_core._setconnected(true);
_reconnect._stopreconnecttimer();
_ptr_device._activedevice_connectionestablished("ReConnected to "+_core._devicetype);
 }else {
_activatedevice_success();
 };
 }else 
{
// A failed attempt during a pending reconnect only marks the device disconnected and restarts the
// timer, so retries continue. Any other failure disconnects the serial when the adapter is
// disabled and then reports activation failure.
if (_reconnect._pending && _reconnect._reconnecting) { 
_core._setconnected(false);
_reconnect._startreconnecttimer();
 }else {
if (_serial.IsEnabled()) { 
 }else {
_serial.Disconnect();
 };
_activatedevice_fail();
 }}
;
return "";
}
/**
 * Builds a positive task response and labels the device as "name [MAC]". It keys the core by name,
 * marks the core activated and connected, and registers this object as the parent's active device.
 * Only then does it raise Activation_Result.
 */
public String _activatedevice_success() throws Exception{
t_taskresponse _task = null;
Common.LogImpl("114745601","ActivateDevice_Success",0);
_task = new t_taskresponse();
_task._initialize(ba,true,"");
_core._setdevicetypeandlabel(_activedevicedata.deviceName+" ["+_activedevicedata.deviceMac+"]","Connected");
_core._setdevicekey(_activedevicedata.deviceName);
_core._setactivated(true);
_core._setconnected(true);
_ptr_device._setactivedevice(this);
_ptr_device._activedevice_connectionestablished("Connected to "+_core._devicetype);
_eventinterface._calltargetsubwitharg("Activation_Result",_task);
return "";
}
/**
 * The core is reset before Activation_Result is raised. The same hint text goes both into the
 * failed task response and to the parent's message handler.
 */
public String _activatedevice_fail() throws Exception{
t_taskresponse _task = null;
Common.LogImpl("114811137","ActivateDevice_Fail",0);
_task = new t_taskresponse();
_task._initialize(ba,false,"Make sure other device is listening for connections. Try reseting connection/ disconnecting on remote device.");
_core._resetstate();
_eventinterface._calltargetsubwitharg("Activation_Result",_task);
_ptr_device._handlemessage("Make sure other device is listening for connections. Try reseting connection/ disconnecting on remote device.");
return "";
}
public String _astreams_bt_newdata(byte[] _buffer) throws Exception{
// The received buffer is handed to the parent unchanged; no framing or parsing happens here.
_ptr_device._handleincomingdata(_buffer);
return "";
}
public String _astreams_bt_error() throws Exception{
Common.LogImpl("115728641",_ptr_device._devicename+"AStreams_Bt_Error",0);
// A stream error is handled exactly like a termination, including the reconnect decision.
_astreams_bt_terminated();
return "";
}
public String _astreams_bt_terminated() throws Exception{
Common.LogImpl("115794177",_ptr_device._devicename+"AStreams_Bt_Terminated",0);
// Reconnect only while auto-reconnect is pending and the adapter is on
if (_reconnect._pending && _serial.IsEnabled()) { 
_core._setdevicelabel("Reconnecting...");
_core._setconnected(false);
_ptr_device._activedevice_reconnecting("Reconnecting...");
_reconnect._startreconnecttimer();
 }else {
_connection_terminated("");
 };
return "";
}
public String _re_connect() throws Exception{
Common.LogImpl("115400961",_ptr_device._devicename+"Reconnecting...",0);
// The old streams and socket are released before a fresh Connect. If the adapter is off, the task
// is closed and reported as terminated instead of retried.
if (_streams.IsInitialized()) { 
_streams.Close();
 };
_serial.Disconnect();
if (_serial.IsEnabled()) { 
_connecttask();
 }else {
_closetask();
_ptr_device._activedevice_taskterminated("Bluetooth is disabled.");
 };
return "";
}
public String _connection_terminated(String _reasonmessage) throws Exception{
// The parent first gets the disconnected notice. _task_terminated then sends a task-terminated
// notice and runs _closetask a second time.
_ptr_device._activedevice_disconnected("Connection terminated ["+_core._devicetype+"]. "+_reasonmessage);
_closetask();
_task_terminated("");
return "";
}
public String _task_terminated(String _reasonmessage) throws Exception{
_ptr_device._activedevice_taskterminated("Bluetooth device closed. "+_reasonmessage);
_closetask();
return "";
}
/**
 * Shared teardown for every end path. Streams are closed only when initialized, so it can run even
 * when no connection was ever made.
 */
public String _closetask() throws Exception{
Common.LogImpl("115269889",_ptr_device._devicename+" BtDevice CloseTask",0);
_core._resetstate();
_reconnect._stopreconnecttimer();
if (_streams.IsInitialized()) { 
_streams.Close();
 };
_serial.Disconnect();
return "";
}
/**
 * Runs from innerInitialize. _ptr_device gets a placeholder here that _initialize later replaces
 * with the real parent.
 */
public String _class_globals() throws Exception{
_core = new t_devicetype_commoncore();
_ptr_device = new t_device();
_autostartdata = new main._t_btdevicedata();
_activedevicedata = new main._t_btdevicedata();
_eventinterface = new t_interface();
_serial = new Serial();
_streams = new AsyncStreams();
_connecting = false;
_reconnect = new t_reconnect();
_btchecker = new t_btchecker();
return "";
}
public Map _getpaireddevices() throws Exception{
return _serial.GetPairedDevices();
}
/**
 * Returns "Phone" when, on SDK 31 or later, any of the three listed permissions is missing, or
 * when reading the adapter name throws.
 */
public String _getdevicename() throws Exception{
Phone _p = new Phone();
// On Android 12+ the adapter name needs the Bluetooth runtime permissions
if (_p.getSdkVersion()>=31) { 
Object[] _permissionnames = new Object[3];
_permissionnames[0] = "android.permission.BLUETOOTH_SCAN";
_permissionnames[1] = "android.permission.BLUETOOTH_CONNECT";
_permissionnames[2] = "android.permission.ACCESS_FINE_LOCATION";
BA.IterableList _permissions = Common.ArrayToList(_permissionnames);
final int groupLen2 = _permissions.getSize();
for (int index2 = 0; index2 < groupLen2;index2++) {
String _p1 = BA.ObjectToString(_permissions.Get(index2));
if (Common.Not(starter._obj_rp.Check(_p1))) { 
Common.LogImpl("115532039","No permission: "+BA.ObjectToString(_permissions),0);
return "Phone";
 };
 }
 };
try {
return _serial.getName();
 } 
       catch (Exception e17) {
			ba.setLastException(e17);
return "Phone";
 }
}
public String _send_data(byte[] _data) throws Exception{
try {
// The transfer counter grows by the buffer length only when Write returns normally. A write
// exception is logged and swallowed, so callers receive "" either way.
_streams.Write(_data);
starter._bridge._transferredbytes = starter._bridge._transferredbytes+_data.length;
 } 
       catch (Exception e7) {
			ba.setLastException(e7);
Common.LogImpl("114876677",Common.LastException(getActivityBA()).getMessage(),0);
};
return "";
}
public String _endtask_externalfactor() throws Exception{
String _originaldevicetype = "";
Common.LogImpl("115007745","EndTask_ExternalFactor",0);
// The device type is read before _closetask resets the core, so the message names the type as it
// was before teardown.
_originaldevicetype = _core._devicetype;
_closetask();
return "Bluetooth connection terminated ["+_originaldevicetype+"]. Bluetooth turned off.";
}
public String _endtask_unfinishedconnection() throws Exception{
// Closes without reading any state; the returned text is the only report.
_closetask();
return "Bluetooth connecting process interupted";
}
public String _endtask_userrqst() throws Exception{
String _originaldevicetype = "";
// As in _endtask_externalfactor, the type is captured before the reset so the closing message can
// include it.
_originaldevicetype = _core._devicetype;
_closetask();
return "Bluetooth connection closed ["+_originaldevicetype+"] on user request";
}
}
