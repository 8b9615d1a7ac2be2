/*
 * Keeps a bounded, in-memory list of coloured log entries and reports each change to a registered
 * view through a t_interface, using sub names such as "AddItem_ToLog", "Replace_LastItem" and
 * "Rqst_ClearLog". Incoming bytes are formatted as hex, decimal or UTF-8 text according to user
 * settings in main. In line-break modes 1 and 2, text is wrapped into data items of at most
 * _maxlinelength characters. _initialize must run first. The three public log calls that check
 * _viewregistered do nothing until _registerview has set the target.
 */
package obdano.bb;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class t_log extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    
            /**
             * Static, so the reflected sub table is built once, by the first instance to
             * initialise, and is shared by all later instances.
             */
            private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;

              /**
               * Creates the BA wrapper once per instance and then runs _class_globals, either by
               * reflection in shell mode or as an event, which resets every field below to its
               * default.
               */
              private void innerInitialize(BA _ba) throws Exception {
              if (ba == null) {
                   ba = new BA(_ba, this, htSubs, "obdano.bb.t_log");
                   if (htSubs == null) {
                       ba.loadHtSubs(this.getClass());
                       htSubs = ba.htSubs;
                   }
    
                   }
                      if (BA.isShellModeRuntimeCheck(ba)) 
							   this.getClass().getMethod("_class_globals", obdano.bb.t_log.class).invoke(this, new Object[] {null});
						   else
                   ba.raiseEvent2(null, true, "class_globals", false);
            }

 public anywheresoftware.b4a.keywords.Common __c = null;
public int _data_type_hex = 0;
public int _data_type_dec = 0;
public int _data_type_txt = 0;
public int _log_item_type_none = 0;
public int _log_item_type_name = 0;
public int _log_item_type_data = 0;
public int _log_item_type_text = 0;
public int _maxlinelength = 0;
public int _maxpartlength = 0;
public String _lastsendername = "";
/**
 * The newest entry, kept so that wrapped data can be appended to it in place instead of always
 * starting a new entry.
 */
public obdano.bb.t_logitem _currentitem = null;
public anywheresoftware.b4a.objects.collections.List _lst_logitems = null;
public obdano.bb.t_interface _loginterface = null;
/**
 * Gate for _log_incomingdata, _log_sendername and _log_simpletext; it is set only by _registerview
 * and cleared by _unregisterview and _initialize.
 */
public boolean _viewregistered = false;
public main mainModule = null;
public starter starterModule = null;
public cns constantsModule = null;
public creator componentFactory = null;
public functions utilityFunctions = null;
public loadsaveroutines loadSaveRoutines = null;
public storagemanager storageManager = null;
public urllinks urlLinks = null;
public b4xcollections b4xCollectionsRef = null;
public httputils2service httpUtils2ServiceRef = null;
/**
 * Every entry goes through here. After trimming, it wraps the text in a colour span, creates the
 * t_logitem, appends it to the list, makes it the current item and passes it to the view. For
 * example, with a limit of 500 and 501 stored items, the list drops to 491 and ends at 492.
 */
public String  _additem(String _parts,int _textcolor,int _itemtype) throws Exception{
obdano.bb.t_logitem _newitem = null;
anywheresoftware.b4a.objects.CSBuilder _b = null;
// drop the ten oldest entries once the limit is exceeded
if (_lst_logitems.getSize()>main._userset_msglimit) { 
{
final int step3 = 1;
final int limit3 = (int) (10);
for (int i = (int) (1) ; (step3 > 0 && i <= limit3) || (step3 < 0 && i >= limit3); i += step3) {
_lst_logitems.RemoveAt((int) (0));
 }
};
 };
_newitem = new obdano.bb.t_logitem();
_b = new anywheresoftware.b4a.objects.CSBuilder();
_b.Initialize();
_b.Color(_textcolor).Append(BA.ObjectToCharSequence(_parts));
// The builder's string form is passed, and the item reapplies _textcolor itself.
_newitem._initialize(ba,_itemtype,BA.ObjectToString(_b),_textcolor);
_lst_logitems.Add((Object)(_newitem));
_currentitem = _newitem;
_loginterface._calltargetsubwitharg("AddItem_ToLog",(Object)(_newitem));
return "";
}
/**
 * Sets the type codes that _log_incomingdata matches against main._userset_recmsgformat and the
 * item-type codes stored in each t_logitem. It also gives a default line length of 100.
 */
