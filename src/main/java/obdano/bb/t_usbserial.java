/*
 * Runs a serial link over USB as one device type and lets the connection be made through either of
 * two serial libraries, chosen by main._usblibraryuse. Outgoing bytes go through _send_data to
 * whichever library is selected. Incoming bytes from either library's event handler go to
 * _ptr_device._handleincomingdata. Connection state, the config pointer and the autostart substate
 * and timer live in the shared _core. _initialize must run before any other call. Autostart is
 * driven by calling _autostart_prepare once and then _autostart_statemachine repeatedly, and the
 * caller reads the returned task status after each call.
 */
package obdano.bb;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class t_usbserial extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so it is shared by all instances; the first instance to run innerInitialize fills
     * it, and later instances reuse it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
private void innerInitialize(BA _ba) throws Exception {
    if (ba == null) {
        ba = new BA(_ba,this,htSubs,"obdano.bb.t_usbserial");
        if (htSubs == null) {
            ba.loadHtSubs(this.getClass());
            htSubs = ba.htSubs;
        }
    }
    
    // Both branches run _class_globals, which creates the field objects; reflection is used in
    // shell mode and an event in normal mode.
    if (BA.isShellModeRuntimeCheck(ba)) 
	   this.getClass().getMethod("_class_globals", t_usbserial.class).invoke(this, new Object[] {null});
    else
	   ba.raiseEvent2(null, true, "class_globals", false);
}

public anywheresoftware.b4a.keywords.Common __c = null;
public obdano.bb.t_devicetype_commoncore _core = null;
public obdano.bb.t_device _ptr_device = null;
/**
 * Holds the device settings requested by _autostart_prepare; it is read by the autostart state
 * machine.
 */
public obdano.bb.main._t_usbdevicedata _autostartdata = null;
/**
 * Holds the settings that are actually used: _connect_t1 reads the baud and framing from here, and
 * _activatedevice_rqst replaces it on each connect.
 */
public obdano.bb.main._t_usbdevicedata _activedata = null;
public obdano.bb.t_interface _interfacemodule = null;
public anywheresoftware.b4a.objects.usb.felUsbSerial _usbserial_t1 = null;
public anywheresoftware.b4a.objects.UsbSerial _usbserial_t2 = null;
public anywheresoftware.b4a.objects.usb.UsbManagerWrapper _usbmanager = null;
public anywheresoftware.b4a.randomaccessfile.AsyncStreams _astream_usbt2 = null;
/**
 * Zero-based; _connect_t2 adds 1 to get the index that UsbSerial expects. In this file it is set
 * only in _class_globals.
 */
public int _port_index = 0;
public obdano.bb.main _main = null;
public obdano.bb.starter _starter = null;
public obdano.bb.cns _cns = null;
public obdano.bb.creator _creator = null;
public obdano.bb.functions _functions = null;
public obdano.bb.loadsaveroutines _loadsaveroutines = null;
public obdano.bb.storagemanager _storagemanager = null;
public obdano.bb.urllinks _urllinks = null;
public obdano.bb.b4xcollections _b4xcollections = null;
public obdano.bb.httputils2service _httputils2service = null;
/**
 * Every failing branch of both connect routines calls this, so a failed attempt always leaves
 * _core reset.
 */
public String  _activatedevice_fail() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("146006273","ActivateDevice_Fail",0);
_core._resetstate();
return "";
}
/**
 * _activedata must be assigned before _selectconnector because the connect routines read their
 * settings from it. The response message is always empty, and the success flag mirrors the
 * connector result.
 */
public obdano.bb.t_taskresponse  _activatedevice_rqst(obdano.bb.main._t_usbdevicedata _dd,anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbDeviceWrapper _usbdeviceused) throws Exception{
obdano.bb.t_taskresponse _tresp = null;
_tresp = new obdano.bb.t_taskresponse();
_activedata = _dd;
_core._ptr_config = (Object)(_dd);
if (_selectconnector(_usbdeviceused)) { 
_tresp._initialize(ba,anywheresoftware.b4a.keywords.Common.True,"");
 }else {
_tresp._initialize(ba,anywheresoftware.b4a.keywords.Common.False,"");
 };
return _tresp;
}
/**
 * The t1 path calls this after StartReading. The t2 path calls it before its async stream is
 * initialized.
 */
