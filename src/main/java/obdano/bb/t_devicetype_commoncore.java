/*
 * Holds one device slot's identity, its activated and connected flags, and the timing state of an
 * autostart sequence. Setters that change the type, label or either flag call
 * Update_ManagementLayout on main so the layout follows the change; the key setter does not.
 * Autostart works by writing a requested substate to _substate_autostart_new, which _tickautostart
 * commits, so its timer only measures time correctly if _tickautostart is called once per
 * autostart interval after _resetautostart.
 */
package obdano.bb;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class t_devicetype_commoncore extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Builds the BA wrapper only on the first call for this instance. The method table is static,
     * so the first instance of the class loads it by reflection and later instances reuse it.
     * Class globals are reset on every call, so _initialize must call this before it assigns its
     * own fields, or its values would be wiped.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new anywheresoftware.b4a.BA(_ba, this, htSubs, "obdano.bb.t_devicetype_commoncore");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", t_devicetype_commoncore.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public String _devicetype = "";
public String _devicekey = "";
public String _devicelabel = "";
public boolean _activated = false;
public boolean _connected = false;
public String _subtitle = "";
public int _deviceindex = 0;
public String _statustext = "";
public boolean _usesbluetooth = false;
/**
 * Current autostart substate, which changes only when _tickautostart copies
 * _substate_autostart_new into it.
 */
public int _substate_autostart = 0;
public int _substate_autostart_new = 0;
/**
 * Milliseconds spent in the current substate, increased by the autostart interval on each tick
 * that sees no change.
 */
public int _substate_time1ms = 0;
public int _autostarttask = 0;
public Object _ptr_config = null;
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
public String  _class_globals() throws Exception{
_devicetype = "";
_devicekey = "";
_devicelabel = "";
_activated = false;
_connected = false;
_subtitle = "";
_deviceindex = 0;
_statustext = "";
_usesbluetooth = false;
_substate_autostart = 0;
_substate_autostart_new = 0;
_substate_time1ms = 0;
_autostarttask = 0;
_ptr_config = new Object();
return "";
}
/**
 * Clears the identity and both flags but keeps the index, subtitle, status text and all autostart
 * fields, then asks main to redraw.
 */
public String  _resetstate() throws Exception{
_devicetype = "";
_devicekey = "";
_devicelabel = "";
_activated = __c.False;
_connected = __c.False;
__c.CallSubNew(ba,(Object)((obdano.bb.main.getObject())),"Update_ManagementLayout");
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,int _deviceindexx,String _devicetypex,String _labelx) throws Exception{
innerInitialize(_ba);
_devicetype = _devicetypex;
// the device type doubles as the device key
_devicekey = _devicetypex;
_devicelabel = _labelx;
_deviceindex = _deviceindexx;
_activated = __c.False;
// The activated and connected flags always start off, whatever a previous use of this instance left
// behind.
_connected = __c.False;
// Autostart stays idle until _resetautostart moves it to waiting.
_autostarttask = obdano.bb.cns._autostart_task_idle;
return "";
}
/**
 * Both substate fields get the same init value, so the first tick sees no pending change and
 * counts the timer up from zero.
 */
public String  _resetautostart() throws Exception{
_substate_autostart = obdano.bb.cns._substate_init;
_substate_autostart_new = obdano.bb.cns._substate_init;
_substate_time1ms = (int) (0);
_autostarttask = obdano.bb.cns._autostart_task_waiting;
return "";
}
public String  _setactivated(boolean _value) throws Exception{
_activated = _value;
__c.CallSubNew(ba,(Object)((obdano.bb.main.getObject())),"Update_ManagementLayout");
return "";
}
public String  _setconnected(boolean _value) throws Exception{
_connected = _value;
__c.CallSubNew(ba,(Object)((obdano.bb.main.getObject())),"Update_ManagementLayout");
return "";
}
public String  _setdevicetype(String _value) throws Exception{
_devicetype = _value;
__c.CallSubNew(ba,(Object)((obdano.bb.main.getObject())),"Update_ManagementLayout");
return "";
}
public String  _setdevicetypeandlabel(String _devictypex,String _labelx) throws Exception{
_devicetype = _devictypex;
_devicelabel = _labelx;
__c.CallSubNew(ba,(Object)((obdano.bb.main.getObject())),"Update_ManagementLayout");
return "";
}
/**
 * The only setter that skips the layout update, so a key change alone shows nothing until another
 * setter or _resetstate runs.
 */
public String  _setdevicekey(String _value) throws Exception{
_devicekey = _value;
return "";
}
public String  _setdevicelabel(String _value) throws Exception{
_devicelabel = _value;
__c.CallSubNew(ba,(Object)((obdano.bb.main.getObject())),"Update_ManagementLayout");
return "";
}
/**
 * With an interval of 100, writing a new substate and then ticking four times leaves
 * _substate_time1ms at 0, 100, 200, 300, so it measures time since the change took effect.
 */
public String  _tickautostart() throws Exception{
// a substate change restarts the substate timer, otherwise the timer advances by one interval
if (_substate_autostart_new!=_substate_autostart) { 
_substate_autostart = _substate_autostart_new;
_substate_time1ms = (int) (0);
 }else {
_substate_time1ms = (int) (_substate_time1ms+obdano.bb.cns._autostart_interval);
 }
;
return "";
}
/**
 * Records the sender and reports every name as not found here, leaving lookup to the method table
 * loaded in innerInitialize.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
    BA.senderHolder.set(sender);
    return BA.SubDelegator.SubNotFound;
}
}
