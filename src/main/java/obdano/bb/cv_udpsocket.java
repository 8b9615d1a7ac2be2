/*
 * Provides a screen for configuring and opening a UDP socket: it loads the "UdpSocket" layout onto
 * a base panel and drives a t_udpsocket object. The calls need an order: _initialize builds the
 * layout, then _startconnectingprocess binds the real socket object and fills the fields from
 * stored or saved values, then _rqst_activate validates the fields and asks the socket to open.
 * _rqst_activate stores the config and reports the result to main. A back press closes the socket
 * and returns main to its main page. Outside callers reach these steps through callSub by
 * upper-case sub name.
 */
package obdano.bb;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.reflect.Method;
import java.util.HashMap;

public class cv_udpsocket extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Map of sub names to methods, shared by every instance; it is filled from this class only on
     * the first innerInitialize, when it is still null.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Builds the BA context only on the first call, then always runs class_globals, which resets
     * every field to a fresh object; callers must therefore assign their own state after this
     * call, as _initialize does.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "obdano.bb.cv_udpsocket");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", cv_udpsocket.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public String _eventname = "";
public Object _owner = null;
public anywheresoftware.b4a.objects.PanelWrapper _basepanel = null;
public int _backgroundcolor = 0;
public obdano.bb.main._t_activationviewconfig _activationconfig = null;
public obdano.bb.t_udpsocket _ptr_udpsocket = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl_lv2_udpsocket = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edtxt_udpsocketremoteip = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edtxt_udpsocketremoteport = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edtxt_udpsocketlocalport = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_udpsocketlocalip = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_tcpclienthintlabel = null;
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
public String  _btn_udpsocketrefreship_click() throws Exception{
_lbl_udpsocketlocalip.setText(BA.ObjectToCharSequence(starter._bridge._device_a._device_tcpserver._getlocalip()));
if ((_lbl_udpsocketlocalip.getText()).equals("127.0.0.1")) { 
_lbl_udpsocketlocalip.setText(BA.ObjectToCharSequence("127.0.0.1 (localhost)"));};
return "";
}
public String  _class_globals() throws Exception{
_eventname = "";
_owner = new Object();
_basepanel = new anywheresoftware.b4a.objects.PanelWrapper();
_backgroundcolor = -984833;
_activationconfig = new main._t_activationviewconfig();
_ptr_udpsocket = new t_udpsocket();
_pnl_lv2_udpsocket = new anywheresoftware.b4a.objects.PanelWrapper();
_edtxt_udpsocketremoteip = new anywheresoftware.b4a.objects.EditTextWrapper();
_edtxt_udpsocketremoteport = new anywheresoftware.b4a.objects.EditTextWrapper();
_edtxt_udpsocketlocalport = new anywheresoftware.b4a.objects.EditTextWrapper();
_lbl_udpsocketlocalip = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl_tcpclienthintlabel = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
/**
 * Builds socket data from the settings map; any missing key defaults to an empty string before the
 * port values are parsed.
 */
public obdano.bb.main._t_udpsocketdata  _loadsavedsocketdata() throws Exception{
obdano.bb.main._t_udpsocketdata _lastsocketdata = null;
_lastsocketdata = new main._t_udpsocketdata();
_lastsocketdata.Initialize();
// fall back to the last values kept in the settings map
_lastsocketdata.remoteIp /*String*/  = BA.ObjectToString(loadsaveroutines._settingsmap.GetDefault((Object)("lastUdpRemoteIp"),(Object)("")));
_lastsocketdata.localPort /*int*/  = functions._parseintorzero(ba,BA.ObjectToString(loadsaveroutines._settingsmap.GetDefault((Object)("lastUdpLocalPort"),(Object)(""))));
_lastsocketdata.remotePort /*int*/  = functions._parseintorzero(ba,BA.ObjectToString(loadsaveroutines._settingsmap.GetDefault((Object)("lastUdpRemotePort"),(Object)(""))));
return _lastsocketdata;
}
/**
 * Keeps only the panel; the base label and the properties map are ignored.
 */
public String  _designercreateview(anywheresoftware.b4a.objects.PanelWrapper _panel,anywheresoftware.b4a.objects.LabelWrapper _baselabel,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
_basepanel = _panel;
return "";
}
public String  _cancelconnection() throws Exception{
_ptr_udpsocket._closesocket /*String*/ ();
return "";
}
public anywheresoftware.b4a.objects.PanelWrapper  _get_base() throws Exception{
return _basepanel;
}
/**
 * Sets the event name and owner only after innerInitialize, because that call resets all globals.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _owner,String _eventname) throws Exception{
innerInitialize(_ba);
this._eventname = _eventname;
this._owner = _owner;
_basepanel.Initialize(ba,"");
_basepanel.LoadLayout("UdpSocket",ba);
// Uses full screen width and the height of _pnl_lv2_udpsocket, a panel that comes from the layout,
// so this must follow LoadLayout.
_basepanel.SetLayout((int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),ba),_pnl_lv2_udpsocket.getHeight());
_activationconfig.Initialize();
_activationconfig.buttonText /*String*/  = "Open socket";
_activationconfig.title /*String*/  = "UDP socket";
_activationconfig.requiresScroll /*boolean*/  = anywheresoftware.b4a.keywords.Common.True;
// The same key is written by _rqst_activate and read by _restorelastconfig, so the last attempted
// config survives to the next visit.
_activationconfig.key_lastConfig /*String*/  = "key_lastconfig_udpsocket";
_showhint();
return "";
}
public String  _showhint() throws Exception{
_lbl_tcpclienthintlabel.setText(BA.ObjectToCharSequence("Create UDP socket. Local port numbers lower than 1024 are restricted by the system."));
return "";
}
/**
 * Checks the remote port, then the local port, then the host; any failure returns early and the
 * socket is not touched. Only a port result of -1 counts as a failure here.
 */
