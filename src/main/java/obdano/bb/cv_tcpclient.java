/*
 * Runs the TCP client setup screen: it loads a layout into a base panel, fills the host, port,
 * connection string and reconnect fields from a stored config or from settings defaults, checks
 * them when activation is requested, and passes a client data record to the TCP client task. The
 * caller first calls _initialize, then _startconnectingprocess with the task object, which makes
 * this view the task's target and restores the last config. _rqst_activate saves the entered
 * config under the view's storage key and disables the caller's button, and _activation_result or
 * _cancelactivation enables it again. Outside code reaches the request subs by name through
 * callSub.
 */
package obdano.bb;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class cv_tcpclient extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    
     /**
      * Static cache of this class's sub methods, shared by all instances and filled on the first
      * innerInitialize.
      */
     private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA only once per instance, then runs class_globals (by reflection in shell mode,
     * otherwise as an event), which replaces every field with a fresh object.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "obdano.bb.cv_tcpclient");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", obdano.bb.cv_tcpclient.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public String _eventname = "";
public Object _callbackmodule = null;
public anywheresoftware.b4a.objects.PanelWrapper _base = null;
public int _backgroundcolor = 0;
/**
 * Holds the title, button text, scroll flag and storage key; _loadlastconfig and _rqst_activate
 * both use key_lastConfig, so they read and write the same stored entry.
 */
public obdano.bb.main._t_activationviewconfig _activationviewconfig = null;
/**
 * Set by _startconnectingprocess; until then it holds the blank instance made in _class_globals.
 */
public obdano.bb.t_tcpclient _ptr_tcpclient = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl_base = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edtxt_tcpremoteserverport = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edtxt_host = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edtxt_connectionstring = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edtxt_reconnectinterval = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_tcpclientip = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_tcpclienthintlabel = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chckbx_autoreconnect = null;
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
 * Sends an analytics event with the success flag and enables the caller's button in both outcomes;
 * then success tells main that activation finished, while failure shows a toast.
 */
public String  _activation_result(obdano.bb.t_taskresponse _response) throws Exception{
_starter._analytics._sendevent("activate_tcp_client",anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("success"),(Object)(_response._success)}));
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_callbackmodule,"Button_Enable",(Object)(anywheresoftware.b4a.keywords.Common.True));
if (_response._success) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_main.getObject(),"Activation_Finished");
 };
if (anywheresoftware.b4a.keywords.Common.Not(_response._success)) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Connection to TCP Server failed"),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public String  _btn_tcprefreshclientip_click() throws Exception{
// Reads the local IP from the bridge device's TCP server; a loopback result gets a label so the
// user sees it is only reachable on the device.
_lbl_tcpclientip.setText(BA.ObjectToCharSequence(_starter._bridge._device_a._device_tcpserver._getlocalip()));
if ((_lbl_tcpclientip.getText()).equals("127.0.0.1")) { 
_lbl_tcpclientip.setText(BA.ObjectToCharSequence("127.0.0.1 (localhost)"));
 };
return "";
}
public String  _chckbx_autoreconnect_checkedchange(boolean _checked) throws Exception{
// Same rule as _manageeditboxenable_reconnectinterval: the interval field is editable only while
// auto reconnect is checked.
_edtxt_reconnectinterval.setEnabled(_checked);
return "";
}
public String  _class_globals() throws Exception{
_eventname = "";
// Placeholder until _initialize stores the real callback module.
_callbackmodule = new Object();
_base = new anywheresoftware.b4a.objects.PanelWrapper();
_backgroundcolor = (int) (0xfff0f8ff);
_activationviewconfig = new obdano.bb.main._t_activationviewconfig();
_ptr_tcpclient = new obdano.bb.t_tcpclient();
_pnl_base = new anywheresoftware.b4a.objects.PanelWrapper();
_edtxt_tcpremoteserverport = new anywheresoftware.b4a.objects.EditTextWrapper();
_edtxt_host = new anywheresoftware.b4a.objects.EditTextWrapper();
_edtxt_connectionstring = new anywheresoftware.b4a.objects.EditTextWrapper();
_edtxt_reconnectinterval = new anywheresoftware.b4a.objects.EditTextWrapper();
_lbl_tcpclientip = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl_tcpclienthintlabel = new anywheresoftware.b4a.objects.LabelWrapper();
_chckbx_autoreconnect = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
return "";
}
/**
 * Builds defaults from the settings map when nothing is stored. autoreconnect is forced False, but
 * _loadlastconfig checks the box from reconnectIntervalMs alone, so a stored interval of 5000
 * still shows the box checked with 5 seconds.
 */
