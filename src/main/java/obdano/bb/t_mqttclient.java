/*
 * Acts as an MQTT client device type: it connects to a broker from a configuration record,
 * subscribes to the configured topics, forwards each incoming payload to the owning device and
 * publishes outgoing data. ActivateDevice_Rqst stores the configuration and calls Connect, whose
 * result arrives later through MqttClient_Connected, which then calls ActivateDevice_Success or
 * ActivateDevice_Fail; both report "Activation_Result" through the event interface.
 * Autostart_StateMachine drives the same request one step per poll and reads the core's connected
 * flag and millisecond timer. Initialize must run before any other call, because it builds the
 * core and sets the device pointer.
 */
package obdano.bb;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class t_mqttclient 
	extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by all instances: the first instance to initialize fills it, and later instances
     * reuse it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;

	private void innerInitialize(anywheresoftware.b4a.BA _ba) throws Exception {
        // The BA object is built only once per instance, but class_globals below runs on every
        // call and replaces every field with a fresh object.
        if (ba == null) {
		    ba = new anywheresoftware.b4a.BA(_ba, this, htSubs, "obdano.bb.t_mqttclient");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
		}
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", obdano.bb.t_mqttclient.class).invoke(this, new Object[] {null});
        }
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }
	 public anywheresoftware.b4a.keywords.Common __c = null;
public obdano.bb.t_devicetype_commoncore _core = null;
public obdano.bb.t_device _ptr_device = null;
/**
 * Held from Autostart_Prepare until autostart step 2 passes it to ActivateDevice_Rqst.
 */
public obdano.bb.main._t_mqttclientdata _autostartdata = null;
/**
 * The active configuration, read by Connect, Send_Data and the success labels.
 */
public obdano.bb.main._t_mqttclientdata _config = null;
public anywheresoftware.b4j.objects.MqttAsyncClientWrapper _mqttclient = null;
public obdano.bb.t_interface _eventinterface = null;
public boolean _haspublishtopic = false;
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
 * Resets the core state before closing the client, which clears the connected flag. It then
 * reports a failed response, and finally passes the error text to the device.
 */
public String  _activatedevice_fail(String _errormsg) throws Exception{
obdano.bb.t_taskresponse _response = null;
anywheresoftware.b4a.keywords.Common.LogImpl("140042497","MQTT: ActivateDevice_Fail",0);
_response = new obdano.bb.t_taskresponse();
_response._initialize(ba,false,_errormsg);
_core._resetstate();
_mqttclient.Close();
_eventinterface._calltargetsubwitharg("Activation_Result",(Object)(_response));
_ptr_device._handlemessage(_errormsg);
return "";
}
public String  _activatedevice_rqst(obdano.bb.main._t_mqttclientdata _piconfigurationobject) throws Exception{
_config = _piconfigurationobject;
// The core keeps its own reference to the same configuration object.
_core._ptr_config = (Object)(_piconfigurationobject);
// Publishing is only possible when a publish topic is configured
_haspublishtopic = _config.publishTopic.length()>0;
_connect();
return "";
}
/**
 * With remotePort 1883 the device label becomes "MQTT Client [1883]". Setting connected to True
 * here is what autostart step 3 waits for, and setting this object as the active device lets the
 * device route later calls to it.
 */
public String  _activatedevice_success() throws Exception{
obdano.bb.t_taskresponse _response = null;
anywheresoftware.b4a.keywords.Common.LogImpl("139976961","ActivateDevice_Success",0);
_response = new obdano.bb.t_taskresponse();
_response._initialize(ba,true,"");
_core._setdevicetypeandlabel("MQTT Client ["+BA.NumberToString(_config.remotePort)+"]","Connected");
_core._setdevicekey("MQTT Client");
_core._setactivated(anywheresoftware.b4a.keywords.Common.True);
_core._setconnected(anywheresoftware.b4a.keywords.Common.True);
_ptr_device._setactivedevice(this);
_ptr_device._activedevice_connectionestablished("Connected to broker ["+_config.remoteHost+":"+BA.NumberToString(_config.remotePort)+"]");
_eventinterface._calltargetsubwitharg("Activation_Result",(Object)(_response));
return "";
}
public String  _autostart_prepare(Object _piautostartdata) throws Exception{
// The cast throws if the autostart data is not an MQTT client data record.
_autostartdata = (obdano.bb.main._t_mqttclientdata)(_piautostartdata);
_core._resetautostart();
return "";
}
/**
 * Returns the current autostart task status, and the caller polls until it reads success or
 * failed. The core tick runs first on every poll.
 */
