/*
 * Runs one TCP client connection on behalf of a device object. A request with remote IP, port and
 * reconnect options opens a socket, and the socket's connected event either completes activation
 * or reports failure, both to the device and to the "Activation_Result" target sub. Once
 * connected, asynchronous streams pass incoming bytes to the device and carry outgoing data,
 * sending any connect string first. When the stream ends, the code either arms the reconnect
 * timer, whose tick reopens the socket, or closes the task. _initialize must run before the other
 * subs, because it sets up the core, device pointer and reconnect helper.
 */
package obdano.bb;

import anywheresoftware.b4a.BA;

public class t_tcpclient extends anywheresoftware.b4a.B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so all instances share it: it is filled from the class on the first initialize and
     * reused by every later BA.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;

	/**
	 * The BA is created only on the first call. class_globals then always runs, by reflection in
	 * shell mode or as a raised event otherwise.
	 */
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "obdano.bb.t_tcpclient");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", obdano.bb.t_tcpclient.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
    public t_devicetype_commoncore _core = null;
    public t_device _ptr_device = null;
    public anywheresoftware.b4a.objects.SocketWrapper _socket = null;
    public anywheresoftware.b4a.randomaccessfile.AsyncStreams _streams = null;
    public t_reconnect _reconnect = null;
    public obdano.bb.main._t_tcpclientdata _autostartdata = null;
    public obdano.bb.main._t_tcpclientdata _clientdata = null;
    public obdano.bb.t_interface _interfacehelper = null;
    public obdano.bb.main _main = null;
    public obdano.bb.starter _starter = null;
    public obdano.bb.cns _constants = null;
    public obdano.bb.creator _creator = null;
    public obdano.bb.functions _functions = null;
    public obdano.bb.loadsaveroutines _loadsaveroutines = null;
    public obdano.bb.storagemanager _storagemanager = null;
    public obdano.bb.urllinks _urllinks = null;
    public b4xcollections _collections = null;
    public httputils2service _httputils2service = null;
/**
 * Builds fresh objects that _initialize then configures, so running this again discards any
 * connection state held in them.
 */
public String  _class_globals() throws Exception{
_core = new t_devicetype_commoncore();
_ptr_device = new t_device();
_socket = new anywheresoftware.b4a.objects.SocketWrapper();
_streams = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_reconnect = new t_reconnect();
_autostartdata = new obdano.bb.main._t_tcpclientdata();
_clientdata = new obdano.bb.main._t_tcpclientdata();
_interfacehelper = new obdano.bb.t_interface();
return "";
}
/**
 * The core is reset before reporting, so a failed attempt leaves it neither activated nor
 * connected.
 */
public String  _activatedevice_fail() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("142270721","ActivateDevice_Fail",0);
obdano.bb.t_taskresponse _response = new obdano.bb.t_taskresponse();
_response._initialize(ba,anywheresoftware.b4a.keywords.Common.False,"Can`t connect to specified server.");
_core._resetstate();
_interfacehelper._calltargetsubwitharg("Activation_Result",_response);
_ptr_device._handlemessage("Can`t connect to specified server.");
return "";
}
/**
 * One config object is stored both here and in the core. The outcome arrives later through the
 * Remote_TcpC connected event, not through this return.
 */
public String  _activatedevice_rqst(obdano.bb.main._t_tcpclientdata _data) throws Exception{
_clientdata = _data;
_core._ptr_config = _data;
_reconnect._pending = _clientdata.autoreconnect;
_reconnect._setreconnectinterval((int) _clientdata.reconnectIntervalMs);
_connectsocket();
return "";
}
/**
 * The label uses the port text as given, for example "5000" becomes "TCP client [5000]". The
 * device records this object as active before it is told about the connection.
 */
