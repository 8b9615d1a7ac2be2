/*
 * Builds and drives a settings screen: a panel loaded from a layout holds a title label and a
 * two-line list, and _showmenu switches that list between a main menu and two submenus while
 * recording which one is active in _activetab_menu. A tap on a list item is routed by the active
 * menu to one of three resumable state machines. These open dialogs, wait for the results, write
 * the choice into main's fields or loadsaveroutines._settingsmap, save the settings and redraw the
 * current list. The option-name arrays set in _class_globals serve both as the row value text and
 * as the choices offered in dialogs, so one stored index picks the same string in both places.
 * _initialize must run before any other method, because it creates the BA context and the panel
 * that everything else draws into.
 */
package obdano.bb;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.IME;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.phone.Phone;

import java.lang.reflect.Method;
import java.util.HashMap;

public class cv_settings extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by every instance. The first initialization fills it from the class's methods, and
     * later instances reuse the cached map instead of scanning again.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Creates this instance's BA context only once, but resets all fields through _class_globals
     * on every call. In shell mode that sub is invoked by reflection; otherwise it is raised as an
     * event.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "obdano.bb.cv_settings");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", obdano.bb.cv_settings.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public Common __c = null;
public String _eventname = "";
public Object _eventtarget = null;
public PanelWrapper _mainpanel = null;
public int _backgroundcolor = 0;
public IME _ime = null;
public PanelWrapper _pnl_settingsbar = null;
public ListViewWrapper _lstvw_settings = null;
public PanelWrapper _pnl_settings = null;
public String[] _screenoptions = null;
public String[] _ipdetectionoptions = null;
public String[] _usblibraryoptions = null;
public LabelWrapper _lbl_settingstitle = null;
public String[] _sendershowoptions = null;
public String[] _messageidoptions = null;
public String[] _colordifferentiationoptions = null;
public String[] _logautostartoptions = null;
public String[] _autostartlogcloseoptions = null;
public String[] _linebreakoptions = null;
/**
 * Page index handed to main's Set_VisiblePage when the user leaves the main menu; _class_globals
 * sets it to 0.
 */
public int _visiblepage = 0;
/**
 * Holds one of the three _menu_* values and decides both what the back button does and which click
 * handler a list tap reaches. It starts at 0, which matches none of them, until _initialize sets
 * it to _menu_tab_global.
 */
public int _activetab_menu = 0;
/**
 * Menu identifiers 1, 2 and 3 (global, log settings, autostart). They are matched by value through
 * BA.switchObjectToInt, so they must stay distinct.
 */
public int _menu_tab_global = 0;
public int _menu_sub_logsetting = 0;
public int _menu_sub_autostart = 0;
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
 * Back navigation: from the main menu it leaves the settings screen, and from either submenu it
 * returns to the main menu. BA.switchObjectToInt returns the position of the first matching menu
 * value, so case 0 is the global menu and cases 1 and 2 are the submenus; any other value does
 * nothing.
 */
public String  _gobacktomenu() throws Exception{
switch (BA.switchObjectToInt(_activetab_menu,_menu_tab_global,_menu_sub_logsetting,_menu_sub_autostart)) {
                case 0: {
                    // Set_VisiblePage is called synchronously, but the traffic log's
                    // CmdList_JumpToLastItem is delayed. The jump therefore runs after the page
                    // change has been handled.
                    Common.CallSubNew2(ba,main.getObject(),"Set_VisiblePage",_visiblepage);
                    Common.CallSubDelayed(ba,main.mostCurrent._view_traffic._view_log,"CmdList_JumpToLastItem");
                    break; }
                case 1:
                case 2: {
                    // Re-renders the main list and sets _activetab_menu back to the global menu,
                    // so the next back press leaves the screen.
                    _showmenu(_menu_tab_global);
                    break; }
                }
;
return "";
}
/**
 * Handler for the top bar button; it only delegates to _gobacktomenu.
 */
public String  _btn_settingstop_click() throws Exception{
_gobacktomenu();
return "";
}
/**
 * Resets every field to its starting value. It runs from innerInitialize, so _initialize must
 * assign its own fields only after that call, or they would be overwritten.
 */
public String  _class_globals() throws Exception{
_eventname = "";
_eventtarget = new Object();
_mainpanel = new PanelWrapper();
_backgroundcolor = ((int)0xfff0f8ff);
_ime = new IME();
_pnl_settingsbar = new PanelWrapper();
_lstvw_settings = new ListViewWrapper();
_pnl_settings = new PanelWrapper();
// Each option array is indexed by the integer stored for its setting, so the order of entries must
// match the stored values; for example, a stored phoneAlive of 0 shows _screenoptions[0], "Allow
// dimm".
_screenoptions = new String[]{"Allow dimm","Do not dimm","Allow to turn off"};
_ipdetectionoptions = new String[]{"Get IP","Get WiFi IP"};
_usblibraryoptions = new String[]{"Default library","Alternative USB Serial library"};
_lbl_settingstitle = new LabelWrapper();
_sendershowoptions = new String[]{"Never","Only if sender changes","Always"};
_messageidoptions = new String[]{"Sender name","Sender name and time stamp"};
_colordifferentiationoptions = new String[]{"Enabled","Use only white text"};
_logautostartoptions = new String[]{"Enabled","Disabled"};
_autostartlogcloseoptions = new String[]{"Never","On succesfull connections","Always"};
// These three entries map to stored line-break values 0, 1 and 2. Values 1 and 2 also trigger an
// explanatory note when chosen in the log settings menu.
_linebreakoptions = new String[]{"With each new data (fastest)","When carriage return is received '0x0D'","When line feed is received '0x0A'"};
_visiblepage = 0;
_activetab_menu = 0;
_menu_tab_global = (int) (1);
_menu_sub_logsetting = (int) (2);
_menu_sub_autostart = (int) (3);
return "";
}
/**
 * Designer hook: adopts the base panel as _mainpanel. The label and the property map are not used.
 */
public String  _designercreateview(PanelWrapper _base,LabelWrapper _lbl,Map _props) throws Exception{
_mainpanel = _base;
return "";
}
public PanelWrapper  _getpanel() throws Exception{
return _mainpanel;
}
/**
 * Order matters here. innerInitialize first resets all fields, then the event target and name are
 * stored. _pnl_settings can report a height only after the panel has been initialized and the
 * layout loaded.
 */
