/*
 * Shows the autostart log as a scrolling list with a control bar and two device status labels, and
 * lets the user start or stop autostart. _initialize must run first: it sets up the runtime
 * context, runs _class_globals to create fresh view objects, then loads the "AutostartLog" layout
 * into the root panel. Log lines arrive as styled text through _addlogentry, which wraps each one
 * in a panel, appends it to the list and schedules a scroll to the last item. The break button
 * drives a resumable state machine that either stops a running autostart or checks the devices,
 * may ask for confirmation, and starts autostart, usually ending with a status label refresh.
 */
package obdano.bb;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class cv_autostartlog extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so all instances share it; the first instance to initialize fills it from this
     * class's methods and later instances reuse it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The null check means a second _initialize call keeps the existing context instead of
        // building a new one.
        if (ba == null) {
            ba = new anywheresoftware.b4a.BA(_ba, this, htSubs, "obdano.bb.cv_autostartlog");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Either branch runs _class_globals, so every view field holds a fresh object before
        // _initialize loads the layout into it.
        if (anywheresoftware.b4a.BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", cv_autostartlog.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public String _eventname = "";
public Object _parentmodule = null;
public anywheresoftware.b4a.objects.PanelWrapper _rootpanel = null;
public int _backgroundcolor = 0;
/**
 * Holds one panel per log entry, in the order _addlogentry received them.
 */
public b4a.example3.customlistview _clv_autostartlog = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl_autostartlog_lv2 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_break = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl_controls = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_devastatus = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_devbstatus = null;
public obdano.bb.main _main = null;
public obdano.bb.starter _starter = null;
public obdano.bb.cns _const = null;
public obdano.bb.creator _creator = null;
public obdano.bb.functions _functions = null;
public obdano.bb.loadsaveroutines _loadsaveroutines = null;
public obdano.bb.storagemanager _storagemanager = null;
public obdano.bb.urllinks _urllinks = null;
public obdano.bb.b4xcollections _b4xcollections = null;
public obdano.bb.httputils2service _httputils2service = null;
// Event signature awaited by the resumable sub; the result is delivered there.
public void  _msgbox_result(int _result) throws Exception{
}
/**
 * The scroll to the end is queued with CallSubDelayed rather than called directly, so it runs
 * after the current call has finished adding the item; it comes back in through callSub as
 * CMDLIST_JUMPTOLASTITEM.
 */
public String  _addlogentry(anywheresoftware.b4a.objects.CSBuilder _cs) throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper _pnl = null;
_pnl = (anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), obdano.bb.creator._createbuilderpanel(ba,_cs).getObject());
_clv_autostartlog._add(_pnl,__c.Null);
__c.CallSubDelayed(ba,this,"CmdList_JumpToLastItem");
return "";
}
public void  _btn_break_click() throws Exception{
// Starting at state 0, the sub returns to this caller as soon as it reaches the confirmation
// dialog, and continues later when msgbox_result fires.
ResumableSub_btn_break_Click rsub = new ResumableSub_btn_break_Click(this);
rsub.resume(ba, null);
}
public static class ResumableSub_btn_break_Click extends BA.ResumableSub {
public ResumableSub_btn_break_Click(obdano.bb.cv_autostartlog parent) {
this.parent = parent;
}
/**
 * State -1 ends the sub; state 21 is the resume point after the dialog, where result[0] holds the
 * button the user chose.
 */
obdano.bb.cv_autostartlog parent;
anywheresoftware.b4a.objects.CSBuilder _cs = null;
Object _a = null;
int _res = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 20;
// The switch maps True to 0 and False to 1, so a running autostart goes to state 3 (stop) and an
// idle one to state 5 (checks before starting).
switch (BA.switchObjectToInt(obdano.bb.starter._bridge._autostartrunning,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False)) {
case 0: {
this.state = 3;
if (true) break;
}
case 1: {
this.state = 5;
if (true) break;
}
}
if (true) break;

case 3:
this.state = 20;
// After stopping, control jumps to state 20 and only the labels are refreshed; nothing is started.
obdano.bb.starter._bridge._stopautostart();
if (true) break;

case 5:
this.state = 6;
if (true) break;

case 6:
this.state = 9;
// When autostart is disabled in settings and no device is active, there is nothing to run, so it
// logs a notice and returns without refreshing the labels.
if (parent.__c.Not(obdano.bb.starter._autostart._isenabled()) && parent.__c.Not(obdano.bb.starter._autostart._hasactivedevice())) { 
this.state = 8;
}if (true) break;

case 8:
this.state = 9;
_cs = new anywheresoftware.b4a.objects.CSBuilder();
_cs.Initialize().Append(BA.ObjectToCharSequence("No device is configured for autostart.")).PopAll();
parent._addlogentry(_cs);
return;

case 9:
this.state = 16;
// Ask before closing connections only if at least one device is in use.
if (!(obdano.bb.starter._bridge._device_a._core._deviceindex==obdano.bb.cns._devicetype_none && obdano.bb.starter._bridge._device_b._core._deviceindex==obdano.bb.cns._devicetype_none)) { 
this.state = 11;
}if (true) break;

case 11:
this.state = 12;
// State is set to 21 before returning, so the msgbox_result event registered by WaitFor resumes
// the sub exactly at the line that reads the result.
_a = parent.__c.Msgbox2Async(BA.ObjectToCharSequence("Current connections will be closed"),BA.ObjectToCharSequence("Close connection(s)?"),"Continue","Cancel","",(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(parent.__c.Null))),ba,parent.__c.True);
parent.__c.WaitFor("msgbox_result", ba, this, _a);
this.state = 21;
return;
case 21:
this.state = 12;
_res = (Integer) result[0];
if (true) break;

