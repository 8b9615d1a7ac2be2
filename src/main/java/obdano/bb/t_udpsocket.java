/*
 * Runs a UDP socket as one device type: it opens a socket on a configured local port, hands each
 * arriving packet's bytes to the parent device, and sends byte arrays to a configured remote
 * address and port. State is shared through _core, which holds status flags and the autostart
 * substate, and through _ptr_device, which receives logs, messages and data. _initialize must run
 * first, and activation must set _devicedata before the socket opens or sends. External callers
 * reach the public subs by name through callSub.
 */
package obdano.bb;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.SocketWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

//Sub Class
public class t_udpsocket extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static cache of sub methods, shared by all instances and filled by the first instance to
     * initialize.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Builds the BA only once per instance, then runs class_globals, which replaces every object
     * field with a fresh instance.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "obdano.bb.t_udpsocket");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", obdano.bb.t_udpsocket.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }
public Common __c = null;
public obdano.bb.t_devicetype_commoncore _core = null;
public obdano.bb.t_device _ptr_device = null;
public obdano.bb.main._t_udpsocketdata _autostartdata = null;
public obdano.bb.main._t_udpsocketdata _devicedata = null;
public obdano.bb.t_interface _eventinterface = null;
public SocketWrapper.UDPSocket _socket = null;
public obdano.bb.main _main = null;
public obdano.bb.starter _starter = null;
public obdano.bb.cns _constants = null;
public obdano.bb.creator _creator = null;
public obdano.bb.functions _functions = null;
public obdano.bb.loadsaveroutines _loadsaveroutines = null;
public obdano.bb.storagemanager _storagemanager = null;
public obdano.bb.urllinks _urllinks = null;
public obdano.bb.b4xcollections _b4xcollections = null;
public obdano.bb.httputils2service _httputils2service = null;
/**
 * Clears core state and passes the error text to the parent device.
 */
public String  _activatedevice_fail(String _responsetext) throws Exception{
_core._resetstate();
_ptr_device._handlemessage(_responsetext);
return "";
}
/**
 * Stores the config in _devicedata and the core before opening the socket, because _opensocket
 * reads localPort and _send_data reads the remote fields from _devicedata.
 */
public obdano.bb.t_taskresponse  _activatedevice_rqst(obdano.bb.main._t_udpsocketdata _usr) throws Exception{
obdano.bb.t_taskresponse _response = null;
_response = new obdano.bb.t_taskresponse();
_devicedata = _usr;
_core._ptr_config = _usr;
_response = _opensocket();
if (_response._success) { 
_activatedevice_success();
 }else {
_activatedevice_fail(_response._responsetext);
 };
return _response;
}
/**
 * Registers this object as the active device; a localPort of 35000 gives the label "UDP socket
 * [35000]".
 */
public String  _activatedevice_success() throws Exception{
_ptr_device._setactivedevice(this);
_core._setdevicetypeandlabel("UDP socket ["+BA.NumberToString(_devicedata.localPort)+"]","Listening...");
_core._setdevicekey("UDP socket");
_core._setactivated(__c.True);
_core._setconnected(__c.True);
return "";
}
/**
 * The cast requires a _t_udpsocketdata, or it throws.
 */
public String  _autostart_prepare(Object _data) throws Exception{
_autostartdata = (obdano.bb.main._t_udpsocketdata)(_data);
_core._resetautostart();
return "";
}
/**
 * Advances one step per call by setting _substate_autostart_new: init, then network check, then
 * socket start. In any other substate nothing changes and the previous task status is returned.
 */
public int  _autostart_statemachine() throws Exception{
_core._tickautostart();
switch (BA.switchObjectToInt(_core._substate_autostart,cns._substate_init,cns._substate_network_check,cns._substate_start_udp_socket)) {
case 0: {
_core._substate_autostart_new = cns._substate_network_check;
_core._autostarttask = cns._autostart_task_in_progerss;
 break; }
case 1: {
_ptr_device._logcurrentnetworkstatus();
_core._substate_autostart_new = cns._substate_start_udp_socket;
 break; }
case 2: {
_ptr_device._addtoautostartlog("Starting UDP socket ",cns._textcolor_info);
// Activation here uses the data stored by _autostart_prepare.
if (_activatedevice_rqst(_autostartdata)._success) { 
_ptr_device._addtoautostartlog("UDP socket started succesfully",cns._textcolor_ok);
_core._autostarttask = cns._autostart_task_success;
 }else {
_ptr_device._addtoautostartlog("UDP socket failed to start",cns._textcolor_error);
_core._autostarttask = cns._autostart_task_failed;
 };
 break; }
}
;
return _core._autostarttask;
}
/**
 * Allocates defaults; _initialize then overwrites _ptr_device with the real parent.
 */
