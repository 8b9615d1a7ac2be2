/*
 * Runs a screen that lists the phone's paired Bluetooth devices and starts a connection to the one
 * the user taps. _initialize must run first: it resets every field through class_globals, then
 * loads the layout and sets the storage key and the timer. The parent then calls
 * _startconnectingprocess with a device object, which restores the auto-reconnect checkbox and
 * either fills the list or turns Bluetooth on and waits for the timer. A tap builds device data
 * from _map_paireddevices, whose entry order matches the list rows, and hands it to the device
 * object; _activation_result reports the outcome. Other modules reach these subs by name through
 * callSub.
 */
package obdano.bb;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.reflect.Method;
import java.util.HashMap;

public class cv_btdevice extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the sub table is loaded by the first instance only and handed to every later
     * instance's BA.
     */
    static private HashMap<String, Method> htSubs;
    public Common __c = null;
    public String _eventname = "";
    public Object _parentmodule = null;
    public PanelWrapper _basepanel = null;
    public int _backgroundcolor = 0;
    public main._t_activationviewconfig _viewconfig = null;
    /**
     * Replaced by _startconnectingprocess; the item click reads its _connecting flag and
     * _activedevicedata, and cancelling ends its task.
     */
    public t_bluetoothdevice _ptr_btdevice = null;
    public int _availableheight = 0;
    public PanelWrapper _pnl_btdevice_lv2 = null;
    public ListViewWrapper _lstvw_btdevices = null;
    public CompoundButtonWrapper.CheckBoxWrapper _chckbx_autoreconnect = null;
    public PanelWrapper _pnl_hint = null;
    /**
     * Keys are device names and values are addresses; row i of the list shows entry i because
     * _refreshdevicelist adds rows in map order.
     */
    public Map _map_paireddevices = null;
    /**
     * One-shot 3000 ms delay that gives Bluetooth time to turn on before the paired list is read.
     */
    public Timer _tmr_btenabledelay = null;
    public PanelWrapper _pnl_hint2 = null;
    public PanelWrapper _pnl_config1 = null;
    public LabelWrapper _lbl_hint2 = null;
    public main _main = null;
    public starter _starter = null;
    public cns _cns = null;
    public creator _creator = null;
    public functions _functions = null;
    public loadsaveroutines _loadsaveroutines = null;
    public storagemanager _storagemanager = null;
    public urllinks _urllinks = null;
    public b4xcollections _b4xcollections = null;
    public httputils2service _httputils2service = null;

    /**
     * Creates the BA only once per instance, then runs class_globals, which overwrites every
     * field, so values assigned in _initialize must come after this call.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new anywheresoftware.b4a.BA(_ba, this, htSubs, "obdano.bb.cv_btdevice");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode class_globals is called through reflection; otherwise it is raised as an
        // event.
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", obdano.bb.cv_btdevice.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

    /**
     * Logs an analytics event with the success flag, then rebuilds the list with -1 so no row
     * keeps its "Connecting..." text; on success main is told through Activation_Finished,
     * otherwise the response text is shown in a dialog.
     */
    public String _activation_result(obdano.bb.t_taskresponse _responsedata) throws Exception{
starter._analytics._sendevent("activate_bt_device",Common.createMap(new Object[] {(Object)("success"),_responsedata._success}));
if (_responsedata._success) { 
_refreshdevicelist((int) (-1));
Common.CallSubNew(ba,(Object)(main.getObject()),"Activation_Finished");
 }else {
_refreshdevicelist((int) (-1));
Common.MsgboxAsync(BA.ObjectToCharSequence(_responsedata._responsetext),BA.ObjectToCharSequence("Can`t connect to a device"),ba);
 };
return "";
}
/**
 * The list takes whatever height the three panels leave, and the config panel and second hint are
 * stacked below it. Example: height 1000, hint 100, hint2 150, config 80 gives a list of 670,
 * config top 770 and hint2 top 850, filling exactly 1000.
 */