public int  _autostart_statemachine() throws Exception{
_core._tickautostart();
// Autostart steps: init -> network check -> start client -> wait for the broker connection
switch (BA.switchObjectToInt(_core._substate_autostart,obdano.bb.cns._substate_init,obdano.bb.cns._substate_network_check,obdano.bb.cns._substate_start_mqtt_client,obdano.bb.cns._substate_wait_for_connection)) {
case 0: {
_core._substate_autostart_new = obdano.bb.cns._substate_network_check;
_core._autostarttask = obdano.bb.cns._autostart_task_in_progerss;
 break; }
case 1: {
_ptr_device._logcurrentnetworkstatus();
_core._substate_autostart_new = obdano.bb.cns._substate_start_mqtt_client;
 break; }
case 2: {
_ptr_device._addtoautostartlog("Connectig to broker ",obdano.bb.cns._textcolor_info);
// The activation is requested only in this step; later polls only watch for its result.
_activatedevice_rqst(_autostartdata);
_core._substate_autostart_new = obdano.bb.cns._substate_wait_for_connection;
 break; }
case 3: {
// The connected flag is set only by ActivateDevice_Success, so it is the sign that the broker
// connection is up; ResetState clears it again on failure or close.
if (_core._connected) { 
_ptr_device._addtoautostartlog("Connection established",obdano.bb.cns._textcolor_ok);
_core._autostarttask = obdano.bb.cns._autostart_task_success;
 }else if(_core._substate_time1ms>obdano.bb.cns._timeout_mqtt_client_connect) { 
_ptr_device._addtoautostartlog("Connection failed (timeout "+BA.NumberToString(obdano.bb.cns._timeout_mqtt_client_connect)+" ms)",obdano.bb.cns._textcolor_error);
_core._autostarttask = obdano.bb.cns._autostart_task_failed;
 };
 break; }
}
;
return _core._autostarttask;
}
/**
 * Runs from innerInitialize and replaces all working objects, so it must come before Initialize
 * sets its own values.
 */
public String  _class_globals() throws Exception{
_core = new obdano.bb.t_devicetype_commoncore();
_ptr_device = new obdano.bb.t_device();
_autostartdata = new obdano.bb.main._t_mqttclientdata();
_config = new obdano.bb.main._t_mqttclientdata();
_mqttclient = new anywheresoftware.b4j.objects.MqttAsyncClientWrapper();
_eventinterface = new obdano.bb.t_interface();
_haspublishtopic = false;
return "";
}
public String  _closeconnection() throws Exception{
// The state is reset before the close, so the core already reads as not connected while the client
// shuts down.
_core._resetstate();
_mqttclient.Close();
return "";
}
public String  _connect() throws Exception{
anywheresoftware.b4j.objects.MqttAsyncClientWrapper.MqttConnectOptionsWrapper _con = null;
// An existing connection is closed first so that Initialize below can replace the client.
if (_core._connected) { 
_mqttclient.Close();};
_mqttclient.Initialize(ba,"MqttClient",anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_config.connectionProtocol))+"://"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_config.remoteHost))+":"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_config.remotePort)),_config.clientID);
_con = new anywheresoftware.b4j.objects.MqttAsyncClientWrapper.MqttConnectOptionsWrapper();
_con.Initialize(_config.username,_config.password);
// The connection is asynchronous: this call returns at once, and the result arrives in
// MqttClient_Connected.
_mqttclient.Connect2(_con.getObject());
return "";
}
public String  _endtask_externalfactor() throws Exception{
_closeconnection();
// The returned text is the reason that this end path hands back to its caller.
return "MQTT client interrupted.";
}
public String  _endtask_userrqst() throws Exception{
_closeconnection();
return "";
}
public obdano.bb.t_devicetype_commoncore  _get_core() throws Exception{
return _core;
}
/**
 * Reached from Send_Data when the client is found disconnected; it tears down the connection and
 * tells the device that the task ended.
 */
