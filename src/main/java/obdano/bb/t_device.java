/*
 * Wraps one endpoint of a bridge behind a common interface so that the endpoint can be any of
 * several transports: a null device, a Bluetooth socket or device, BLE, USB serial, a TCP server
 * or client, UDP, or MQTT. Class_globals creates one object per transport, and _initialize wires
 * each one to this instance and makes the null device active. Work is sent to the active transport
 * by sub name ("Send_Data", "Get_Core", "EndTask_*"), and its ActiveDevice_* events come back here
 * to report status or fall back to the null device. Incoming data may be forwarded to the paired
 * peer device and is passed to the bridge once startup is done. Autostart keeps its own transport
 * reference, which PrepareAutostart sets and GetAutostartState polls.
 */
package obdano.bb;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class t_device extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the sub lookup table is loaded once by the first instance and then shared by all
     * instances.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "obdano.bb.t_device");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Either branch runs _class_globals, which replaces every object field with a fresh
        // instance, so it must run before _initialize assigns the name, bridge and transports.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", obdano.bb.t_device.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public obdano.bb.t_bridge _ptr_bridge = null;
public String _devicename = "";
/**
 * Peer endpoint that receives a copy of incoming data while _forwardtoother is true.
 */
public obdano.bb.t_device _ptr_otherdevice = null;
public boolean _forwardtoother = false;
public int _devicecolor = 0;
public obdano.bb.t_nulldevice _nulldevice = null;
public obdano.bb.t_bluetoothsocket _device_btsocket = null;
public obdano.bb.t_bluetoothdevice _device_bt = null;
public obdano.bb.t_bledevice _device_ble = null;
public obdano.bb.t_usbserial _device_usb = null;
public obdano.bb.t_tcpserver _device_tcpserver = null;
public obdano.bb.t_tcpclient _device_tcpclient = null;
public obdano.bb.t_udpsocket _device_udpsocket = null;
public obdano.bb.t_mqttclient _device_mqttclient = null;
public int _taskstate = 0;
/**
 * Both references are typed Object so they can hold any transport; subs are called on them by
 * name, so every transport must provide matching subs.
 */
public Object _autostartdevice = null;
public Object _activedevice = null;
/**
 * Core of the active transport, refreshed on every SetActiveDevice; ClearActiveDevice reads its
 * device index.
 */
public obdano.bb.t_devicetype_commoncore _core = null;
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
 * Status text is prefixed with the endpoint name, so name "A" and message "connected" become
 * "Device A: connected".
 */
public String  _activedevice_connectionestablished(String _message) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("136306945","ActiveDevice_connectionEstablished",0);
_ptr_bridge._handlestatusupdate("Device "+_devicename+": "+_message);
return "";
}
public String  _activedevice_disconnected(String _message) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("136372481","ActiveDevice_disconnected",0);
_ptr_bridge._handlestatusupdate("Device "+_devicename+": "+_message);
return "";
}
public String  _activedevice_reconnecting(String _message) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("136438017","ActiveDevice_reconnecting",0);
_ptr_bridge._handlestatusupdate("Device "+_devicename+": "+_message);
return "";
}
public String  _activedevice_taskterminated(String _message) throws Exception{
// Falls back to the null device first, so later SendData calls stop reaching the terminated
// transport.
_setactivedevice(_nulldevice);
_starter._log._log_simpletext("Device "+_devicename+": "+_message,_cns._clr_infotext);
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,(Object)(_main.getObject()),"Update_ManagementLayout");
return "";
}
public String  _setotherdevice(obdano.bb.t_device _devcls) throws Exception{
_ptr_otherdevice = _devcls;
return "";
}
public String  _addtoautostartlog(String _text,int _color) throws Exception{
anywheresoftware.b4a.keywords.Common.CallSubNew3(ba,_starter._bridge,"AddToAutostartLog",(Object)(_text),(Object)(_color));
return "";
}
public String  _settaskstate(int _state) throws Exception{
_taskstate = _state;
return "";
}
public int  _getautostartstate() throws Exception{
// Precondition: PrepareAutostart must have chosen a transport; before that, _autostartdevice is
// only the placeholder Object from class_globals.
return (int) (BA.ObjectToNumber(anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_autostartdevice,"Autostart_StateMachine")));
}
public String  _checktaskterminationfromexternfactors_bluetooth() throws Exception{
obdano.bb.t_devicetype_commoncore _activecore = null;
String _message = "";
// Reads the core directly from the active device instead of using the cached _core.
_activecore = (obdano.bb.t_devicetype_commoncore)(anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_activedevice,"Get_Core"));
// Only a device that uses Bluetooth is torn down; otherwise the external event is ignored and the
// active device is kept.
if (_activecore._usesbluetooth ==anywheresoftware.b4a.keywords.Common.True) { 
// The transport ends its own task and returns the reason, which is shown as a short toast and
// logged.
_message = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_activedevice,"EndTask_ExternalFactor"));
_message = "Device "+_devicename+": "+_message;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_message),anywheresoftware.b4a.keywords.Common.False);
_starter._log._log_simpletext(_message,_cns._clr_infotext);
_setactivedevice(_nulldevice);
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,(Object)(_main.getObject()),"Update_ManagementLayout");
 };
