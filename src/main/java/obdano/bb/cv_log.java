/*
 * A custom view that shows the entries of a shared log model, held by the starter module, in a
 * scrolling list. Initialize loads the "MainLog" layout and then syncs with the model. Syncing
 * clears the list, registers this view with the model and adds a line panel for each stored item.
 * New entries arrive through AddItem_ToLog or Replace_LastItem. Each builds a line panel through
 * the creator module and queues a jump to the last line. Pausing detaches the view and unregisters
 * it, resuming syncs again, and resizing recomputes the per-line character limit sent to the
 * model.
 */
package obdano.bb;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class cv_log extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so it is shared by every instance; the first initialization fills it with the
     * class's sub methods and later instances reuse it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA object is created only once per instance, but class_globals below runs on every
        // call, so a second Initialize resets all fields.
        if (ba == null) {
            ba = new anywheresoftware.b4a.BA(_ba, this, htSubs, "obdano.bb.cv_log");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode class_globals is called by reflection; otherwise it is raised as an event.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", obdano.bb.cv_log.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public String  _eventname = "";
public Object _eventtarget = null;
public anywheresoftware.b4a.objects.PanelWrapper _basepanel = null;
public int _backgroundcolor = 0;
public anywheresoftware.b4a.objects.PanelWrapper _pnl_logbase = null;
public b4a.example3.customlistview _clv_log = null;
public int _minwidth = 0;
public int _minheight = 0;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
/**
 * Number of monospace characters that fit in one line; stays 0 until ComputeCharLimit runs.
 */
public int _charlimit = 0;
/**
 * Guards SyncWithModel so clearing, registering and rebuilding happen only once until
 * UnSyncWithModel clears it.
 */
public boolean _synced = false;
public obdano.bb.main _mainmodule = null;
public obdano.bb.starter _starter = null;
public obdano.bb.cns _cnsmodule = null;
public obdano.bb.creator _creator = null;
public obdano.bb.functions _functions = null;
public obdano.bb.loadsaveroutines _loadsave = null;
public obdano.bb.storagemanager _storagemodule = null;
public obdano.bb.urllinks _urllinks = null;
public obdano.bb.b4xcollections _b4xcollections = null;
public obdano.bb.httputils2service _httputils2service = null;
public String  _additem_tolog(obdano.bb.t_logitem _item) throws Exception{
int _i = 0;
// Drop the ten oldest lines once the message limit is exceeded
if (_clv_log._getsize()>obdano.bb.main._userset_msglimit) { 
{
// With a limit of 100 and 101 lines, index 0 is removed ten times, leaving 91 before the new line
// makes 92.
final int step = 1;
final int limit = (int) (10);
;_i = 1 ;
for (;_i <= limit ;_i = _i + step ) {
_clv_log._removeat((int) (0));
 }
};
 };
// The line panel is as wide as the list and is built from the item's text builder; no value is
// attached to the entry.
_clv_log._add((anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _creator._createloglinepanel(ba,_clv_log._asview().getWidth(),_item._textbuilder).getObject())),anywheresoftware.b4a.keywords.Common.Null);
// The jump is queued rather than called directly, so it runs after the current code returns;
// callSub below routes the name to CmdList_JumpToLastItem.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(ba,this,"CmdList_JumpToLastItem");
return "";
}
public String  _class_globals() throws Exception{
_eventname = "";
_eventtarget = new Object();
_basepanel = new anywheresoftware.b4a.objects.PanelWrapper();
_backgroundcolor = (int) (0xfff0f8ff);
_pnl_logbase = new anywheresoftware.b4a.objects.PanelWrapper();
_clv_log = new b4a.example3.customlistview();
_minwidth = 0;
_minheight = 0;
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_charlimit = 0;
_synced = false;
return "";
}
/**
 * A long press copies the text of the pressed line to the clipboard and shows a short toast.
 */