public String  _handledisconnect() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("140370177","DisconnectDetected",0);
_closeconnection();
_ptr_device._activedevice_taskterminated("Connection lost.");
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,obdano.bb.t_device _ptr) throws Exception{
// innerInitialize comes first because class_globals replaces the core and the device pointer,
// which are set below.
innerInitialize(_ba);
_core._initialize(ba,obdano.bb.cns._devicetype_mqtt_client,"","");
_core._usesbluetooth = anywheresoftware.b4a.keywords.Common.False;
_core._subtitle = "Disconnect";
_ptr_device = _ptr;
_eventinterface._initialize(ba);
_haspublishtopic = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public String  _mqttclient_connected(boolean _success) throws Exception{
BA.IterableList _topics;
int _count;
String _topic = "";
anywheresoftware.b4a.keywords.Common.LogImpl("140173569","Connected: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_success)),0);
// On success, every non-empty subscribe topic is subscribed with QoS 0 before success is reported;
// empty strings are skipped.
if (_success==anywheresoftware.b4a.keywords.Common.True) { 
_core._activated = anywheresoftware.b4a.keywords.Common.True;
_topics = _config.subscribeTopics;
_count = _topics.getSize();
for (int _i = 0;_i < _count;_i++){
_topic = BA.ObjectToString(_topics.Get(_i));
if (_topic.length()>0) { 
_mqttclient.Subscribe(_topic,(int) (0));
 };
 };
_activatedevice_success();
 }else {
// The text of the last exception is appended to the error message.
_activatedevice_fail("Can`t connect to broker: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())));
 };
return "";
}
/**
 * Only logs; a lost connection is acted on at the next Send_Data, which calls HandleDisconnect.
 */
public String  _mqttclient_disconnected() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("140239105","MQTT: MqttClient_Disconnected",0);
return "";
}
/**
 * The topic is ignored: every payload goes to the device in the same way.
 */
public String  _mqttclient_messagearrived(String _topic,byte[] _payload) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("140304641","MqttClient_MessageArrived",0);
_ptr_device._handleincomingdata(_payload);
return "";
}
public String  _send_data(byte[] _data) throws Exception{
// There are three outcomes: the client is not connected, so the disconnect is handled; the core is
// not connected or there is no publish topic, so the data is dropped silently; otherwise the data
// is published with the configured QoS and retained flag.
if (_mqttclient.getConnected()) { 
if (_core._connected && _haspublishtopic) { 
_mqttclient.Publish2(_config.publishTopic,_data,_config.qosLevel,_config.retained);
 };
 }else {
_handledisconnect();
 };
return "";
}
// Dispatches the subs that the runtime calls by name
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// The sender is stored before dispatch. Names are compared in upper case, and any name not listed
// returns SubNotFound.
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "AUTOSTART_PREPARE"))
	return _autostart_prepare(args[0]);
if (BA.fastSubCompare(sub, "AUTOSTART_STATEMACHINE"))
	return _autostart_statemachine();
if (BA.fastSubCompare(sub, "ENDTASK_EXTERNALFACTOR"))
	return _endtask_externalfactor();
if (BA.fastSubCompare(sub, "ENDTASK_USERRQST"))
	return _endtask_userrqst();
if (BA.fastSubCompare(sub, "GET_CORE"))
	return _get_core();
if (BA.fastSubCompare(sub, "SEND_DATA"))
	return _send_data((byte[]) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
