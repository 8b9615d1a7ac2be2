/*
 * Provides a one-shot timeout that calls a named sub on a callback module. _initialize creates a
 * stopped 1000 ms timer, and _arm stores the callback and interval while leaving the timer
 * stopped. _start then enables it. When the timer fires, _watchdog_tick stops it before calling
 * back, so there is at most one callback per start. Pause, resume, restart and disarm act only
 * while the watchdog is armed.
 */
package obdano.bb;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class t_watchdog extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
private void innerInitialize(BA _ba) throws Exception {
    if (ba == null) {
        ba = new BA(_ba,this,htSubs,"obdano.bb.t_watchdog");
        if (htSubs == null) {
            ba.loadHtSubs(this.getClass());
            htSubs = ba.htSubs;
        }
    }
    
    if (BA.isShellModeRuntimeCheck(ba)) 
	   this.getClass().getMethod("_class_globals", t_watchdog.class).invoke(this, new Object[] {null});
    else
	   ba.raiseEvent2(null, true, "class_globals", false);
}

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.Timer _tmr_watchdog = null;
public Object _callback = null;
public String _callback_sub = "";
/**
 * True from _arm until _disarm. It gates pause, resume, restart and disarm, but not _start.
 */
public boolean _is_set = false;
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
_tmr_watchdog = new anywheresoftware.b4a.objects.Timer();
_callback = new Object();
_callback_sub = "";
_is_set = false;
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
// The "Watchdog" event name routes timer ticks to _watchdog_tick.
_tmr_watchdog.Initialize(ba,"Watchdog",(long) (1000));
_tmr_watchdog.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public String  _pause() throws Exception{
if (_is_set) { 
_tmr_watchdog.setEnabled(anywheresoftware.b4a.keywords.Common.False);};
return "";
}
/**
 * For example, arming with 5000 and then calling _start calls the sub after 5000 ms, unless the
 * timer is restarted, paused or disarmed first.
 */
public String  _arm(Object _callbackmodule,String _sub,int _interval_ms) throws Exception{
_is_set = anywheresoftware.b4a.keywords.Common.True;
_callback = _callbackmodule;
_callback_sub = _sub;
_tmr_watchdog.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_tmr_watchdog.setInterval((long) (_interval_ms));
return "";
}
/**
 * Only checks that the timer is initialized, so it will also run a timer that has not been armed.
 */
public String  _start() throws Exception{
if (_tmr_watchdog.IsInitialized()) { 
_tmr_watchdog.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("146923780","WARNING: called Start for uninitialized watchdog",0);
 };
return "";
}
public String  _resume() throws Exception{
if (_is_set) { 
_tmr_watchdog.setEnabled(anywheresoftware.b4a.keywords.Common.True);};
return "";
}
public String  _restart() throws Exception{
if (_is_set) { 
// Disabling and then re-enabling the timer starts its interval again from the beginning.
_tmr_watchdog.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_tmr_watchdog.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public String  _disarm() throws Exception{
if (_is_set) { 
_tmr_watchdog.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_is_set = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
public String  _watchdog_tick() throws Exception{
// The timer is stopped first, so the callback fires only once until the next start, resume or
// restart.
_tmr_watchdog.setEnabled(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_callback,_callback_sub);
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// No sub of this class can be called by name; every call returns SubNotFound.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
