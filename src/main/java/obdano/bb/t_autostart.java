/*
 * Keeps the autostart settings for two bridge devices, A and B. A stored record is read through
 * storagemanager, then repaired or replaced by defaults. It is then spread into a per-device type
 * array and a matrix of config objects indexed by device and device type. Callers read and change
 * a device's type and config through the array and matrix, and the setters call
 * _saveautostartdata, which copies both back into the record's fixed slots and writes it through
 * storagemanager. _initialize must run first, because class_globals leaves both arrays empty and
 * only _initialize sizes them from cns and fills the matrix.
 */
package obdano.bb;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class t_autostart extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table shared by every instance; the first instance fills it by reflection over
     * this class, and later instances hand the filled table to their BA.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA context is created once per instance; a repeated call skips creation but still
        // runs class_globals again below.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "obdano.bb.t_autostart");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode class_globals is looked up and invoked by reflection; otherwise it is
        // raised as an event through BA. Either way it runs before _initialize allocates the sized
        // arrays.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", obdano.bb.t_autostart.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

	public anywheresoftware.b4a.keywords.Common __c = null;
	/**
	 * Stored autostart record, holding the enabled flag, both device types and every per-type
	 * config for A and B; this object is what storagemanager saves.
	 */
	public main._t_autostartdata _autostartdata = null;
	/**
	 * One device type per bridge device, used as the column into _datamatrix; entry 0 mirrors
	 * deviceType_A and entry 1 mirrors deviceType_B.
	 */
	public int[] _devicetypes = null;
	// rows: bridge device index, columns: device type
	public Object[][] _datamatrix = null;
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
 * Repairs a loaded record in place. Missing sub-records are created and initialized, and null
 * strings become empty. A client count limit outside 1 to 5 is reset to 1, and an auto-reconnect
 * interval of 0 becomes 3000 ms. Any repair sets _fixed, so the record is written back once at the
 * end.
 */