public String  _initialize(BA _ba,Object _eventtarget_hw,String _eventname_hw) throws Exception{
innerInitialize(_ba);
_eventname = _eventname_hw;
_eventtarget = _eventtarget_hw;
_mainpanel.Initialize(ba,"");
_mainpanel.LoadLayout("settingslayout",ba);
// Animates the panel over 1000 ms to position 0,0, using the full screen width and the height of
// the loaded _pnl_settings view.
_mainpanel.SetLayoutAnimated((int) (1000),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),ba),_pnl_settings.getHeight());
_ime.Initialize("IME");
// Marks the global menu as active without rendering it; a caller must still call _showmenu to fill
// the list.
_activetab_menu = _menu_tab_global;
return "";
}
/**
 * Applies the same text sizes (14 and 12) and the same colours to both two-line item layouts, so
 * rows with and without a bitmap look alike.
 */
public String  _styledetailedlistitemsinpanel() throws Exception{
_lstvw_settings.getTwoLinesAndBitmap().Label.setTextSize((float) (14));
_lstvw_settings.getTwoLinesAndBitmap().SecondLabel.setTextSize((float) (12));
_lstvw_settings.getTwoLinesAndBitmap().Label.setTextColor(Common.Colors.White);
_lstvw_settings.getTwoLinesAndBitmap().SecondLabel.setTextColor(((int)0xff80cbc4));
_lstvw_settings.getTwoLinesLayout().Label.setTextSize((float) (14));
_lstvw_settings.getTwoLinesLayout().SecondLabel.setTextSize((float) (12));
_lstvw_settings.getTwoLinesLayout().Label.setTextColor(Common.Colors.White);
_lstvw_settings.getTwoLinesLayout().SecondLabel.setTextColor(((int)0xff80cbc4));
return "";
}
/**
 * Routes a tap by the active menu: the global menu, log settings and autostart each have their own
 * resumable handler, and the tapped position selects the item within it.
 */
public String  _lstvw_settings_itemclick(int _position,Object _value) throws Exception{
switch (BA.switchObjectToInt(_activetab_menu,_menu_tab_global,_menu_sub_logsetting,_menu_sub_autostart)) {
case 0: {
_menuclick_main(_position);
 break; }
case 1: {
_menuclick_logsetting(_position);
 break; }
case 2: {
_menuclick_autostart(_position);
 break; }
}
;
return "";
}
/**
 * Starts the autostart submenu state machine. resume returns at the first dialog wait and
 * continues when the dialog result arrives.
 */
public void  _menuclick_autostart(int _position) throws Exception{
ResumableSub_MenuClick_Autostart rsub = new ResumableSub_MenuClick_Autostart(this,_position);
rsub.resume(ba, null);
}
/**
 * State machine for the autostart submenu, covering positions 0 to 5 in the order
 * _rendersubmenu_autostart lists them. _l and _res are fields, so they keep their values across
 * dialog waits.
 */
public static class ResumableSub_MenuClick_Autostart extends BA.ResumableSub {
public ResumableSub_MenuClick_Autostart(obdano.bb.cv_settings parent,int _position) {
this.parent = parent;
this._position = _position;
}
obdano.bb.cv_settings parent;
int _position;
List _l = null;
int _res = 0;
Object _m_autostart = null;
Phone.PhoneIntents _p = null;

// States above 63 resume after a dialog result.
@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each pass runs one state and sets the next one. A return leaves the loop while a dialog is
    // open, and state -1 ends the sub.
    while (true) {

            switch (state) {
                case -1:
return;

case 0:
state = 1;
_l = new List();
_res = (int) (0);
_l.Initialize();
break;

case 1:
// Any position outside 0..5 falls through to state 63, which only re-renders the submenu.
this.state = 63;
switch (_position) {
case 0:
this.state = 3;
break;
case 1:
this.state = 18;
break;
case 2:
this.state = 36;
break;
case 3:
this.state = 54;
break;
case 4:
this.state = 56;
break;
case 5:
this.state = 62;
break;
}
break;

case 3:
this.state = 4;
_m_autostart = Common.Msgbox2Async(BA.ObjectToCharSequence("Enable or disable autostart script when app starts."),BA.ObjectToCharSequence("Autostart"),"Enabled","","Disabled",(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))),ba,true);
// Suspends until the message box raises msgbox_result; resume is then called again with the button
// code in result[0].
Common.WaitFor("msgbox_result", ba, this, (_m_autostart));
this.state = 64;
return;
case 64:
this.state = 4;
_res = (int) (result[0]);
break;

case 4:
this.state = 13;
// The positive button (Enabled) turns autostart on only if a device is configured; otherwise a
// notice is shown and the setting is unchanged.
if (_res == Common.DialogResponse.POSITIVE) {
this.state = 6;
}
break;

case 6:
this.state = 7;
break;

case 7:
this.state = 12;
// _hasactivedevice decides whether enabling is allowed. The notice on the else branch is not
// awaited, so the flow continues immediately.
if (starter._autostart._hasactivedevice()) { 
this.state = 9;
}else {
this.state = 11;
}
break;

case 9:
this.state = 12;
starter._autostart._setenabled(true);
break;

case 11:
this.state = 12;
Common.Msgbox2Async(BA.ObjectToCharSequence("Autostart can be enabled when at least one device (A or B) is configured."),BA.ObjectToCharSequence("No device configured"),"OK","","",(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))),ba,true);
break;

case 12:
this.state = 13;
break;

case 13:
this.state = 16;
// Checked after the positive branch. Only the Disabled button turns autostart off, so a dismissed
// dialog leaves the setting as it was.
if (_res == Common.DialogResponse.NEGATIVE) {
this.state = 15;
}
break;

case 15:
this.state = 16;
starter._autostart._setenabled(false);
break;

case 16:
this.state = 63;
// Reached after every autostart toggle, including a dismissal, so main's management layout
// reflects the current state.
Common.CallSubNew(ba,main.getObject(),"Update_ManagementLayout");
break;

case 18:
this.state = 19;
_l.AddAll(Common.ArrayToList(new String[]{"No device","Set currently connected device"}));
// Index -1 opens the list with nothing preselected. The result is either the chosen index or
// DialogResponse.CANCEL.
Common.InputListAsync(_l,BA.ObjectToCharSequence("Autostart option for device A"),(int) (-1),ba,true);
Common.WaitFor("inputlist_result", ba, this, null);
this.state = 65;
return;
case 65:
this.state = 19;
_res = (int) (result[0]);
break;