public String  _activatedevice_success() throws Exception{
obdano.bb.t_taskresponse _response = new obdano.bb.t_taskresponse();
_response._initialize(ba,anywheresoftware.b4a.keywords.Common.True,"");
_core._setdevicetypeandlabel("TCP client ["+_clientdata.remotePort+"]","Connected");
_core._setdevicekey("TCP client");
_core._setactivated(anywheresoftware.b4a.keywords.Common.True);
_core._setconnected(anywheresoftware.b4a.keywords.Common.True);
_ptr_device._setactivedevice(this);
_ptr_device._activedevice_connectionestablished("Connected to server ["+_clientdata.remoteIp+":"+_clientdata.remotePort+"]");
_interfacehelper._calltargetsubwitharg("Activation_Result",_response);
return "";
}
/**
 * An error is handled exactly like a termination.
 */
public String  _astreams_tcpc_error() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("142729473","AStreams_TcpC_Error",0);
_astreams_tcpc_terminated();
return "";
}
public String  _astreams_tcpc_newdata(byte[] _buffer) throws Exception{
_ptr_device._handleincomingdata(_buffer);
return "";
}
public String  _astreams_tcpc_terminated() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("142795009","AStreams_TcpC_Terminated",0);
// With autoreconnect on, only the timer is armed, and the socket and core state are left as they
// are.
if (_reconnect._pending) { 
_reconnect._startreconnecttimer();}
else {
_closetask();
_ptr_device._activedevice_taskterminated("Connection lost.");}
return "";
}
public String  _autostart_prepare(Object _data) throws Exception{
_autostartdata = (obdano.bb.main._t_tcpclientdata)(_data);
_core._resetautostart();
return "";
}
/**
 * Each call ticks the core and acts on the current substate, which moves through init, network
 * check, client start and wait for connection. The core's task status is returned.
 */
public int  _autostart_statemachine() throws Exception{
_core._tickautostart();

// Substates map to cases 0 to 3 in the order the constants are listed. A substate not listed runs
// no case and leaves the status unchanged.
switch (anywheresoftware.b4a.BA.switchObjectToInt(_core._substate_autostart,cns._substate_init,cns._substate_network_check,cns._substate_start_tcp_client,cns._substate_wait_for_connection)) {
case 0: {
_core._substate_autostart_new = cns._substate_network_check;
_core._autostarttask = cns._autostart_task_in_progerss;
 break; }
case 1: {
_ptr_device._logcurrentnetworkstatus();
_core._substate_autostart_new = cns._substate_start_tcp_client;
 break; }
case 2: {
_ptr_device._addtoautostartlog("Connectig to TCP server ",cns._textcolor_info);
_activatedevice_rqst(_autostartdata);
_core._substate_autostart_new = cns._substate_wait_for_connection;
 break; }
case 3: {
if (_core._connected) { 
_ptr_device._addtoautostartlog("Connection established",cns._textcolor_ok);
_core._autostarttask = cns._autostart_task_success;
 }else 
{ if (_core._substate_time1ms>cns._timeout_tcp_client_connect) { 
_ptr_device._addtoautostartlog("Connection failed (timeout "+BA.NumberToString(cns._timeout_tcp_client_connect)+" ms)",cns._textcolor_error);
_core._autostarttask = cns._autostart_task_failed;
 }}
 break; }
}
return _core._autostarttask;
}
public String  _closetask() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("142336257","TCP client close task",0);
_core._resetstate();
_reconnect._stopreconnecttimer();
// Streams exist only after a successful connect, hence the check before closing them.
if (_streams.IsInitialized()) { 
_streams.Close();}
_socket.Close();
return "";
}
public String  _connectsocket() throws Exception{
_socket.Initialize("Remote_TcpC");
// The port string is parsed as a double and truncated, so "8080" gives 8080, and text that is not
// a number throws. The connect timeout is 10000 ms.
_socket.Connect(ba,_clientdata.remoteIp,(int) (Double.parseDouble(_clientdata.remotePort)),(int) (10000));
return "";
}
/**
 * Returns a reason text for the caller, while the user-requested end returns an empty string.
 */
