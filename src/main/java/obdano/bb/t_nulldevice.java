/*
 * Stands in when no device is selected: it offers the same named subs as the real device types, so
 * callers can dispatch to it without checks. Activation, sending and both end-task paths only log
 * a warning that names the device, and autostart reports success on the first poll. Initialize
 * must run first, since it sets the core labels and the device pointer that the warnings read.
 */
package obdano.bb;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class t_nulldevice 
	extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by all instances and filled by the first one to initialize.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;

	private void innerInitialize(anywheresoftware.b4a.BA _ba) throws Exception {
        // The BA object is built once per instance, and class_globals then replaces the core and
        // device pointer with fresh objects.
        if (ba == null) {
		    ba = new anywheresoftware.b4a.BA(_ba, this, htSubs, "obdano.bb.t_nulldevice");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
		}
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", obdano.bb.t_nulldevice.class).invoke(this, new Object[] {null});
        }
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }
	 public anywheresoftware.b4a.keywords.Common __c = null;
public obdano.bb.t_devicetype_commoncore _core = null;
public obdano.bb.t_device _ptr_device = null;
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
 * The core's configuration is cleared to Null, so nothing is left configured, and the call is
 * logged as a warning.
 */
public String  _activatedevice_rqst() throws Exception{
_core._ptr_config = anywheresoftware.b4a.keywords.Common.Null;
anywheresoftware.b4a.keywords.Common.LogImpl("140894466","WARNING: Calling ActivateDevice_Rqst on nullDevice "+_ptr_device._devicename,0);
return "";
}
/**
 * The autostart data is ignored; only the core's autostart state is reset.
 */
public String  _autostart_prepare(Object _piautostartdata) throws Exception{
_core._resetautostart();
return "";
}
public int  _autostart_statemachine() throws Exception{
// Nothing to start, so autostart succeeds at once
_core._autostarttask = obdano.bb.cns._autostart_task_success;
return _core._autostarttask;
}
public String  _class_globals() throws Exception{
_core = new obdano.bb.t_devicetype_commoncore();
_ptr_device = new obdano.bb.t_device();
return "";
}
public String  _endtask_externalfactor() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("140828929","WARNING: Calling EndTask_ExternalFactor on nullDevice "+_ptr_device._devicename,0);
// This text is returned as the reason the task ended.
return "Null device";
}
public String  _endtask_userrqst() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("140960001","WARNING: Calling EndTask_UserRqst on nullDevice "+_ptr_device._devicename,0);
return "";
}
public obdano.bb.t_devicetype_commoncore  _get_core() throws Exception{
return _core;
}
public String  _initialize(anywheresoftware.b4a.BA _ba,obdano.bb.t_device _ptr) throws Exception{
// innerInitialize must come before setting the device pointer, because class_globals overwrites
// it.
innerInitialize(_ba);
// Marks the slot as holding no device, with the labels shown while nothing is selected, and leaves
// it out of the Bluetooth teardown.
_core._initialize(ba,obdano.bb.cns._devicetype_none,"No device","Disconnected");
_core._usesbluetooth = anywheresoftware.b4a.keywords.Common.False;
_core._subtitle = "Select task";
_ptr_device = _ptr;
return "";
}
public String  _send_data(byte[] _data) throws Exception{
// The data is discarded and only the warning is logged.
anywheresoftware.b4a.keywords.Common.LogImpl("141025537"," WARNING: Calling Send_Data on nullDevice "+_ptr_device._devicename,0);
return "";
}
// Dispatches the subs that the runtime calls by name
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// The sender is stored before dispatch, and any name not listed returns SubNotFound.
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