case 19:
this.state = 34;
if (_res != Common.DialogResponse.CANCEL) {
this.state = 21;
}
break;

case 21:
this.state = 22;
break;

case 22:
this.state = 33;
// Index 0 clears device type 0, and index 1 copies the currently running device A; the list has
// only these two entries.
switch (_res) {
case 0:
this.state = 24;
break;
case 1:
this.state = 26;
break;
}
break;

case 24:
this.state = 33;
starter._autostart._cleardevicetype((int) (0));
break;

case 26:
this.state = 27;
break;

case 27:
this.state = 32;
// A device A whose core index equals cns._devicetype_none is not running, so there is nothing to
// copy into the autostart configuration.
if (starter._bridge._device_a._core._deviceindex==cns._devicetype_none) { 
this.state = 29;
}else {
this.state = 31;
}
break;

case 29:
this.state = 32;
Common.Msgbox2Async(BA.ObjectToCharSequence("No device is currently connected / started as device A."),BA.ObjectToCharSequence("No device A"),"OK","","",(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))),ba,true);
break;

case 31:
this.state = 32;
// Device slot 0 stands for A and slot 1 for B, the same numbering that _getdevicetype and
// _getdevicedescription use.
starter._autostart._setdeviceconfig(starter._bridge._device_a,(int) (0));
break;

case 32:
this.state = 33;
break;

case 33:
this.state = 34;
break;

case 34:
this.state = 63;
break;

// Same flow as for device A, but for slot 1 and the bridge's device B.
case 36:
this.state = 37;
_l.AddAll(Common.ArrayToList(new String[]{"No device","Set currently connected device"}));
Common.InputListAsync(_l,BA.ObjectToCharSequence("Autostart option for device B"),(int) (-1),ba,true);
Common.WaitFor("inputlist_result", ba, this, null);
this.state = 66;
return;
case 66:
this.state = 37;
_res = (int) (result[0]);
break;

case 37:
this.state = 52;
if (_res != Common.DialogResponse.CANCEL) {
this.state = 39;
}
break;

case 39:
this.state = 40;
break;

case 40:
this.state = 51;
switch (_res) {
case 0:
this.state = 42;
break;
case 1:
this.state = 44;
break;
}
break;

case 42:
this.state = 51;
starter._autostart._cleardevicetype((int) (1));
break;

case 44:
this.state = 45;
break;

case 45:
this.state = 50;
if (starter._bridge._device_b._core._deviceindex==cns._devicetype_none) { 
this.state = 47;
}else {
this.state = 49;
}
break;

case 47:
this.state = 50;
Common.Msgbox2Async(BA.ObjectToCharSequence("No device is currently connected / started as device B."),BA.ObjectToCharSequence("No device B"),"OK","","",(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))),ba,true);
break;

case 49:
this.state = 50;
starter._autostart._setdeviceconfig(starter._bridge._device_b,(int) (1));
break;

case 50:
this.state = 51;
break;

case 51:
this.state = 52;
break;

case 52:
this.state = 63;
break;

case 54:
this.state = 63;
// Builds one message from both device descriptions. No result is awaited, so the submenu is
// redrawn while the box is still showing.
Common.Msgbox2Async(BA.ObjectToCharSequence("When app starts and autostart is enabled, following devices / connections will be started:\n\nDevice A\n"+starter._autostart._getdevicedescription((int) (0))+"\n\nDevice B\n"+starter._autostart._getdevicedescription((int) (1))),BA.ObjectToCharSequence("Autostart"),"OK","","",(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))),ba,true);
break;

case 56:
this.state = 57;
_l.AddAll(Common.ArrayToList(parent._autostartlogcloseoptions));
// Preselects main._userset_autostartlogclose and, on a choice, writes the chosen index back there
// before saving.
Common.InputListAsync(_l,BA.ObjectToCharSequence(""),main._userset_autostartlogclose,ba,true);
Common.WaitFor("inputlist_result", ba, this, null);
this.state = 67;
return;
case 67:
this.state = 57;
_res = (int) (result[0]);
break;

case 57:
this.state = 60;
if (_res != Common.DialogResponse.CANCEL) {
this.state = 59;
}
break;

case 59:
this.state = 60;
main._userset_autostartlogclose = _res;
loadsaveroutines._savesettings(ba);
break;

case 60:
this.state = 63;
break;

case 62:
this.state = 63;
_p = new Phone.PhoneIntents();
// Opens the autostart help link from urllinks in a browser activity.
Common.StartActivity(ba,Phone.PhoneIntents.OpenBrowser(urllinks._urllink2));
break;

case 63:
this.state = -1;
// Every path ends here, so after any choice or cancel the autostart list is re-rendered with fresh
// values and _activetab_menu stays on the autostart submenu.
parent._showmenu(parent._menu_sub_autostart);
break;

            }
    }
}
}
/**
 * Starts the log settings state machine for the tapped position.
 */
public void  _menuclick_logsetting(int _position) throws Exception{
ResumableSub_MenuClick_LogSetting rsub = new ResumableSub_MenuClick_LogSetting(this,_position);
rsub.resume(ba, null);
}
/**
 * State machine for the log settings submenu, covering positions 0 to 6 in the order
 * _rendersubmenu_logsettings lists them. Numeric inputs use a blocking InputDialog; list choices
 * use asynchronous dialogs.
 */