public String  _validatedata() throws Exception{
boolean _fixed = false;
main._t_btsocketdata _btsocketdata_a = null;
main._t_btsocketdata _btsocketdata_b = null;
main._t_bledevicedata _bledevicedata_b = null;
main._t_usbdevicedata _usbdevicedata_a = null;
main._t_mqttclientdata _mqttclientdata_a = null;
main._t_mqttclientdata _mqttclientdata_b = null;
anywheresoftware.b4a.keywords.Common.LogImpl("12818050","Checking autostart data consistency",0);
_fixed = __c.False;
try {
if (_autostartdata.btSocketData_A== null) {
anywheresoftware.b4a.keywords.Common.LogImpl("12818054","Creatinng btSocketData_A",__c.Colors.Red);
_btsocketdata_a = new obdano.bb.main._t_btsocketdata();
_btsocketdata_a.Initialize();
_autostartdata.btSocketData_A = _btsocketdata_a;
_fixed = __c.True;
 };
if (_autostartdata.btSocketData_B== null) {
anywheresoftware.b4a.keywords.Common.LogImpl("12818062","Creatinng btSocketData_B",__c.Colors.Red);
_btsocketdata_b = new obdano.bb.main._t_btsocketdata();
_btsocketdata_b.Initialize();
_autostartdata.btSocketData_B = _btsocketdata_b;
_fixed = __c.True;
 };
if (_autostartdata.bleDeviceData_B== null) {
anywheresoftware.b4a.keywords.Common.LogImpl("12818071","Creatinng data.bleDeviceData_B",__c.Colors.Red);
_bledevicedata_b = new obdano.bb.main._t_bledevicedata();
_bledevicedata_b.Initialize();
_autostartdata.bleDeviceData_B = _bledevicedata_b;
_fixed = __c.True;
 };
if (_autostartdata.usbDeviceData_A== null) {
anywheresoftware.b4a.keywords.Common.LogImpl("12818080","Creatinng usbDeviceData_A",__c.Colors.Red);
_usbdevicedata_a = new obdano.bb.main._t_usbdevicedata();
_usbdevicedata_a.Initialize();
_autostartdata.usbDeviceData_A = _usbdevicedata_a;
_fixed = __c.True;
 };
// These reads assume tcpServerData_A and tcpServerData_B exist; if either is null the field access
// throws, and the catch below replaces the whole record with defaults.
if (_autostartdata.tcpServerData_A.udpBroadcastRemoteIP== null) {
anywheresoftware.b4a.keywords.Common.LogImpl("12818089","A [TCP Server]: udpBroadcastRemoteIP fixed",__c.Colors.Red);
_autostartdata.tcpServerData_A.udpBroadcastRemoteIP = BA.ObjectToString("");
_fixed = __c.True;
 };
if (_autostartdata.tcpServerData_B.udpBroadcastRemoteIP== null) {
anywheresoftware.b4a.keywords.Common.LogImpl("12818094","B [TCP Server]: udpBroadcastRemoteIP fixed",__c.Colors.Red);
_autostartdata.tcpServerData_B.udpBroadcastRemoteIP = BA.ObjectToString("");
_fixed = __c.True;
 };
if (_autostartdata.tcpServerData_A.udpBroadcastData== null) {
anywheresoftware.b4a.keywords.Common.LogImpl("12818100","A [TCP Server]: udpBroadcastData fixed",__c.Colors.Red);
_autostartdata.tcpServerData_A.udpBroadcastData = BA.ObjectToString("");
_fixed = __c.True;
 };
if (_autostartdata.tcpServerData_B.udpBroadcastData== null) {
anywheresoftware.b4a.keywords.Common.LogImpl("12818105","B [TCP Server]: udpBroadcastData fixed",__c.Colors.Red);
_autostartdata.tcpServerData_B.udpBroadcastData = BA.ObjectToString("");
_fixed = __c.True;
 };
// Example: a stored limit of 0 or 7 fails the range test and becomes 1, while 3 is kept.
if (_autostartdata.tcpServerData_A.clientCountLimit<1 || _autostartdata.tcpServerData_A.clientCountLimit>5) {
anywheresoftware.b4a.keywords.Common.LogImpl("12818111","A: Client count limit set to 1",__c.Colors.Red);
_autostartdata.tcpServerData_A.clientCountLimit = (int) (1);
_fixed = __c.True;
 };
if (_autostartdata.tcpServerData_B.clientCountLimit<1 || _autostartdata.tcpServerData_B.clientCountLimit>5) {
anywheresoftware.b4a.keywords.Common.LogImpl("12818117","B: Client count limit set to 1",__c.Colors.Red);
_autostartdata.tcpServerData_B.clientCountLimit = (int) (1);
_fixed = __c.True;
 };
if (_autostartdata.tcpClientData_A.connectString== null) {
anywheresoftware.b4a.keywords.Common.LogImpl("12818124","A [TCP Client]: connection string fixed",__c.Colors.Red);
_autostartdata.tcpClientData_A.connectString = BA.ObjectToString("");
_fixed = __c.True;
 };
if (_autostartdata.tcpClientData_B.connectString== null) {
anywheresoftware.b4a.keywords.Common.LogImpl("12818129","B [TCP Client]: connection string fixed",__c.Colors.Red);
_autostartdata.tcpClientData_B.connectString = BA.ObjectToString("");
_fixed = __c.True;
 };
// The interval is forced only when auto-reconnect is on, so a client with auto-reconnect off may
// keep 0.
if (_autostartdata.tcpClientData_A.autoreconnect && _autostartdata.tcpClientData_A.reconnectIntervalMs==0) {
anywheresoftware.b4a.keywords.Common.LogImpl("12818135","A [TCP Client]: reconnectIntervalMs",__c.Colors.Red);
_autostartdata.tcpClientData_A.reconnectIntervalMs = (long) (3000);
_fixed = __c.True;
 };
if (_autostartdata.tcpClientData_B.autoreconnect && _autostartdata.tcpClientData_B.reconnectIntervalMs==0) {
anywheresoftware.b4a.keywords.Common.LogImpl("12818140","B [TCP Client]: reconnectIntervalMs",__c.Colors.Red);
_autostartdata.tcpClientData_B.reconnectIntervalMs = (long) (3000);
_fixed = __c.True;
 };
if (_autostartdata.mqttClientData_A== null) {
anywheresoftware.b4a.keywords.Common.LogImpl("12818147","Creatinng mqttClientData_A",__c.Colors.Red);
_mqttclientdata_a = new obdano.bb.main._t_mqttclientdata();
_mqttclientdata_a.Initialize();
// subscribeTopics needs its own Initialize after the record's, as _createdefaultdata also does.
_mqttclientdata_a.subscribeTopics.Initialize();
_autostartdata.mqttClientData_A = _mqttclientdata_a;
_fixed = __c.True;
 };
if (_autostartdata.mqttClientData_B== null) {
anywheresoftware.b4a.keywords.Common.LogImpl("12818156","Creatinng mqttClientData_B",__c.Colors.Red);
_mqttclientdata_b = new obdano.bb.main._t_mqttclientdata();
_mqttclientdata_b.Initialize();
_mqttclientdata_b.subscribeTopics.Initialize();
_autostartdata.mqttClientData_B = _mqttclientdata_b;
_fixed = __c.True;
 };
 } 
       catch (Exception e661) {
			ba.setLastException(e661);
// any failure while repairing replaces the data with defaults, which are then saved
_autostartdata = _createdefaultdata();
_fixed = __c.True;
anywheresoftware.b4a.keywords.Common.LogImpl("12818166","Autostart data cleared due to internal error",__c.Colors.Red);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Autostart data cleared due to internal error"),__c.True);
anywheresoftware.b4a.keywords.Common.LogImpl("12818168",BA.ObjectToString(__c.LastException(getActivityBA())),0);
 };
if (_fixed) { 
anywheresoftware.b4a.keywords.Common.LogImpl("12818173","Saving fixed autostart data",__c.Colors.Yellow);
_storagemanager._setautostartdata /*String*/ (getActivityBA(),_autostartdata);
 };
return "";
}
/**
 * Clears the enabled flag when every entry in _devicetypes equals devicetype_none, returning at
 * the first other type; an empty array also clears it. It does not save, so callers save
 * afterwards.
 */