public String  _endtask_externalfactor() throws Exception{
_closetask();
return "TCP client interrupted.";
}
public String  _endtask_userrqst() throws Exception{
_closetask();
return "";
}
public t_devicetype_commoncore  _get_core() throws Exception{
return _core;
}
public String  _initialize(anywheresoftware.b4a.BA _ba1,obdano.bb.t_device _device) throws Exception{
innerInitialize(_ba1);
_core._initialize(ba,cns._devicetype_tcp_client,"","");
_core._usesbluetooth = anywheresoftware.b4a.keywords.Common.False;
_core._subtitle = "Disconnect";
_ptr_device = _device;
_interfacehelper._initialize(ba);
// The helper calls back "Re_Connect" on this object when its timer fires.
_reconnect._initialize(ba,this,"Re_Connect");
return "";
}
public String  _re_connect() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("142467329","Reconnecting...",0);
// The old streams and socket are closed first, because _connectsocket initializes the same wrapper
// again.
if (_streams.IsInitialized()) { 
_streams.Close();}
_socket.Close();
_connectsocket();
return "";
}
public String  _remote_tcpc_connected(boolean _connected) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("142532865","Remote_Bt_Connected: "+BA.ObjectToString(_connected),0);
if (_connected) { 
// Streams left from an earlier connection are closed before new ones are opened on the current
// socket.
if (_streams.IsInitialized()) { 
_streams.Close();}
if (anywheresoftware.b4a.keywords.Common.Not(_socket.IsInitialized())) { 
_closetask();
return "";
 }
_streams.Initialize(ba,_socket.getInputStream(),_socket.getOutputStream(),"AStreams_TcpC");
// a successful reconnect restores the label and connected flag and stops the retry timer; a first
// connect completes the activation
if (_reconnect._reconnecting) { 
_core._setdevicelabel("Connected");
_core._setconnected(anywheresoftware.b4a.keywords.Common.True);
_reconnect._stopreconnecttimer();
 }else {
_activatedevice_success();
 }
// Runs after every successful connect, reconnects included.
_sendconnectstring();
 }else {
// A failure during reconnection rearms the timer and stays silent. Any other failure ends
// activation.
if (_reconnect._pending && _reconnect._reconnecting) { 
_core._setdevicelabel("Reconnecting...");
_core._setconnected(anywheresoftware.b4a.keywords.Common.False);
_reconnect._startreconnecttimer();
 }else {
_activatedevice_fail();
 }
 }
return "";
}
public String  _send_data(byte[] _data) throws Exception{
// If Write fails, the error is logged and not rethrown, and the shared byte counter grows only
// when Write returns normally.
try { _streams.Write(_data);
starter._bridge._transferredbytes = starter._bridge._transferredbytes+_data.length;
 } 
       catch (Exception e) {
			ba.setLastException(e);anywheresoftware.b4a.keywords.Common.LogImpl("141943045",anywheresoftware.b4a.keywords.Common.LastException(getActivityBA()).getMessage(),0);
 }
return "";
}
public String  _sendconnectstring() throws Exception{
// An empty connect string sends nothing. Otherwise it goes out as UTF-8 bytes.
if (_clientdata.connectString.length()>0) { 
_send_data(_clientdata.connectString.getBytes("UTF8"));}
return "";
}
/**
 * Dispatch for names not found among the class's subs; any other name returns SubNotFound.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// The sender is stored before dispatch, so the called sub can read it.
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "AUTOSTART_PREPARE")) {
return _autostart_prepare(args[0]);
}
if (BA.fastSubCompare(sub, "AUTOSTART_STATEMACHINE")) {
return _autostart_statemachine();
}
if (BA.fastSubCompare(sub, "ENDTASK_EXTERNALFACTOR")) {
return _endtask_externalfactor();
}
if (BA.fastSubCompare(sub, "ENDTASK_USERRQST")) {
return _endtask_userrqst();
}
if (BA.fastSubCompare(sub, "GET_CORE")) {
return _get_core();
}
if (BA.fastSubCompare(sub, "SEND_DATA")) {
return _send_data((byte[]) args[0]);
}
return BA.SubDelegator.SubNotFound;
}
}