public String  _updatelayoutheights() throws Exception{
_pnl_btdevice_lv2.setHeight(_availableheight);
_lstvw_btdevices.setHeight((int) (_availableheight-_pnl_hint.getHeight()-_pnl_hint2.getHeight()-_pnl_config1.getHeight()));
_pnl_config1.setTop((int) (_pnl_hint.getHeight()+_lstvw_btdevices.getHeight()));
_pnl_hint2.setTop((int) (_pnl_config1.getHeight()+_pnl_hint.getHeight()+_lstvw_btdevices.getHeight()));
return "";
}
public String  _class_globals() throws Exception{
_eventname = "";
_parentmodule = new Object();
_basepanel = new anywheresoftware.b4a.objects.PanelWrapper();
_backgroundcolor = (int) (0xfff0f8ff);
_viewconfig = new main._t_activationviewconfig();
_ptr_btdevice = new obdano.bb.t_bluetoothdevice();
_availableheight = 0;
_pnl_btdevice_lv2 = new anywheresoftware.b4a.objects.PanelWrapper();
_lstvw_btdevices = new anywheresoftware.b4a.objects.ListViewWrapper();
_chckbx_autoreconnect = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
_pnl_hint = new anywheresoftware.b4a.objects.PanelWrapper();
_map_paireddevices = new anywheresoftware.b4a.objects.collections.Map();
_tmr_btenabledelay = new anywheresoftware.b4a.objects.Timer();
_pnl_hint2 = new anywheresoftware.b4a.objects.PanelWrapper();
_pnl_config1 = new anywheresoftware.b4a.objects.PanelWrapper();
_lbl_hint2 = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
/**
 * Auto-reconnect comes from the lastBtDeviceAutoreconnect setting, 0 when absent, turned into a
 * boolean by functions._inttobool.
 */
public main._t_btdevicedata  _loaddefaultdevicedata() throws Exception{
main._t_btdevicedata _default = null;
_default = new main._t_btdevicedata();
_default.Initialize();
_default.autoreconnect = functions._inttobool(ba,(int) (BA.ObjectToNumber(loadsaveroutines._settingsmap.GetDefault((Object)("lastBtDeviceAutoreconnect"),(Object)(0)))));
return _default;
}
public String  _designercreateview(anywheresoftware.b4a.objects.PanelWrapper _base,anywheresoftware.b4a.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
_basepanel = _base;
return "";
}
/**
 * Disabling the timer stops a pending tick from rebuilding the list after the user has cancelled.
 */
public String  _cancelconnecting() throws Exception{
_ptr_btdevice._endtask_userrqst();
_tmr_btenabledelay.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public anywheresoftware.b4a.objects.PanelWrapper  _get_base() throws Exception{
return _basepanel;
}
/**
 * The parent module must provide a Get_AvailableHeight sub; the panel spans full width at that
 * height. The timer stays disabled until _startconnectingprocess needs it.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _parentmodulea,String _eventnamea) throws Exception{
innerInitialize(_ba);
_eventname = _eventnamea;
_parentmodule = _parentmodulea;
_availableheight = (int) (BA.ObjectToNumber(anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_parentmodule,"Get_AvailableHeight")));
_basepanel.Initialize(ba,"");
_basepanel.LoadLayout("BluetoothDevice",ba);
_basepanel.SetLayout((int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),ba),_availableheight);
_viewconfig.Initialize();
_viewconfig.buttonText = "";
_viewconfig.title = "Bluetooth device";
_viewconfig.requiresScroll = anywheresoftware.b4a.keywords.Common.False;
_viewconfig.key_lastConfig = "key_lastconfig_bluetoothdevice";
// Ticks are delivered to tmr_btEnabledelay_Tick.
_tmr_btenabledelay.Initialize(ba,"tmr_btEnabledelay",(long) (3000));
_tmr_btenabledelay.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_sethinttext();
return "";
}
public String  _sethinttext() throws Exception{
_lbl_hint2.setText(BA.ObjectToCharSequence("Note that even if BLE devices might be listed as paired devices, they will not be connected using SPP protocol. To connect to BLE device select 'Connect to BLE device' on the main screen."));
_updatelayoutheights();
return "";
}
/**
 * Pass -1 to mark no row. The paired devices are fetched again on every call, so the map and list
 * always match; an empty map gives a limit of -1 and no rows.
 */
public String  _refreshdevicelist(int _selectedindex) throws Exception{
int _i = 0;
anywheresoftware.b4a.objects.collections.List _lst = null;
_lstvw_btdevices.Clear();
_map_paireddevices = starter._bridge._device_a._device_bt._getpaireddevices();
_lst = new anywheresoftware.b4a.objects.collections.List();
_lst.Initialize();
{
final int step4 = 1;
final int limit4 = (int) (_map_paireddevices.getSize()-1);
for (_i = (int) (0) ; (step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4); _i = ((int)(0 + _i + step4)) ) {
// The selected entry shows a connecting status instead of its address
if (_i==_selectedindex) { 
_lstvw_btdevices.AddTwoLines(BA.ObjectToCharSequence(_map_paireddevices.GetKeyAt(_i)),BA.ObjectToCharSequence("Connecting..."));
 }else {
_lstvw_btdevices.AddTwoLines(BA.ObjectToCharSequence(_map_paireddevices.GetKeyAt(_i)),BA.ObjectToCharSequence(_map_paireddevices.GetValueAt(_i)));
 };
 }
};
return "";
}
/**
 * Only taps while Bluetooth is on can start a connection; a tap during an ongoing connection just
 * repeats the toast.
 */
public String  _lstvw_btdevices_itemclick(int _index,Object _value) throws Exception{
main._t_btdevicedata _devicedata = null;
if (starter._isbluetoothenabled()) { 
// With three paired devices, indexes 0 to 2 are accepted and index 3 is logged and ignored.
if (_index>_map_paireddevices.getSize()-1) { 
anywheresoftware.b4a.keywords.Common.LogImpl("116973827","Position out of bounds of map_pairedDevices",0);
return "";
 };
if (_ptr_btdevice._connecting) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Connecting to "+_ptr_btdevice._activedevicedata.deviceName),anywheresoftware.b4a.keywords.Common.False);
return "";
 };
_devicedata = new main._t_btdevicedata();
_devicedata.Initialize();
_devicedata.deviceName = BA.ObjectToString(_map_paireddevices.GetKeyAt(_index));
_devicedata.deviceMac = BA.ObjectToString(_map_paireddevices.GetValueAt(_index));
// The checkbox is read at tap time, so its state when tapping decides auto-reconnect for this
// connection.
_devicedata.autoreconnect = _chckbx_autoreconnect.getChecked();
_ptr_btdevice._activatedevice_rqst(_devicedata);
// Saved under the view's key so _loadlastconfig can restore the checkbox next time.
storagemanager._setstoredvalue(ba,_viewconfig.key_lastConfig,_devicedata);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Connecting to "+_ptr_btdevice._activedevicedata.deviceName),anywheresoftware.b4a.keywords.Common.False);
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Turn ON Bluetooth"),anywheresoftware.b4a.keywords.Common.False);
 };
// Also runs when Bluetooth is off (not after the two early returns above), so the clicked row
// shows "Connecting..." even when no connection was requested.
_refreshdevicelist(_index);
return "";
}
/**
 * Cancels any connection, asks main to refresh its management layout and show the main page, and
 * returns False to the caller.
 */
public boolean  _rqst_backpressed() throws Exception{
_cancelconnecting();
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,(Object)(main.getObject()),"Update_ManagementLayout");
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,(Object)(main.getObject()),"Set_VisiblePage",(Object)(cns._page_main));
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Connection canceled"),anywheresoftware.b4a.keywords.Common.False);
return anywheresoftware.b4a.keywords.Common.False;
}
public String  _rqst_removeview() throws Exception{
_basepanel.RemoveView();
return "";
}
/**
 * Called by name when the parent's available height changes; the panel heights and positions are
 * recomputed at once.
 */