public String  _disableifnodevices() throws Exception{
{
final int[] group2 = _devicetypes;
final int groupLen2 = group2.length
;int index2 = 0;
;
for (; index2 < groupLen2;index2++){
int _index = group2[index2];
if (_index!=_constants._devicetype_none /*int*/ ) { 
return "";
 };
 }
};
_autostartdata.enabled = __c.False;
return "";
}
/**
 * Resets the fields to fresh values: a new record with no Initialize call and zero-length arrays.
 * The row loop runs zero times because the matrix has length 0; _initialize later replaces both
 * arrays with sized ones.
 */
public String  _class_globals() throws Exception{
_autostartdata = new obdano.bb.main._t_autostartdata();
_devicetypes = new int[(int) (0)];
;
_datamatrix = new Object[(int) (0)][];
{
int d0 = _datamatrix.length;
int d1 = (int) (0);
for (int i0 = 0;i0 < d0;i0++) {
_datamatrix[i0] = new Object[d1];
}
}
;
return "";
}
/**
 * Only the type is cleared; the old config object stays in its matrix column and is still written
 * to the record by the save. The enabled check runs before saving so any change to the flag goes
 * out in the same write.
 */
public String  _cleardevicetype(int _deviceidx) throws Exception{
_devicetypes[_deviceidx] = _constants._devicetype_none /*int*/ ;
_disableifnodevices();
_saveautostartdata();
return "";
}
/**
 * Copies the record into the array and matrix at fixed positions. Row 0 is device A and row 1 is
 * device B. Columns 1 to 8 hold the BT socket, BT device, BLE, USB, TCP server, TCP client, UDP
 * and MQTT configs. The matrix therefore needs at least 2 rows of 9 cells, or these writes throw.
 * Cells hold references to the record's own objects, so changes made through _getautostartdata
 * show up in the record.
 */