public String  _rqst_activate() throws Exception{
obdano.bb.t_taskresponse _response = null;
obdano.bb.main._t_udpsocketdata _socketdata = null;
_socketdata = new obdano.bb.main._t_udpsocketdata();
_socketdata.Initialize();
// -1 marks a port that failed validation
_socketdata.remotePort /*int*/  = functions._parseportnumber(ba,_edtxt_udpsocketremoteport.getText(),anywheresoftware.b4a.keywords.Common.False);
if (_socketdata.remotePort /*int*/ ==-1) { 
return "";};
_socketdata.localPort /*int*/  = functions._parseportnumber(ba,_edtxt_udpsocketlocalport.getText(),anywheresoftware.b4a.keywords.Common.True);
if (_socketdata.localPort /*int*/ ==-1) { 
return "";};
_socketdata.remoteIp /*String*/  = _edtxt_udpsocketremoteip.getText();
// An empty host shows a toast and stops before activation.
if (!functions._isnotempty(ba,_socketdata.remoteIp /*String*/ )) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Invalid host name."),anywheresoftware.b4a.keywords.Common.False);
return "";
 };
_response = _ptr_udpsocket._activatedevice_rqst /*obdano.bb.t_taskresponse*/ (_socketdata);
// Stored whether or not activation succeeded, so a failed attempt is still restored next time.
storagemanager._setstoredvalue(ba,_activationconfig.key_lastConfig /*String*/ ,(Object)(_socketdata));
// The analytics event carries the success flag from the response.
starter._analytics._sendevent("activate_udp_socket",anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("success"),(Object)(_response._success )}));
// On success main is told activation finished; on failure main shows the response text in a
// message box.
if (_response._success ) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("UDP socked opened"),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,main.getObject(),"Activation_Finished");
 }else {
anywheresoftware.b4a.keywords.Common.CallSubNew3(ba,main.getObject(),"Show_MessageBox",_response._responsetext ,"Can`t open UDP socked");
 };
return "";
}
/**
 * Always returns False after closing the socket, refreshing main's management layout and switching
 * to the main page.
 */
public boolean  _rqst_backpressed() throws Exception{
_cancelconnection();
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,main.getObject(),"Update_ManagementLayout");
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,main.getObject(),"Set_VisiblePage",cns._page_main);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Connection canceled"),anywheresoftware.b4a.keywords.Common.False);
return anywheresoftware.b4a.keywords.Common.False;
}
public String  _rqst_removeview() throws Exception{
_basepanel.RemoveView();
return "";
}
/**
 * Replaces the placeholder socket that class_globals created with the caller's object and points
 * its events at this view. The fields are then filled and the local IP refreshed.
 */
public String  _startconnectingprocess(obdano.bb.t_udpsocket _ptr_netobject) throws Exception{
_ptr_udpsocket = _ptr_netobject;
_ptr_netobject._eventinterface._settarget(this);
_restorelastconfig();
// update the local ip address display
_btn_udpsocketrefreship_click();
return "";
}
/**
 * The instanceof test also rejects null, so a missing value or a value of any other type falls
 * back to the settings map.
 */
public String  _restorelastconfig() throws Exception{
Object _stored = storagemanager._getstoredvalue(ba,_activationconfig.key_lastConfig /*String*/ );
obdano.bb.main._t_udpsocketdata _socketdata = null;
if (_stored != null && _stored instanceof main._t_udpsocketdata) { 
_socketdata = (main._t_udpsocketdata) _stored;
 }else {
// no stored config, use the saved settings instead
_socketdata = _loadsavedsocketdata();
 };
_edtxt_udpsocketremoteip.setText(BA.ObjectToCharSequence(_socketdata.remoteIp /*String*/ ));
// Both ports are turned back into text through functions._porttostring before they are shown.
_edtxt_udpsocketlocalport.setText(BA.ObjectToCharSequence(functions._porttostring /*String*/ (ba,_socketdata.localPort /*int*/ )));
_edtxt_udpsocketremoteport.setText(BA.ObjectToCharSequence(functions._porttostring /*String*/ (ba,_socketdata.remotePort /*int*/ )));
return "";
}
/**
 * Records the sender before dispatch and matches only five sub names; any other name returns
 * SubNotFound. STARTCONNECTINGPROCESS expects args[0] to be a t_udpsocket.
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
	return _startconnectingprocess((obdano.bb.t_udpsocket) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
