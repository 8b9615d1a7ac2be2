/*
 * Runs a settings page that collects connection details for an MQTT broker and hands them to a
 * t_mqttclient. _initialize loads the layout and fixes the activation config.
 * startconnectingprocess then binds the client, makes this object its event target and fills the
 * views from the last saved config or from defaults. rqst_activate checks the fields, builds a
 * _t_mqttclientdata, sends it to the client, saves it, and disables the event target's button.
 * activation_result or cancelrequest enables that button again, and the back press cancels and
 * returns to the main page.
 */
package obdano.bb;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class cv_mqttclient extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Builds the BA context only once per instance. The table of subs sits in the static htSubs,
     * so it is loaded on the first instance and shared by all later ones. class_globals then runs
     * through reflection in shell mode and as a raised event otherwise, which resets every field
     * before _initialize assigns its arguments.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "obdano.bb.cv_mqttclient");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", cv_mqttclient.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public String _eventname = "";
public Object _eventtarget = null;
public anywheresoftware.b4a.objects.PanelWrapper _mbase = null;
public int _mcolor = 0;
/**
 * Holds the page's button text, title, scroll flag and the storage key used to save and restore
 * the last config.
 */
public obdano.bb.main._t_activationviewconfig _activationconfig = null;
public obdano.bb.t_mqttclient _ptr_mqttclient = null;
/**
 * Protocol names in spinner order: index 0 is "tcp" and index 1 is "ssl". Spinner positions are
 * mapped back through this list.
 */
public anywheresoftware.b4a.objects.collections.List _lst_protocols = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl_base = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edtxt_host = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edtxt_port = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edtxt_publishtopic = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edtxt_subscribetopic = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edtxt_clientid = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edtxt_username = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edtxt_password = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _spnr_qos = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _spnr_protocol = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_ip = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_hint = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chckbx_retained = null;
public obdano.bb.main _main = null;
public obdano.bb.starter _starter = null;
public obdano.bb.cns _cns = null;
public obdano.bb.creator _creator = null;
public obdano.bb.functions _functions = null;
public obdano.bb.loadsaveroutines _loadsave = null;
public obdano.bb.storagemanager _storage = null;
public obdano.bb.urllinks _urllinks = null;
public obdano.bb.b4xcollections _b4xcollections = null;
public obdano.bb.httputils2service _httputils2service = null;
/**
 * Handles the result of a connect attempt. It logs the success flag to analytics and enables the
 * event target's button that rqst_activate disabled. On success it tells main that activation
 * finished; on failure it shows the response text in a message box.
 */
public String  _activation_result(obdano.bb.t_taskresponse _response) throws Exception{
starter._analytics._sendevent("activate_mqtt_client",Common.createMap(new Object[] {(Object)("success"),(Object)(_response._success)}));
Common.CallSubNew2(ba,_eventtarget,"Button_Enable",(Object)(Common.True));
if (_response._success) { 
Common.CallSubNew(ba,main.getObject(),"Activation_Finished");
 }else {
Common.CallSubNew3(ba,main.getObject(),"Show_MessageBox",(Object)(_response._responsetext),(Object)("Can`t connect to broker"));
 };
return "";
}
public String  _btn_refreship_click() throws Exception{
_lbl_ip.setText(BA.ObjectToCharSequence(starter._bridge._device_a._device_tcpserver._getlocalip()));
// A loopback result gets a visible "(localhost)" note so the user can tell there is no usable
// network address.
if ((_lbl_ip.getText()).equals("127.0.0.1")) { 
_lbl_ip.setText(BA.ObjectToCharSequence("127.0.0.1 (localhost)"));
 };
return "";
}
public String  _class_globals() throws Exception{
_eventname = "";
_eventtarget = new Object();
_mbase = new anywheresoftware.b4a.objects.PanelWrapper();
_mcolor = (int) (0xfff0f8ff);
_activationconfig = new obdano.bb.main._t_activationviewconfig();
_ptr_mqttclient = new obdano.bb.t_mqttclient();
_lst_protocols = new anywheresoftware.b4a.objects.collections.List();
_lst_protocols = anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"tcp","ssl"});
_pnl_base = new anywheresoftware.b4a.objects.PanelWrapper();
_edtxt_host = new anywheresoftware.b4a.objects.EditTextWrapper();
_edtxt_port = new anywheresoftware.b4a.objects.EditTextWrapper();
_edtxt_publishtopic = new anywheresoftware.b4a.objects.EditTextWrapper();
_edtxt_subscribetopic = new anywheresoftware.b4a.objects.EditTextWrapper();
_edtxt_clientid = new anywheresoftware.b4a.objects.EditTextWrapper();
_edtxt_username = new anywheresoftware.b4a.objects.EditTextWrapper();
_edtxt_password = new anywheresoftware.b4a.objects.EditTextWrapper();
_spnr_qos = new anywheresoftware.b4a.objects.SpinnerWrapper();
_spnr_protocol = new anywheresoftware.b4a.objects.SpinnerWrapper();
_lbl_ip = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl_hint = new anywheresoftware.b4a.objects.LabelWrapper();
_chckbx_retained = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
return "";
}
/**
 * Fallback used when no valid saved config exists. Only the subscribe list and the protocol are
 * set, and the protocol is the first list entry, "tcp".
 */