public String  _builddatamatrix() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("12883585","Creating autostart data matrix",0);
_devicetypes[(int) (0)] = _autostartdata.deviceType_A;
_devicetypes[(int) (1)] = _autostartdata.deviceType_B;
// Column 0 holds no config, so a device whose type indexes column 0 gets null from
// _getautostartdata.
_datamatrix[(int) (0)][(int) (0)] = __c.Null;
_datamatrix[(int) (0)][(int) (1)] = (Object)(_autostartdata.btSocketData_A);
_datamatrix[(int) (0)][(int) (2)] = (Object)(_autostartdata.btDeviceData_A);
_datamatrix[(int) (0)][(int) (3)] = (Object)(_autostartdata.bleDeviceData_A);
_datamatrix[(int) (0)][(int) (4)] = (Object)(_autostartdata.usbDeviceData_A);
_datamatrix[(int) (0)][(int) (5)] = (Object)(_autostartdata.tcpServerData_A);
_datamatrix[(int) (0)][(int) (6)] = (Object)(_autostartdata.tcpClientData_A);
_datamatrix[(int) (0)][(int) (7)] = (Object)(_autostartdata.udpSocketData_A);
_datamatrix[(int) (0)][(int) (8)] = (Object)(_autostartdata.mqttClientData_A);
_datamatrix[(int) (1)][(int) (0)] = __c.Null;
_datamatrix[(int) (1)][(int) (1)] = (Object)(_autostartdata.btSocketData_B);
_datamatrix[(int) (1)][(int) (2)] = (Object)(_autostartdata.btDeviceData_B);
_datamatrix[(int) (1)][(int) (3)] = (Object)(_autostartdata.bleDeviceData_B);
_datamatrix[(int) (1)][(int) (4)] = (Object)(_autostartdata.usbDeviceData_B);
_datamatrix[(int) (1)][(int) (5)] = (Object)(_autostartdata.tcpServerData_B);
_datamatrix[(int) (1)][(int) (6)] = (Object)(_autostartdata.tcpClientData_B);
_datamatrix[(int) (1)][(int) (7)] = (Object)(_autostartdata.udpSocketData_B);
_datamatrix[(int) (1)][(int) (8)] = (Object)(_autostartdata.mqttClientData_B);
return "";
}
/**
 * Builds a disabled record with both device types set to devicetype_none and every sub-record
 * initialized, including both MQTT topic lists. It is used when storage returns nothing and when
 * validation throws.
 */
public main._t_autostartdata  _createdefaultdata() throws Exception{
main._t_autostartdata _d = null;
anywheresoftware.b4a.keywords.Common.LogImpl("12752513","Creating new autostart data structure",0);
_d = new obdano.bb.main._t_autostartdata();
_d.Initialize();
_d.enabled = __c.False;
_d.deviceType_A = _constants._devicetype_none /*int*/ ;
_d.deviceType_B = _constants._devicetype_none /*int*/ ;
_d.btSocketData_A.Initialize();
_d.btSocketData_B.Initialize();
_d.btDeviceData_A.Initialize();
_d.btDeviceData_B.Initialize();
_d.bleDeviceData_A.Initialize();
_d.bleDeviceData_B.Initialize();
_d.usbDeviceData_A.Initialize();
_d.usbDeviceData_B.Initialize();
_d.tcpServerData_A.Initialize();
_d.tcpServerData_B.Initialize();
_d.tcpClientData_A.Initialize();
_d.tcpClientData_B.Initialize();
_d.udpSocketData_A.Initialize();
_d.udpSocketData_B.Initialize();
_d.mqttClientData_A.Initialize();
_d.mqttClientData_A.subscribeTopics.Initialize();
_d.mqttClientData_B.Initialize();
_d.mqttClientData_B.subscribeTopics.Initialize();
return _d;
}
/**
 * Returns the config object for the device's current type. If the device index or its stored type
 * reaches its cns limit, it logs and returns null instead.
 */