public static class ResumableSub_MenuClick_LogSetting extends BA.ResumableSub {
public ResumableSub_MenuClick_LogSetting(obdano.bb.cv_settings parent,int _position) {
this.parent = parent;
this._position = _position;
}
obdano.bb.cv_settings parent;
int _position;
List _l = null;
int _res = 0;
InputDialog _id = null;
int _size = 0;
Object _m_logautostart = null;
int _maxlimit = 0;

// States above 77 resume after a sleep or a dialog result.
@Override
public void resume(BA ba, Object[] result) throws Exception{

    // A thrown exception goes to catchState when that value is non-zero, so a failed number parse
    // below lands in its error state instead of ending the sub.
    while (true) {
        try {

            switch (state) {
                case -1:
return;

case 0:
state = 1;
_l = new List();
_res = (int) (0);
_l.Initialize();
break;

case 1:
this.state = 77;
switch (_position) {
case 0:
this.state = 3;
break;
case 1:
this.state = 21;
break;
case 2:
this.state = 27;
break;
case 3:
this.state = 33;
break;
case 4:
this.state = 45;
break;
case 5:
this.state = 51;
break;
case 6:
this.state = 60;
break;
}
break;

case 3:
this.state = 4;
_id = new InputDialog();
_size = (int) (0);
// Shows the current font size in a modal dialog. Show blocks and returns the button code directly,
// so no WaitFor is needed.
_id.setInputType(12290);
_id.setInput(BA.NumberToString(main._userset_logfontsize));
_res = _id.Show("","Font size","OK","Cancel","",ba,(Bitmap)(Common.Null));
break;

case 4:
this.state = 19;
if (_res != Common.DialogResponse.CANCEL) {
this.state = 6;
}
break;

case 6:
this.state = 7;
break;

case 7:
this.state = 12;
// Arms the catch so that a parse failure jumps to state 11.
this.catchState = 11;
this.state = 9;
break;

case 9:
this.state = 12;
this.catchState = 11;
// Parses the input as a double and truncates it, so "12.7" becomes 12; text that is not a number
// throws.
_size = (int)(Double.parseDouble(_id.getInput()));
break;

case 11:
this.state = 12;
this.catchState = 0;
// After a bad entry, _size is still 0 from state 3. After the pause, state 12 runs the range
// checks on 0, so the minimum clamp applies whenever cns._logfontsize_min is above 0.
Common.MsgboxAsync(BA.ObjectToCharSequence("Enter font size between "+BA.NumberToString(cns._logfontsize_min)+" and "+BA.NumberToString(cns._logfontsize_max)+"."),BA.ObjectToCharSequence("Invalid number"),ba);
Common.Sleep(ba,this,(int) (50));
this.state = 78;
return;

case 12:
this.state = 15;
this.catchState = 0;
// Out-of-range values are clamped with a toast rather than rejected: a value above the maximum
// becomes the maximum, and one below the minimum becomes the minimum.
if (_size>cns._logfontsize_max) { 
this.state = 14;
}
break;

case 14:
this.state = 15;
Common.ToastMessageShow(BA.ObjectToCharSequence("Max font size is "+BA.NumberToString(cns._logfontsize_max)),false);
_size = cns._logfontsize_max;
break;

case 15:
this.state = 18;
if (_size<cns._logfontsize_min) { 
this.state = 17;
}
break;

case 17:
this.state = 18;
Common.ToastMessageShow(BA.ObjectToCharSequence("Minimal font size is "+BA.NumberToString(cns._logfontsize_min)),false);
_size = cns._logfontsize_min;
break;

case 18:
this.state = 19;
// Stores the size, tells the log to refresh its font, logs a confirmation line, saves, and
// re-renders the submenu so its row shows the new size.
main._userset_logfontsize = _size;
starter._log._fontsize_changed();
starter._log._log_simpletext("Font size set to "+BA.NumberToString(_size),cns._clr_infotext);
loadsaveroutines._savesettings(ba);
parent._showmenu(parent._menu_sub_logsetting);
break;

case 19:
this.state = 77;
// Short pause before hiding the keyboard that the input dialog may have left open; both OK and
// Cancel pass through here.
Common.Sleep(ba,this,(int) (50));
this.state = 79;
return;

case 21:
this.state = 22;
_l.AddAll(Common.ArrayToList(parent._messageidoptions));
// Preselects the stored messageIdType, defaulting to 0; the chosen index is written to
// main._userset_msgidtype.
Common.InputListAsync(_l,BA.ObjectToCharSequence("Message identifier"),(int) (BA.ObjectToNumber(loadsaveroutines._settingsmap.GetDefault("messageIdType",0))),ba,true);
Common.WaitFor("inputlist_result", ba, this, null);
this.state = 80;
return;

case 22:
this.state = 25;
if (_res != Common.DialogResponse.CANCEL) {
this.state = 24;
}
break;

case 24:
this.state = 25;
main._userset_msgidtype = _res;
loadsaveroutines._savesettings(ba);
parent._showmenu(parent._menu_sub_logsetting);
break;

case 25:
this.state = 77;
break;

case 27:
this.state = 28;
_l.AddAll(Common.ArrayToList(parent._sendershowoptions));
// Preselects messageSenderShow with a default of 1, the same default _rendersubmenu_logsettings
// uses for this row.
Common.InputListAsync(_l,BA.ObjectToCharSequence("Message identifier"),(int) (BA.ObjectToNumber(loadsaveroutines._settingsmap.GetDefault("messageSenderShow",1))),ba,true);
Common.WaitFor("inputlist_result", ba, this, null);
this.state = 81;
return;

case 28:
this.state = 31;
if (_res != Common.DialogResponse.CANCEL) {
this.state = 30;
}
break;

case 30:
this.state = 31;
main._userset_msgsendershow = _res;
loadsaveroutines._savesettings(ba);
parent._showmenu(parent._menu_sub_logsetting);
break;

case 31:
this.state = 77;
break;

case 33:
this.state = 34;
_l.AddAll(Common.ArrayToList(parent._linebreakoptions));
Common.InputListAsync(_l,BA.ObjectToCharSequence("Line break in text mode"),(int) (BA.ObjectToNumber(loadsaveroutines._settingsmap.GetDefault("lineBreakInTextMode",0))),ba,true);
Common.WaitFor("inputlist_result", ba, this, null);
this.state = 82;
return;

case 34:
this.state = 43;
if (_res != Common.DialogResponse.CANCEL) {
this.state = 36;
}
break;

case 36:
this.state = 37;
main._userset_linebreakintextmode = _res;
cns._updatelinebreaktext(ba);
loadsaveroutines._savesettings(ba);
parent._showmenu(parent._menu_sub_logsetting);
break;

case 37:
this.state = 42;
// Only values 1 and 2 get a note; value 0, the per-data option, shows none. The submenu was
// already redrawn in state 36, so the note appears over the new list.
switch (BA.switchObjectToInt(_res,1,2)) {
case 0:
this.state = 39;
break;
case 1:
this.state = 41;
break;
}
break;

case 39:
this.state = 42;
Common.MsgboxAsync(BA.ObjectToCharSequence("Carriage return (0x0D) will be used as an end-of-line character. All existing line feed characters (0x0A) will be removed from RX buffer before being parsed as a text."),BA.ObjectToCharSequence("Note"),ba);
break;

case 41:
this.state = 42;
Common.MsgboxAsync(BA.ObjectToCharSequence("Line feed (0x0A) will be used as an end-of-line character. All existing carriage return characters (0x0D) will be removed from RX buffer before being parsed as a text."),BA.ObjectToCharSequence("Note"),ba);
break;

case 42:
this.state = 43;
break;

case 43:
this.state = 77;
break;

case 45:
this.state = 46;
_l.AddAll(Common.ArrayToList(parent._colordifferentiationoptions));
Common.InputListAsync(_l,BA.ObjectToCharSequence("Color differentiation"),(int) (BA.ObjectToNumber(loadsaveroutines._settingsmap.GetDefault("colorDifferentiationInLog",0))),ba,true);
Common.WaitFor("inputlist_result", ba, this, null);
this.state = 83;
return;

case 46:
this.state = 49;
if (_res != Common.DialogResponse.CANCEL) {
this.state = 48;
}
break;

case 48:
this.state = 49;
// Written straight into the settings map; cns._setlogcolormode then applies it before the settings
// are saved.
loadsaveroutines._settingsmap.Put("colorDifferentiationInLog",_res);
cns._setlogcolormode(ba);
loadsaveroutines._savesettings(ba);
parent._showmenu(parent._menu_sub_logsetting);
break;

case 49:
this.state = 77;
break;

case 51:
this.state = 52;
_m_logautostart = Common.Msgbox2Async(BA.ObjectToCharSequence("Automatically start logging data when switched to traffic page."),BA.ObjectToCharSequence("Log autostart"),"Enabled","","Disabled",(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))),ba,true);
Common.WaitFor("msgbox_result", ba, this, (_m_logautostart));
this.state = 84;
return;

case 52:
this.state = 55;
// Enabled stores 0 and Disabled stores 1, matching _logautostartoptions, where index 0 is
// "Enabled". Any other response stores nothing.
if (_res == Common.DialogResponse.POSITIVE) {
this.state = 54;
}
break;

case 54:
this.state = 55;
loadsaveroutines._settingsmap.Put("logAutostart",0);
break;

case 55:
this.state = 58;
if (_res == Common.DialogResponse.NEGATIVE) {
this.state = 57;
}
break;

case 57:
this.state = 58;
loadsaveroutines._settingsmap.Put("logAutostart",1);
break;

// Reached for every log autostart response, so the submenu is redrawn and the settings saved even
// when nothing changed.
case 58:
this.state = 77;
parent._showmenu(parent._menu_sub_logsetting);
loadsaveroutines._savesettings(ba);
break;

case 60:
this.state = 61;
_id = new InputDialog();
_maxlimit = (int) (0);
_id.setInputType(12290);
_id.setInput(BA.NumberToString(main._userset_msglimit));
// Same pattern as the font size: a modal dialog, a parse guarded by a catch, a clamp to
// cns._limit_msglimit_l..h, then store, save and redraw.
_res = _id.Show("","Max number of messages in log","OK","Cancel","",ba,(Bitmap)(Common.Null));
break;

case 61:
this.state = 76;
if (_res != Common.DialogResponse.CANCEL) {
this.state = 63;
}
break;

case 63:
this.state = 64;
break;

case 64:
this.state = 69;
this.catchState = 68;
this.state = 66;
break;

case 66:
this.state = 69;
this.catchState = 68;
// A parse failure leaves _maxlimit at 0 from state 60, which the low clamp then raises to
// cns._limit_msglimit_l whenever that limit is above 0.
_maxlimit = (int)(Double.parseDouble(_id.getInput()));
break;

case 68:
this.state = 69;
this.catchState = 0;
Common.MsgboxAsync(BA.ObjectToCharSequence("Enter number between "+BA.NumberToString(cns._limit_msglimit_l)+" and "+BA.NumberToString(cns._limit_msglimit_h)+"."),BA.ObjectToCharSequence("Invalid number"),ba);
Common.Sleep(ba,this,(int) (50));
this.state = 85;
return;

case 69:
this.state = 72;
this.catchState = 0;
if (_maxlimit>cns._limit_msglimit_h) { 
this.state = 71;
}
break;

case 71:
this.state = 72;
Common.ToastMessageShow(BA.ObjectToCharSequence("Max allowed value is "+BA.NumberToString(cns._limit_msglimit_h)),false);
_maxlimit = cns._limit_msglimit_h;
break;

case 72:
this.state = 75;
if (_maxlimit<cns._limit_msglimit_l) { 
this.state = 74;
}
break;

case 74:
this.state = 75;
Common.ToastMessageShow(BA.ObjectToCharSequence("Minimal allowed value is "+BA.NumberToString(cns._limit_msglimit_l)),false);
_maxlimit = cns._limit_msglimit_l;
break;

case 75:
this.state = 76;
main._userset_msglimit = _maxlimit;
loadsaveroutines._savesettings(ba);
parent._showmenu(parent._menu_sub_logsetting);
break;

case 76:
this.state = 77;
Common.Sleep(ba,this,(int) (50));
this.state = 86;
return;

// Terminal state. The states after it are resume points, entered when a sleep ends or a dialog
// result returns.
case 77:
this.state = -1;
break;

// Resume point after the invalid-number pause; it continues to the range checks with the value
// still at 0.
case 78:
this.state = 12;
parent._ime.HideKeyboard(ba);
break;

case 79:
this.state = 77;
parent._ime.HideKeyboard(ba);
break;

// Each of these resume points copies the dialog result and returns to the state that tests it, for
// example 80 back to 22 for the message identifier list.
case 80:
this.state = 22;
_res = (int) (result[0]);
break;

case 81:
this.state = 28;
_res = (int) (result[0]);
break;

case 82:
this.state = 34;
_res = (int) (result[0]);
break;

case 83:
this.state = 46;
_res = (int) (result[0]);
break;

case 84:
this.state = 52;
_res = (int) (result[0]);
break;

case 85:
this.state = 69;
parent._ime.HideKeyboard(ba);
break;

case 86:
this.state = 77;
parent._ime.HideKeyboard(ba);
break;

            }
        } 
        catch (Exception e) {
            // With no catch armed, the exception propagates to the caller of resume. Otherwise
            // execution continues at the armed state, and the exception is kept on ba.
            if (this.catchState == 0) {
                throw e;
            }
            this.state = this.catchState;
            ba.setLastException(e);}
    }
}
}
/**
 * Starts the main menu state machine for the tapped position.
 */
