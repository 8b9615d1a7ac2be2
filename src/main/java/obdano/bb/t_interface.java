/*
 * Forwards a call by name to a stored target object, with none, one or two arguments, after
 * guarding against calls that cannot run. Each call method checks in turn that the target is set,
 * that it has a sub of that name, and that it is not paused. The first failing check logs a
 * warning and returns without calling. Callers must run _initialize and then _settarget before any
 * call can reach the target.
 */
package obdano.bb;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class t_interface extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new anywheresoftware.b4a.BA(_ba, this, htSubs, "obdano.bb.t_interface");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", t_interface.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public Object _target = null;
public Object _argument = null;
public obdano.bb.main _main = null;
public obdano.bb.starter _starter = null;
public obdano.bb.cns _constants = null;
public obdano.bb.creator _creator = null;
public obdano.bb.functions _functions = null;
public obdano.bb.loadsaveroutines _loadsave = null;
public obdano.bb.storagemanager _storagemanager = null;
public obdano.bb.urllinks _urllinks = null;
public obdano.bb.b4xcollections _b4xcollections = null;
public obdano.bb.httputils2service _httputils2service = null;
/**
 * Returns an empty string whether or not the call happened. The target sub's result is never
 * passed back, and callers learn of a skipped call only through the log.
 */
public String  _calltargetsub(String _targetsub) throws Exception{
if (_target== null) {
__c.LogImpl("138207490","WARNING: target is NULL",0);
if (true) return "";
 };
if (__c.Not(__c.SubExists(ba,_target,_targetsub))) { 
__c.LogImpl("138207495","WARNING: targetSub ["+_targetsub+"] does not found on target",0);
if (true) return "";
 };
// A paused target is skipped, not queued, so the call is lost.
if (__c.IsPaused(ba,_target)) { 
__c.LogImpl("138207500","WARNING: target is paused",0);
if (true) return "";
 };
__c.CallSubNew(ba,_target,_targetsub);
return "";
}
/**
 * Unlike the other two forms, its warnings are logged in yellow and include the sub name.
 */
public String  _calltargetsubwitharg(String _targetsub,Object _targetsubarg) throws Exception{
if (_target== null) {
__c.LogImpl("138273026","WARNING: target is NULL"+". Target sub = "+_targetsub,__c.Colors.Yellow);
if (true) return "";
 };
if (__c.Not(__c.SubExists(ba,_target,_targetsub))) { 
__c.LogImpl("138273031","WARNING: targetSub does not found on target"+". Target sub = "+_targetsub,__c.Colors.Yellow);
if (true) return "";
 };
if (__c.IsPaused(ba,_target)) { 
__c.LogImpl("138273036","WARNING: target is paused"+". Target sub = "+_targetsub,__c.Colors.Yellow);
if (true) return "";
 };
__c.CallSubNew2(ba,_target,_targetsub,_targetsubarg);
return "";
}
/**
 * Same three guards as the no-argument form, passing both arguments in order.
 */
public String  _calltargetsubwithargs(String _targetsub,Object _targetsubarg1,Object _targetsubarg2) throws Exception{
if (_target== null) {
__c.LogImpl("138338562","WARNING: target is NULL",0);
if (true) return "";
 };
if (__c.Not(__c.SubExists(ba,_target,_targetsub))) { 
__c.LogImpl("138338567","WARNING: targetSub does not found on target",0);
if (true) return "";
 };
if (__c.IsPaused(ba,_target)) { 
__c.LogImpl("138338572","WARNING: target is paused",0);
if (true) return "";
 };
__c.CallSubNew3(ba,_target,_targetsub,_targetsubarg1,_targetsubarg2);
return "";
}
public String  _class_globals() throws Exception{
_target = new Object();
_argument = new Object();
return "";
}
/**
 * class_globals has just set both fields to new objects. This replaces them with Null, so every
 * call logs a null target until _settarget runs.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
_target = __c.Null;
_argument = __c.Null;
return "";
}
public String  _setargument(Object _value) throws Exception{
_argument = _value;
return "";
}
public String  _settarget(Object _value) throws Exception{
_target = _value;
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