return "";
}
public String  _class_globals() throws Exception{
_ptr_bridge = new obdano.bb.t_bridge();
_ptr_otherdevice = new obdano.bb.t_device();
_nulldevice = new obdano.bb.t_nulldevice();
_device_btsocket = new obdano.bb.t_bluetoothsocket();
_device_bt = new obdano.bb.t_bluetoothdevice();
_device_ble = new obdano.bb.t_bledevice();
_device_usb = new obdano.bb.t_usbserial();
_device_tcpserver = new obdano.bb.t_tcpserver();
_device_tcpclient = new obdano.bb.t_tcpclient();
_device_udpsocket = new obdano.bb.t_udpsocket();
_device_mqttclient = new obdano.bb.t_mqttclient();
_devicename = "";
_forwardtoother = false;
_devicecolor = 0;
_taskstate = 0;
// Placeholders until PrepareAutostart and _initialize assign real transports.
_autostartdevice = new Object();
_activedevice = new Object();
_core = new obdano.bb.t_devicetype_commoncore();
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,obdano.bb.t_bridge _bri,String _apldevicename) throws Exception{
innerInitialize(_ba);
_devicename = _apldevicename;
_ptr_bridge = _bri;
// Each transport gets this instance as its owner (_ptr_device), so its events come back to the
// ActiveDevice_* handlers here.
_nulldevice._initialize(ba,this);
_device_bt._initialize(ba,this);
_device_btsocket._initialize(ba,this);
_device_ble._initialize(ba,this);
_device_usb._initialize(ba,this);
_device_tcpserver._initialize(ba,this);
_device_tcpclient._initialize(ba,this);
_device_udpsocket._initialize(ba,this);
_device_mqttclient._initialize(ba,this);
// Making the null device active here gives SendData and Get_Core a valid target before any
// connection exists.
_setactivedevice(_nulldevice);
return "";
}
public String  _logcurrentnetworkstatus() throws Exception{
int _ipdetectiontype = 0;
String _ipaddress = "";
// A missing "ipDetection" setting counts as 1; values other than 0 and 1 skip the heading line but
// still run the IP check below.
_ipdetectiontype = (int) (BA.ObjectToNumber(_loadsave._settingsmap.GetDefault("ipDetection",(Object)(1))));
if (_ipdetectiontype==0) { 
_addtoautostartlog("Checking network connection (Get_IP)",_cns._textcolor_info);
 }else if(_ipdetectiontype==1) { 
_addtoautostartlog("Checking network connection (Get_Wifi_IP)",_cns._textcolor_info);
 };
_ipaddress = _device_tcpserver._getlocalip();
// Loopback, or any string that is not in IPv4 form (for example an IPv6 address), is reported as
// no network connection.
if ((_ipaddress.equals("127.0.0.1")) || anywheresoftware.b4a.keywords.Common.Not(_functions._isipv4address(getActivityBA(),_ipaddress))==anywheresoftware.b4a.keywords.Common.True) { 
_addtoautostartlog("IP address: "+_ipaddress+"(localhost)",_cns._textcolor_info);
_addtoautostartlog("No network connection",_cns._textcolor_warn);
 }else {
_addtoautostartlog("IP address: "+_ipaddress,_cns._textcolor_info);
_addtoautostartlog("Connected to network",_cns._textcolor_info);
 };
return "";
}
public String  _handleincomingdata(byte[] _data) throws Exception{
// Forwarding comes before the startup check, so the peer gets data even before startup is done,
// while the bridge gets it only after _startupdone.
if (_forwardtoother==anywheresoftware.b4a.keywords.Common.True) { 
_ptr_otherdevice._senddata(_data);
 };
if (_starter._startupdone ==anywheresoftware.b4a.keywords.Common.True) { 
_ptr_bridge._handleincomingdata(this,_data);
 };
return "";
}
public String  _prepareautostart(int _autostartdeviceidx,Object _connprofile) throws Exception{
// switchObjectToInt returns the position of the first matching constant, so an index equal to
// _devicetype_usb gives case 4 (USB serial); no match gives -1 and falls to default.
switch (BA.switchObjectToInt(_autostartdeviceidx,_cns._devicetype_none,_cns._devicetype_bt_socket,_cns._devicetype_bt_device,_cns._devicetype_ble_device,_cns._devicetype_usb,_cns._devicetype_tcp_server,_cns._devicetype_tcp_client,_cns._devicetype_udp_socket,_cns._devicetype_mqtt_client)) {
case 0: {
_autostartdevice = (Object)(_nulldevice);
 break; }
case 1: {
_autostartdevice = (Object)(_device_btsocket);
 break; }
case 2: {
_autostartdevice = (Object)(_device_bt);
 break; }
case 3: {
_autostartdevice = (Object)(_device_ble);
 break; }
case 4: {
_autostartdevice = (Object)(_device_usb);
 break; }
case 5: {
_autostartdevice = (Object)(_device_tcpserver);
 break; }
case 6: {
_autostartdevice = (Object)(_device_tcpclient);
 break; }
case 7: {
_autostartdevice = (Object)(_device_udpsocket);
 break; }
case 8: {
_autostartdevice = (Object)(_device_mqttclient);
 break; }
default: {
anywheresoftware.b4a.keywords.Common.LogImpl("136962325","Unknown device type in PrepareAutostart call",anywheresoftware.b4a.keywords.Common.Colors.Red);
// An unknown type keeps the previous autostart device and skips Autostart_Prepare.
return ""; }
}
;
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_autostartdevice,"Autostart_Prepare",(Object)(_connprofile));
return "";
}
public String  _resetdevicehandles() throws Exception{
// Detaches the event target of every transport; the active device is left unchanged.
_device_bt._eventinterface._settarget(anywheresoftware.b4a.keywords.Common.Null);
_device_btsocket._deviceinterface._settarget(anywheresoftware.b4a.keywords.Common.Null);
_device_ble._uiinterface._settarget(anywheresoftware.b4a.keywords.Common.Null);
_device_usb._interfacemodule._settarget(anywheresoftware.b4a.keywords.Common.Null);
_device_tcpserver._tcpinterface._settarget(anywheresoftware.b4a.keywords.Common.Null);
_device_tcpclient._interfacehelper._settarget(anywheresoftware.b4a.keywords.Common.Null);
_device_udpsocket._eventinterface._settarget(anywheresoftware.b4a.keywords.Common.Null);
_device_mqttclient._eventinterface._settarget(anywheresoftware.b4a.keywords.Common.Null);
return "";
}
public String  _senddata(byte[] _data) throws Exception{
// While the null device is active, the data goes to its Send_Data.
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,_activedevice,"Send_Data",(Object)(_data));
return "";
}
public String  _setactivedevice(Object _device) throws Exception{
_activedevice = _device;
// Reading the core on every switch keeps _core in step with _activedevice before the layout is
// refreshed.
_core = (obdano.bb.t_devicetype_commoncore)(anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_activedevice,"Get_Core"));
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,(Object)(_main.getObject()),"Update_ManagementLayout");
return "";
}
public String  _clearactivedevice() throws Exception{
// A device index equal to _devicetype_none means the null device is already active, so only a log
// line is written.
if (_core._deviceindex !=_cns._devicetype_none) { 
// The transport ends its task at user request before its reference is dropped.
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_activedevice,"EndTask_UserRqst");
anywheresoftware.b4a.keywords.Common.LogImpl("136241412",_devicename+": SetActiveDevice(nullDevice)",0);
_setactivedevice(_nulldevice);
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("136241415",_devicename+": Already none",0);
 };
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Lets the runtime call AddToAutostartLog by name with a text and a numeric color argument; any
// other name returns SubNotFound.
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "ADDTOAUTOSTARTLOG"))
	return _addtoautostartlog((String) args[0], ((Number) args[1]).intValue());
return BA.SubDelegator.SubNotFound;
}
public String  _handlemessage(String _msgbody) throws Exception{
return "";
}
}