public void  _menuclick_main(int _position) throws Exception{
ResumableSub_MenuClick_Main rsub = new ResumableSub_MenuClick_Main(this,_position);
rsub.resume(ba, null);
}
/**
 * State machine for the main menu, covering positions 0 to 8 to match the rows added by
 * _rendermainmenu. Every path ends in state 68, which saves the settings.
 */
public static class ResumableSub_MenuClick_Main extends BA.ResumableSub {
public ResumableSub_MenuClick_Main(obdano.bb.cv_settings parent,int _position) {
this.parent = parent;
this._position = _position;
}
obdano.bb.cv_settings parent;
int _position;
List _l = null;
int _res = 0;
Object _m_ble = null;
Phone.PhoneIntents _p2 = null;
Object _m_ip = null;
Phone.PhoneIntents _p = null;
Object _helpobj = null;
Object _aboutobj = null;

// States above 68 resume after a dialog result.
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {

            switch (state) {
                case -1:
return;

case 0:
state = 1;
_l = new List();
_res = (int) (0);
_l.Initialize();
break;

case 1:
this.state = 68;
switch (_position) {
case 0:
this.state = 3;
break;
case 1:
this.state = 9;
break;
case 2:
this.state = 15;
break;
case 3:
this.state = 17;
break;
case 4:
this.state = 26;
break;
case 5:
this.state = 28;
break;
case 6:
this.state = 34;
break;
case 7:
this.state = 46;
break;
case 8:
this.state = 54;
break;
}
break;

case 3:
this.state = 4;
// The chosen index is stored as phoneAlive and applied at once through
// functions._applyphonekeepalive.
_l.AddAll(Common.ArrayToList(parent._screenoptions));
Common.InputListAsync(_l,BA.ObjectToCharSequence("Screen setting"),(int) (BA.ObjectToNumber(loadsaveroutines._settingsmap.GetDefault("phoneAlive",0))),ba,true);
Common.WaitFor("inputlist_result", ba, this, null);
this.state = 69;
return;

case 4:
this.state = 7;
if (_res != Common.DialogResponse.CANCEL) {
this.state = 6;
}
break;

case 6:
this.state = 7;
loadsaveroutines._settingsmap.Put("phoneAlive",_res);
functions._applyphonekeepalive(ba);
parent._showmenu(parent._menu_tab_global);
// Redraws the list from the map just updated, so the row's value line changes right away.
loadsaveroutines._savesettings(ba);
break;

case 7:
this.state = 68;
break;

case 9:
this.state = 10;
// The second row shows an upgrade prompt; its positive button opens a store page, and Continue
// just closes the prompt.
_m_ble = Common.Msgbox2Async(BA.ObjectToCharSequence("Autostart / autoconnect configuration is available in PRO version."),BA.ObjectToCharSequence("Communication Bridge Pro"),"Get Pro","","Continue",Common.LoadBitmap(Common.File.getDirAssets(),"iconpro.png"),ba,true);
Common.WaitFor("msgbox_result", ba, this, (_m_ble));
this.state = 70;
return;

case 10:
this.state = 13;
if (_res == Common.DialogResponse.POSITIVE) {
this.state = 12;
}
break;

case 12:
this.state = 13;
_p2 = new Phone.PhoneIntents();
Common.StartActivity(ba,Phone.PhoneIntents.OpenBrowser("https://store.example/apps/details?id=bridge.pro"));
break;

case 13:
this.state = 68;
break;

case 15:
this.state = 68;
// Closes every bridge connection, then asks main to refresh its management layout.
starter._resetbridgedevices();
Common.ToastMessageShow(BA.ObjectToCharSequence("All connections closed"),false);
Common.CallSubNew(ba,main.getObject(),"Update_ManagementLayout");
break;

case 17:
this.state = 18;
_m_ip = Common.Msgbox2Async(BA.ObjectToCharSequence("Get_IP - Gets the server IP. Will return 127.0.0.1 (localhost) if no other IP is found. If wifi network is available this method gets WiFi network IP."+"\n"+"\n"+"GetWiFi_IP - Gets the IP address of the WiFi network. Returns 127.0.0.1 (localhost) if not connected."),BA.ObjectToCharSequence("Select method"),"Get_IP","","GetWiFi_IP",(CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(Common.Null))),ba,true);
Common.WaitFor("msgbox_result", ba, this, (_m_ip));
this.state = 71;
return;

case 18:
this.state = 21;
// Get_IP (positive) stores 0 and GetWiFi_IP (negative) stores 1, the indexes into
// _ipdetectionoptions. Other responses keep the old value.
if (_res == Common.DialogResponse.POSITIVE) {
this.state = 20;
}
break;

case 20:
this.state = 21;
loadsaveroutines._settingsmap.Put("ipDetection",0);
break;

case 21:
this.state = 24;
if (_res == Common.DialogResponse.NEGATIVE) {
this.state = 23;
}
break;

case 23:
this.state = 24;
loadsaveroutines._settingsmap.Put("ipDetection",1);
break;

case 24:
this.state = 68;
parent._showmenu(parent._menu_tab_global);
loadsaveroutines._savesettings(ba);
break;

case 26:
this.state = 68;
// Switches the list to the log settings submenu, so later taps go to _menuclick_logsetting.
parent._showmenu(parent._menu_sub_logsetting);
break;

case 28:
this.state = 29;
_l.AddAll(Common.ArrayToList(parent._usblibraryoptions));
// The stored usbLibraryUse is one-based while list indexes are zero-based: a stored 2 preselects
// index 1, and picking index 0 stores 1.
Common.InputListAsync(_l,BA.ObjectToCharSequence("USB library"),(int) (BA.ObjectToNumber(loadsaveroutines._settingsmap.GetDefault("usbLibraryUse",cns._usblib_fel))-1.0),ba,true);
Common.WaitFor("inputlist_result", ba, this, null);
this.state = 72;
return;

case 29:
this.state = 32;
if (_res != Common.DialogResponse.CANCEL) {
this.state = 31;
}
break;

case 31:
this.state = 32;
loadsaveroutines._settingsmap.Put("usbLibraryUse",_res+1);
parent._showmenu(parent._menu_tab_global);
// Also mirrored into main._usblibraryuse, so main sees the new library choice without reading the
// map.
main._usblibraryuse = (int) (_res+1);
loadsaveroutines._savesettings(ba);
break;

case 32:
this.state = 68;
break;

case 34:
this.state = 35;
_p = new Phone.PhoneIntents();
_helpobj = Common.Msgbox2Async(BA.ObjectToCharSequence("1. Connect 2 remote devices."+"\n"+"\n"+"2. Select if you want to retransmit all communication, or just from one device (for example only from device A to device B). Bidirectional transmision is default. You can change this during active transmition."+"\n"+"\n"+"3. That`s it. Bridge is ready! You can also log data and monitor traffic. Warning: Logging fast transmissions can slow down retransmission and make app temporary unresponsive!"),BA.ObjectToCharSequence("How it works"),"OK","","User guide",Common.LoadBitmap(Common.File.getDirAssets(),"help2.png"),ba,true);
Common.WaitFor("msgbox_result", ba, this, (_helpobj));
this.state = 73;
return;

case 35:
this.state = 44;
// Only the User guide button (negative) opens the link; OK just closes the help box.
if (_res == Common.DialogResponse.NEGATIVE) {
this.state = 37;
}
break;

case 37:
this.state = 38;
break;

case 38:
this.state = 43;
// A failure to start the browser activity is caught and reported with a toast instead of ending
// the sub.
this.catchState = 42;
this.state = 40;
break;

case 40:
this.state = 43;
this.catchState = 42;
Common.ToastMessageShow(BA.ObjectToCharSequence("Opening browser..."),false);
Common.StartActivity(ba,Phone.PhoneIntents.OpenBrowser(urllinks._urllink1));
break;

case 42:
this.state = 43;
this.catchState = 0;
Common.ToastMessageShow(BA.ObjectToCharSequence("Link opening failed"),false);
break;

case 43:
this.state = 44;
this.catchState = 0;
break;

case 44:
this.state = 68;
break;

case 46:
this.state = 47;
break;

case 47:
this.state = 52;
this.catchState = 51;
this.state = 49;
break;

case 49:
this.state = 52;
this.catchState = 51;
Common.ToastMessageShow(BA.ObjectToCharSequence("Opening browser..."),false);
// Row 7 opens its link immediately, without a dialog, inside the same toast-on-failure guard.
Common.StartActivity(ba,Phone.PhoneIntents.OpenBrowser(urllinks._urllink3));
break;

case 51:
this.state = 52;
this.catchState = 0;
Common.ToastMessageShow(BA.ObjectToCharSequence("Link opening failed"),false);
break;

case 52:
this.state = 68;
this.catchState = 0;
break;

case 54:
this.state = 55;
// The About box reads the label, version name and version code from the Application object. Its
// positive button opens the privacy policy page, and its negative button asks main to change
// consent.
_aboutobj = Common.Msgbox2Async(BA.ObjectToCharSequence("Create communication bridge from your smart phone between bluetooth devices and TCP client/servers.\n\nVersion name: "+Common.Application.getVersionName()+"\nVersion code: "+BA.NumberToString(Common.Application.getVersionCode())+"\n\nFound a bug? Missing feature? Just contact the developer. Your feedback is greatly appreciated.\n\nfeedback@mail.example\n\nIcons: icons8.com"),BA.ObjectToCharSequence(Common.Application.getLabelName()+" v"+Common.Application.getVersionName()),"Privacy policy","","User consent",Common.Application.getIcon(),ba,true);
Common.WaitFor("msgbox_result", ba, this, (_aboutobj));
this.state = 74;
return;

case 55:
this.state = 58;
if (_res == Common.DialogResponse.NEGATIVE) {
this.state = 57;
}
break;

case 57:
this.state = 58;
Common.CallSubNew(ba,main.getObject(),"ConsentChange");
break;

case 58:
this.state = 67;
if (_res == Common.DialogResponse.POSITIVE) {
this.state = 60;
}
break;

case 60:
this.state = 61;
_p = new Phone.PhoneIntents();
break;

case 61:
this.state = 66;
this.catchState = 65;
this.state = 63;
break;

case 63:
this.state = 66;
this.catchState = 65;
Common.StartActivity(ba,Phone.PhoneIntents.OpenBrowser("https://privacy.example/home"));
break;

case 65:
this.state = 66;
this.catchState = 0;
Common.ToastMessageShow(BA.ObjectToCharSequence("Link opening failed"),false);
break;

case 66:
this.state = 67;
this.catchState = 0;
break;

case 67:
this.state = 68;
break;

case 68:
this.state = -1;
// Runs on every main-menu path, including cancels and rows that only navigate.
loadsaveroutines._savesettings(ba);
break;

case 69:
this.state = 4;
_res = (int) (result[0]);
break;

case 70:
this.state = 10;
_res = (int) (result[0]);
break;

case 71:
this.state = 18;
_res = (int) (result[0]);
break;

case 72:
this.state = 29;
_res = (int) (result[0]);
break;

case 73:
this.state = 35;
_res = (int) (result[0]);
break;

case 74:
this.state = 55;
_res = (int) (result[0]);
break;

            }
        } 
        catch (Exception e) {
            if (this.catchState == 0) {
                throw e;
            }
            this.state = this.catchState;
            ba.setLastException(e);}
    }
}
}
/**
 * Rebuilds the main list in a fixed row order that _menuclick_main relies on by position. Each
 * value row looks up its text by the stored setting, so stored values must lie within their
 * array's range.
 */