public obdano.bb.main._t_tcpclientdata  _loaddefaultclientdata() throws Exception{
obdano.bb.main._t_tcpclientdata _scd = null;
_scd = new obdano.bb.main._t_tcpclientdata();
_scd.Initialize();
_scd.autoreconnect = anywheresoftware.b4a.keywords.Common.False;
_scd.connectString = BA.ObjectToString(_loadsaveroutines._settingsmap.GetDefault((Object)("lastTcpClientConnectionString"),(Object)("")));
// A missing key gives 0, which _loadlastconfig reads as auto reconnect off.
_scd.reconnectIntervalMs = BA.ObjectToLongNumber(_loadsaveroutines._settingsmap.GetDefault((Object)("lastTcpClientReconnectIntervalMs"),(Object)(0)));
_scd.remoteIp = BA.ObjectToString(_loadsaveroutines._settingsmap.GetDefault((Object)("lastRemoteTcpIp"),(Object)("")));
if (_scd.remoteIp.length()==0) { 
// fall back to the last host name when no IP was stored
_scd.remoteIp = BA.ObjectToString(_loadsaveroutines._settingsmap.GetDefault((Object)("lastRemoteHost"),(Object)("")));
 };
_scd.remotePort = BA.ObjectToString(_loadsaveroutines._settingsmap.GetDefault((Object)("lastRemoteTcpPort"),(Object)("")));
return _scd;
}
/**
 * Designer hook that only keeps the base panel; the label and property map are not used.
 */
public String  _designercreateview(anywheresoftware.b4a.objects.PanelWrapper _base1,anywheresoftware.b4a.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
_base = _base1;
return "";
}
/**
 * Ends the task as a user request and enables the caller's button again.
 */
public String  _cancelactivation() throws Exception{
_ptr_tcpclient._endtask_userrqst();
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_callbackmodule,"Button_Enable",(Object)(anywheresoftware.b4a.keywords.Common.True));
return "";
}
public anywheresoftware.b4a.objects.PanelWrapper  _get_base() throws Exception{
return _base;
}
/**
 * innerInitialize must run first because class_globals resets every field, including the event
 * name and callback set next. The base takes the full screen width and the height of pnl_base,
 * which exists only after LoadLayout has run.
 */
public String  _initialize(BA _ba,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
this._eventname = _eventname;
_callbackmodule = _callback;
_base.Initialize(ba,"");
_base.LoadLayout("TcpClient",ba);
_base.SetLayout((int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),ba),_pnl_base.getHeight());
_activationviewconfig.Initialize();
_activationviewconfig.buttonText = "Connect to Server";
_activationviewconfig.title = "TCP client";
_activationviewconfig.requiresScroll = anywheresoftware.b4a.keywords.Common.True;
_activationviewconfig.key_lastConfig = "key_lastconfig_tcpclient";
_sethinttext();
return "";
}
public String  _sethinttext() throws Exception{
_lbl_tcpclienthintlabel.setText(BA.ObjectToCharSequence("TCP client connects to listening TCP server using its IP address or host name. If you connect to PC make sure firewall is set up properly. In case of connecting to server over internet, make sure proper 'Get IP' method is selected in the settings."));
return "";
}
public String  _manageeditboxenable_reconnectinterval() throws Exception{
// switchObjectToInt maps False to case 0 and True to case 1.
switch (BA.switchObjectToInt(_chckbx_autoreconnect.getChecked(),anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.True)) {
case 0: {
_edtxt_reconnectinterval.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 break; }
case 1: {
_edtxt_reconnectinterval.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 break; }
}
;
return "";
}
/**
 * Checks host, then port, then interval; the first failure returns before the task is contacted,
 * so the button stays enabled and nothing is stored.
 */