public String  _set_availableheight(int _availableheighta) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("116384001","BT: Set_AvailableHeight",0);
_availableheight = _availableheighta;
_updatelayoutheights();
return "";
}
/**
 * Makes this view the event target of the given device object before anything else. Emptying the
 * map first means a tap before the list fills, with size 0, fails the bounds check for any index
 * of 0 or more.
 */
public String  _startconnectingprocess(obdano.bb.t_bluetoothdevice _btdeviceobj) throws Exception{
_ptr_btdevice = _btdeviceobj;
_btdeviceobj._eventinterface._settarget(this);
_lstvw_btdevices.Clear();
_map_paireddevices.Initialize();
_loadlastconfig();
// If Bluetooth is off, enable it and list the devices once the timer fires
if (anywheresoftware.b4a.keywords.Common.Not(starter._isbluetoothenabled())) { 
starter._enablebluetooth();
_lstvw_btdevices.AddSingleLine(BA.ObjectToCharSequence("Waiting for Bluetooth..."));
_tmr_btenabledelay.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
_refreshdevicelist((int) (-1));
 };
return "";
}
/**
 * Disabling first makes the timer fire once, 3 seconds after it was enabled.
 */
public String  _tmr_btenabledelay_tick() throws Exception{
_tmr_btenabledelay.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_refreshdevicelist((int) (-1));
return "";
}
/**
 * A stored value is used only if it is a device data record; anything else, including nothing
 * stored, falls back to the default from settings.
 */
public String  _loadlastconfig() throws Exception{
Object _temp = null;
main._t_btdevicedata _lastconf = null;
_temp = storagemanager._getstoredvalue(ba,_viewconfig.key_lastConfig);
_lastconf = new main._t_btdevicedata();
if (_temp!= null && _temp instanceof main._t_btdevicedata) { 
_lastconf = (main._t_btdevicedata)(_temp);
 }else {
_lastconf = _loaddefaultdevicedata();
 };
_chckbx_autoreconnect.setChecked(_lastconf.autoreconnect);
return "";
}
/**
 * The sender is stored before dispatch so the called sub can read it; names not listed here return
 * SubNotFound, and the height argument is converted from any Number to int.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Dispatch by upper-case sub name
if (BA.fastSubCompare(sub, "GET_BASE"))
	return _get_base();
if (BA.fastSubCompare(sub, "RQST_BACKPRESSED"))
	return _rqst_backpressed();
if (BA.fastSubCompare(sub, "RQST_REMOVEVIEW"))
	return _rqst_removeview();
if (BA.fastSubCompare(sub, "SET_AVAILABLEHEIGHT"))
	return _set_availableheight(((Number)args[0]).intValue());
if (BA.fastSubCompare(sub, "STARTCONNECTINGPROCESS"))
	return _startconnectingprocess((obdano.bb.t_bluetoothdevice) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
