/*
 * Schedules a single delayed call to a sub named at setup on a caller-supplied module. _initialize
 * stores that target and prepares a disabled 1000 ms timer. _setreconnectinterval changes the
 * delay, _startreconnecttimer arms the timer and _stopreconnecttimer cancels it. The tick handler
 * switches the timer off before calling the sub, so each start gives at most one call. The
 * _reconnecting flag is set on start and cleared by a stop or by a refused start; a tick leaves it
 * unchanged.
 */
package obdano.bb;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Wraps a Timer as a one-shot delay that calls a named sub on the callback module when it fires.
 * Call _initialize before any other method, or the timer stays unset.
 */
public class t_reconnect extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by all instances: filled from the first instance's class methods and reused by later
     * ones.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates this instance's BA only on the first call, then resets the globals through
     * class_globals, which replaces the timer with a new unset one.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "obdano.bb.t_reconnect");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", t_reconnect.class).invoke(this, new Object[] {null});
        }
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
    public boolean _initialized = false;
    public boolean _reconnecting = false;
    public boolean _pending = false;
    public anywheresoftware.b4a.objects.Timer _tmr_reconnectdelay = null;
    public Object _module = null;
    public String _callbacksub = "";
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
	 * Records the sender and reports every sub name as not found.
	 */
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
public String  _class_globals() throws Exception{
_initialized = false;
_reconnecting = false;
_pending = false;
_tmr_reconnectdelay = new anywheresoftware.b4a.objects.Timer();
_module = new Object();
_callbacksub = "";
return "";
}
/**
 * Must run before the other methods; calling it again resets every global and builds a fresh timer
 * before the new target is stored.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callbackmodule,String _callbacksubname) throws Exception{
innerInitialize(_ba);
_initialized = __c.True;
// The event prefix determines the tick sub: _tmr_reconnectdelay_tick
_tmr_reconnectdelay.Initialize(ba,"tmr_reconnectDelay",(long) (1000));
_tmr_reconnectdelay.setEnabled(__c.False);
_module = _callbackmodule;
_callbacksub = _callbacksubname;
return "";
}
public String  _setreconnectinterval(int _interval) throws Exception{
boolean _activated = false;
// Zero or negative values, e.g. 0 or -500, are logged and leave both the interval and the running
// state unchanged.
if (_interval<=0) { 
__c.LogImpl("141353218","Invalid interval received, ignoring.",__c.Colors.Red);
if (true) return "";
 };
// Keep the timer's running state while changing its interval
_activated = _tmr_reconnectdelay.getEnabled();
// Switching off before the change and restoring the saved state afterwards keeps a stopped timer
// stopped, e.g. setting 5000 on an idle timer does not start it.
_tmr_reconnectdelay.setEnabled(__c.False);
_tmr_reconnectdelay.setInterval((long) (_interval));
_tmr_reconnectdelay.setEnabled(_activated);
return "";
}
public String  _startreconnecttimer() throws Exception{
// Refuses to arm with a non-positive interval and reports that no reconnect is under way.
if (_tmr_reconnectdelay.getInterval()<=0) { 
__c.LogImpl("141418754","Attempt to start timer with invalid value, ignoring.",__c.Colors.Red);
_reconnecting = __c.False;
if (true) return "";
 };
_tmr_reconnectdelay.setEnabled(__c.True);
_reconnecting = __c.True;
return "";
}
public String  _stopreconnecttimer() throws Exception{
_tmr_reconnectdelay.setEnabled(__c.False);
_reconnecting = __c.False;
return "";
}
public String  _tmr_reconnectdelay_tick() throws Exception{
// One-shot: stop the timer, then notify the callback sub
_tmr_reconnectdelay.setEnabled(__c.False);
// Any exception from the callback is recorded as the last exception and logged, so it does not
// leave the tick event.
try {
__c.CallSubNew(ba,_module,_callbacksub);
 } 
       catch (Exception e) {
			ba.setLastException(e);
__c.LogImpl("141549830",BA.ObjectToString(__c.LastException(getActivityBA())),0);
 };
return "";
}
}