public String  _activatedevice_success() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("145940737","ActivateDevice_Success",0);
_ptr_device._setactivedevice(this);
_core._setdevicetypeandlabel(BA.ObjectToString("USB-serial"),BA.ObjectToString("Connected"));
_core._setdevicekey(BA.ObjectToString("USB-serial"));
_core._setactivated(anywheresoftware.b4a.keywords.Common.True);
_core._setconnected(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Routes errors into the terminated handler, so an error also closes the stream and reports the
 * disconnect.
 */
public String  _astreams_usbt2_b_error() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("146465025","Error: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())),0);
_astreams_usbt2_b_terminated();
return "";
}
/**
 * This handler and the two around it receive events from _astream_usbt2, because it is initialized
 * with the "AStreams_USBT2_B" prefix.
 */
public String  _astreams_usbt2_b_newdata(byte[] _buffer) throws Exception{
_ptr_device._handleincomingdata(_buffer);
return "";
}
public String  _astreams_usbt2_b_terminated() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("146530561","Terminated",0);
_astream_usbt2.Close();
_ptr_device._activedevice_taskterminated("Disconnected.");
return "";
}
public String  _autostart_prepare(Object _cd) throws Exception{
_autostartdata = (obdano.bb.main._t_usbdevicedata)(_cd);
_core._resetautostart();
return "";
}
/**
 * Each call first ticks the core timer and then handles only the current substate. A change of
 * substate is requested through _substate_autostart_new.
 */
public int  _autostart_statemachine() throws Exception{
obdano.bb.t_taskresponse _tresp = null;
int _n = 0;
_core._tickautostart();
switch (BA.switchObjectToInt(_core._substate_autostart,_cns._substate_init,_cns._substate_get_usb_devices,_cns._substate_permission_check,_cns._substate_permission_wait,_cns._substate_usb_connect)) {
case 0:
_core._substate_autostart_new = _cns._substate_get_usb_devices;
_core._autostarttask = _cns._autostart_task_in_progerss;
 break;
case 1:
_n = _usbmanager.GetDevices().length;
_ptr_device._addtoautostartlog("Discovered USB devices: "+BA.NumberToString(_n),_cns._textcolor_info);
if (_n==0) { 
_ptr_device._addtoautostartlog("No USB device found",_cns._textcolor_error);
_core._autostarttask = _cns._autostart_task_failed;
 };
// Device indexes are zero-based. With 2 devices, index 1 passes and index 2 fails. Neither failure
// check leaves the case: the permission-check substate is still requested, and the failed status
// is what gets returned.
if (_autostartdata.deviceIndex>=_n) { 
_ptr_device._addtoautostartlog("Selected USB device not found",_cns._textcolor_error);
_core._autostarttask = _cns._autostart_task_failed;
 };
_ptr_device._addtoautostartlog("Requested USB device #"+BA.NumberToString(_autostartdata.deviceIndex),_cns._textcolor_info);
_core._substate_autostart_new = _cns._substate_permission_check;
 break;
case 2:
_ptr_device._addtoautostartlog("Checking permission to access USB device...",_cns._textcolor_info);
if (_usbmanager.HasPermission(_usbmanager.GetDevices()[_autostartdata.deviceIndex].getObject())) { 
_ptr_device._addtoautostartlog("Permission granted",_cns._textcolor_ok);
_core._substate_autostart_new = _cns._substate_usb_connect;
 }else {
_ptr_device._addtoautostartlog("Waiting for permission",_cns._textcolor_info);
// main handles the request through Request_PermissionUSB, receiving this object and the device.
// Case 3 then polls HasPermission until access is granted or the timeout passes.
anywheresoftware.b4a.keywords.Common.CallSubNew3(ba,(Object)(main.getObject()),"Request_PermissionUSB",(Object)(this),(Object)(_usbmanager.GetDevices()[_autostartdata.deviceIndex]));
_core._substate_autostart_new = _cns._substate_permission_wait;
 };
 break;
case 3:
if (_usbmanager.HasPermission(_usbmanager.GetDevices()[_autostartdata.deviceIndex].getObject())) { 
_ptr_device._addtoautostartlog("Permission granted",_cns._textcolor_ok);
_core._substate_autostart_new = _cns._substate_usb_connect;
 }else {
// _substate_time1ms is advanced by _tickautostart. Once it exceeds _timeout_permission_wait,
// autostart fails while still in the wait substate.
if (_core._substate_time1ms>_cns._timeout_permission_wait) { 
_ptr_device._addtoautostartlog("Permission request timeout ("+BA.NumberToString(_cns._timeout_permission_wait)+" ms)",_cns._textcolor_error);
_core._autostarttask = _cns._autostart_task_failed;
 };
 };
 break;
case 4:
_tresp = new obdano.bb.t_taskresponse();
// This replaces the response object created on the line above.
_tresp = _activatedevice_rqst(_autostartdata,_usbmanager.GetDevices()[_autostartdata.deviceIndex]);
if (_tresp._success) { 
_ptr_device._addtoautostartlog("USB device connected succesfully",_cns._textcolor_ok);
_core._autostarttask = _cns._autostart_task_success;
 }else {
_ptr_device._addtoautostartlog("Failed to connect to USB device",_cns._textcolor_error);
_core._autostarttask = _cns._autostart_task_failed;
 };
 break;
}
;
return _core._autostarttask;
}
/**
 * Creates fresh objects for every field. _initialize then configures _core, the interface module
 * and the USB manager, and replaces _ptr_device.
 */
