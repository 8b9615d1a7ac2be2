/*
 * Pairs two t_device objects, A and B, as partners, sends their incoming data to the log, and runs
 * a timer-driven autostart state machine that configures and connects each device in turn.
 * _initialize must run first. It resets the fields, puts both devices into _lst_devices, links
 * each to the other and sets up the timer, which starts disabled. _startautostart resets the state
 * and enables the timer; each tick then moves through init, device init, device connect,
 * next-or-finish, finished and closing. Progress goes through _addtoautostartlog, which buffers
 * colored text and asks _starter to flush it. _stopautostart stops the timer and clears both
 * devices.
 */
package obdano.bb;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class t_bridge extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so it is shared by every instance; it is filled only by the first instance to
     * initialize and reused after that.
     */
    private static HashMap<String, Method> htSubs;
	private void innerInitialize(BA _ba) throws Exception {
        // ba is null only on the first call, so calling initialize again keeps the existing BA.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "obdano.bb.t_bridge");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Either branch runs _class_globals, which replaces the device objects, list, buffer and
        // timer with fresh ones, so this has to happen before _initialize wires them together.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", obdano.bb.t_bridge.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public int _state_autostart_initialize = 0;
public int _state_autostart_device_init = 0;
public int _state_autostart_device_connect = 0;
public int _state_autostart_device_next_or_finish = 0;
public int _state_autostart_finished = 0;
public int _state_autostart_closing = 0;
public obdano.bb.t_device _device_a = null;
public obdano.bb.t_device _device_b = null;
public obdano.bb.t_device _currentdevice = null;
public int _deviceindex = 0;
public obdano.bb.t_device[] _lst_devices = null;
public anywheresoftware.b4a.objects.collections.List _lst_autostartlogbuffer = null;
public anywheresoftware.b4a.objects.Timer _tmr_autostartstatemachine = null;
public int _state_autostart = 0;
public int _state_autostart_new = 0;
public int _state_time1ms = 0;
public boolean _autostartrunning = false;
public long _transferredbytes = 0L;
public long autostartStartMs = 0L;
public obdano.bb.main _main = null;
public obdano.bb.starter _starter = null;
public obdano.bb.cns _constants = null;
public obdano.bb.creator _creator = null;
public obdano.bb.functions _functions = null;
public obdano.bb.loadsaveroutines _loadsaveroutines = null;
public obdano.bb.storagemanager _storagemanager = null;
public obdano.bb.urllinks _urllinks = null;
public obdano.bb.b4xcollections _b4xcollections = null;
public obdano.bb.httputils2service _httputils2service = null;
public String  _class_globals() throws Exception{
// These codes 0 to 5 appear in the same order in the tick's switchObjectToInt call, so each case
// label there matches the state with the same value.
_state_autostart_initialize = (int) 0;
_state_autostart_device_init = (int) 1;
_state_autostart_device_connect = (int) 2;
_state_autostart_device_next_or_finish = (int) 3;
_state_autostart_finished = (int) 4;
_state_autostart_closing = (int) 5;
_device_a = new obdano.bb.t_device();
_device_b = new obdano.bb.t_device();
_currentdevice = new obdano.bb.t_device();
_deviceindex = (int) (0);
// The array has two slots, filled here with placeholder devices; _initialize later overwrites
// slots 0 and 1 with _device_a and _device_b.
_lst_devices = new obdano.bb.t_device[(int) (2)];
{
final int d0 = _lst_devices.length - 1;
for (int i0 = 0; i0 <= d0; i0++) {
_lst_devices[i0] = new obdano.bb.t_device();
}
}
;
_lst_autostartlogbuffer = new anywheresoftware.b4a.objects.collections.List();
_tmr_autostartstatemachine = new anywheresoftware.b4a.objects.Timer();
_state_autostart = (int) 0;
_state_autostart_new = (int) 0;
_state_time1ms = (int) 0;
_autostartrunning = false;
_transferredbytes = 0L;
autostartStartMs = 0L;
return "";
}

/**
 * Returns true only if every entry has _core._connected set and stops at the first one that does
 * not; for an empty array it stays true.
 */
public boolean  _checkalldevicesconnected() throws Exception{
int _i = 0;
boolean _result = false;
_i = 0;
_result = anywheresoftware.b4a.keywords.Common.True;
{
final int step3 = 1;
final int limit3 = (int) (_lst_devices.length-1);
_i = (int) (0) ;
for (;(step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3) ;_i = ((int)(0 + _i + step3)) ) {
if (anywheresoftware.b4a.keywords.Common.Not(_lst_devices[_i]._core._connected)) { 
_result = anywheresoftware.b4a.keywords.Common.False;
break;
 };
 }
};
return _result;
}

/**
 * Same rule as _checkalldevicesconnected but for readiness.
 */
public boolean  _checkalldevicesready() throws Exception{
int _i = 0;
boolean _result = false;
_i = 0;
_result = anywheresoftware.b4a.keywords.Common.True;
{
final int step3 = 1;
final int limit3 = (int) (_lst_devices.length-1);
_i = (int) (0) ;
for (;(step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3) ;_i = ((int)(0 + _i + step3)) ) {
if (anywheresoftware.b4a.keywords.Common.Not(_lst_devices[_i]._core._activated)) { 
_result = anywheresoftware.b4a.keywords.Common.False;
break;
 };
 }
};
return _result;
}

/**
 * Calls _clearactivedevice on each entry in _lst_devices, which after _initialize means A and B.
 */
public String  _disposedevices() throws Exception{
int _i = 0;
{
final int step1 = 1;
final int limit1 = (int) (_lst_devices.length-1);
_i = (int) (0) ;
for (;(step1 > 0 && _i <= limit1) || (step1 < 0 && _i >= limit1) ;_i = ((int)(0 + _i + step1)) ) {
_lst_devices[_i]._clearactivedevice();
 }
};
return "";
}

public String  _resetdevicecolors() throws Exception{
_device_a._devicecolor = _constants._clr_datadeva;
_device_b._devicecolor = _constants._clr_datadevb;
return "";
}

/**
 * switchObjectToInt gives the position of the matching value, so a setting other than 0 or 1
 * matches no case and nothing is logged. In mode 1 data is logged only if the source forwards and
 * its partner is activated, and the sender label then reads like "A->B: label".
 */
public String  _handleincomingdata(obdano.bb.t_device _sourcedevice,byte[] _msgbytes) throws Exception{
// 0: log received data of every device, 1: log only data forwarded to a ready partner device
switch (BA.switchObjectToInt(_main._userset_recortransmsg,(int) (0),(int) (1))) {
case 0: {
if (_main._userset_msgsendershow!=0) { 
_starter._log._log_sendername(_sourcedevice._devicename+": "+_sourcedevice._core._devicelabel,_sourcedevice._devicecolor);
 };
_starter._log._log_incomingdata(_msgbytes,_sourcedevice._devicecolor);
 break; }
case 1: {
if (_sourcedevice._forwardtoother && _sourcedevice._ptr_otherdevice._core._activated) { 
if (_main._userset_msgsendershow!=0) { 
_starter._log._log_sendername(_sourcedevice._devicename+"->"+_sourcedevice._ptr_otherdevice._devicename+": "+_sourcedevice._core._devicelabel,_sourcedevice._devicecolor);
 };
_starter._log._log_incomingdata(_msgbytes,_sourcedevice._devicecolor);
 };
 break; }
}
;
return "";
}

public String  _handlestatusupdate(String _status) throws Exception{
// Status updates are currently ignored.
return "";
}

public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
// Runs after innerInitialize, so the devices set up here are the fresh objects from
// _class_globals; the partner links go both ways so either device can reach the other.
_device_a._initialize(ba,this,"A");
_device_b._initialize(ba,this,"B");
_lst_devices[0] = _device_a;
_lst_devices[1] = _device_b;
_device_a._setotherdevice(_device_b);
_device_b._setotherdevice(_device_a);
_lst_autostartlogbuffer.Initialize();
// The event prefix sends each tick to _tmr_autostartstatemachine_tick; the timer stays off until
// _startautostart enables it.
_tmr_autostartstatemachine.Initialize(ba,"tmr_autostartStateMachine",_constants._autostart_interval);
_tmr_autostartstatemachine.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}