public Object  _getautostartdata(int _deviceidx) throws Exception{
int _devtypeindex = 0;
if (_deviceidx>=_constants._bridge_device_count /*int*/ ) { 
anywheresoftware.b4a.keywords.Common.LogImpl("12359298","GetAutostartData: deviceIdx out of allowed range",0);
return __c.Null;
 };
_devtypeindex = _devicetypes[_deviceidx];
if (_devtypeindex>=_constants._devicetype_count /*int*/ ) { 
anywheresoftware.b4a.keywords.Common.LogImpl("12359303","GetAutostartData: devTypeIndex out of allowed range",0);
return __c.Null;
 };
// Example: device 1 with stored type 5 returns row 1, column 5, which _builddatamatrix filled with
// tcpServerData_B.
return _datamatrix[_deviceidx][_devtypeindex];
}
/**
 * Reads the stored type for a device; an index at or above bridge_device_count is logged and
 * answered with the number conversion of Null instead of a type.
 */
public int  _getdevicetype(int _deviceidx) throws Exception{
if (_deviceidx>=_constants._bridge_device_count /*int*/ ) { 
anywheresoftware.b4a.keywords.Common.LogImpl("12424834","GetAutostartDeviceType: index out of allowed range",0);
return (int) (BA.ObjectToNumber(__c.Null));
 };
return _devicetypes[_deviceidx];
}
/**
 * The device type is used directly as an index into _devicevalues and into the matrix, with no
 * range check.
 */
public String  _getdevicedescription(int _deviceidx) throws Exception{
String _s = "";
// The type label comes from _devicevalues at the type index. The functions description of the
// matching matrix cell is then appended with no separator added here.
_s = "Device type: "+_constants._devicevalues /*String[]*/ [_devicetypes[_deviceidx]];
_s = _s+_functions._describeconfig /*String*/ (getActivityBA(),_datamatrix[_deviceidx][_devicetypes[_deviceidx]]);
return _s;
}
/**
 * Sizes _devicetypes and the matrix from cns and fills every matrix cell with a placeholder Object
 * before loading. A missing record is replaced by defaults and a stored one is validated. Only
 * after that is the matrix built, so it reflects the repaired or default record.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
_devicetypes = new int[cns._bridge_device_count /*int*/ ];
_datamatrix = new Object[cns._bridge_device_count /*int*/ ][];
{
int d0 = _datamatrix.length;
int d1 = cns._devicetype_count /*int*/ ;
for (int i0 = 0;i0 < d0;i0++) {
_datamatrix[i0] = new Object[d1];
for (int i1 = 0;i1 < d1;i1++) {
// _builddatamatrix overwrites these placeholders for rows 0 and 1, columns 0 to 8; any other cells
// keep them.
_datamatrix[i0][i1] = new Object();
}
}
}
;
_autostartdata = _storagemanager._getautostartdata(getActivityBA());
if (_autostartdata== null) {
_autostartdata = _createdefaultdata();
 }else {
_validatedata();
 };
_builddatamatrix();
return "";
}
public boolean  _isenabled() throws Exception{
return _autostartdata.enabled;
}
/**
 * Writes the array and matrix back into the record, then saves it. Each cast requires the cell to
 * hold that column's record type or null; otherwise a ClassCastException is thrown before
 * storagemanager is called.
 */
