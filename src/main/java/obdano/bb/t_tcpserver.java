/*
 * Runs a TCP server as one device type: activation takes a server config, opens a listening
 * socket, and can start a once-a-second UDP broadcast and a client watchdog. Each accepted
 * connection is wrapped in a stream manager and appended to _lst_clients, so index 0 is always the
 * oldest client. Incoming bytes restart the watchdog and go to the parent device; outgoing bytes
 * are written to every client. The connect, disconnect and watchdog handlers keep the client list,
 * broadcast timer, watchdog and core state in step: with no clients the watchdog is paused and
 * broadcasting may resume, and a new connection stops broadcasting. _initialize must run before
 * activation, because it sets up the list, timer and watchdog that the other methods use.
 */
package obdano.bb;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Named events reach this object either through callSub below or through the reflection map built
 * in innerInitialize.
 */
public class t_tcpserver extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so it is shared by all instances and filled only once, by the first instance that
     * initializes.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA wrapper is created only on the first call, so repeated initialization reuses it.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "obdano.bb.t_tcpserver");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Both branches run class_globals: shell mode calls it directly through reflection, and
        // otherwise it is raised as an event.
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", obdano.bb.t_tcpserver.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public obdano.bb.t_devicetype_commoncore _core = null;
public obdano.bb.t_device _ptr_device = null;
/**
 * Filled by _autostart_prepare and handed to _activatedevice_rqst, which then makes it the active
 * _config as well.
 */
public obdano.bb.main._t_tcpserverdata _autostartconfig = null;
public obdano.bb.main._t_tcpserverdata _config = null;
public obdano.bb.t_interface _tcpinterface = null;
public anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper _serversocket = null;
public obdano.bb.t_watchdog _watchdog = null;
public anywheresoftware.b4a.objects.Timer _tmr_udpbroadcast = null;
public anywheresoftware.b4a.objects.collections.List _lst_clients = null;
public anywheresoftware.b4a.objects.SocketWrapper.UDPSocket _udpsocket = null;
public String _serverstate = "";
/**
 * Set by _startudpbroadcast; when True, _udpbroadcast_tick keeps retrying the network broadcast
 * address while _broadcastip is still empty.
 */
public boolean _usebroadcastaddress = false;
public String _broadcastip = "";
public obdano.bb.main _main = null;
public obdano.bb.starter _starter = null;
public obdano.bb.cns _cnsmodule = null;
public obdano.bb.creator _creatormodule = null;
public obdano.bb.functions _functionsmodule = null;
public obdano.bb.loadsaveroutines _loadsavemodule = null;
public obdano.bb.storagemanager _storagemodule = null;
public obdano.bb.urllinks _urllinksmodule = null;
public obdano.bb.b4xcollections _collectionsmodule = null;
public obdano.bb.httputils2service _httpservicemodule = null;
/**
 * Resets the core before the device shows the fault text, so a failed start leaves no
 * half-activated state behind.
 */
public String  _activatedevice_fail(String _devicefaultmessage) throws Exception{
_core._resetstate();
_ptr_device._handlemessage(_devicefaultmessage);
return "";
}
/**
 * Replaces the active config with the one passed in, then routes the result to the success or fail
 * handler before returning it to the caller.
 */
public obdano.bb.t_taskresponse  _activatedevice_rqst(obdano.bb.main._t_tcpserverdata _config) throws Exception{
obdano.bb.t_taskresponse _rslt = null;
_rslt = new obdano.bb.t_taskresponse();
this._config = _config;
//the config is also kept in the core
_core._ptr_config = _config;
_rslt = _startserver();
if (_rslt._success) { 
_activatedevice_success();
 }else {
_activatedevice_fail(_rslt._responsetext);
 };
return _rslt;
}
public String  _activatedevice_success() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("143515905","TCP Server ActivateDevice_Success",0);
_ptr_device._setactivedevice(this);
// The label shows the count against the limit, e.g. "Clients: 0/3" for a limit of 3. Connected
// starts False because no client exists yet; _updateconnectedstate changes it later.
_core._setdevicetypeandlabel("TCP Server ["+_getlocalip()+":"+BA.NumberToString(_config.localPort)+"]","Clients: "+BA.NumberToString(_lst_clients.getSize())+"/"+BA.NumberToString(_config.clientCountLimit));
_core._setdevicekey("TCP server");
_core._setactivated(anywheresoftware.b4a.keywords.Common.True);
_core._setconnected(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * The manager is appended at the end of the list, so list order is connection order, which
 * _removeoldestclient relies on.
 */
public String  _addnewclient(anywheresoftware.b4a.objects.SocketWrapper _newclientsock) throws Exception{
obdano.bb.t_asyncstreammanager _newclient = null;
anywheresoftware.b4a.keywords.Common.LogImpl("144105729","AddNewClient",0);
_newclient = new obdano.bb.t_asyncstreammanager();
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_ptr_device._devicename+": Client connected"),anywheresoftware.b4a.keywords.Common.False);
// The manager is initialized with this server as its parent.
_newclient._initialize(ba,this,_newclientsock);
_lst_clients.Add((Object)(_newclient));
_core._setdevicelabel("Clients: "+BA.NumberToString(_lst_clients.getSize())+"/"+BA.NumberToString(_config.clientCountLimit));
return "";
}
/**
 * Called when a client's stream ends. The stream is found by identity and removed, and the label
 * is refreshed.
 */
