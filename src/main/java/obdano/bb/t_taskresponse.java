/*
 * Carries the outcome of a task as a success flag and a response text, both set together by
 * _initialize and then read through the public fields.
 */
package obdano.bb;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class t_taskresponse extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Builds the BA once per instance, loading the shared method table on first use, then runs
     * class_globals to put both fields back to their defaults.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "obdano.bb.t_taskresponse");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", t_taskresponse.class).invoke(this, new Object[] {null});
        }
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
    public String _responsetext = "";
    public boolean _success = false;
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

	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
/**
 * Defaults are empty text and false, the state a response has before its values are assigned.
 */
public String  _class_globals() throws Exception{
_responsetext = "";
_success = false;
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,boolean _success1,String _responsetext1) throws Exception{
// Runs first because it resets both fields; assigning them before this call would have the values
// wiped.
innerInitialize(_ba);
_success = _success1;
_responsetext = _responsetext1;
return "";
}
}