public String  _saveautostartdata() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("12949121","Saving autostart data...",0);
_autostartdata.deviceType_A = _devicetypes[(int) (0)];
_autostartdata.deviceType_B = _devicetypes[(int) (1)];
_autostartdata.btSocketData_A = (main._t_btsocketdata)(_datamatrix[(int) (0)][(int) (1)]);
_autostartdata.btDeviceData_A = (main._t_btdevicedata)(_datamatrix[(int) (0)][(int) (2)]);
_autostartdata.bleDeviceData_A = (main._t_bledevicedata)(_datamatrix[(int) (0)][(int) (3)]);
_autostartdata.usbDeviceData_A = (main._t_usbdevicedata)(_datamatrix[(int) (0)][(int) (4)]);
_autostartdata.tcpServerData_A = (main._t_tcpserverdata)(_datamatrix[(int) (0)][(int) (5)]);
_autostartdata.tcpClientData_A = (main._t_tcpclientdata)(_datamatrix[(int) (0)][(int) (6)]);
_autostartdata.udpSocketData_A = (main._t_udpsocketdata)(_datamatrix[(int) (0)][(int) (7)]);
_autostartdata.mqttClientData_A = (main._t_mqttclientdata)(_datamatrix[(int) (0)][(int) (8)]);
_autostartdata.btSocketData_B = (main._t_btsocketdata)(_datamatrix[(int) (1)][(int) (1)]);
_autostartdata.btDeviceData_B = (main._t_btdevicedata)(_datamatrix[(int) (1)][(int) (2)]);
_autostartdata.bleDeviceData_B = (main._t_bledevicedata)(_datamatrix[(int) (1)][(int) (3)]);
_autostartdata.usbDeviceData_B = (main._t_usbdevicedata)(_datamatrix[(int) (1)][(int) (4)]);
_autostartdata.tcpServerData_B = (main._t_tcpserverdata)(_datamatrix[(int) (1)][(int) (5)]);
_autostartdata.tcpClientData_B = (main._t_tcpclientdata)(_datamatrix[(int) (1)][(int) (6)]);
_autostartdata.udpSocketData_B = (main._t_udpsocketdata)(_datamatrix[(int) (1)][(int) (7)]);
_autostartdata.mqttClientData_B = (main._t_mqttclientdata)(_datamatrix[(int) (1)][(int) (8)]);
_storagemanager._setautostartdata /*String*/ (getActivityBA(),_autostartdata);
return "";
}
/**
 * The device's _core._deviceindex serves as its type: it becomes the device's entry in
 * _devicetypes and the column that receives its config object. Example: a device at bridge index 0
 * with core index 6 stores its config in row 0, column 6, which saving writes to tcpClientData_A.
 */
public String  _setdeviceconfig(obdano.bb.t_device _dev,int _deviceidx) throws Exception{
_devicetypes[_deviceidx] = _dev._core._deviceindex /*int*/ ;
_datamatrix[_deviceidx][_dev._core._deviceindex /*int*/ ] = (Object)(_dev._core._ptr_config);
_disableifnodevices();
_saveautostartdata();
return "";
}
public String  _setenabled(boolean _enabledval) throws Exception{
// Saving only on a real change avoids rewriting storage when the flag already has the requested
// value.
if (_autostartdata.enabled!=_enabledval) { 
_autostartdata.enabled = _enabledval;
_saveautostartdata();
 };
return "";
}
/**
 * True as soon as any bridge device has a type other than devicetype_none; false when all entries
 * are none or the array is empty.
 */
public boolean  _hasactivedevice() throws Exception{
{
final int[] group1 = _devicetypes;
final int groupLen1 = group1.length
;int index1 = 0;
;
for (; index1 < groupLen1;index1++){
int _dev = group1[index1];
if (_dev!=_constants._devicetype_none /*int*/ ) { 
return __c.True;
 };
 }
};
return __c.False;
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Records the sender, then always reports SubNotFound, so no sub is dispatched from here.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