case 12:
this.state = 15;
// Any answer other than POSITIVE ends the sub at state 14, so nothing is closed or started; this
// includes Cancel and, because the dialog is cancelable, dismissing it.
if (_res!=parent.__c.DialogResponse.POSITIVE) { 
this.state = 14;
;}if (true) break;

case 14:
this.state = 15;
return;

case 15:
this.state = 16;
_cs = new anywheresoftware.b4a.objects.CSBuilder();
_cs.Initialize().Append(BA.ObjectToCharSequence("All connections closed.")).PopAll();
parent._addlogentry(_cs);
// Devices are reset before the management layout is refreshed, so the main page shows them as
// disconnected.
obdano.bb.starter._resetbridgedevices();
parent.__c.CallSubNew(ba,(Object)(obdano.bb.main.getObject()),"Update_ManagementLayout");
 if (true) break;

case 16:
this.state = 19;
// Disabled in settings but with an active device: it still runs once and logs a warning in the
// warning text color.
if (parent.__c.Not(obdano.bb.starter._autostart._isenabled()) && obdano.bb.starter._autostart._hasactivedevice()) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 19;
_cs = new anywheresoftware.b4a.objects.CSBuilder();
_cs.Initialize().Color(obdano.bb.cns._textcolor_warn).Append(BA.ObjectToCharSequence("Autostart is currently disabled in the settings. Executing as one-time script.")).PopAll();
parent._addlogentry(_cs);
 if (true) break;

case 19:
this.state = 20;
// Reached when no device was in use or after the user confirmed and the connections were closed.
obdano.bb.starter._bridge._startautostart();
if (true) break;

case 20:
this.state = -1;
parent._updatestatuslabels();
if (true) break;

            }
        }
    }
}
/**
 * A running autostart is stopped and a toast is shown first; the switch back to the main page
 * happens in every case.
 */
