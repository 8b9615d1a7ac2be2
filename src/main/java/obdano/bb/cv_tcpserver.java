/*
 * Backs a TCP server setup view. It loads the "TcpServer" layout into a root panel and fills the
 * spinners, then restores the last configuration into the widgets and keeps the widgets' enabled
 * states in step with the checkboxes and the address spinner. On activation it checks the input,
 * builds a config record and hands it to the t_tcpserver it was given. It then stores that record,
 * sends an analytics event and calls back into main. _initialize must run first, because it
 * creates ba, resets every field through class_globals and loads the layout.
 * _startconnectingprocess then binds the caller, and after that the user drives _rqst_activate or
 * _rqst_backpressed. The checkbox handlers write flags into loadsaveroutines._settingsmap, and the
 * enable-management methods read those flags back from the map rather than from the checkboxes.
 */
package obdano.bb;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class cv_tcpserver extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so it is shared by every instance. The first instance to initialise fills it through
     * loadHtSubs, and later instances pass it straight into their BA.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Creates the BA only once per instance, but runs class_globals on every call. A second
     * _initialize therefore replaces every widget wrapper and the _ptr_tcpserver placeholder with
     * fresh objects.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "obdano.bb.cv_tcpserver");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode class_globals is invoked by reflection instead of being raised as an
        // event. Either way the wrapper fields stay null until it runs.
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", cv_tcpserver.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
    public String _eventname = "";
    public Object _eventtarget = null;
    public anywheresoftware.b4a.objects.PanelWrapper _rootpanel = null;
    public int _backgroundcolor = 0;
    /**
     * The order of these three entries matters: index 0 is automatic, 1 is loopback and 2 is
     * manual. The switches in _manageeditboxenable_udpbroadcastspiner, _rqst_activate and
     * _restoresavedconfig all depend on this order.
     */
    public String[] _udpaddressoptions = null;
    public String _loopbackbroadcastip = "";
    public obdano.bb.main._t_activationviewconfig _activationconfig = null;
    /**
     * Replaced by the caller in _startconnectingprocess. Until then it points at the empty object
     * created in class_globals.
     */
    public obdano.bb.t_tcpserver _ptr_tcpserver = null;
    public anywheresoftware.b4a.objects.PanelWrapper _pnl_base = null;
    public anywheresoftware.b4a.objects.EditTextWrapper _edtxt_udpbroadcastdata = null;
    public anywheresoftware.b4a.objects.EditTextWrapper _edtxt_udpbroadcastport = null;
    public anywheresoftware.b4a.objects.EditTextWrapper _edtxt_tcpserverport = null;
    public anywheresoftware.b4a.objects.EditTextWrapper _edtxt_udpbroadcastip = null;
    public anywheresoftware.b4a.objects.EditTextWrapper _edtxt_clienttimeout = null;
    public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chckbx_allowudpbroadcast = null;
    public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chckbx_clienttimeout = null;
    public anywheresoftware.b4a.objects.SpinnerWrapper _spnr_udpaddressacquisition = null;
    public anywheresoftware.b4a.objects.SpinnerWrapper _spnr_clientcountlimit = null;
    public anywheresoftware.b4a.objects.SpinnerWrapper _spnr_connectionovewrite = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lbl_tcpserverip = null;
    public anywheresoftware.b4a.objects.LabelWrapper _lbl_hint = null;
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
public String  _btn_tcprefreship_click() throws Exception{
_lbl_tcpserverip.setText(BA.ObjectToCharSequence(starter._bridge._device_a._device_tcpserver._getlocalip()));
if ((_lbl_tcpserverip.getText()).equals("127.0.0.1")) { 
_lbl_tcpserverip.setText(BA.ObjectToCharSequence("127.0.0.1 (localhost)"));}
return "";
}
/**
 * Stores the new state as an int through _booltoint, then recomputes the enabled states.
 * _manageeditboxenable_udpbroadcast reads this map key, so the Put must come first.
 */