public String  _class_globals() throws Exception{
_data_type_hex = (int) (0);
_data_type_dec = (int) (1);
_data_type_txt = (int) (2);
_log_item_type_none = (int) (0);
_log_item_type_name = (int) (1);
_log_item_type_data = (int) (2);
_log_item_type_text = (int) (3);
_maxlinelength = (int) (100);
_maxpartlength = (int) (0);
_lastsendername = "";
_currentitem = new obdano.bb.t_logitem();
_lst_logitems = new anywheresoftware.b4a.objects.collections.List();
_loginterface = new obdano.bb.t_interface();
_viewregistered = false;
return "";
}
/**
 * Type none is not the data type, so the next wrapped text starts a new entry instead of appending
 * to the old one.
 */
public String  _clearcurrentitem() throws Exception{
_currentitem._initialize(ba,_log_item_type_none,"",anywheresoftware.b4a.keywords.Common.Colors.Red);
return "";
}
/**
 * The list is emptied and the current item is reset before the view is asked to clear, so nothing
 * new can be appended to an entry the view no longer shows.
 */
public String  _clearlog() throws Exception{
_lst_logitems.Clear();
_clearcurrentitem();
_loginterface._calltargetsub("Rqst_ClearLog");
return "";
}
public String  _fontsize_changed() throws Exception{
_loginterface._calltargetsub("FontSize_Changed");
return "";
}
/**
 * innerInitialize must come first, because its _class_globals call creates the interface and list
 * objects that the next lines initialise.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
_loginterface._initialize(ba);
_lst_logitems.Initialize();
_clearcurrentitem();
_viewregistered = anywheresoftware.b4a.keywords.Common.False;
return "";
}
public String  _log_header() throws Exception{
_additem("Log:",anywheresoftware.b4a.keywords.Common.Colors.Gray,_log_item_type_text);
return "";
}
/**
 * A settings value that matches none of the three format codes gives no switch case, so nothing is
 * logged.
 */
public String  _log_incomingdata(byte[] _recmsg,int _msgcolor) throws Exception{
int _i = 0;
String _data = "";
String _temp = "";
String _parts = "";
if (anywheresoftware.b4a.keywords.Common.Not(_viewregistered)) { 
if (true) return "";};
_i = 0;
_data = "";
switch (BA.switchObjectToInt(main._userset_recmsgformat,(Object)(_data_type_hex),(Object)(_data_type_dec),(Object)(_data_type_txt))) {
case 0: {
{
final int step8 = 1;
final int limit8 = (int) (_recmsg.length-1);
_i = (int) (0) ;
for (;_i <= limit8 ;_i = _i + step8 ) {
_temp = "";
// Masking with 0xff turns the signed byte into 0–255; for example, byte -1 becomes 255, giving "ff
// ".
_temp = anywheresoftware.b4a.keywords.Common.Bit.ToHexString(anywheresoftware.b4a.keywords.Common.Bit.And((int) (0xff),(int) (_recmsg[_i])))+" ";
// pad single hex digits to two
if (_temp.length()==2) { 
// For example, 10 gives "a ", which becomes "0a ".
_temp = "0"+_temp;};
_data = _data+_temp;
 }
};
// For example, the bytes {10, 255} give "0x 0A FF ", trailing space included.
_additem("0x "+_data.toUpperCase(),_msgcolor,_log_item_type_data);
 break; }
case 1: {
{
final int step17 = 1;
final int limit17 = (int) (_recmsg.length-1);
_i = (int) (0) ;
for (;_i <= limit17 ;_i = _i + step17 ) {
_temp = "";
// The bytes {10, 255} give "10,255,", and the trailing comma is kept.
_temp = BA.NumberToString(anywheresoftware.b4a.keywords.Common.Bit.And((int) (0xff),(int) (_recmsg[_i])))+",";
_data = _data+_temp;
 }
};
_additem(_data,_msgcolor,_log_item_type_data);
 break; }
case 2: {
_parts = "";
_parts = anywheresoftware.b4a.keywords.Common.BytesToString(_recmsg,(int) (0),_recmsg.length,"UTF8");
// Mode 0 logs the whole decoded text as a single data item, with no wrapping and no splitting at
// breaks.
switch (BA.switchObjectToInt(main._userset_linebreakintextmode,(Object)(0),(Object)(1),(Object)(2))) {
case 0: {
_additem(_parts,_msgcolor,_log_item_type_data);
 break; }
case 1: {
// Mode 1 drops LF, so a CR left in the text is the break that cns._linebreaktext can match; mode 2
// drops CR instead.
_parts = _parts.replace(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))),"");
_addwrappedtext(_parts,_msgcolor);
 break; }
case 2: {
_parts = _parts.replace(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (13))),"");
_addwrappedtext(_parts,_msgcolor);
 break; }
}
;
 break; }
}
;
return "";
}
/**
 * Mode 1 shows a name only when it differs from the previous sender, and mode 2 always shows it.
 * Any other setting shows nothing. When _userset_msgidtype is 1, the current time is added in
 * brackets.
 */