public String  _class_globals() throws Exception{
_core = new obdano.bb.t_devicetype_commoncore();
_ptr_device = new obdano.bb.t_device();
_autostartdata = new obdano.bb.main._t_udpsocketdata();
_devicedata = new obdano.bb.main._t_udpsocketdata();
_eventinterface = new obdano.bb.t_interface();
_socket = new SocketWrapper.UDPSocket();
return "";
}
public String  _closesocket() throws Exception{
_socket.Close();
return "";
}
/**
 * Returns success or failure instead of throwing, so callers can branch on _success.
 */
public obdano.bb.t_taskresponse  _opensocket() throws Exception{
obdano.bb.t_taskresponse _response = null;
_response = new obdano.bb.t_taskresponse();
try {
// The prefix routes socket events to _remote_udpsocket_packetarrived; 8192 is the receive buffer
// size in bytes.
_socket.Initialize(ba,"Remote_UdpSocket",_devicedata.localPort,(int) (8192));
 } 
       catch (Exception e12) {
			ba.setLastException(e12);
// Shows the error to the user as well as returning it in the response.
__c.ToastMessageShow(BA.ObjectToCharSequence(__c.LastException(getActivityBA()).getMessage()),__c.True);
_response._initialize(ba,__c.False,__c.LastException(getActivityBA()).getMessage());
return _response;
 };
_response._initialize(ba,__c.True,"");
return _response;
}
/**
 * Closes the socket and returns the text describing the interruption.
 */
public String  _endtask_externalfactor() throws Exception{
String _externalfactormessage = "";
_externalfactormessage = "UDP socket interrupted.";
_closesocket();
return _externalfactormessage;
}
public String  _endtask_userrqst() throws Exception{
_closesocket();
return "";
}
public obdano.bb.t_devicetype_commoncore  _get_core() throws Exception{
return _core;
}
/**
 * Must be called before any other sub, since it creates the BA and resets the fields.
 */
public String  _initialize(BA _ba,obdano.bb.t_device _parentdevice) throws Exception{
innerInitialize(_ba);
// Marks the core as the UDP socket type with empty extra strings.
_core._initialize(ba,cns._devicetype_udp_socket,"","");
_core._usesbluetooth = __c.False;
_core._subtitle = "Close";
_ptr_device = _parentdevice;
_eventinterface._initialize(ba);
return "";
}
/**
 * Hands the payload of each received packet to the parent device.
 */
public String  _remote_udpsocket_packetarrived(SocketWrapper.UDPSocket.UDPPacket _packet) throws Exception{
ByteConverter _bc = null;
byte[] _dataarray = null;
_bc = new ByteConverter();
// copy only the received part of the packet buffer
_dataarray = new byte[_packet.getLength()];
// With offset 4 and length 10, bytes 4 to 13 of the buffer become a 10-byte array.
_bc.ArrayCopy(_packet.getData(),(int) (_packet.getOffset()),_dataarray,(int) (0),(int) (_packet.getLength()));
_ptr_device._handleincomingdata(_dataarray);
return "";
}
/**
 * Sends to the remoteIp and remotePort stored at activation.
 */
public String  _send_data(byte[] _data) throws Exception{
SocketWrapper.UDPSocket.UDPPacket _packet = null;
_packet = new SocketWrapper.UDPSocket.UDPPacket();
_packet.Initialize(_data,_devicedata.remoteIp,_devicedata.remotePort);
// count the bytes sent
starter._bridge._transferredbytes = starter._bridge._transferredbytes+_data.length;
_socket.Send(_packet);
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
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