/**
 * The colored CharSequence goes into _lst_autostartlogbuffer for display, the plain text goes to
 * the system log, and _starter is then asked to flush the buffer.
 */
public String  _addtoautostartlog(String _msg,int _color) throws Exception{
anywheresoftware.b4a.objects.CSBuilder _cs = null;
_cs = new anywheresoftware.b4a.objects.CSBuilder();
_cs.Initialize();
_cs.Color(_color).Append((CharSequence)(BA.ObjectToCharSequence(_msg))).PopAll();
_lst_autostartlogbuffer.Add((Object)(_cs.getObject()));
anywheresoftware.b4a.keywords.Common.LogImpl("135586053",_msg,0);
_starter._flushautostartlog();
return "";
}

public String  _runautostart_onappstartup() throws Exception{
// Called at app startup: it either runs the script or only logs that autostart is off.
if (_starter._autostart._isenabled()) { 
_startautostart();
 }else {
_addtoautostartlog("Autostart is disabled.",_constants._textcolor_info);
 };
return "";
}

public String  _startautostart() throws Exception{
_addtoautostartlog("Autostart script started at "+_functions._getcurrenttime(getActivityBA()),_constants._textcolor_info);
// Both the current and pending state are set to initialize, so the first tick sees no change and
// goes straight to the initialize case.
_state_autostart = _state_autostart_initialize;
_state_autostart_new = _state_autostart_initialize;
_tmr_autostartstatemachine.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_autostartrunning = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,(Object)(_main.getObject()),"Request_UpdateAutostartView");
return "";
}

