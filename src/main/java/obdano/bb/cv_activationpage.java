/*
 * Hosts one connection-specific view inside a loaded layout and routes the page's controls to it.
 * _initialize must run first: it sets up the BA, resets the fields through class_globals, loads
 * the container layout into the base panel, and clears the current view. _showconnectionview then
 * removes any previous view and builds the view class that matches the device's type. It copies
 * that view's title and button text into the page, places its base panel in either the scroll view
 * or the fixed layout panel, and asks it to start connecting. Button presses, back presses and
 * height changes are passed on to the current view by sub name.
 */
package obdano.bb;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class cv_activationpage extends B4AClass.ImplB4AClass implements BA.SubDelegator{

    /**
     * Sub table shared by every instance and filled once by the first instance initialised.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA is created once per instance; the sub table is loaded by the first instance and
        // cached statically for all.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "obdano.bb.cv_activationpage");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode the globals sub is invoked by reflection; otherwise it runs as an event.
        // Either way, the fields below are reset to new objects.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", obdano.bb.cv_activationpage.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public String _eventname = "";
public Object _callbacktarget = null;
public anywheresoftware.b4a.objects.PanelWrapper _basepanel = null;
public int _backgroundcolor = 0;
public anywheresoftware.b4a.objects.PanelWrapper _pnl_background = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl_top = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl_bottom = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scrlvw_layout = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_title = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_activate = null;
public Object _currentview = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl_layout = null;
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
// Forwards the back press to the current connection view and returns its answer
public boolean  _back_request() throws Exception{
return BA.ObjectToBoolean(__c.CallSubNew(ba,_currentview,"Rqst_BackPressed"));
}
/**
 * Reachable by name through callSub as BUTTON_ENABLE, so code that holds this page can enable or
 * disable the activate button.
 */
public String  _button_enable(boolean _do_enable) throws Exception{
_btn_activate.setEnabled(_do_enable);
return "";
}
/**
 * The activate button is handled by the current view's Rqst_Activate, not by this page.
 */
public String  _btn_activate_click() throws Exception{
__c.CallSubNew(ba,_currentview,"Rqst_Activate");
return "";
}
public String  _btn_back_click() throws Exception{
// The back button goes to main's Rqst_BackPressed, while _back_request asks the current view
// instead.
__c.CallSubNew(ba,(Object)(_main.getObject()),"Rqst_BackPressed");
return "";
}
/**
 * _currentview becomes a placeholder object here; _initialize then replaces it with Null.
 */
public String  _class_globals() throws Exception{
_eventname = "";
_callbacktarget = new Object();
_basepanel = new anywheresoftware.b4a.objects.PanelWrapper();
_backgroundcolor = (int) (0xfff0f8ff);
_pnl_background = new anywheresoftware.b4a.objects.PanelWrapper();
_pnl_top = new anywheresoftware.b4a.objects.PanelWrapper();
_pnl_bottom = new anywheresoftware.b4a.objects.PanelWrapper();
_scrlvw_layout = new anywheresoftware.b4a.objects.ScrollViewWrapper();
_lbl_title = new anywheresoftware.b4a.objects.LabelWrapper();
_btn_activate = new anywheresoftware.b4a.objects.ButtonWrapper();
_currentview = new Object();
_pnl_layout = new anywheresoftware.b4a.objects.PanelWrapper();
return "";
}
public String  _designercreateview(anywheresoftware.b4a.objects.PanelWrapper _base,anywheresoftware.b4a.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
// Only the designer's base panel is kept; the label and properties are not used.
_basepanel = _base;
return "";
}
/**
 * Height of the fixed layout panel, which _updatelayoutheight sets to the needed height minus the
 * top bar.
 */
public int  _get_availableheight() throws Exception{
return _pnl_layout.getHeight();
}
public anywheresoftware.b4a.objects.PanelWrapper  _getbasepanel() throws Exception{
return _basepanel;
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
this._eventname = _eventname;
_callbacktarget = _callback;
_basepanel.Initialize(ba,"");
// The base panel's height is read from _pnl_background on the next line, so that step must follow
// LoadLayout.
_basepanel.LoadLayout("ActivationLayoutContainer",ba);
_basepanel.SetLayout((int) (0),(int) (0),__c.PerXToCurrent((float) (100),ba),_pnl_background.getHeight());
// Null makes the first _showconnectionview call skip Rqst_RemoveView.
_currentview = __c.Null;
return "";
}
public String  _showconnectionview(Object _device) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _targetpnl = null;
main._t_activationviewconfig _cv_control = null;
obdano.bb.cv_bluetoothsocket _cv_btsocket = null;
obdano.bb.cv_btdevice _cv_btdevice = null;
obdano.bb.cv_ble _cv_ble = null;
obdano.bb.cv_usbdevice _cv_usbdevice = null;
obdano.bb.cv_tcpserver _cv_tcpserver = null;
obdano.bb.cv_tcpclient _cv_tcpclient = null;
obdano.bb.cv_udpsocket _cv_udp = null;
obdano.bb.cv_mqttclient _cv_mqtt = null;
_targetpnl = new anywheresoftware.b4a.objects.PanelWrapper();
// Default config, used for the title and button only if the device type matches none of the cases
// below.
_cv_control = new main._t_activationviewconfig();
if (_currentview!= null) { 
__c.CallSubNew(ba,_currentview,"Rqst_RemoveView");
 }
// Pick the connection view that matches the device type
switch (BA.switchObjectToInt(((t_devicetype_commoncore)(__c.CallSubNew(ba,_device,"Get_Core")))._deviceindex,_cns._devicetype_bt_socket,_cns._devicetype_bt_device,_cns._devicetype_ble_device,_cns._devicetype_usb,_cns._devicetype_tcp_server,_cns._devicetype_tcp_client,_cns._devicetype_udp_socket,_cns._devicetype_mqtt_client)) {
// switchObjectToInt returns the position of the device index within the eight type constants, so a
// TCP client maps to 5 and an MQTT client to 7.
case 0: {
_cv_btsocket = new obdano.bb.cv_bluetoothsocket();
// Each view gets this page as its callback and supplies its own config object; the btdevice and
// tcpclient views expose that object under different field names.
_cv_btsocket._initialize(ba,this,"");
_cv_control = _cv_btsocket._activationconfig;
_currentview = (Object)(_cv_btsocket);
 break; }
case 1: {
_cv_btdevice = new obdano.bb.cv_btdevice();
_cv_btdevice._initialize(ba,this,"");
_cv_control = _cv_btdevice._viewconfig;
_currentview = (Object)(_cv_btdevice);
 break; }
case 2: {
_cv_ble = new obdano.bb.cv_ble();
_cv_ble._initialize(ba,this,"");
_cv_control = _cv_ble._activationconfig;
_currentview = (Object)(_cv_ble);
 break; }
case 3: {
_cv_usbdevice = new obdano.bb.cv_usbdevice();
_cv_usbdevice._initialize(ba,this,"");
_cv_control = _cv_usbdevice._activationconfig;
_currentview = (Object)(_cv_usbdevice);
 break; }
case 4: {
_cv_tcpserver = new obdano.bb.cv_tcpserver();
_cv_tcpserver._initialize(ba,this,"");
_cv_control = _cv_tcpserver._activationconfig;
_currentview = (Object)(_cv_tcpserver);
 break; }
case 5: {
_cv_tcpclient = new obdano.bb.cv_tcpclient();
_cv_tcpclient._initialize(ba,this,"");
_cv_control = _cv_tcpclient._activationviewconfig;
_currentview = (Object)(_cv_tcpclient);
 break; }
case 6: {
_cv_udp = new obdano.bb.cv_udpsocket();
_cv_udp._initialize(ba,this,"");
_cv_control = _cv_udp._activationconfig;
_currentview = (Object)(_cv_udp);
 break; }
case 7: {
_cv_mqtt = new obdano.bb.cv_mqttclient();
_cv_mqtt._initialize(ba,this,"");
_cv_control = _cv_mqtt._activationconfig;
_currentview = (Object)(_cv_mqtt);
 break; }
}
_lbl_title.setText(BA.ObjectToCharSequence(_cv_control.title));
_btn_activate.setText(BA.ObjectToCharSequence(_cv_control.buttonText));
// The view's Get_Base result is wrapped as a panel so it can be added to this page.
_targetpnl = (anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(__c.CallSubNew(ba,_currentview,"Get_Base"))));
// Scrolling views go into the scroll view's inner panel with the bottom bar shown; other views go
// into the fixed layout panel with the bottom bar hidden.
if (_cv_control.requiresScroll) { 
_scrlvw_layout.getPanel().AddView((android.view.View)(_targetpnl.getObject()),(int) (0),(int) (0),__c.PerXToCurrent((float) (100),ba),_targetpnl.getHeight());
// The inner panel is sized to its content so the scroll range matches it, and FullScroll(False)
// jumps back to the top.
_scrlvw_layout.getPanel().setHeight(_targetpnl.getHeight());
_scrlvw_layout.FullScroll(__c.False);
_scrlvw_layout.setVisible(__c.True);
_pnl_layout.setVisible(__c.False);
_pnl_bottom.setVisible(__c.True);
 }else {
_pnl_layout.AddView((android.view.View)(_targetpnl.getObject()),(int) (0),(int) (0),__c.PerXToCurrent((float) (100),ba),_targetpnl.getHeight());
_scrlvw_layout.setVisible(__c.False);
_pnl_layout.setVisible(__c.True);
_pnl_bottom.setVisible(__c.False);
 }
