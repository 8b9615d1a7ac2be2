/*
 * Builds a traffic screen. It loads the "Traffic" layout into a root panel, embeds a cv_log view
 * in the log panel, and wires up spinners, buttons and a quick-send text box. _initialize must be
 * called first: it runs innerInitialize, which creates the BA and runs _class_globals to create
 * the widget wrappers before the layout is loaded into them. User actions read and write state
 * held in other modules: the starter's log and bridge devices, main's user settings, and the
 * loadsaveroutines settings map, which is saved after each spinner change. Sending turns the text
 * box into bytes as hex or ASCII, depending on the tag of the data type button.
 */
package obdano.bb;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class cv_traffic extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    
           /**
            * Static, so it is shared by every instance; it is filled from the first instance's BA
            * and then handed to later instances.
            */
           private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
        private void innerInitialize(BA _ba) throws Exception {
            // The BA is created only on the first call for an instance; later calls reuse it but
            // still rerun the globals below.
            if (ba == null) {
                ba = new BA(_ba, this, htSubs, "obdano.bb.cv_traffic");
                if (htSubs == null) {
                    ba.loadHtSubs(this.getClass());
                    htSubs = ba.htSubs;
                }
                
            }
            // Runs _class_globals by reflection in shell mode, otherwise through the
            // "class_globals" event, so the widget wrappers are fresh before any layout is loaded.
            if (BA.isShellModeRuntimeCheck(ba)) 
                   this.getClass().getMethod("_class_globals", obdano.bb.cv_traffic.class).invoke(this, new Object[] {null});
            else
                ba.raiseEvent2(null, true, "class_globals", false);
        }

 
        public anywheresoftware.b4a.keywords.Common __c = null;
        public String _eventname = "";
        public Object _owner = null;
        public anywheresoftware.b4a.objects.PanelWrapper _rootpanel = null;
        public int _backgroundcolor = 0;
        public anywheresoftware.b4a.objects.PanelWrapper _pnl_log_lv2 = null;
        public anywheresoftware.b4a.objects.PanelWrapper _pnl_logcntrl = null;
        public anywheresoftware.b4a.objects.SpinnerWrapper _spnr_showrecortrans = null;
        public anywheresoftware.b4a.objects.SpinnerWrapper _spnr_incdatatype = null;
        public anywheresoftware.b4a.objects.LabelWrapper _lbl_transferedbytesize2 = null;
        public anywheresoftware.b4a.objects.EditTextWrapper _edtxt_datasend = null;
        public anywheresoftware.b4a.objects.PanelWrapper _pnl_quicksend = null;
        public anywheresoftware.b4a.objects.ButtonWrapper _btn_datatypeselect = null;
        public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chckbx_sendto_a = null;
        public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chckbx_sendto_b = null;
        public anywheresoftware.b4a.objects.IME _keyboard = null;
        public obdano.bb.cv_log _view_log = null;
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
    public String  _autostartlog() throws Exception{
_starter._log._log_simpletext("Log autostarted at "+_functions._getcurrenttime(ba),_cns._clr_infotext);
// Sets the flag that _stoplog checks before writing its stop message.
_starter._startupdone = __c.True;
return "";
}
    public String  _btn_clrlog_click() throws Exception{
_starter._log._clearlog();
return "";
}
    public String  _btn_datatypeselect_click() throws Exception{
// toggles between hex ("x") and text ("s") input
switch (BA.switchObjectToInt(_btn_datatypeselect.getTag(),"x","s")) {
// A tag matching neither "x" nor "s" falls through both cases and leaves the button unchanged;
// _initialize sets "x", so the first click switches to text.
case 0: {
_btn_datatypeselect.setTag((Object)("s"));
_btn_datatypeselect.setText(BA.ObjectToCharSequence("txt"));
 break; }
case 1: {
_btn_datatypeselect.setTag((Object)("x"));
_btn_datatypeselect.setText(BA.ObjectToCharSequence("0x"));
 break; }
}
;
return "";
}
    /**
     * Validation runs in a fixed order: a connected device, non-empty input, length limit, hex
     * validity, then at least one target; each failure shows a toast and returns without sending
     * or logging.
     */
    public String  _btn_senddata_click() throws Exception{
byte[] _data_to_send = null;
String _send_to_device = "";
// Stays empty if the tag is neither "x" nor "s", in which case an empty array is sent and logged.
_data_to_send = new byte[(int) (0)];
;
// Aborts only when both devices are disconnected, so a checked but disconnected device still gets
// its _senddata call when the other is connected.
if (_starter._bridge._device_a._core._connected==__c.False && _starter._bridge._device_b._core._connected==__c.False) { 
__c.ToastMessageShow(BA.ObjectToCharSequence("No device connected"),__c.False);
if (true) return "";
 };
if (_edtxt_datasend.getText().length()<1) { 
__c.ToastMessageShow(BA.ObjectToCharSequence("Value can`t be empty"),__c.False);
if (true) return "";
 };
if (_edtxt_datasend.getText().length()>_cns._datasend_charlimit) { 
__c.ToastMessageShow(BA.ObjectToCharSequence("Value too long"),__c.False);
if (true) return "";
 };
// The hex check runs only in hex mode; text mode accepts any characters.
if ((_btn_datatypeselect.getTag()).equals((Object)("x")) && _functions._ishexstring(ba,_edtxt_datasend.getText())==0) { 
__c.ToastMessageShow(BA.ObjectToCharSequence("Ivalid hexadecimal value"),__c.False);
if (true) return "";
 };
if (_chckbx_sendto_a.getChecked()==__c.False && _chckbx_sendto_b.getChecked()==__c.False) { 
__c.ToastMessageShow(BA.ObjectToCharSequence("Select device A, B or both"),__c.False);
if (true) return "";
 };
switch (BA.switchObjectToInt(_btn_datatypeselect.getTag(),"x","s")) {
case 0: {
_data_to_send = _hextobytes(_edtxt_datasend.getText());
 break; }
case 1: {
_data_to_send = _ascitobytes(_edtxt_datasend.getText());
 break; }
}
;
// The label grows per checked box, so both boxes give "To AB".
_send_to_device = "To ";
if (_chckbx_sendto_a.getChecked()==__c.True) { 
_send_to_device = _send_to_device+"A";
_starter._bridge._device_a._senddata(_data_to_send);
 };
if (_chckbx_sendto_b.getChecked()==__c.True) { 
_send_to_device = _send_to_device+"B";
_starter._bridge._device_b._senddata(_data_to_send);
 };
_starter._log._log_sendername(_send_to_device,_cns._clr_thisdevice);
// The sent bytes go through the same logger used for incoming data, marked with this device's
// colour.
_starter._log._log_incomingdata(_data_to_send,_cns._clr_thisdevice);
return "";
}
    public String  _btn_startlog_click() throws Exception{
_starter._log._log_simpletext("Log started at "+_functions._getcurrenttime(ba),_cns._clr_infotext);
_starter._startupdone = __c.True;
return "";
}
    public String  _btn_stoplog_click() throws Exception{
_stoplog();
return "";
}
    /**
     * Creates fresh unlaid wrappers and a new cv_log; the layout load in _initialize then binds
     * them to real views.
     */
    public String  _class_globals() throws Exception{
_eventname = "";
_owner = new Object();
_rootpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_backgroundcolor = (int) (0xfff0f8ff);
_pnl_log_lv2 = new anywheresoftware.b4a.objects.PanelWrapper();
_pnl_logcntrl = new anywheresoftware.b4a.objects.PanelWrapper();
_spnr_showrecortrans = new anywheresoftware.b4a.objects.SpinnerWrapper();
_spnr_incdatatype = new anywheresoftware.b4a.objects.SpinnerWrapper();
_lbl_transferedbytesize2 = new anywheresoftware.b4a.objects.LabelWrapper();
_edtxt_datasend = new anywheresoftware.b4a.objects.EditTextWrapper();
_pnl_quicksend = new anywheresoftware.b4a.objects.PanelWrapper();
_btn_datatypeselect = new anywheresoftware.b4a.objects.ButtonWrapper();
_chckbx_sendto_a = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
_chckbx_sendto_b = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
_keyboard = new anywheresoftware.b4a.objects.IME();
_view_log = new obdano.bb.cv_log();
return "";
}
    /**
     * Only keeps the base panel as the root; the label and properties are ignored.
     */
    public String  _designercreateview(anywheresoftware.b4a.objects.PanelWrapper _base,anywheresoftware.b4a.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
_rootpanel = _base;
return "";
}
    public anywheresoftware.b4a.objects.PanelWrapper  _getrootpanel() throws Exception{
if (true) return _rootpanel;
return null;
}
    /**
     * Expects a string that has already passed the hex check in _btn_senddata_click.
     */
    public byte[] _hextobytes(String _s) throws Exception{
byte[] _data = null;
int _i = 0;
String _sb = "";
// pad to an even number of hex digits
if (_s.length()%2==1) { 
_s = "0"+_s;};
// After the padding the length is even, so the division is exact; for example "ABC" becomes "0ABC"
// and gives 2 bytes.
_data = new byte[(int) (_s.length()/(double)2)];
;
_sb = "";
_i = 0;
_i = (int) (0);
// Each pass consumes two characters, writes one byte and advances the index until the string is
// empty.
while (_s.length()>0) {
_sb = _s.substring((int) (0),(int) (2));
// "BC" parses to 188; masking keeps the low 8 bits and the cast stores it as a signed byte (-68).
_data[_i] = (byte) (__c.Bit.And(__c.Bit.ParseInt(_sb,(int) (16)),0xff));
_s = _s.substring((int) (2));
_i = (int) (_i+1);
 }
;
if (true) return _data;
return null;
}
    /**
     * Order matters: innerInitialize must create the wrappers before the layout loads, and the
     * layout must load before the log panel's size can be read for SetLayout.
     */
    public String  _initialize(anywheresoftware.b4a.BA _ba,Object _module,String _eventnamea) throws Exception{
innerInitialize(_ba);
_eventname = _eventnamea;
_owner = _module;
_rootpanel.Initialize(ba,"");
_rootpanel.LoadLayout("Traffic",ba);
_rootpanel.SetLayout((int) (0),(int) (0),_pnl_log_lv2.getWidth(),_pnl_log_lv2.getHeight());
_view_log._initialize(ba,__c.Null,"");
// The log view spans the full screen width and keeps its own height; _resizelog adjusts that
// height afterwards.
_pnl_log_lv2.AddView((android.view.View)(_view_log._get_base().getObject()),(int) (0),(int) (0),__c.PerXToCurrent((float) (100),ba),_view_log._get_height());
_spnr_incdatatype.AddAll(__c.ArrayToList(new String[]{"HEX","Decimal","Text"}));
// Restores the saved index, with 0 when the key is missing, and mirrors it into main so other code
// sees the current format.
_spnr_incdatatype.setSelectedIndex((int) (BA.ObjectToNumber(_loadsaveroutines._settingsmap.GetDefault((Object)("spnr_incDataType_idx"),(Object)(0)))));
_main._userset_recmsgformat = _spnr_incdatatype.getSelectedIndex();
_spnr_showrecortrans.AddAll(__c.ArrayToList(new String[]{"All received data","Transferred data only"}));
_spnr_showrecortrans.setSelectedIndex((int) (BA.ObjectToNumber(_loadsaveroutines._settingsmap.GetDefault((Object)("spnr_showRecOrTrans_idx"),(Object)(0)))));
_main._userset_recortransmsg = _spnr_showrecortrans.getSelectedIndex();
_lbl_transferedbytesize2.setText(BA.ObjectToCharSequence("0 kB"));
_btn_datatypeselect.setTag((Object)("x"));
_btn_datatypeselect.setText(BA.ObjectToCharSequence("0x"));
_keyboard.Initialize("IME");
// The editor is limited to the same character limit that _btn_senddata_click checks.
_keyboard.SetLengthFilter((android.widget.EditText)(_edtxt_datasend.getObject()),_cns._datasend_charlimit);
_resizelog(__c.PerYToCurrent((float) (100),ba)-0);
return "";
}
    public String  _lbl_transferedbytesize2_click() throws Exception{
__c.ToastMessageShow(BA.ObjectToCharSequence("Counter cleared"),__c.False);
// Only the bridge counter is reset; the label shows the new value on the next _showtransferredsize
// call.
_starter._bridge._transferredbytes = (long) (0);
return "";
}
    /**
     * Stacks the panels vertically: the log view takes the height left after the two control
     * panels, quick send sits below it, and the control panel is at the bottom. For example, a
     * height of 800 with panels of 100 and 60 gives a log of 640, quick send at 640 and controls
     * at 700.
     */
    public String  _resizelog(int _window_height) throws Exception{
_pnl_log_lv2.setHeight(_window_height);
_view_log._setsize(_view_log._get_width(),(int) (_window_height-_pnl_logcntrl.getHeight()-_pnl_quicksend.getHeight()));
_pnl_quicksend.setTop(_view_log._get_height());
_pnl_logcntrl.setTop((int) (_view_log._get_height()+_pnl_quicksend.getHeight()));
return "";
}
    public String  _showtransferredsize(double _size_in_kb) throws Exception{
// Rounds to two decimals, so 12.3456 shows as "12.35 kB".
_lbl_transferedbytesize2.setText(BA.ObjectToCharSequence(BA.NumberToString(__c.Round2(_size_in_kb,(int) (2)))+" kB"));
return "";
}
    /**
     * Each pick is saved at once, so the choice survives a restart through the settings read in
     * _initialize.
     */
    public String  _spnr_incdatatype_itemclick(int _position,Object _value) throws Exception{
_main._userset_recmsgformat = _spnr_incdatatype.getSelectedIndex();
_loadsaveroutines._settingsmap.Put((Object)("spnr_incDataType_idx"),(Object)(_main._userset_recmsgformat));
_loadsaveroutines._savesettings(ba);
return "";
}
    public String  _spnr_showrecortrans_itemclick(int _position,Object _value) throws Exception{
_main._userset_recortransmsg = _spnr_showrecortrans.getSelectedIndex();
_loadsaveroutines._settingsmap.Put((Object)("spnr_showRecOrTrans_idx"),(Object)(_main._userset_recortransmsg));
_loadsaveroutines._savesettings(ba);
return "";
}
    public String  _stoplog() throws Exception{
// The stop message is written only while logging is active, so repeated stops log once; the flag
// is cleared either way.
if (_starter._startupdone==__c.True) { 
_starter._log._log_simpletext("Log stopped at "+_functions._getcurrenttime(ba),_cns._clr_infotext);
 };
_starter._startupdone = __c.False;
return "";
}
    public byte[] _ascitobytes(String _s) throws Exception{
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bc = null;
_bc = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
// Converts with the ASCII charset through ByteConverter.
if (true) return _bc.StringToBytes(_s,"ASCII");
return null;
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Stores the sender but reports every sub as not found, leaving dispatch to BA's own lookup.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
