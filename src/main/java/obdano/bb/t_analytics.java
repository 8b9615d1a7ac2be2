/*
 * Thin analytics class: _initialize sets up the BA context, runs class globals to create the
 * analytics wrapper and then initializes it, and _sendevent passes an event name and parameter map
 * to that wrapper. _initialize must run before _sendevent, because the wrapper object only exists
 * after class globals have run.
 */
package obdano.bb;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class t_analytics extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Handler table shared by all instances; filled by the first instance that initializes.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // Only the first call on an instance builds its BA; later calls reuse it but still rerun
        // class globals, which replaces the wrapper.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "obdano.bb.t_analytics");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", obdano.bb.t_analytics.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.FirebaseAnalyticsWrapper _firebaseanalytics = null;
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
_firebaseanalytics = new anywheresoftware.b4a.objects.FirebaseAnalyticsWrapper();
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
_firebaseanalytics.Initialize();
return "";
}
public String  _sendevent(String _eventname,anywheresoftware.b4a.objects.collections.Map _param) throws Exception{
_firebaseanalytics.SendEvent(_eventname,_param);
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// No sub is dispatched by name here; after recording the sender it always reports SubNotFound.
return BA.SubDelegator.SubNotFound;
}
}