public obdano.bb.main._t_mqttclientdata  _createdefaultconfig() throws Exception{
obdano.bb.main._t_mqttclientdata _cnf = null;
_cnf = new obdano.bb.main._t_mqttclientdata();
_cnf.Initialize();
_cnf.subscribeTopics.Initialize();
_cnf.connectionProtocol = BA.ObjectToString(_lst_protocols.Get((int) (0)));
return _cnf;
}
public String  _designercreateview(anywheresoftware.b4a.objects.PanelWrapper _base,anywheresoftware.b4a.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
_mbase = _base;
return "";
}
/**
 * Ends the client's task as a user request and enables the button again, since the pending connect
 * no longer runs.
 */
public String  _cancelrequest() throws Exception{
_ptr_mqttclient._endtask_userrqst();
Common.CallSubNew2(ba,_eventtarget,"Button_Enable",(Object)(Common.True));
return "";
}
public anywheresoftware.b4a.objects.PanelWrapper  _get_base() throws Exception{
return _mbase;
}
/**
 * Must run before startconnectingprocess, because the views it fills only exist once LoadLayout
 * has run.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _eventtarg,String _eventname) throws Exception{
innerInitialize(_ba);
this._eventname = _eventname;
_eventtarget = _eventtarg;
_mbase.Initialize(ba,"");
_mbase.LoadLayout("MqttClient",ba);
// Full screen width, with the height read from pnl_base. This only works after the layout above
// has loaded that panel.
_mbase.SetLayout((int) (0),(int) (0),Common.PerXToCurrent((float) (100),ba),_pnl_base.getHeight());
_activationconfig.Initialize();
_activationconfig.buttonText = "Connect to Broker";
_activationconfig.title = "MQTT client";
_activationconfig.requiresScroll = anywheresoftware.b4a.keywords.Common.True;
_activationconfig.key_lastConfig = "key_lastconfig_mqttclient";
_fillspinners();
return "";
}
public String  _fillspinners() throws Exception{
int _i = 0;
String _item = "";
// The QoS items are "0", "1", "2" in order, so the selected index equals the QoS value.
_spnr_qos.AddAll(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"0","1","2"}));
{
final int step6 = 1;
final int limit6 = (int) (_lst_protocols.getSize()-1);
_i = (int) (0) ;
// Adds one upper-cased item per protocol in list order, so spinner index i matches
// _lst_protocols.Get(i).
for (;_i <= limit6 ;_i = _i + step6 ) {
_item = BA.ObjectToString(_lst_protocols.Get(_i));
_spnr_protocol.Add(_item.toUpperCase());
 }
};
_lbl_hint.setText(BA.ObjectToCharSequence("MQTT Client will connect to host (broker) and will subscribe to specified topic. Specified publish topic will be used for transmitted messages."));
return "";
}
/**
 * Checks are made in this order and the first failure stops the request: host, port, client ID,
 * topics. Nothing is sent or saved when any check fails.
 */