// Connecting starts only after the view is placed and the title and button text are set.
__c.CallSubNew2(ba,_currentview,"StartConnectingProcess",_device);
return "";
}
/**
 * Example: a needed height of 600px with a 60px top bar and an 80px bottom bar gives a 460px
 * scroll view, a bottom bar at 520px, and a 540px layout panel, which is passed to the view.
 */
public String  _updatelayoutheight(int _heightneed) throws Exception{
_pnl_background.setHeight(_heightneed);
_scrlvw_layout.setHeight(_heightneed-_pnl_top.getHeight()-_pnl_bottom.getHeight());
_pnl_bottom.setTop((int) (_pnl_top.getHeight()+_scrlvw_layout.getHeight()));
_pnl_layout.setHeight((int) (_heightneed-_pnl_top.getHeight()));
if (_currentview!= null) { 
// The SubExists check means a view need not define Set_AvailableHeight.
if (__c.SubExists(ba,_currentview,"Set_AvailableHeight")) { 
__c.CallSubNew2(ba,_currentview,"Set_AvailableHeight",(Object)(_pnl_layout.getHeight()));
 }
 }
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// The sender is stored before dispatch so the called sub can read it.
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "BUTTON_ENABLE"))
	return _button_enable((Boolean) args[0]);
if (BA.fastSubCompare(sub, "GET_AVAILABLEHEIGHT"))
	return _get_availableheight();
// Any other name returns SubNotFound, which leaves the lookup to BA.
return BA.SubDelegator.SubNotFound;
}
}