public String  _rendermainmenu(boolean _showusbarrow) throws Exception{
_lbl_settingstitle.setText(BA.ObjectToCharSequence("Settings"));
_lstvw_settings.Clear();
_lstvw_settings.AddTwoLines(BA.ObjectToCharSequence("Screen setting"),BA.ObjectToCharSequence(_screenoptions[(int) (BA.ObjectToNumber(loadsaveroutines._settingsmap.GetDefault("phoneAlive",0)))]));
_lstvw_settings.AddTwoLines(BA.ObjectToCharSequence("Autostart setting"),BA.ObjectToCharSequence("Automatic connections when app starts"));
_lstvw_settings.AddTwoLines(BA.ObjectToCharSequence("Close connections"),BA.ObjectToCharSequence("Disconnect all remote device(s)"));
_lstvw_settings.AddTwoLines(BA.ObjectToCharSequence("IP address detection"),BA.ObjectToCharSequence(_ipdetectionoptions[(int) (BA.ObjectToNumber(loadsaveroutines._settingsmap.GetDefault("ipDetection",1)))]));
_lstvw_settings.AddTwoLines(BA.ObjectToCharSequence("Log settings"),BA.ObjectToCharSequence("Customisation and formatting"));
// When _showusbarrow is true, the USB row carries an arrow bitmap; _showmenu always passes false.
if (_showusbarrow) { 
_lstvw_settings.AddTwoLinesAndBitmap(BA.ObjectToCharSequence("USB library in use"),BA.ObjectToCharSequence(_usblibraryoptions[(int) ((BA.ObjectToNumber(loadsaveroutines._settingsmap.GetDefault("usbLibraryUse",cns._usblib_fel))-1.0))]),Common.LoadBitmap(Common.File.getDirAssets(),"arrow.png").getObject());
 }else {
// The stored library value is one-based, hence the minus one: a stored 1 shows "Default library".
_lstvw_settings.AddTwoLines(BA.ObjectToCharSequence("USB library in use"),BA.ObjectToCharSequence(_usblibraryoptions[(int) ((BA.ObjectToNumber(loadsaveroutines._settingsmap.GetDefault("usbLibraryUse",cns._usblib_fel))-1.0))]));
 };
_lstvw_settings.AddTwoLines(BA.ObjectToCharSequence("How it works"),BA.ObjectToCharSequence("Link to user guide"));
_lstvw_settings.AddTwoLines(BA.ObjectToCharSequence("Communication bridge for Windows"),BA.ObjectToCharSequence("Link to Windows version"));
_lstvw_settings.AddTwoLinesAndBitmap(BA.ObjectToCharSequence("About"),BA.ObjectToCharSequence(Common.Application.getLabelName()+" v"+Common.Application.getVersionName()),Common.LoadBitmap(Common.File.getDirAssets(),"iconpro.png").getObject());
return "";
}
public String  _rendersubmenu_autostart() throws Exception{
String _enabled_str = "";
// Two-state text for the first row, taken from the starter's autostart object.
if (starter._autostart._isenabled()) { 
_enabled_str = "Enabled";
 }else {
_enabled_str = "Disabled";
 };
_lstvw_settings.Clear();
_lstvw_settings.AddTwoLines(BA.ObjectToCharSequence("Autostart"),BA.ObjectToCharSequence(_enabled_str));
// _getdevicetype is used directly as an index into _devicevalues.
_lstvw_settings.AddTwoLines(BA.ObjectToCharSequence("Configure device A"),BA.ObjectToCharSequence(cns._devicevalues[starter._autostart._getdevicetype((int) (0))]));
_lstvw_settings.AddTwoLines(BA.ObjectToCharSequence("Configure device B"),BA.ObjectToCharSequence(cns._devicevalues[starter._autostart._getdevicetype((int) (1))]));
_lstvw_settings.AddTwoLines(BA.ObjectToCharSequence("View autostart script configurations"),BA.ObjectToCharSequence("Detials for devices A and B"));
// Reads autostartLogClose from the settings map with a default of 1, while the dialog for this row
// preselects from main._userset_autostartlogclose.
_lstvw_settings.AddTwoLines(BA.ObjectToCharSequence("Close autostart log when script finishes"),BA.ObjectToCharSequence(_autostartlogcloseoptions[(int) (BA.ObjectToNumber(loadsaveroutines._settingsmap.GetDefault("autostartLogClose",1)))]));
_lstvw_settings.AddTwoLines(BA.ObjectToCharSequence("Help with autostart"),BA.ObjectToCharSequence("Link to user guide"));
_lbl_settingstitle.setText(BA.ObjectToCharSequence("Autostart setting"));
return "";
}
public String  _rendersubmenu_logsettings() throws Exception{
_lstvw_settings.Clear();
_lstvw_settings.AddTwoLines(BA.ObjectToCharSequence("Font size in log"),BA.ObjectToCharSequence(main._userset_logfontsize));
_lstvw_settings.AddTwoLines(BA.ObjectToCharSequence("Message identifier data"),BA.ObjectToCharSequence(_messageidoptions[(int) (BA.ObjectToNumber(loadsaveroutines._settingsmap.GetDefault("messageIdType",0)))]));
_lstvw_settings.AddTwoLines(BA.ObjectToCharSequence("Message identifier show"),BA.ObjectToCharSequence(_sendershowoptions[(int) (BA.ObjectToNumber(loadsaveroutines._settingsmap.GetDefault("messageSenderShow",1)))]));
_lstvw_settings.AddTwoLines(BA.ObjectToCharSequence("Line break in text mode"),BA.ObjectToCharSequence(_linebreakoptions[(int) (BA.ObjectToNumber(loadsaveroutines._settingsmap.GetDefault("lineBreakInTextMode",0)))]));
_lstvw_settings.AddTwoLines(BA.ObjectToCharSequence("Text color differentiation"),BA.ObjectToCharSequence(_colordifferentiationoptions[(int) (BA.ObjectToNumber(loadsaveroutines._settingsmap.GetDefault("colorDifferentiationInLog",0)))]));
_lstvw_settings.AddTwoLines(BA.ObjectToCharSequence("Log autostart"),BA.ObjectToCharSequence(_logautostartoptions[(int) (BA.ObjectToNumber(loadsaveroutines._settingsmap.GetDefault("logAutostart",0)))]));
// Shows the limit followed by a fixed unit text; for example, 500 becomes "500 lines(items)".
_lstvw_settings.AddTwoLines(BA.ObjectToCharSequence("Message limit in log"),BA.ObjectToCharSequence(BA.NumberToString(main._userset_msglimit)+" lines(items)"));
_lbl_settingstitle.setText(BA.ObjectToCharSequence("Log settings"));
return "";
}
/**
 * Gives the list whatever height remains below the settings bar: passing 800 with a 60-pixel bar
 * leaves 740.
 */
public String  _setlistheight(int _listh) throws Exception{
_lstvw_settings.setHeight((int) (_listh-_pnl_settingsbar.getHeight()));
return "";
}
/**
 * Records the tab first, so back navigation and click routing follow the menu just shown. An
 * unknown value is recorded but renders nothing.
 */
public String  _showmenu(int _tab) throws Exception{
_activetab_menu = _tab;
switch (BA.switchObjectToInt(_tab,_menu_tab_global,_menu_sub_logsetting,_menu_sub_autostart)) {
case 0: {
_rendermainmenu(false);
 break; }
case 1: {
_rendersubmenu_logsettings();
 break; }
case 2: {
_rendersubmenu_autostart();
 break; }
}
;
return "";
}

@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}

/**
 * Empty handlers for the two dialog result events that the resumable subs wait on.
 */
public void _inputlist_result(int _res) throws Exception{
}
public void _msgbox_result(int _res) throws Exception{
}
}