public String  _rqst_activate() throws Exception{
String _host = "";
int _port = 0;
obdano.bb.main._t_mqttclientdata _cfg = null;
_host = _edtxt_host.getText();
if (functions._isnotempty(ba,_host)==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Invalid host name."),anywheresoftware.b4a.keywords.Common.False);
return "";
 };
// -1 means the port text was rejected
_port = functions._parseportnumber(ba,_edtxt_port.getText(),anywheresoftware.b4a.keywords.Common.False);
// The port parser has already shown why the port was rejected; False only lifts its below-1024
// restriction.
if (_port==-1) { 
return "";};
if (_edtxt_clientid.getText().length()==0) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Client ID can`t be empty."),BA.ObjectToCharSequence("Invalid ID"),ba);
return "";
 };
// Only fails when both topics are empty; either one alone is enough.
if (_edtxt_subscribetopic.getText().length()==0 && _edtxt_publishtopic.getText().length()==0) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("At least one of publish or subscribe topic must be defined."),BA.ObjectToCharSequence("No topic defined"),ba);
return "";
 };
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Connecting to host: "+_host),anywheresoftware.b4a.keywords.Common.False);
_cfg = new obdano.bb.main._t_mqttclientdata();
_cfg.Initialize();
_cfg.subscribeTopics.Initialize();
_cfg.remoteHost = _host;
_cfg.remotePort = _port;
_cfg.publishTopic = _edtxt_publishtopic.getText();
// The subscribe text is stored as a one-item list even when it is empty. A saved config therefore
// has size 1, which loadlastconfig expects.
_cfg.subscribeTopics = anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_edtxt_subscribetopic.getText()});
_cfg.clientID = _edtxt_clientid.getText();
// Stores the index, which is the QoS value because of the spinner order set up in _fillspinners.
_cfg.qosLevel = _spnr_qos.getSelectedIndex();
_cfg.username = _edtxt_username.getText();
_cfg.password = _edtxt_password.getText();
_cfg.retained = _chckbx_retained.getChecked();
// Maps the spinner position back to the lower-case name, for example index 1 gives "ssl".
_cfg.connectionProtocol = BA.ObjectToString(_lst_protocols.Get(_spnr_protocol.getSelectedIndex()));
// The config is saved right after the request, whatever the later connection outcome.
_ptr_mqttclient._activatedevice_rqst(_cfg);
// remember the entered settings for the next time the page opens
storagemanager._setstoredvalue(ba,_activationconfig.key_lastConfig,(Object)(_cfg));
// The button stays disabled until activation_result or cancelrequest enables it.
Common.CallSubNew2(ba,_eventtarget,"Button_Enable",(Object)(anywheresoftware.b4a.keywords.Common.False));
return "";
}
public boolean  _rqst_backpressed() throws Exception{
_cancelrequest();
Common.CallSubNew(ba,main.getObject(),"Update_ManagementLayout");
Common.CallSubNew2(ba,main.getObject(),"Set_VisiblePage",(Object)(cns._page_main));
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Connection canceled"),anywheresoftware.b4a.keywords.Common.False);
// Returns False after cancelling and switching main back to its main page.
return anywheresoftware.b4a.keywords.Common.False;
}
public String  _rqst_removeview() throws Exception{
_mbase.RemoveView();
return "";
}
/**
 * The client is stored and the target set before the fields are filled, so later results and
 * cancels reach this page and this client.
 */
public String  _startconnectingprocess(obdano.bb.t_mqttclient _mqttclient) throws Exception{
_ptr_mqttclient = _mqttclient;
_mqttclient._eventinterface._settarget(this);
_loadlastconfig();
_btn_refreship_click();
return "";
}
public String  _loadlastconfig() throws Exception{
Object _lastconfig = null;
obdano.bb.main._t_mqttclientdata _cnf = null;
// A missing value, or one of another type, falls through to the defaults instead of a cast
// failure.
_lastconfig = storagemanager._getstoredvalue(ba,_activationconfig.key_lastConfig);
_cnf = new obdano.bb.main._t_mqttclientdata();
if (_lastconfig!= null && (_lastconfig instanceof obdano.bb.main._t_mqttclientdata)) { 
_cnf = (obdano.bb.main._t_mqttclientdata)(_lastconfig);
 }else {
_cnf = _createdefaultconfig();
 };
_edtxt_clientid.setText(BA.ObjectToCharSequence(_cnf.clientID));
_edtxt_host.setText(BA.ObjectToCharSequence(_cnf.remoteHost));
_edtxt_port.setText(BA.ObjectToCharSequence(functions._porttostring(ba,_cnf.remotePort)));
_edtxt_publishtopic.setText(BA.ObjectToCharSequence(_cnf.publishTopic));
// The field is only set when exactly one subscribe topic was saved; otherwise it keeps its current
// text.
if (_cnf.subscribeTopics.getSize()==1) { 
_edtxt_subscribetopic.setText(BA.ObjectToCharSequence(_cnf.subscribeTopics.Get((int) (0))));};
_edtxt_username.setText(BA.ObjectToCharSequence(_cnf.username));
_edtxt_password.setText(BA.ObjectToCharSequence(_cnf.password));
_spnr_qos.setSelectedIndex(_cnf.qosLevel);
// Any protocol other than "tcp" selects index 1. For example, "ssl" selects 1, and an unknown name
// also selects 1.
if (_cnf.connectionProtocol.equals("tcp")) { 
_spnr_protocol.setSelectedIndex((int) (0));
 }else {
_spnr_protocol.setSelectedIndex((int) (1));
 };
_chckbx_retained.setChecked(_cnf.retained);
return "";
}
// dispatches subs that are called by name
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// The sender is stored before dispatch so the called sub can read it.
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
	return _startconnectingprocess((obdano.bb.t_mqttclient) args[0]);
// Names not matched above report SubNotFound to the caller rather than throwing.
return BA.SubDelegator.SubNotFound;
}
}