public String  _clv_log_itemlongclick(int _index,Object _value) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _mainpnl = null;
anywheresoftware.b4a.objects.LabelWrapper _lblmsg = null;
b4a.util.BClipboard _bc = null;
_bc = new b4a.util.BClipboard();
_mainpnl = new anywheresoftware.b4a.objects.PanelWrapper();
_lblmsg = new anywheresoftware.b4a.objects.LabelWrapper();
_mainpnl = (anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(_clv_log._getpanel(_index).getObject())));
// The first child of a log line panel holds the message label
_lblmsg = (anywheresoftware.b4a.objects.LabelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_mainpnl.GetView((int) (0)).getObject())));
_bc.setText(ba,_lblmsg.getText());
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Message copied to the clipboard"),anywheresoftware.b4a.keywords.Common.False);
return "";
}
public String  _cmdlist_jumptolastitem() throws Exception{
// On an empty list the index size-1 would be -1, so the jump is skipped.
if (_clv_log._getsize()>0) { 
_clv_log._jumptoitem((int) (_clv_log._getsize()-1));
 };
return "";
}
/**
 * Only stores the base panel; the layout is loaded in Initialize instead.
 */
public String  _designercreateview(anywheresoftware.b4a.objects.PanelWrapper _base,anywheresoftware.b4a.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
_basepanel = _base;
return "";
}
/**
 * A new font size changes the measured character width, so the limit is recomputed.
 */
public String  _fontsize_changed() throws Exception{
_computecharlimit();
return "";
}
public anywheresoftware.b4a.objects.PanelWrapper  _get_base() throws Exception{
return _basepanel;
}
public int  _get_height() throws Exception{
return _basepanel.getHeight();
}
public int  _get_minheight() throws Exception{
return _minheight;
}
public int  _get_minwidth() throws Exception{
return _minwidth;
}
public int  _get_width() throws Exception{
return _basepanel.getWidth();
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback,String _eventname) throws Exception{
// Must run first, because it creates ba and resets the globals that the following lines fill in.
innerInitialize(_ba);
this._eventname = _eventname;
_eventtarget = _callback;
_basepanel.Initialize(ba,"");
_basepanel.LoadLayout("MainLog",ba);
// The base panel takes its size from _pnl_logbase after the layout has been loaded.
_basepanel.SetLayout((int) (0),(int) (0),_pnl_logbase.getWidth(),_pnl_logbase.getHeight());
// The minimum size is 120 by 80 dip, converted to pixels for the current screen.
_minwidth = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (120));
_minheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (80));
// Clearing the flag makes the following sync always rebuild and register.
_synced = anywheresoftware.b4a.keywords.Common.False;
_syncwithmodel();
return "";
}
public String  _computecharlimit() throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _panel1 = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper _cv = null;
anywheresoftware.b4a.objects.LabelWrapper _lb = null;
int _charwidth = 0;
double _w = 0;
double _c = 0;
_panel1 = new anywheresoftware.b4a.objects.PanelWrapper();
_cv = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_lb = new anywheresoftware.b4a.objects.LabelWrapper();
// The panel and label exist only to give the canvas a view to measure with; neither is added to
// the screen.
_panel1.Initialize(ba,"");
_panel1.SetLayout((int) (0),(int) (0),_pnl_logbase.getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)));
_lb.Initialize(ba,"");
_panel1.AddView((android.view.View)(_lb.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),_pnl_logbase.getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)));
_cv.Initialize((android.view.View)(_lb.getObject()));
// Width of one monospace character at the current log font size
_charwidth = (int) (_cv.MeasureStringWidth("A",anywheresoftware.b4a.keywords.Common.Typeface.MONOSPACE,obdano.bb.main._userset_logfontsize));
_w = _pnl_logbase.getWidth();
_c = _charwidth;
// The division truncates: a 1080 px wide panel and a 27 px character give 40 characters per line.
_charlimit = (int) (_w/(double)_c);
anywheresoftware.b4a.keywords.Common.LogImpl("122741008","charLimitInOneLine = "+BA.NumberToString(_charlimit),-1);
// Both limits given to the model equal the per-line character count.
_starter._log._setlimits(_charlimit*1,_charlimit);
return "";
}
public String  _onresume() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("122609921","CV_Log OnResume",anywheresoftware.b4a.keywords.Common.Colors.Cyan);
// Does nothing if the view is still synced.
_syncwithmodel();
return "";
}
/**
 * The view leaves its parent and unregisters from the model; the synced flag is cleared, so a later
 * resume rebuilds the list and registers again.
 */
