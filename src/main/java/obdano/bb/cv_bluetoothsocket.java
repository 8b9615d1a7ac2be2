/*
 * Lets the user configure and open a listening Bluetooth socket that accepts one client.
 * _startconnectingprocess keeps the socket object, makes this view its interface target, restores
 * the keep-listening checkbox from storage and turns Bluetooth on if it is off. _rqst_activate
 * reads the checkbox into a new socket config, asks the socket to activate, stores the config and
 * hands the response to _activation_result. That method sends an analytics event and either
 * notifies the main module or shows the error text. Back-press and interrupt requests end a
 * connection that is still being set up.
 */
package obdano.bb;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class cv_bluetoothsocket extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new anywheresoftware.b4a.BA(_ba, this, htSubs, "obdano.bb.cv_bluetoothsocket");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (anywheresoftware.b4a.BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", cv_bluetoothsocket.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public String _eventname = "";
public Object _parentmodule = null;
public anywheresoftware.b4a.objects.PanelWrapper _rootpanel = null;
public int _backgroundcolor = 0;
/**
 * Describes how the activation page presents this view and holds the storage key that both
 * _loadsavedsettings and _rqst_activate use.
 */
public obdano.bb.main._t_activationviewconfig _activationconfig = null;
/**
 * Replaced by _startconnectingprocess; until then it holds the empty object created in
 * _class_globals.
 */
public obdano.bb.t_bluetoothsocket _ptr_btsocket = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl_base = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chckbx_keeplistening = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_hint = null;
public obdano.bb.main _main = null;
public obdano.bb.starter _starter = null;
public obdano.bb.cns _const = null;
public obdano.bb.creator _creator = null;
public obdano.bb.functions _functions = null;
public obdano.bb.loadsaveroutines _loadsaveroutines = null;
public obdano.bb.storagemanager _storagemanager = null;
public obdano.bb.urllinks _urllinks = null;
public obdano.bb.b4xcollections _b4xcollections = null;
public obdano.bb.httputils2service _httputils2service = null;
public String  _activation_result(obdano.bb.t_taskresponse _trsp) throws Exception{
// The event is sent before the branch, so both successful and failed activations are reported with
// their success flag.
obdano.bb.starter._analytics._sendevent("activate_bt_socket",__c.createMap(new Object[]{(Object)("success"),(Object)(_trsp._success)}));
if (_trsp._success) { 
__c.CallSubNew(ba,(Object)(obdano.bb.main.getObject()),"Activation_Finished");
 }else {
// On failure the socket's response text is shown in a dialog with an empty title.
__c.MsgboxAsync(BA.ObjectToCharSequence(_trsp._responsetext),BA.ObjectToCharSequence(""),ba);
 };
return "";
}
public String  _class_globals() throws Exception{
_eventname = "";
_parentmodule = new Object();
_rootpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_backgroundcolor = (int) (-984833);
_activationconfig = new obdano.bb.main._t_activationviewconfig();
_ptr_btsocket = new obdano.bb.t_bluetoothsocket();
_pnl_base = new anywheresoftware.b4a.objects.PanelWrapper();
_chckbx_keeplistening = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
_lbl_hint = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
/**
 * Used when storage holds no usable config, so keep-listening defaults to on.
 */
public obdano.bb.main._t_btsocketdata  _newdefaultsocketdata() throws Exception{
obdano.bb.main._t_btsocketdata _response = null;
_response = new obdano.bb.main._t_btsocketdata();
_response.Initialize();
_response.keepListening = __c.True;
return _response;
}
public String  _designercreateview(anywheresoftware.b4a.objects.PanelWrapper _base,anywheresoftware.b4a.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
_rootpanel = _base;
return "";
}
public anywheresoftware.b4a.objects.PanelWrapper  _get_base() throws Exception{
return _rootpanel;
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _module,String _eventnamea) throws Exception{
innerInitialize(_ba);
_eventname = _eventnamea;
_parentmodule = _module;
_rootpanel.Initialize(ba,"");
_rootpanel.LoadLayout("BluetoothSocket",ba);
// Full screen width, with the height taken from the designer panel _pnl_base.
_rootpanel.SetLayout((int) (0),(int) (0),__c.PerXToCurrent((float) (100),ba),_pnl_base.getHeight());
_activationconfig.Initialize();
_activationconfig.buttonText = "Open socket";
_activationconfig.title = "Bluetooth socket";
_activationconfig.requiresScroll = __c.True;
// Changing this key would make the previously stored setting unreachable, and the checkbox would
// fall back to the default.
_activationconfig.key_lastConfig = "key_lastconfig_bluetoothsocket";
_loadhinttext();
return "";
}
public String  _loadhinttext() throws Exception{
_lbl_hint.setText(BA.ObjectToCharSequence("Opens listening bluetooth socket to which remote Bluetooth devices can connect. Allows connection of one client."));
return "";
}
public String  _rqst_activate() throws Exception{
obdano.bb.t_taskresponse _response = null;
obdano.bb.main._t_btsocketdata _socketconfig = null;
_response = new obdano.bb.t_taskresponse();
// update socket data object
_socketconfig = new obdano.bb.main._t_btsocketdata();
_socketconfig.Initialize();
_socketconfig.keepListening = _chckbx_keeplistening.getChecked();
// activate socket
_response = _ptr_btsocket._activatedevice_rqst(_socketconfig);
// The config is stored whether or not activation succeeded, so the checkbox choice is restored
// next time even after a failure.
obdano.bb.storagemanager._setstoredvalue(ba,_activationconfig.key_lastConfig,(Object)(_socketconfig));
_activation_result(_response);
return "";
}
public boolean  _rqst_backpressed() throws Exception{
// properly close a socket connection that is still being initiated
_ptr_btsocket._endtask_unfinishedconnection();
return __c.False;
}
public String  _rqst_interupt() throws Exception{
__c.LogImpl("121954561","Rqst_Interupt",0);
// properly close a socket connection that is still being initiated
_ptr_btsocket._endtask_unfinishedconnection();
return "";
}
public String  _rqst_removeview() throws Exception{
_rootpanel.RemoveView();
return "";
}
public String  _startconnectingprocess(obdano.bb.t_bluetoothsocket _btsocket) throws Exception{
_ptr_btsocket = _btsocket;
// The view is set as the interface target before settings are loaded and Bluetooth is enabled.
_btsocket._deviceinterface._settarget(this);
_loadsavedsettings();
if (obdano.bb.starter._isbluetoothenabled()==__c.False) { 
obdano.bb.starter._enablebluetooth();};
return "";
}
public String  _loadsavedsettings() throws Exception{
Object _unknownobject = null;
obdano.bb.main._t_btsocketdata _socketconfig = null;
_unknownobject = obdano.bb.storagemanager._getstoredvalue(ba,_activationconfig.key_lastConfig);
_socketconfig = new obdano.bb.main._t_btsocketdata();
// The type check also rejects null and values of any other type, which fall back to the default;
// the object created just above is always replaced.
if (_unknownobject != null && _unknownobject instanceof obdano.bb.main._t_btsocketdata) { 
_socketconfig = (obdano.bb.main._t_btsocketdata)(_unknownobject);
 }else {
_socketconfig = _newdefaultsocketdata();
 };
_chckbx_keeplistening.setChecked(_socketconfig.keepListening);
return "";
}
@Override
public Object callSub(String _sub, Object _sender, Object[] _args) throws Exception{
BA.senderHolder.set(_sender);
if (BA.fastSubCompare(_sub, "GET_BASE"))
	return _get_base();
if (BA.fastSubCompare(_sub, "RQST_ACTIVATE"))
	return _rqst_activate();
if (BA.fastSubCompare(_sub, "RQST_BACKPRESSED"))
	return _rqst_backpressed();
if (BA.fastSubCompare(_sub, "RQST_REMOVEVIEW"))
	return _rqst_removeview();
// The first argument is cast to t_bluetoothsocket without a check, so callers must pass that type.
if (BA.fastSubCompare(_sub, "STARTCONNECTINGPROCESS"))
	return _startconnectingprocess((obdano.bb.t_bluetoothsocket) _args[0]);
return BA.SubDelegator.SubNotFound;
}
}