public String  _class_globals() throws Exception{
_core = new obdano.bb.t_devicetype_commoncore();
_ptr_device = new obdano.bb.t_device();
_autostartdata = new obdano.bb.main._t_usbdevicedata();
_activedata = new obdano.bb.main._t_usbdevicedata();
_interfacemodule = new obdano.bb.t_interface();
_usbserial_t1 = new anywheresoftware.b4a.objects.usb.felUsbSerial();
_usbserial_t2 = new anywheresoftware.b4a.objects.UsbSerial();
_usbmanager = new anywheresoftware.b4a.objects.usb.UsbManagerWrapper();
_astream_usbt2 = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_port_index = (int) (0);
return "";
}
/**
 * _core is reset before the library-specific close.
 */
public String  _closetask() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("146268417","USB-serial: CloseTask",0);
_core._resetstate();
// Which object gets closed depends on main._usblibraryuse. If the value matches neither library, nothing
// is closed, although the state is still reset.
switch (BA.switchObjectToInt(main._usblibraryuse,_cns._usblib_fel,_cns._usblib_usbserial)) {
case 0:
_usbserial_t1.Close();
 break;
case 1:
_usbserial_t2.Close();
_astream_usbt2.Close();
 break;
}
;
return "";
}
/**
 * Any exception raised during setup gives a toast, a reset and false. The "usbserial_t1" event
 * prefix sends received bytes to _usbserial_t1_dataavailable.
 */
public boolean  _connect_t1(anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbDeviceWrapper _usedusb) throws Exception{
try { 
_usbserial_t1.Initialize("usbserial_t1",_usedusb.getObject(),(int) (-1));
_usbserial_t1.setBaudRate(_activedata.baud);
_usbserial_t1.setDataBits(_activedata.dataBits);
_usbserial_t1.setParity(_activedata.parity);
_usbserial_t1.setStopBits(_activedata.stopBits);
_usbserial_t1.setFlowControl(_activedata.flowCtrl);
_usbserial_t1.StartReading(ba);
 } 
       catch (Exception e8) {
			ba.setLastException(e8);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Device initialization failed. Check selected USB# "),anywheresoftware.b4a.keywords.Common.True);
_activatedevice_fail();
return anywheresoftware.b4a.keywords.Common.False;
 };
_activatedevice_success();
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * The USB device passed to _selectconnector is not used here; the port comes from _port_index, so
 * a value of 0 opens index 1.
 */
public boolean  _connect_t2() throws Exception{
int _index = 0;
_index = (int) (_port_index+1);
// UsbPresent and Open return 0 when no device is present or the port cannot be opened
if (_usbserial_t2.UsbPresent(_index)==0) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("No device detected at index "+BA.NumberToString(_index)),anywheresoftware.b4a.keywords.Common.False);
_activatedevice_fail();
return anywheresoftware.b4a.keywords.Common.False;
 }else if(anywheresoftware.b4a.keywords.Common.Not(_usbserial_t2.HasPermission(_index))) { 
// The connection is not retried here after permission is requested; the attempt reports failure,
// and a later connect must run again.
_usbserial_t2.RequestPermission(_index);
_activatedevice_fail();
return anywheresoftware.b4a.keywords.Common.False;
 };