public String  _astream_hasterminated(obdano.bb.t_asyncstreammanager _stream) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("144302337","AStream_HasTerminated",0);
_lst_clients.RemoveAt(_lst_clients.IndexOf((Object)(_stream)));
_core._setdevicelabel("Clients: "+BA.NumberToString(_lst_clients.getSize())+"/"+BA.NumberToString(_config.clientCountLimit));
// Once the last client leaves, the watchdog is paused so it cannot fire with no one connected, and
// broadcasting restarts if it is allowed.
if (_lst_clients.getSize()==0) { 
_watchdog._pause();
if (_config.allowUdpBroadcast) { 
_tmr_udpbroadcast.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
 };
_updateconnectedstate();
obdano.bb.starter._log._log_simpletext("Device "+_ptr_device._devicename+": client disconnected",obdano.bb.cns._clr_infotext);
return "";
}
/**
 * The cast fails unless the parameters object is a server config.
 */
public String  _autostart_prepare(Object _parameters) throws Exception{
_autostartconfig = (obdano.bb.main._t_tcpserverdata)(_parameters);
_core._resetautostart();
return "";
}
/**
 * Each call ticks the core and runs one step, then returns the current task state. Starting from
 * init, the first call moves to network check and marks the task as in progress, the second logs
 * the network status, and the third starts the server and sets success or failed. The step only
 * writes the next substate into _substate_autostart_new.
 */
public int  _autostart_statemachine() throws Exception{
_core._tickautostart();
// Substates map to cases 0, 1 and 2 in argument order. Any other substate matches no case and
// leaves _autostarttask unchanged.
switch (BA.switchObjectToInt(_core._substate_autostart,obdano.bb.cns._substate_init,obdano.bb.cns._substate_network_check,obdano.bb.cns._substate_start_tcp_server)) {
case 0:
_core._substate_autostart_new = obdano.bb.cns._substate_network_check;
_core._autostarttask = obdano.bb.cns._autostart_task_in_progerss;
 break;
case 1:
_ptr_device._logcurrentnetworkstatus();
_core._substate_autostart_new = obdano.bb.cns._substate_start_tcp_server;
 break;
case 2:
_ptr_device._addtoautostartlog("Starting TCP server",obdano.bb.cns._textcolor_info);
if (_autostartconfig.allowUdpBroadcast) { 
_ptr_device._addtoautostartlog("UDP broadcast enabled",obdano.bb.cns._textcolor_info);
 };
// Activation with the autostart config also makes it the active _config.
if (_activatedevice_rqst(_autostartconfig)._success) { 
_ptr_device._addtoautostartlog("TCP server started succesfully",obdano.bb.cns._textcolor_ok);
_core._autostarttask = obdano.bb.cns._autostart_task_success;
 }else {
_ptr_device._addtoautostartlog("TCP server failed to start",obdano.bb.cns._textcolor_error);
_core._autostarttask = obdano.bb.cns._autostart_task_failed;
 };
 break;
}
;
return _core._autostarttask;
}
/**
 * Gives every field a fresh object; the list, timer and watchdog are initialized afterwards in
 * _initialize.
 */