public String  _stopautostart() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("135848193","BreakAutostart",0);
// The timer is stopped first so that no tick moves the state machine while the devices are being
// cleared.
_tmr_autostartstatemachine.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_autostartrunning = anywheresoftware.b4a.keywords.Common.False;
_device_a._clearactivedevice();
_device_b._clearactivedevice();
_addtoautostartlog("Autostart interrupted by user!",_constants._textcolor_error);
_addtoautostartlog(" * * * ",_constants._textcolor_info);
return "";
}

public String  _tmr_autostartstatemachine_tick() throws Exception{
Object _devconf = null;
// Track how long the state machine has been in the current state
if (_state_autostart_new!=_state_autostart) { 
// A new state takes effect only at the start of the next tick, so each transition costs one tick.
// The elapsed time is 0 on the tick a state is entered and grows by one interval on each later
// tick.
_state_autostart = _state_autostart_new;
_state_time1ms = (int) (0);
 }else {
_state_time1ms = (int) (_state_time1ms+_constants._autostart_interval);
 };
switch (BA.switchObjectToInt(_state_autostart,_state_autostart_initialize,_state_autostart_device_init,_state_autostart_device_connect,_state_autostart_device_next_or_finish,_state_autostart_finished,_state_autostart_closing)) {
case 0: {
_deviceindex = (int) (0);
_state_autostart_new = _state_autostart_device_init;
 break; }
case 1: {
// A null configuration counts as a failure only if the configured type is not none; a type-none
// slot with null data still goes to _prepareautostart.
_currentdevice = _lst_devices[_deviceindex];
_addtoautostartlog("Device "+_currentdevice._devicename+" configuration:",_constants._textcolor_info);
_addtoautostartlog(_starter._autostart._getdevicedescription(_deviceindex),_constants._textcolor_info2);
_devconf = _starter._autostart._getautostartdata(_deviceindex);
if (_devconf== null && _starter._autostart._getdevicetype(_deviceindex)!=_constants._devicetype_none) { 
_addtoautostartlog("Failed to load configuration for device "+_currentdevice._devicename,_constants._textcolor_error);
_state_autostart_new = _state_autostart_device_next_or_finish;
 }else {
_currentdevice._prepareautostart(_starter._autostart._getdevicetype(_deviceindex),_devconf);
_state_autostart_new = _state_autostart_device_connect;
 };
 break; }
case 2: {
// An in-progress state, or any value not listed here, leaves the state machine in the connect
// state so it polls the device again next tick.
switch (BA.switchObjectToInt(_currentdevice._getautostartstate(),_constants._autostart_task_in_progerss,_constants._autostart_task_failed,_constants._autostart_task_success)) {
case 0: {
 break; }
case 1: {
_state_autostart_new = _state_autostart_device_next_or_finish;
_addtoautostartlog("Device "+_currentdevice._devicename+": Failed",_constants._textcolor_error);
 break; }
case 2: {
_state_autostart_new = _state_autostart_device_next_or_finish;
_addtoautostartlog("Device "+_currentdevice._devicename+": Success",_constants._textcolor_ok);
 break; }
}
;
 break; }
case 3: {
// With two devices, index 0 moves to 1 and goes back to device init; index 1 goes to finished.
if (_deviceindex<(_lst_devices.length-1)) { 
_deviceindex = (int) (_deviceindex+1);
_warnbleswithbtsocket();
_state_autostart_new = _state_autostart_device_init;
 }else {
_state_autostart_new = _state_autostart_finished;
 };
 break; }
case 4: {
_autostartrunning = anywheresoftware.b4a.keywords.Common.False;
_addtoautostartlog("Autostart script finished at "+_functions._getcurrenttime(getActivityBA()),_constants._textcolor_info);
_addtoautostartlog(" * * * ",_constants._textcolor_info);
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,(Object)(_main.getObject()),"Request_UpdateAutostartView");
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,(Object)(_main.getObject()),"Update_ManagementLayout");
_state_autostart_new = _state_autostart_closing;
 break; }
case 5: {
// Closing keeps ticking until more than 3000 ms have passed in this state, then stops the timer
// and notifies main.
if (_state_time1ms>3000) { 
_tmr_autostartstatemachine.setEnabled(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,(Object)(_main.getObject()),"Autostart_HasFinished");
 };
 break; }
}
;
return "";
}

public String  _warnbleswithbtsocket() throws Exception{
// Warns only when device A's _core._deviceindex equals the BLE device type and slot 1 is
// configured as a Bluetooth socket.
if (_device_a._core._deviceindex==_constants._devicetype_ble_device && _starter._autostart._getdevicetype(1)==_constants._devicetype_bt_socket) { 
_addtoautostartlog("WARNING: Listening might not work properly if BLE device is connected",_constants._textcolor_warn);
 };
return "";
}

/**
 * Only ADDTOAUTOSTARTLOG is dispatched by name, with args[1] read as any Number; t_btchecker
 * reaches it through CallSubNew3, and every other name returns SubNotFound.
 */
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Reached through CallSub from other modules
if (BA.fastSubCompare(sub, "ADDTOAUTOSTARTLOG")) {
return _addtoautostartlog((String) args[0], ((Number) args[1]).intValue());
}
return BA.SubDelegator.SubNotFound;
}
}