public String  _log_sendername(String _msgsender,int _msgcolor) throws Exception{
String _senderid = "";
if (anywheresoftware.b4a.keywords.Common.Not(_viewregistered)) { 
if (true) return "";};
_senderid = "";
switch (BA.switchObjectToInt(main._userset_msgsendershow,(Object)(1),(Object)(2))) {
case 0: {
// repeated senders are not shown again
if (_msgsender.equals(_lastsendername)) { 
_senderid = "";
 }else 
{ if (main._userset_msgidtype==1) { 
_senderid = _msgsender+" "+"["+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"]";
 }else {
_senderid = _msgsender;
 };};
 break; }
case 1: {
if (main._userset_msgidtype==1) { 
_senderid = _msgsender+" "+"["+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"]";
 }else {
_senderid = _msgsender;
 };
 break; }
}
;
if ((_senderid).equals("") == false) { 
_additem(_senderid,_msgcolor,_log_item_type_name);};
// Updated even when no name was shown, so that mode 1 compares against the true last sender.
_lastsendername = _msgsender;
return "";
}
/**
 * It is stored as a text item, so wrapped data that follows starts a new entry instead of
 * extending this one.
 */
public String  _log_simpletext(String _txt,int _txtcolor) throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(_viewregistered)) { 
if (true) return "";};
_additem(_txt,_txtcolor,_log_item_type_text);
return "";
}
/**
 * Each loop pass removes at least one character from _parts. For example, with _maxlinelength 100,
 * a current data item of 95 characters and input "abcdefgh": the first pass appends "abcde" in
 * place, and the second pass adds a new item "fgh".
 */