public String  _class_globals() throws Exception{
_core = new obdano.bb.t_devicetype_commoncore();
_ptr_device = new obdano.bb.t_device();
_autostartconfig = new obdano.bb.main._t_tcpserverdata();
_config = new obdano.bb.main._t_tcpserverdata();
_tcpinterface = new obdano.bb.t_interface();
_serversocket = new anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper();
_watchdog = new obdano.bb.t_watchdog();
_tmr_udpbroadcast = new anywheresoftware.b4a.objects.Timer();
_lst_clients = new anywheresoftware.b4a.objects.collections.List();
_udpsocket = new anywheresoftware.b4a.objects.SocketWrapper.UDPSocket();
_serverstate = "";
_usebroadcastaddress = false;
_broadcastip = "";
return "";
}
/**
 * One watchdog covers all clients and data from any client restarts it. When it expires, every
 * client is closed and the list is cleared. With a timeout of 30, it was armed for 30000 ms.
 */
public String  _clientwatchdog_expired() throws Exception{
int _i = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("143778049","ClientWatchdog_Expired",0);
{
final int step3 = 1;
// With an empty list the limit is -1, so the loop body never runs.
final int limit3 = (int) (_lst_clients.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
obdano.bb.t_asyncstreammanager _client = (obdano.bb.t_asyncstreammanager)(_lst_clients.Get(_i));
_client._closestream();
 }
};
// The list is cleared right after the close calls.
_lst_clients.Clear();
_core._setdevicelabel("Clients: "+BA.NumberToString(_lst_clients.getSize())+"/"+BA.NumberToString(_config.clientCountLimit));
_updateconnectedstate();
if (_config.allowUdpBroadcast) { 
_tmr_udpbroadcast.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
obdano.bb.starter._log._log_simpletext("TCP client(s) disconnected: no data incoming from client(s) for period of "+BA.NumberToString(_config.clientWatchdogTImeout)+" seconds.",obdano.bb.cns._clr_infotext);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("TCP client(s) disconnected: no data incoming from client(s) for period of "+BA.NumberToString(_config.clientWatchdogTImeout)+" seconds."),anywheresoftware.b4a.keywords.Common.True);
return "";
}
public String  _stopserver() throws Exception{
obdano.bb.t_asyncstreammanager _client = null;
// Stopping closes every client, then the watchdog, the listening socket, the broadcast timer and
// the broadcast socket.
_core._resetstate();
// The list size is read once, before the loop starts.
final anywheresoftware.b4a.BA.IterableList group2 = _lst_clients;
final int groupLen2 = group2.getSize()
;int index2 = 0;
;
for (; index2 < groupLen2;index2++){
_client = (obdano.bb.t_asyncstreammanager)(group2.Get(index2));
_client._closestream();
 }
;
_lst_clients.Clear();
_watchdog._disarm();
_serversocket.Close();
_tmr_udpbroadcast.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// The UDP socket is initialized only when broadcasting was started, so the check skips closing a
// socket that was never opened.
if (_udpsocket.IsInitialized()) { 
_udpsocket.Close();};
return "";
}
/**
 * Picks the broadcast target first, then opens the UDP socket; port 0 lets the system pick a local
 * port. If opening fails, a toast is shown, False is returned and the timer stays disabled.
 */
public boolean  _startudpbroadcast() throws Exception{
//an empty remote IP means the network's broadcast address is used
if (_config.udpBroadcastRemoteIP.equalsIgnoreCase("")) { 
_usebroadcastaddress = anywheresoftware.b4a.keywords.Common.True;
// This can come back empty; _udpbroadcast_tick then fetches it again.
_broadcastip = _udpsocket.GetBroadcastAddress();
 }else {
_usebroadcastaddress = anywheresoftware.b4a.keywords.Common.False;
_broadcastip = _config.udpBroadcastRemoteIP;
 };
try {
_udpsocket.Initialize(ba,"UdpBroadcastSocket",(int) (0),(int) (0));
 } 
       catch (Exception e12) {
			ba.setLastException(e12);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Failed to create UDP socket: "+anywheresoftware.b4a.keywords.Common.LastException(getActivityBA()).getMessage()),anywheresoftware.b4a.keywords.Common.True);
return anywheresoftware.b4a.keywords.Common.False;
 };
_tmr_udpbroadcast.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return anywheresoftware.b4a.keywords.Common.True;
}
/**
 * Stops the server and returns the text that explains the interruption.
 */