public String  _chckbx_allowudpbroadcast_checkedchange(boolean _checked) throws Exception{
loadsaveroutines._settingsmap.Put((Object)("lastUdpBroadcastAllow"),(Object)(functions._booltoint(ba,_chckbx_allowudpbroadcast.getChecked())));
_manageeditboxenable_udpbroadcast();
return "";
}
/**
 * Same pattern as the UDP checkbox: the map key is written before
 * _manageeditboxenable_clienttimeout reads it back.
 */
public String  _chckbx_clienttimeout_checkedchange(boolean _checked) throws Exception{
loadsaveroutines._settingsmap.Put((Object)("lastTcpServerallowClientTimeout"),(Object)(functions._booltoint(ba,_chckbx_clienttimeout.getChecked())));
_manageeditboxenable_clienttimeout();
return "";
}
public String  _class_globals() throws Exception{
_eventname = "";
_eventtarget = new Object();
_rootpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_backgroundcolor = (int) (-984833);
_udpaddressoptions = new String[]{"Get network broadcast address automatically","Use loopback broadcast address","Enter address manually"};
_loopbackbroadcastip = "127.255.255.255";
_activationconfig = new obdano.bb.main._t_activationviewconfig();
_ptr_tcpserver = new obdano.bb.t_tcpserver();
_pnl_base = new anywheresoftware.b4a.objects.PanelWrapper();
_edtxt_udpbroadcastdata = new anywheresoftware.b4a.objects.EditTextWrapper();
_edtxt_udpbroadcastport = new anywheresoftware.b4a.objects.EditTextWrapper();
_edtxt_tcpserverport = new anywheresoftware.b4a.objects.EditTextWrapper();
_edtxt_udpbroadcastip = new anywheresoftware.b4a.objects.EditTextWrapper();
_edtxt_clienttimeout = new anywheresoftware.b4a.objects.EditTextWrapper();
_chckbx_allowudpbroadcast = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
_chckbx_clienttimeout = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
_spnr_udpaddressacquisition = new anywheresoftware.b4a.objects.SpinnerWrapper();
_spnr_clientcountlimit = new anywheresoftware.b4a.objects.SpinnerWrapper();
_spnr_connectionovewrite = new anywheresoftware.b4a.objects.SpinnerWrapper();
_lbl_tcpserverip = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl_hint = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
/**
 * Builds a config from the settings map, used when nothing suitable is in storage. Missing keys
 * give these results: overwrite off, client limit 1, timeout 0 (off), and UDP broadcast off. The
 * port keys are read as strings and go through _parseintorzero. The data type is always "s".
 */
public obdano.bb.main._t_tcpserverdata  _readdefaultconfig() throws Exception{
obdano.bb.main._t_tcpserverdata _td = null;
_td = new obdano.bb.main._t_tcpserverdata();
_td.Initialize();
_td.allowOverwrite = functions._inttobool(ba,(int) (BA.ObjectToNumber(loadsaveroutines._settingsmap.GetDefault((Object)("lastTcpServerAllowOverwrite"),(Object)(0)))));
_td.clientCountLimit = (int) (BA.ObjectToNumber(loadsaveroutines._settingsmap.GetDefault((Object)("lastTcpServerClientCountLimit"),(Object)(1))));
_td.clientWatchdogTImeout = (int) (BA.ObjectToNumber(loadsaveroutines._settingsmap.GetDefault((Object)("lastTcpServerClientTimeout"),(Object)(0))));
_td.localPort = functions._parseintorzero(ba,BA.ObjectToString(loadsaveroutines._settingsmap.GetDefault((Object)("lastTcpServerPort"),(Object)(""))));
_td.allowUdpBroadcast = functions._inttobool(ba,(int) (BA.ObjectToNumber(loadsaveroutines._settingsmap.GetDefault((Object)("lastUdpBroadcastAllow"),(Object)(0)))));
_td.udpBroadcastData = BA.ObjectToString(loadsaveroutines._settingsmap.GetDefault((Object)("lastUdpBroadcastData"),(Object)("")));
_td.udpBroadcastDataType = "s";
_td.udpBroadcastRemoteIP = BA.ObjectToString(loadsaveroutines._settingsmap.GetDefault((Object)("lastUdpBroadcastIp"),(Object)("")));
_td.udpBroadcastRemotePort = functions._parseintorzero(ba,BA.ObjectToString(loadsaveroutines._settingsmap.GetDefault((Object)("lastUdpBroadcastPort"),(Object)(""))));
return _td;
}
/**
 * Keeps the designer's base panel as the root, replacing the one created in class_globals.
 */
public String  _designercreateview(anywheresoftware.b4a.objects.PanelWrapper _base,anywheresoftware.b4a.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
_rootpanel = _base;
return "";
}
/**
 * Delegates to whichever t_tcpserver is currently bound.
 */
public String  _cancelconnection() throws Exception{
_ptr_tcpserver._endtask_userrqst();
return "";
}
public anywheresoftware.b4a.objects.PanelWrapper  _get_base() throws Exception{
return _rootpanel;
}
/**
 * LoadLayout must come before SetLayout, because _pnl_base gets its height from the layout. The
 * root panel is then given full width and _pnl_base's height. _populatespinners also runs after
 * the layout is loaded, since the spinners come from it.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _eventtarget1,String _eventprefix) throws Exception{
innerInitialize(_ba);
_eventname = _eventprefix;
_eventtarget = _eventtarget1;
_rootpanel.Initialize(ba,"");
_rootpanel.LoadLayout("TcpServer",ba);
_rootpanel.SetLayout((int) (0),(int) (0),__c.PerXToCurrent((float) (100),ba),_pnl_base.getHeight());
_activationconfig.Initialize();
_activationconfig.buttonText = "Start server";
_activationconfig.title = "TCP server";
_activationconfig.requiresScroll = __c.True;
_activationconfig.key_lastConfig = "key_lastconfig_tcpserver";
_populatespinners();
return "";
}
/**
 * AddAll appends, so calling this twice would list every item twice. Client count items
 * "1","2","3" sit at indexes 0 to 2, so a limit equals the index plus one. Overwrite index 1 means
 * allowOverwrite.
 */
public String  _populatespinners() throws Exception{
_spnr_udpaddressacquisition.AddAll(__c.ArrayToList(_udpaddressoptions));
_spnr_clientcountlimit.AddAll(__c.ArrayToList(new String[]{"1","2","3"}));
_spnr_connectionovewrite.AddAll(__c.ArrayToList(new String[]{"Refuse connection","Disconnect 'oldest' client and accept connection"}));
_lbl_hint.setText(BA.ObjectToCharSequence("Opens listening server socket. Port numbers lower than 1024 are restricted by the system."));
return "";
}
/**
 * The choice comes from the settings map key, not from the checkbox. A missing key defaults to 0,
 * which becomes False and selects case 0, disabling the field.
 */
public String  _manageeditboxenable_clienttimeout() throws Exception{
switch (BA.switchObjectToInt(functions._inttobool(ba,(int)(BA.ObjectToNumber(loadsaveroutines._settingsmap.GetDefault((Object)("lastTcpServerallowClientTimeout"),(Object)(0))))),__c.False,__c.True)) {
case 0: {
_edtxt_clienttimeout.setEnabled(__c.False);
 break; }
case 1: {
_edtxt_clienttimeout.setEnabled(__c.True);
 break; }
}
;
return "";
}
/**
 * When off, all four UDP widgets are disabled. When on, three are enabled directly and the IP
 * field is left to the spinner logic, which may keep it disabled.
 */
public String  _manageeditboxenable_udpbroadcast() throws Exception{
switch (BA.switchObjectToInt(functions._inttobool(ba,(int)(BA.ObjectToNumber(loadsaveroutines._settingsmap.GetDefault((Object)("lastUdpBroadcastAllow"),(Object)(0))))),__c.False,__c.True)) {
case 0: {
_spnr_udpaddressacquisition.setEnabled(__c.False);
_edtxt_udpbroadcastdata.setEnabled(__c.False);
_edtxt_udpbroadcastport.setEnabled(__c.False);
_edtxt_udpbroadcastip.setEnabled(__c.False);
 break; }
case 1: {
_spnr_udpaddressacquisition.setEnabled(__c.True);
_edtxt_udpbroadcastdata.setEnabled(__c.True);
_edtxt_udpbroadcastport.setEnabled(__c.True);
_manageeditboxenable_udpbroadcastspiner();
 break; }
}
;
return "";
}
/**
 * Index 0 clears and locks the IP field. Index 1 locks it holding 127.255.255.255. Index 2 unlocks
 * it and keeps whatever text it already has. Any other index, such as -1, matches no case and
 * leaves the field as it is.
 */
public String  _manageeditboxenable_udpbroadcastspiner() throws Exception{
switch (BA.switchObjectToInt(_spnr_udpaddressacquisition.getSelectedIndex(),(int) (0),(int) (1),(int) (2))) {
case 0: {
_edtxt_udpbroadcastip.setEnabled(__c.False);
_edtxt_udpbroadcastip.setHint("Automatic");
_edtxt_udpbroadcastip.setText(BA.ObjectToCharSequence(""));
 break; }
case 1: {
_edtxt_udpbroadcastip.setEnabled(__c.False);
_edtxt_udpbroadcastip.setHint("Enter IP address");
_edtxt_udpbroadcastip.setText(BA.ObjectToCharSequence(_loopbackbroadcastip));
 break; }
case 2: {
_edtxt_udpbroadcastip.setEnabled(__c.True);
_edtxt_udpbroadcastip.setHint("Enter IP address");
 break; }
}
;
return "";
}
/**
 * Reads the widgets into a fresh config. Each failed check shows a toast and returns before
 * anything is sent or stored. The checks run in this order: TCP port, then, if UDP is on, IP
 * (manual mode only), data and UDP port, then timeout. Example: client spinner index 2 gives
 * clientCountLimit 3.
 */
public String  _rqst_activate() throws Exception{
obdano.bb.t_taskresponse _taskresponse = null;
obdano.bb.main._t_tcpserverdata _config = null;
_taskresponse = new obdano.bb.t_taskresponse();
_config = new obdano.bb.main._t_tcpserverdata();
_config.Initialize();
_config.clientCountLimit = (int) (_spnr_clientcountlimit.getSelectedIndex()+1);
if (_spnr_connectionovewrite.getSelectedIndex()==1) { 
_config.allowOverwrite = __c.True;}
else {
_config.allowOverwrite = __c.False;};
// _parseportnumber returns -1 for input it rejects. The TCP call passes True and the UDP call
// passes False as the last argument.
_config.localPort = functions._parseportnumber(ba,_edtxt_tcpserverport.getText(),__c.True);
if (_config.localPort==-1) { 
__c.ToastMessageShow(BA.ObjectToCharSequence("Enter valid port for TCP socket"),__c.False);
return "";
 };
// In automatic mode the remote IP is stored as an empty string. _restoresavedconfig later reads
// that back as index 0.
if (_chckbx_allowudpbroadcast.getChecked()) { 
switch (BA.switchObjectToInt(_spnr_udpaddressacquisition.getSelectedIndex(),(int) (0),(int) (1),(int) (2))) {
case 0: {
_config.udpBroadcastRemoteIP = "";
 break; }
case 1: {
_config.udpBroadcastRemoteIP = _loopbackbroadcastip;
 break; }
case 2: {
_config.udpBroadcastRemoteIP = _edtxt_udpbroadcastip.getText();
if (functions._isipv4address(ba,_config.udpBroadcastRemoteIP)==__c.False) { 
__c.ToastMessageShow(BA.ObjectToCharSequence("Enter valid IPv4 address for UDP broadcast"),__c.False);
return "";
 };
 break; }
}
;
_config.udpBroadcastData = _edtxt_udpbroadcastdata.getText();
if (_config.udpBroadcastData.length()==0) { 
__c.ToastMessageShow(BA.ObjectToCharSequence("UDP broadcast data can`t be empty"),__c.False);
return "";
 };
_config.udpBroadcastRemotePort = functions._parseportnumber(ba,_edtxt_udpbroadcastport.getText(),__c.False);
if (_config.udpBroadcastRemotePort==-1) { 
__c.ToastMessageShow(BA.ObjectToCharSequence("Enter valid port for UDP socket"),__c.False);
return "";
 };
_config.allowUdpBroadcast = __c.True;
 }else {
// UDP off: data and port are cleared, and the remote IP keeps whatever value Initialize gave it.
_config.udpBroadcastData = "";
_config.udpBroadcastRemotePort = (int) (0);
_config.allowUdpBroadcast = __c.False;
 };
// The text is parsed as a double and then truncated to an int. So "12.9" becomes 12, and "0.5"
// becomes 0, which fails the 1 to 600 range check. An unchecked box stores 0, which
// _restoresavedconfig treats as timeout disabled.
if (_chckbx_clienttimeout.getChecked()) { 
if (__c.IsNumber(_edtxt_clienttimeout.getText())) { 
_config.clientWatchdogTImeout = (int) (Double.parseDouble(_edtxt_clienttimeout.getText()));
if (_config.clientWatchdogTImeout<1 || _config.clientWatchdogTImeout>600) { 
__c.ToastMessageShow(BA.ObjectToCharSequence("Enter timeout in range of 1-600 seconds"),__c.False);
return "";
 };
 }else {
__c.ToastMessageShow(BA.ObjectToCharSequence("Enter valid timeout in seconds"),__c.False);
return "";
 };
 }else {
_config.clientWatchdogTImeout = (int) (0);
 };
// The config is stored whether or not the start succeeded, so a failed attempt still becomes the
// next restored configuration. Success calls main's Activation_Finished. Failure calls main's
// Show_MessageBox with the response text and a fixed title.
_taskresponse = _ptr_tcpserver._activatedevice_rqst(_config);
storagemanager._setstoredvalue(ba,_activationconfig.key_lastConfig,_config);
starter._analytics._sendevent("activate_tcp_server",__c.createMap(new Object[]{(Object)("success"),(Object)(_taskresponse._success)}));
if (_taskresponse._success) { 
__c.CallSubNew(ba,(Object)(main.getObject()),"Activation_Finished");
 }else {
__c.CallSubNew3(ba,(Object)(main.getObject()),"Show_MessageBox",_taskresponse._responsetext,(Object)("Can`t start server"));
 };
return "";
}
/**
 * Cancels through the bound server, refreshes main's management layout, switches main to the main
 * page and shows a toast.
 */
public boolean  _rqst_backpressed() throws Exception{
_cancelconnection();
__c.CallSubNew(ba,(Object)(main.getObject()),"Update_ManagementLayout");
__c.CallSubNew2(ba,(Object)(main.getObject()),"Set_VisiblePage",(Object)(cns._page_main));
__c.ToastMessageShow(BA.ObjectToCharSequence("Connection canceled"),__c.False);
return __c.False;
}
public String  _rqst_removeview() throws Exception{
_rootpanel.RemoveView();
return "";
}
/**
 * Any new selection re-applies the IP field rules for that index.
 */
public String  _spnr_udpaddressacquisition_itemclick(int _position,Object _value) throws Exception{
_manageeditboxenable_udpbroadcastspiner();
return "";
}
/**
 * Binds the caller and makes its TCP interface target this view. It then fills the widgets from
 * the saved config and shows the current local IP.
 */
public String  _startconnectingprocess(obdano.bb.t_tcpserver _caller) throws Exception{
_ptr_tcpserver = _caller;
_caller._tcpinterface._settarget(this);
_restoresavedconfig();
_btn_tcprefreship_click();
return "";
}
/**
 * Widgets are set from either the stored record or _readdefaultconfig. Example: clientCountLimit 2
 * selects client spinner index 1.
 */
public String  _restoresavedconfig() throws Exception{
Object _ss = null;
main._t_tcpserverdata _tcpserverdata = null;
int _switchvar0 = 0;
_ss = storagemanager._getstoredvalue(ba,_activationconfig.key_lastConfig);
_tcpserverdata = new main._t_tcpserverdata();
// fall back to the saved settings map when no stored config of the right type exists
if (_ss != null && _ss instanceof main._t_tcpserverdata) {
_tcpserverdata = (main._t_tcpserverdata)(_ss);
 }else {
_tcpserverdata = _readdefaultconfig();
 };
// Ports are shown through _porttostring, the same conversion used for the UDP port further down.
_edtxt_tcpserverport.setText(BA.ObjectToCharSequence(functions._porttostring(ba,_tcpserverdata.localPort)));
_spnr_clientcountlimit.setSelectedIndex((int) (_tcpserverdata.clientCountLimit-1));
// empty IP means automatic, the loopback address selects option 1, anything else is manual
_switchvar0 = BA.switchObjectToInt(_tcpserverdata.udpBroadcastRemoteIP,"",_loopbackbroadcastip);
switch (_switchvar0) {
case 0: {
_edtxt_udpbroadcastip.setText(BA.ObjectToCharSequence(""));
_spnr_udpaddressacquisition.setSelectedIndex((int) (0));
 break; }
case 1: {
_edtxt_udpbroadcastip.setText(BA.ObjectToCharSequence(_loopbackbroadcastip));
_spnr_udpaddressacquisition.setSelectedIndex((int) (1));
 break; }
default: {
_edtxt_udpbroadcastip.setText(BA.ObjectToCharSequence(_tcpserverdata.udpBroadcastRemoteIP));
_spnr_udpaddressacquisition.setSelectedIndex((int) (2));
 break; }
}
;
_edtxt_udpbroadcastport.setText(BA.ObjectToCharSequence(functions._porttostring(ba,_tcpserverdata.udpBroadcastRemotePort)));
_edtxt_udpbroadcastdata.setText(BA.ObjectToCharSequence(_tcpserverdata.udpBroadcastData));
// Setting the checkboxes here may fire their checked-change handlers, depending on the platform's
// event behaviour.
_chckbx_allowudpbroadcast.setChecked(_tcpserverdata.allowUdpBroadcast);
_spnr_connectionovewrite.setSelectedIndex(functions._booltoint(ba,_tcpserverdata.allowOverwrite));
// A timeout of 0 means disabled: the box is unchecked and the field emptied. Any other value, for
// example 30, checks the box and shows "30".
if (_tcpserverdata.clientWatchdogTImeout==0) {
_chckbx_clienttimeout.setChecked(__c.False);
_edtxt_clienttimeout.setText(BA.ObjectToCharSequence(""));
 }else {
_chckbx_clienttimeout.setChecked(__c.True);
_edtxt_clienttimeout.setText(BA.ObjectToCharSequence(_tcpserverdata.clientWatchdogTImeout));
 };
// Both enable methods read the settings map keys, not the values just restored, so the map decides
// which fields end up editable.
_manageeditboxenable_udpbroadcast();
_manageeditboxenable_clienttimeout();
return "";
}
/**
 * Sets the sender holder, then matches the requested sub name against five upper-case names. Only
 * STARTCONNECTINGPROCESS uses an argument, casting args[0] to t_tcpserver. An unmatched name
 * returns SubNotFound.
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
	return _startconnectingprocess((obdano.bb.t_tcpserver) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
