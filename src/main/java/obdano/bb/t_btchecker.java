/*
 * Checks, one step per call, that the Bluetooth adapter is enabled, and tries to enable it or
 * waits for the user. Each call to _statemachine_checkbtadapter advances the substate machine and
 * returns the in-progress, success or failed code, so the caller polls it until it gets a final
 * result. Time in a substate grows by _constants._autostart_interval on each call, which makes the
 * timeouts correct only if it is called once per interval. Progress messages go to the bridge's
 * AddToAutostartLog through CallSubNew3. _checkbtadapter_clearsubstates resets it to init before a
 * new check.
 */
package obdano.bb;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.phone.Phone;

import java.lang.reflect.Method;
import java.util.HashMap;

public class t_btchecker extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static HashMap<String, Method> htSubs;
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "obdano.bb.t_btchecker");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", obdano.bb.t_btchecker.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * _substate_btcheck is the active substate, _substate_btcheck_new the pending one applied on the
 * next call, and _substate_btcheck1ms the milliseconds spent in the active one.
 */
public int _substate_btcheck = 0;
public int _substate_btcheck_new = 0;
public int _substate_btcheck1ms = 0;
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
/**
 * The elapsed time is not reset here, but init does not use it, and the move from init to bt_check
 * resets it to 0.
 */
public String  _checkbtadapter_clearsubstates() throws Exception{
_substate_btcheck = _constants._substate_init;
_substate_btcheck_new = _constants._substate_init;
return "";
}

public String  _class_globals() throws Exception{
_substate_btcheck = 0;
_substate_btcheck_new = 0;
_substate_btcheck1ms = 0;
return "";
}

public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
_substate_btcheck = _constants._substate_init;
_substate_btcheck_new = _constants._substate_init;
_substate_btcheck1ms = (int) (0);
return "";
}

public int  _statemachine_checkbtadapter() throws Exception{
// Track how long the checker has been in the current substate
if (_substate_btcheck!=_substate_btcheck_new) { 
// A substate set during one call takes effect on the next, so every transition costs one call.
_substate_btcheck = _substate_btcheck_new;
_substate_btcheck1ms = (int) (0);
 }else {
_substate_btcheck1ms = (int) (_substate_btcheck1ms+_constants._autostart_interval);
 };
// Case labels are positions in this list: init is 0, bt_check is 1, bt_wait is 2 and bt_wait_user
// is 3.
switch (BA.switchObjectToInt(_substate_btcheck,_constants._substate_init,_constants._substate_bt_check,_constants._substate_bt_wait,_constants._substate_bt_wait_user)) {
case 0: {
_substate_btcheck_new = _constants._substate_bt_check;
 break; }
case 1: {
anywheresoftware.b4a.keywords.Common.CallSubNew3(ba,_starter._bridge,"AddToAutostartLog","Checking Bluetooth adapter",_constants._textcolor_info);
if (_starter._bluetoothadmin.IsEnabled()==anywheresoftware.b4a.keywords.Common.False) { 
// Apps can no longer enable Bluetooth themselves from Android 13 (SDK 33) on
if (Phone.getSdkVersion()<33) { 
_starter._bluetoothadmin.Enable();
anywheresoftware.b4a.keywords.Common.CallSubNew3(ba,_starter._bridge,"AddToAutostartLog","Bluetooth adapter disabled. Trying to enable adapter...",_constants._textcolor_info);
// bt_wait does not poll the adapter; it waits for the full fixed timeout and then checks once.
_substate_btcheck_new = _constants._substate_bt_wait;
 }else {
// The millisecond timeout is divided by 1000 for the message, so 30000 would show as 30 seconds.
anywheresoftware.b4a.keywords.Common.CallSubNew3(ba,_starter._bridge,"AddToAutostartLog","Bluetooth adapter disabled. App can`t auto enable Bluetooth on Android 13+. Please enable manually. Timeout: "+BA.NumberToString(((double)(_constants._timeout_bt_wait_user)/(double)1000.0))+"s",_constants._textcolor_warn);
_substate_btcheck_new = _constants._substate_bt_wait_user;
 };
 }else {
anywheresoftware.b4a.keywords.Common.CallSubNew3(ba,_starter._bridge,"AddToAutostartLog","Bluetooth adapter enabled",_constants._textcolor_info);
// If the adapter is already on, success is returned in the same call and the substate stays
// bt_check.
return _constants._autostart_task_success;
 };
 break; }
case 2: {
// Even if the adapter turns on sooner, the result comes only after more than _timeout_bt_wait ms
// in this substate.
if (_substate_btcheck1ms>_constants._timeout_bt_wait) { 
if (_starter._bluetoothadmin.IsEnabled()==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.CallSubNew3(ba,_starter._bridge,"AddToAutostartLog","Bluetooth adapter enabled succesfully",_constants._textcolor_ok);
return _constants._autostart_task_success;
 }else {
anywheresoftware.b4a.keywords.Common.CallSubNew3(ba,_starter._bridge,"AddToAutostartLog","Failed to turn on Bluetooth adapter",_constants._textcolor_error);
return _constants._autostart_task_failed;
 }
 };
 break; }
case 3: {
// Unlike bt_wait, this checks the adapter on every call and succeeds as soon as the user turns it
// on; it fails only once the user timeout has passed.
if (_starter._bluetoothadmin.IsEnabled()==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.CallSubNew3(ba,_starter._bridge,"AddToAutostartLog","Bluetooth enabled by user",_constants._textcolor_ok);
return _constants._autostart_task_success;
 }else if(_substate_btcheck1ms>_constants._timeout_bt_wait_user) { 
anywheresoftware.b4a.keywords.Common.CallSubNew3(ba,_starter._bridge,"AddToAutostartLog","Wait for manual Bluetooth turn ON timeouted",_constants._textcolor_error);
return _constants._autostart_task_failed;
 };
 break; }
}
;
// Any call that reaches no final branch returns in-progress, including the init step and the
// waiting calls.
return _constants._autostart_task_in_progerss;
}

/**
 * This class exposes no subs by name, so every name returns SubNotFound.
 */
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