public String  _endtask_externalfactor() throws Exception{
_stopserver();
return "TCP server interrupted.";
}
public String  _endtask_userrqst() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("143253761","TCP Server EndTask_UserRqst",0);
_stopserver();
return "";
}
public obdano.bb.t_devicetype_commoncore  _get_core() throws Exception{
return _core;
}
public String  _getlocalip() throws Exception{
//"ipDetection" setting: 1 = Wi-Fi address, anything else = any interface
switch ((int) BA.ObjectToNumber(obdano.bb.loadsaveroutines._settingsmap.GetDefault((Object)("ipDetection"),(Object)(1)))) {
case 1:
return _serversocket.GetMyWifiIP();
default:
return _serversocket.GetMyIP();
}
}
/**
 * Must be called before any other method. The broadcast timer is set to 1000 ms and left disabled
 * until broadcasting starts.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,obdano.bb.t_device _parent) throws Exception{
innerInitialize(_ba);
_core._initialize(ba,obdano.bb.cns._devicetype_tcp_server,"","");
// A TCP server does not use Bluetooth. Activation later marks the core as activated.
_core._usesbluetooth = anywheresoftware.b4a.keywords.Common.False;
_core._subtitle = "Close";
_ptr_device = _parent;
_tcpinterface._initialize(ba);
_lst_clients.Initialize();
_watchdog._initialize(ba);
_tmr_udpbroadcast.Initialize(ba,"UdpBroadcast",(long) (1000));
_tmr_udpbroadcast.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_serverstate = "s";
return "";
}
public String  _newdatareceived(byte[] _bytearray) throws Exception{
// The watchdog is restarted only when a timeout is configured, since it is armed only in that
// case.
if (_config.clientWatchdogTImeout>0) { 
_watchdog._restart();
 };
_ptr_device._handleincomingdata(_bytearray);
return "";
}
/**
 * Within the limit, the socket is added. At the limit with overwrite allowed, the oldest client is
 * dropped first; for example, with a limit of 2 and two clients, client 0 is closed and the count
 * stays at 2. Otherwise the new socket is closed.
 */
public String  _remote_tcps_newconnection(boolean _successful,anywheresoftware.b4a.objects.SocketWrapper _clientsocket) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("144040193","NewConnection: "+BA.ObjectToString(_successful),0);
anywheresoftware.b4a.keywords.Common.LogImpl("144040194","Client count: "+BA.NumberToString(_lst_clients.getSize()),0);
if (_successful==anywheresoftware.b4a.keywords.Common.True) { 
if (_lst_clients.getSize()<_config.clientCountLimit) { 
_addnewclient(_clientsocket);
 }else {
if (_config.allowOverwrite) { 
_removeoldestclient();
_addnewclient(_clientsocket);
 }else {
_clientsocket.Close();
anywheresoftware.b4a.keywords.Common.LogImpl("144040204","TCP client connection refused. Client count is at maximal limit.",0);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("TCP client connection refused. Client count is at maximal limit."),anywheresoftware.b4a.keywords.Common.False);
 };
 };
// After any successful accept, broadcasting stops and the watchdog runs, because at least one
// client is connected.
_tmr_udpbroadcast.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_watchdog._resume();
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("144040212","Remote_TcpS_NewConnection FAILED",0);
// A failed accept changes nothing while clients remain; with none left, it matches the state after
// the last disconnect.
if (_lst_clients.getSize()==0) { 
_watchdog._pause();
if (_config.allowUdpBroadcast) { 
_tmr_udpbroadcast.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
 };
 };
//keep accepting further connections
_serversocket.Listen();
_updateconnectedstate();
return "";
}
/**
 * Closes and removes index 0, the earliest connection; on an empty list it only logs.
 */
public String  _removeoldestclient() throws Exception{
if (_lst_clients.getSize()>0) { 
anywheresoftware.b4a.keywords.Common.LogImpl("144171266","Removing oldest client",0);
obdano.bb.t_asyncstreammanager _client = (obdano.bb.t_asyncstreammanager)(_lst_clients.Get((int) (0)));
_client._closestream();
_lst_clients.RemoveAt((int) (0));
_core._setdevicelabel("Clients: "+BA.NumberToString(_lst_clients.getSize())+"/"+BA.NumberToString(_config.clientCountLimit));
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("144171272","No client to remove. List is empty",0);
 };
return "";
}
/**
 * Writes the same bytes to every client in list order.
 */