public String  _rqst_activate() throws Exception{
double _dReconnectInterval = 0;
int _iReconnectInterval = 0;
int _tcpport = 0;
obdano.bb.main._t_tcpclientdata _scd = null;
String _targethost_temp = "";
_dReconnectInterval = 0;
_iReconnectInterval = (int) (0);
_targethost_temp = _edtxt_host.getText();
if (_functions._isnotempty(ba,_targethost_temp)==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Invalid host name."),anywheresoftware.b4a.keywords.Common.False);
return "";
 };
// -1 marks a port that could not be used; this method then returns without a toast of its own.
_tcpport = _functions._parseportnumber(ba,_edtxt_tcpremoteserverport.getText(),anywheresoftware.b4a.keywords.Common.False);
if (_tcpport==-1) { 
return "";
 };
if (_chckbx_autoreconnect.getChecked()) { 
// Decimals are accepted and truncated by the int cast below: "2.9" becomes 2 seconds (2000 ms),
// while "0.5" becomes 0 and fails the range check.
try { _dReconnectInterval = (double)(Double.parseDouble(_edtxt_reconnectinterval.getText()));
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Invalid interval"),anywheresoftware.b4a.keywords.Common.False);
return "";
 };
_iReconnectInterval = (int) (_dReconnectInterval);
// The 1 to 120 second range gives 1000 to 120000 ms after conversion.
if (_iReconnectInterval<1 || _iReconnectInterval>120) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Enter interval in range of 1-120 seconds"),anywheresoftware.b4a.keywords.Common.False);
return "";
 };
// seconds to milliseconds
_iReconnectInterval = (int) (_iReconnectInterval*1000);
 };
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Connecting to host: "+_targethost_temp),anywheresoftware.b4a.keywords.Common.False);
_scd = new obdano.bb.main._t_tcpclientdata();
_scd.Initialize();
_scd.autoreconnect = _chckbx_autoreconnect.getChecked();
// With auto reconnect unchecked this stays 0, so the stored config reloads with the box unchecked.
_scd.reconnectIntervalMs = _iReconnectInterval;
_scd.remoteIp = _targethost_temp;
_scd.remotePort = BA.NumberToString(_tcpport);
_scd.connectString = _edtxt_connectionstring.getText();
// The config is stored right after the request, so it is kept even if the connection later fails.
_ptr_tcpclient._activatedevice_rqst(_scd);
_storagemanager._setstoredvalue(ba,_activationviewconfig.key_lastConfig,(Object)(_scd));
// The button stays disabled until _activation_result or _cancelactivation enables it.
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_callbackmodule,"Button_Enable",(Object)(anywheresoftware.b4a.keywords.Common.False));
return "";
}
/**
 * Cancels the task, refreshes main's management layout and shows the main page, then returns False
 * to the caller.
 */
public boolean  _rqst_backpressed() throws Exception{
_cancelactivation();
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_main.getObject(),"Update_ManagementLayout");
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_main.getObject(),"Set_VisiblePage",(Object)(_cns._page_main));
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Connection canceled"),anywheresoftware.b4a.keywords.Common.False);
return anywheresoftware.b4a.keywords.Common.False;
}
public String  _rqst_removeview() throws Exception{
_base.RemoveView();
return "";
}
/**
 * The task's interface helper is pointed at this view before the fields are filled, so later task
 * callbacks reach this instance.
 */
public String  _startconnectingprocess(obdano.bb.t_tcpclient _pointer_tcpclient) throws Exception{
_ptr_tcpclient = _pointer_tcpclient;
_pointer_tcpclient._interfacehelper._settarget(this);
_loadlastconfig();
_btn_tcprefreshclientip_click();
return "";
}
public String  _loadlastconfig() throws Exception{
Object _storedobj = null;
obdano.bb.main._t_tcpclientdata _scd = null;
int _scds_seconds = 0;
_storedobj = _storagemanager._getstoredvalue(ba,_activationviewconfig.key_lastConfig);
_scd = new obdano.bb.main._t_tcpclientdata();
// use the stored config if present, otherwise defaults from the settings map
if (anywheresoftware.b4a.keywords.Common.Not(_storedobj== null) && _storedobj instanceof obdano.bb.main._t_tcpclientdata) { 
_scd = (obdano.bb.main._t_tcpclientdata)(_storedobj);
 }else {
_scd = _loaddefaultclientdata();
 };
_edtxt_host.setText(BA.ObjectToCharSequence(_scd.remoteIp));
_edtxt_tcpremoteserverport.setText(BA.ObjectToCharSequence(_scd.remotePort));
_edtxt_connectionstring.setText(BA.ObjectToCharSequence(_scd.connectString));
_chckbx_autoreconnect.setChecked(_scd.reconnectIntervalMs>0);
// Milliseconds become whole seconds by truncation: 2500 ms shows as 2.
_scds_seconds = (int) ((_scd.reconnectIntervalMs/(double)1000));
if (_chckbx_autoreconnect.getChecked()) { 
_edtxt_reconnectinterval.setText(BA.ObjectToCharSequence(_scds_seconds));
_edtxt_reconnectinterval.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
_edtxt_reconnectinterval.setText(BA.ObjectToCharSequence(""));
_edtxt_reconnectinterval.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Stores the sender, then matches the sub name; only these five subs are reachable this way, and
 * any other name returns SubNotFound.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "GET_BASE"))
	return _get_base();
if (BA.fastSubCompare(sub, "RQST_ACTIVATE"))
	return _rqst_activate();
if (BA.fastSubCompare(sub, "RQST_BACKPRESSED"))
	return _rqst_backpressed();
if (BA.fastSubCompare(sub, "RQST_REMOVEVIEW"))
	return _rqst_removeview();
if (BA.fastSubCompare(sub, "STARTCONNECTINGPROCESS"))
	return _startconnectingprocess((obdano.bb.t_tcpclient) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