public String  _addwrappedtext(String _parts,int _msgcolor) throws Exception{
int _checkpoint = 0;
int _sizespace = 0;
int _newindex = 0;
String _partial = "";
String _errmsg = "";
// checkpoint records the step reached; it is reported if parsing fails
_checkpoint = 0;
try { while (_parts.length()>0) {
_checkpoint = (int) (1);
_newindex = _parts.indexOf(cns._linebreaktext);
if (_newindex==0) { 
_checkpoint = (int) (2);
// One character is dropped at the break. An empty data item is added, which text from the next
// line then appends to.
_parts = _parts.substring((int) (1));
_additem("",_msgcolor,_log_item_type_data);
_checkpoint = (int) (2);
 }else {
_partial = "";
if (_newindex>0) { 
_checkpoint = (int) (3);
_partial = _parts.substring((int) (0),_newindex);
 }else {
_partial = _parts;
_checkpoint = (int) (4);
 };
// data items are continued until they reach the line length
if (_currentitem._itemtype==_log_item_type_data) { 
_checkpoint = (int) (5);
_sizespace = (int) (_maxlinelength-_currentitem._textbuilder.getLength());
// Clamped to zero when the current item is already longer than the limit, for example a long item
// added in mode 0 or after the limit was lowered.
if (_sizespace<0) { 
_sizespace = (int) (0);};
if (_sizespace==0) { 
if (_partial.length()<=_maxlinelength) { 
_checkpoint = (int) (6);
_additem(_partial,_msgcolor,_log_item_type_data);
_parts = _parts.substring((int) (_partial.length()));
_checkpoint = (int) (6);
 }else {
_checkpoint = (int) (7);
_additem(_partial.substring((int) (0),_maxlinelength),_msgcolor,_log_item_type_data);
_parts = _parts.substring((int) (_maxlinelength));
_checkpoint = (int) (7);
 };
 }else {
if (_partial.length()<=_sizespace) { 
_checkpoint = (int) (8);
_currentitem._appendtext(_partial,_msgcolor);
_checkpoint = (int) (9);
// The item was changed in place rather than added, so the view is asked to redraw its last entry.
_loginterface._calltargetsubwitharg("Replace_LastItem",(Object)(_currentitem));
_parts = _parts.substring((int) (_partial.length()));
_checkpoint = (int) (9);
 }else {
_checkpoint = (int) (10);
_currentitem._appendtext(_partial.substring((int) (0),_sizespace),_msgcolor);
_checkpoint = (int) (11);
_loginterface._calltargetsubwitharg("Replace_LastItem",(Object)(_currentitem));
_checkpoint = (int) (12);
_parts = _parts.substring((int) (_sizespace));
 };
 };
 }else {
// The current entry is a name, text or none item, so data never joins it and always starts a new
// item, cut at _maxlinelength.
_checkpoint = (int) (13);
if (_partial.length()<=_maxlinelength) { 
_checkpoint = (int) (14);
_additem(_partial,_msgcolor,_log_item_type_data);
_parts = _parts.substring((int) (_partial.length()));
_checkpoint = (int) (14);
 }else {
_checkpoint = (int) (15);
_additem(_partial.substring((int) (0),_maxlinelength),_msgcolor,_log_item_type_data);
_parts = _parts.substring((int) (_maxlinelength));
_checkpoint = (int) (15);
 };
 };
 };
 }
;
 } 
       catch (Exception e381) {
			// The loop stops and the remaining text is dropped. The checkpoint is sent as an
			// analytics event and shown as a red text entry.
			ba.setLastException(e381);
starter._analytics._sendevent("exc_parsing",anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("codeCheckpoint"),(Object)(_checkpoint)}));
_errmsg = "DATA PARSING ERROR [please report as error="+BA.NumberToString(_checkpoint)+"]";
_additem(_errmsg,anywheresoftware.b4a.keywords.Common.Colors.Red,_log_item_type_text);
 };
return "";
}
public String  _registerview(Object _targetview) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("138535169","T_Log view registered",0);
// Setting the target before the flag means that any log call let through by the flag already has a
// view to receive it.
_loginterface._settarget(_targetview);
_viewregistered = anywheresoftware.b4a.keywords.Common.True;
return "";
}
public String  _setlimits(int _maxlinelen,int _maxpartlen) throws Exception{
// _maxlinelength sets the width used by _addwrappedtext for new and continued data items.
_maxlinelength = _maxlinelen;
_maxpartlength = _maxpartlen;
return "";
}
public String  _unregisterview() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("138600705","T_Log view unregistered",0);
// Stored entries are kept. Only forwarding stops, and further log calls are ignored.
_loginterface._settarget(anywheresoftware.b4a.keywords.Common.Null);
_viewregistered = anywheresoftware.b4a.keywords.Common.False;
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
anywheresoftware.b4a.BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