public String  _send_data(byte[] _bytearray) throws Exception{
obdano.bb.t_asyncstreammanager _client = null;
// With no clients, nothing is sent and the byte counter is not increased.
if (_lst_clients.getSize()==0) { 
return "";};
try {
final anywheresoftware.b4a.BA.IterableList group4 = _lst_clients;
final int groupLen4 = group4.getSize()
;int index4 = 0;
;
// A write that throws ends the loop, so with three clients a failure on the second means the third
// receives nothing.
for (; index4 < groupLen4;index4++){
_client = (obdano.bb.t_asyncstreammanager)(group4.Get(index4));
_client._writebytes(_bytearray);
 }
;
// The byte counter grows once per call by the payload length, not once per client. It is skipped if any
// write throws.
obdano.bb.starter._bridge._transferredbytes = obdano.bb.starter._bridge._transferredbytes+_bytearray.length;
 } 
       catch (Exception e6) {
			ba.setLastException(e6);
anywheresoftware.b4a.keywords.Common.LogImpl("143188232",anywheresoftware.b4a.keywords.Common.LastException(getActivityBA()).getMessage(),0);
 };
return "";
}
/**
 * When Initialize or Listen throws, an unsuccessful result carrying the exception text is
 * returned, and neither broadcasting nor the watchdog is started.
 */
public obdano.bb.t_taskresponse  _startserver() throws Exception{
obdano.bb.t_taskresponse _rslt = null;
_rslt = new obdano.bb.t_taskresponse();
try {
_serversocket.Initialize(ba,_config.localPort,"Remote_TcpS");
_serversocket.Listen();
 } 
       catch (Exception e8) {
			ba.setLastException(e8);
_rslt._initialize(ba,anywheresoftware.b4a.keywords.Common.False,"Port is most likely used. "+anywheresoftware.b4a.keywords.Common.LastException(getActivityBA()).getMessage());
return _rslt;
 };
if (_config.allowUdpBroadcast) { 
_startudpbroadcast();};
if (_config.clientWatchdogTImeout>0) { 
//timeout is configured in seconds
_watchdog._arm(this,"ClientWatchdog_Expired",_config.clientWatchdogTImeout*1000);
 };
_rslt._initialize(ba,anywheresoftware.b4a.keywords.Common.True,"");
return _rslt;
}
/**
 * When the network broadcast address is still empty, this tick only asks for it again and sends
 * nothing. A configured remote IP is used as it is. The payload is the UTF-8 bytes of
 * udpBroadcastData on each tick.
 */
public String  _udpbroadcast_tick() throws Exception{
byte[] _bytearray = null;
if (_usebroadcastaddress) { 
if (_broadcastip.equalsIgnoreCase("")) { 
anywheresoftware.b4a.keywords.Common.LogImpl("143974659","UDP broadcast address not yet obtaind",0);
_broadcastip = _udpsocket.GetBroadcastAddress();
return "";
 };
 };
_bytearray = _config.udpBroadcastData.getBytes("UTF8");
_udpbroadcastsend_data(_bytearray);
return "";
}
public String  _udpbroadcastsend_data(byte[] _bytearray) throws Exception{
anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket _packet = null;
_packet = new anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket();
// Sent to _broadcastip at the configured remote port.
_packet.Initialize(_bytearray,_broadcastip,_config.udpBroadcastRemotePort);
anywheresoftware.b4a.keywords.Common.LogImpl("143909123","udpBroadcastRemoteIP = "+_broadcastip,0);
try {
_udpsocket.Send(_packet);
 } 
       catch (Exception e13) {
			ba.setLastException(e13);
anywheresoftware.b4a.keywords.Common.LogImpl("143909127","UDP Broadcast failed",0);
 };
return "";
}
public String  _updateconnectedstate() throws Exception{
// Connected means at least one client is in the list.
if (_lst_clients.getSize()>0) { 
_core._setconnected(anywheresoftware.b4a.keywords.Common.True);
 }else {
_core._setconnected(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "ASTREAM_HASTERMINATED"))
	return _astream_hasterminated((obdano.bb.t_asyncstreammanager) args[0]);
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
if (BA.fastSubCompare(sub, "NEWDATARECEIVED"))
	return _newdatareceived((byte[]) args[0]);
if (BA.fastSubCompare(sub, "SEND_DATA"))
	return _send_data((byte[]) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