public String  _onpause() throws Exception{
_basepanel.RemoveView();
_unsyncwithmodel();
return "";
}
public String  _replace_lastitem(obdano.bb.t_logitem _item) throws Exception{
// Expects at least one line in the list; the last line is swapped for the new item's panel.
_clv_log._removeat((int) (_clv_log._getsize()-1));
_clv_log._add((anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _creator._createloglinepanel(ba,_clv_log._asview().getWidth(),_item._textbuilder).getObject())),anywheresoftware.b4a.keywords.Common.Null);
anywheresoftware.b4a.keywords.Common.CallSubDelayed(ba,this,"CmdList_JumpToLastItem");
return "";
}
public String  _rqst_clearlog() throws Exception{
// Clears only the displayed lines; the model's item list is left untouched.
_clv_log._clear();
return "";
}
public String  _setlocation(int _x,int _y) throws Exception{
_basepanel.setLeft(_x);
_basepanel.setTop(_y);
return "";
}
public String  _setsize(int _width,int _height) throws Exception{
_basepanel.setWidth(_width);
_basepanel.setHeight(_height);
// Both panels get the new size before ResizeViews fits the list to the base panel.
_pnl_logbase.setWidth(_width);
_pnl_logbase.setHeight(_height);
_resizeviews();
return "";
}
public String  _setvisible(boolean _visible) throws Exception{
// Fades in or out over 500 ms.
_basepanel.SetVisibleAnimated((int) (500),_visible);
return "";
}
public String  _syncwithmodel() throws Exception{
anywheresoftware.b4a.BA.IterableList _items;
int _index;
int _size;
obdano.bb.t_logitem _msgitem = null;
if (anywheresoftware.b4a.keywords.Common.Not(_synced)) { 
anywheresoftware.b4a.keywords.Common.LogImpl("123068674","Log: SyncWithModel",anywheresoftware.b4a.keywords.Common.Colors.Cyan);
// Clearing first keeps lines from being duplicated when the list is rebuilt.
_rqst_clearlog();
_starter._log._registerview((obdano.bb.cv_log)(this));
_synced = anywheresoftware.b4a.keywords.Common.True;
// Rebuild the list from the items already held by the log model
{
_items = _starter._log._lst_logitems;
_index = 0;
_size = _items.getSize();
for (; _index < _size; _index++) {
_msgitem = (obdano.bb.t_logitem)(_items.Get(_index));
// Rebuilding goes through AddItem_ToLog, so the message-limit trimming and the delayed jump also
// apply here.
_additem_tolog(_msgitem);
 }
};
 };
return "";
}
public String  _unsyncwithmodel() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("123134209","Log: UNSyncWithModel",anywheresoftware.b4a.keywords.Common.Colors.Cyan);
// After this the model stops delivering items to this view until the next sync registers it again.
_starter._log._unregisterview();
_synced = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public String  _resizeviews() throws Exception{
_clv_log._getbase().setHeight(_basepanel.getHeight());
// The list's scroll view is resized along with its base; otherwise it would keep its old size.
_clv_log._sv.setHeight(_basepanel.getHeight());
_clv_log._getbase().setWidth(_basepanel.getWidth());
_clv_log._sv.setWidth(_basepanel.getWidth());
_computecharlimit();
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// The sender is stored before dispatch; only these two subs can be reached by name, and any other
// name returns SubNotFound.
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "CMDLIST_JUMPTOLASTITEM"))
	return _cmdlist_jumptolastitem();
if (BA.fastSubCompare(sub, "GET_BASE"))
	return _get_base();
return BA.SubDelegator.SubNotFound;
}
}