if (_usbserial_t2.Open(ba,_activedata.baud,_index)==0) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Error opening USB port "+BA.NumberToString(_index)),anywheresoftware.b4a.keywords.Common.True);
_activatedevice_fail();
return anywheresoftware.b4a.keywords.Common.False;
 };
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Connected successfully!"),anywheresoftware.b4a.keywords.Common.False);
_activatedevice_success();
// After this point, received bytes arrive through _astreams_usbt2_b_newdata.
_astream_usbt2.Initialize(ba,_usbserial_t2.GetInputStream(),_usbserial_t2.GetOutputStream(),"AStreams_USBT2_B");
return anywheresoftware.b4a.keywords.Common.True;
}
public String  _endtask_externalfactor() throws Exception{
_closetask();
// The returned text is the message for a connection cut off by an outside cause; a user request
// returns an empty string.
return "USB-serial connection interrupted.";
}
public String  _endtask_userrqst() throws Exception{
_closetask();
return "";
}
public obdano.bb.t_devicetype_commoncore  _get_core() throws Exception{
return _core;
}
public String  _initialize(anywheresoftware.b4a.BA _ba,obdano.bb.t_device _pptr_device) throws Exception{
// innerInitialize creates ba and the field objects, so it must come before any use of _core or
// _usbmanager.
innerInitialize(_ba);
_core._initialize(ba,_cns._devicetype_usb,"","");
_core._usesbluetooth = anywheresoftware.b4a.keywords.Common.False;
_core._subtitle = "Disconnect";
_ptr_device = _pptr_device;
_interfacemodule._initialize(ba);
_usbmanager.Initialize();
return "";
}
/**
 * The fel value selects t1 and the usbserial value selects t2. Any other value also falls back to
 * t1, whereas _closetask and _send_data do nothing for such a value.
 */
public boolean  _selectconnector(anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbDeviceWrapper _usedusb) throws Exception{
switch (BA.switchObjectToInt(main._usblibraryuse,_cns._usblib_fel,_cns._usblib_usbserial)) {
case 0:
return _connect_t1(_usedusb);
case 1:
return _connect_t2();
default:
return _connect_t1(_usedusb);
}
}
/**
 * On the t1 path the write is synchronous and adds the buffer length to
 * _starter._bridge._transferredbytes, so 8 bytes add 8; a failed write is only logged. On the t2
 * path the bytes go to the async stream and are not counted.
 */
public String  _send_data(byte[] _buffer) throws Exception{
switch (BA.switchObjectToInt(main._usblibraryuse,_cns._usblib_fel,_cns._usblib_usbserial)) {
case 0:
try { 
_usbserial_t1.Write(_buffer);
_starter._bridge._transferredbytes = _starter._bridge._transferredbytes+_buffer.length;
 } 
       catch (Exception e6) {
			ba.setLastException(e6);
anywheresoftware.b4a.keywords.Common.LogImpl("145678602",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())),0);
 };
 break;
case 1:
_astream_usbt2.Write(_buffer);
 break;
}
;
return "";
}
public String  _usbserial_t1_dataavailable(byte[] _buffer) throws Exception{
_ptr_device._handleincomingdata(_buffer);
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Only these six upper-case sub names can be called by name; every other name returns SubNotFound.
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "AUTOSTART_PREPARE"))
	return _autostart_prepare(args[0]);
if (BA.fastSubCompare(sub, "AUTOSTART_STATEMACHINE"))
	return _autostart_statemachine();
if (BA.fastSubCompare(sub, "ENDTASK_EXTERNALFACTOR"))
	return _endtask_externalfactor();
if (BA.fastSubCompare(sub, "ENDTASK_USERRQST"))
	return _endtask_userrqst();
if (BA.fastSubCompare(sub, "GET_CORE"))
	return _get_core();
if (BA.fastSubCompare(sub, "SEND_DATA"))
	return _send_data((byte[]) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