public String  _btn_done_click() throws Exception{
if (obdano.bb.starter._bridge._autostartrunning) { 
obdano.bb.starter._bridge._stopautostart();
__c.ToastMessageShow(BA.ObjectToCharSequence("Autostart interrupted by user!"),__c.False);
 };
__c.CallSubNew2(ba,(Object)(obdano.bb.main.getObject()),"Set_VisiblePage",(Object)(obdano.bb.cns._page_main));
return "";
}
public String  _class_globals() throws Exception{
_eventname = "";
_parentmodule = new Object();
_rootpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_backgroundcolor = (int) (-984833);
_clv_autostartlog = new b4a.example3.customlistview();
_pnl_autostartlog_lv2 = new anywheresoftware.b4a.objects.PanelWrapper();
_btn_break = new anywheresoftware.b4a.objects.ButtonWrapper();
_pnl_controls = new anywheresoftware.b4a.objects.PanelWrapper();
_lbl_devastatus = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl_devbstatus = new anywheresoftware.b4a.objects.LabelWrapper();
return "";
}
public String  _cmdlist_jumptolastitem() throws Exception{
// The size check keeps an empty list from jumping to index -1; with 5 items it jumps to index 4.
if (_clv_autostartlog._getsize()>0) { 
_clv_autostartlog._jumptoitem(_clv_autostartlog._getsize()-(int) (1));};
return "";
}
public String  _designercreateview(anywheresoftware.b4a.objects.PanelWrapper _base,anywheresoftware.b4a.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
_rootpanel = _base;
return "";
}
public anywheresoftware.b4a.objects.PanelWrapper  _get_root() throws Exception{
return _rootpanel;
}
/**
 * LoadLayout fills the designer-bound fields such as _pnl_autostartlog_lv2, so the root panel can
 * only be sized from that panel after the layout has loaded.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _module,String _eventnamea) throws Exception{
innerInitialize(_ba);
_eventname = _eventnamea;
_parentmodule = _module;
_rootpanel.Initialize(ba,"");
_rootpanel.LoadLayout("AutostartLog",ba);
_rootpanel.SetLayout((int) (0),(int) (0),_pnl_autostartlog_lv2.getWidth(),_pnl_autostartlog_lv2.getHeight());
return "";
}
/**
 * The control bar stays pinned to the bottom and the list fills the rest; for a height of 800 and
 * a 100-high bar, the bar's top becomes 700 and both the list base and its scroll view become 700
 * high.
 */
public String  _resizeheight(int _height) throws Exception{
_pnl_autostartlog_lv2.setHeight(_height);
_pnl_controls.setTop((int) (_pnl_autostartlog_lv2.getHeight()-_pnl_controls.getHeight()));
_clv_autostartlog._getbase().setHeight((int) (_pnl_autostartlog_lv2.getHeight()-_pnl_controls.getHeight()));
_clv_autostartlog._sv.setHeight((int) (_pnl_autostartlog_lv2.getHeight()-_pnl_controls.getHeight()));
return "";
}
/**
 * Button text shows the action the next click will take: Break while running, Run otherwise.
 * _taskstate indexes _autostart_task_states directly, so it must stay within that array's range.
 */
public String  _updatestatuslabels() throws Exception{
switch (BA.switchObjectToInt(obdano.bb.starter._bridge._autostartrunning,(Object)(anywheresoftware.b4a.keywords.Common.True),(Object)(anywheresoftware.b4a.keywords.Common.False))) {
case 0: {
_btn_break.setText(BA.ObjectToCharSequence("Break"));
 break; }
case 1: {
_btn_break.setText(BA.ObjectToCharSequence("Run"));
 break; }
}
;
_lbl_devastatus.setText(BA.ObjectToCharSequence(obdano.bb.cns._autostart_task_states[obdano.bb.starter._bridge._device_a._taskstate]));
_lbl_devbstatus.setText(BA.ObjectToCharSequence(obdano.bb.cns._autostart_task_states[obdano.bb.starter._bridge._device_b._taskstate]));
return "";
}
@Override
public Object callSub(String _sub, Object _sender, Object[] _args) throws Exception{
// Only CMDLIST_JUMPTOLASTITEM is handled here; any other name returns SubNotFound.
BA.senderHolder.set(_sender);
if (BA.fastSubCompare(_sub, "CMDLIST_JUMPTOLASTITEM"))
	return _cmdlist_jumptolastitem();
return BA.SubDelegator.SubNotFound;
}
}
