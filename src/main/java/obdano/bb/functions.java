/*
 * Static helpers used across the app: they check and parse user input (ports, MTU, IP addresses,
 * hex text, numbers), convert serial-port settings between list indexes and values, and build a
 * readable summary of a saved connection of any of eight configuration types. The index/value
 * converters come in pairs, such as _parsedatabits and _getdatabitsindex. On unknown input, each
 * converter shows a toast and falls back to a default instead of throwing. Label and baud-rate
 * lookups go through the cns module reference held by the static mostCurrent instance. The
 * keep-alive and battery routines work with the starter module's wake state and Android's
 * PowerManager.
 */
package obdano.bb;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.phone.Phone;

public class functions {
	/**
	 * Single static instance whose fields give these static helpers access to the other modules,
	 * chiefly cns, loadsaveroutines and starter.
	 */
	private static functions mostCurrent = new functions();
	public Common __c = null;
	public main _main = null;
	public starter _starter = null;
	public cns _cnsmodule = null;
	public creator _creator = null;
	public loadsaveroutines _loadsaveroutines = null;
	public storagemanager _storagemanager = null;
	public urllinks _urllinks = null;
	public b4xcollections _b4xcollections = null;
	public httputils2service _httputils2service = null;
	public static Object getObject() {
		// A code module has no instance object, so asking for one always throws.
		throw new RuntimeException("Code module does not support this method.");
	}
public static String  _process_globals() throws Exception{
return "";
}
// Builds a readable, multi-line description of a connection configuration
public static String  _describeconfig(BA _ba,Object _item) throws Exception{
String _s = "";
main._t_btsocketdata _s1 = null;
main._t_btdevicedata _device = null;
main._t_bledevicedata _ble = null;
main._t_usbdevicedata _usb = null;
main._t_tcpserverdata _ts = null;
main._t_tcpclientdata _tc = null;
main._t_udpsocketdata _ud = null;
main._t_mqttclientdata _mqtt = null;
int _i = 0;
// Starts empty, so null or any unrecognised type yields an empty string. Each recognised type
// starts with CRLF, so non-empty results open with a line break.
_s = "";
if (_item instanceof main._t_btsocketdata) { 
_s1 = (main._t_btsocketdata)(_item);
_s = anywheresoftware.b4a.keywords.Common.CRLF+"Profile: SPP (Serial port profile)"+anywheresoftware.b4a.keywords.Common.CRLF;
_s = _s+"Keep listening: "+BA.ObjectToString(_s1.keepListening);
 }else if (_item instanceof main._t_btdevicedata) { 
_device = (main._t_btdevicedata)(_item);
_s = anywheresoftware.b4a.keywords.Common.CRLF+"Name: "+_device.deviceName;
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"MAC: "+_device.deviceMac;
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"Autoreconnect: "+BA.ObjectToString(_device.autoreconnect);
 }else if (_item instanceof main._t_bledevicedata) { 
_ble = (main._t_bledevicedata)(_item);
_s = anywheresoftware.b4a.keywords.Common.CRLF+"Name: "+_ble.deviceName;
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"RX service: "+_ble.serviceUuid;
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"RX characteristic: "+_ble.rxCharacteristic;
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"TX service: "+_ble.serviceUuid_TX;
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"TX characteristic: "+_ble.txCharacteristic;
 }else if (_item instanceof main._t_usbdevicedata) { 
_usb = (main._t_usbdevicedata)(_item);
_s = anywheresoftware.b4a.keywords.Common.CRLF+"USB #"+BA.NumberToString(_usb.deviceIndex);
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"Baud: "+BA.NumberToString(_usb.baud);
// Data and stop bits are stored as raw values and are turned into array positions first: dataBits
// 8 gives index 3 and the label _usb_databits[3]. Flow control and parity are stored as indexes
// and used directly.
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"Data bits: "+mostCurrent._cnsmodule._usb_databits[_getdatabitsindex(_ba,_usb.dataBits)];
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"Flow: "+mostCurrent._cnsmodule._usb_flowctrl[_usb.flowCtrl];
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"Parity: "+mostCurrent._cnsmodule._usb_parity[_usb.parity];
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"Stop bits: "+mostCurrent._cnsmodule._usb_stopbits[_getstopbitsindex(_ba,_usb.stopBits)];
 }else if (_item instanceof main._t_tcpserverdata) { 
_ts = (main._t_tcpserverdata)(_item);
_s = anywheresoftware.b4a.keywords.Common.CRLF+"Local port: "+BA.NumberToString(_ts.localPort);
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"Client overwrite: "+BA.ObjectToString(_ts.allowOverwrite);
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"Client timeout[s]: "+BA.NumberToString(_ts.clientWatchdogTImeout);
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"Client count limit: "+BA.NumberToString(_ts.clientCountLimit);
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"UDP broadcast enabled: "+BA.ObjectToString(_ts.allowUdpBroadcast);
// An empty IP prints "Automatic", and port 0 prints an empty string through _porttostring. Empty
// broadcast data prints "[blank]" on the next line.
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"UDP broadcast IP: "+_automaticifempty(_ba,_ts.udpBroadcastRemoteIP);
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"UDP broadcast port: "+_porttostring(_ba,_ts.udpBroadcastRemotePort);
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"UDP broadcast data: "+_blankifempty(_ba,_ts.udpBroadcastData);
 }else if (_item instanceof main._t_tcpclientdata) { 
_tc = (main._t_tcpclientdata)(_item);
_s = anywheresoftware.b4a.keywords.Common.CRLF+"Remote IP: "+_tc.remoteIp;
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"Remote port: "+_tc.remotePort;
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"Autoreconnect: "+BA.ObjectToString(_tc.autoreconnect);
// Milliseconds are shown as seconds, so 2500 prints as 2.5.
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"Reconnect interval[s]: "+BA.NumberToString((_tc.reconnectIntervalMs/(double)1000));
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"Connection string: "+_blankifempty(_ba,_tc.connectString);
 }else if (_item instanceof main._t_udpsocketdata) { 
_ud = (main._t_udpsocketdata)(_item);
_s = anywheresoftware.b4a.keywords.Common.CRLF+"Local port: "+BA.NumberToString(_ud.localPort);
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"Remote port: "+BA.NumberToString(_ud.remotePort);
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"Remote IP: "+_ud.remoteIp;
 }else if (_item instanceof main._t_mqttclientdata) { 
_mqtt = (main._t_mqttclientdata)(_item);
_s = anywheresoftware.b4a.keywords.Common.CRLF+"Broker: "+_mqtt.remoteHost;
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"Remote port: "+BA.NumberToString(_mqtt.remotePort);
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"Client ID: "+_mqtt.clientID;
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"Protocol: "+_mqtt.connectionProtocol.toUpperCase();
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"Publish topic: "+_mqtt.publishTopic;
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"Retained: "+BA.ObjectToString(_mqtt.retained);
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"Subscribe topic: ";
{
final int step109 = 1;
// Each topic is followed by one space. With an empty list the limit is -1, the loop never runs,
// and the label has nothing after it.
final int limit109 = (int) (_mqtt.subscribeTopics.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit109 ;_i = _i + step109 ) {
_s = _s+BA.ObjectToString(_mqtt.subscribeTopics.Get(_i))+" ";
 }
};
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"Username: "+_blankifempty(_ba,_mqtt.username);
_s = _s+anywheresoftware.b4a.keywords.Common.CRLF+"Password: "+_blankifempty(_ba,_mqtt.password);
 }
return _s;
}
// Maps a stop bits selection index to the serial stop bits value
public static int  _parsestopbits(BA _ba,int _value) throws Exception{
// Inverse of _getstopbitsindex: indexes 0, 1 and 2 give 1, 2 and 3. Any other index shows a toast
// and returns 1.
switch (_value) {
case 0: {
return 1;
 }
case 1: {
return 2;
 }
case 2: {
return 3;
 }
default: {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Setting Stop bits failed, using default value"),anywheresoftware.b4a.keywords.Common.False);
return 1;
 }
}
}
public static boolean  _issupported(BA _ba) throws Exception{
// Always returns true; no device or feature check is made.
return anywheresoftware.b4a.keywords.Common.True;
}
public static String  _getbluetoothmac(BA _ba) throws Exception{
anywheresoftware.b4a.objects.Serial _serial1 = null;
anywheresoftware.b4a.phone.Phone _phone = null;
String _btmac = "";
// The Serial object is created only to read the local adapter address.
_serial1 = new anywheresoftware.b4a.objects.Serial();
_phone = new anywheresoftware.b4a.phone.Phone();
try {
_serial1.Initialize(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Null));
_btmac = "";
_btmac = _serial1.getAddress();
// Fall back to the system setting when the adapter reports a placeholder or no address
if ((_btmac).equals("02:00:00:00:00:00") || (_btmac).equals("")) { 
_btmac = _phone.GetSettings("bluetooth_address");
// If the setting is also empty or the placeholder, this empty branch falls through to the failure
// log and the empty return below.
if ((_btmac).equals("02:00:00:00:00:00") || (_btmac).equals("")) { 
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("130212110","GetBluetoothMAC 2:"+_btmac,0);
return _btmac;
 };
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("130212104","GetBluetoothMAC 1:"+_btmac,0);
return _btmac;
 };
 } 
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
// Any exception is stored as the last exception and logged, then control reaches the failure path.
// Callers therefore get either a MAC string or an empty string.
anywheresoftware.b4a.keywords.Common.LogImpl("130212114",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(_ba)),0);
 };
anywheresoftware.b4a.keywords.Common.LogImpl("130212117","GetBluetoothMAC failed",0);
return "";
}
// Maps a serial data bits value to its selection index
public static int  _getdatabitsindex(BA _ba,int _value) throws Exception{
// BA.switchObjectToInt gives the position of _value among 5, 6, 7 and 8, so 7 selects case 2 and
// anything else the default. Inverse of _parsedatabits.
switch (BA.switchObjectToInt(_value,5,6,7,8)) {
case 0: {
return (int) (0);
 }
case 1: {
return (int) (1);
 }
case 2: {
return (int) (2);
 }
case 3: {
return (int) (3);
 }
default: {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Getting Data bits failed, using default value"),anywheresoftware.b4a.keywords.Common.False);
return (int) (0);
 }
}
}
public static int  _booltoint(BA _ba,boolean _b) throws Exception{
if (_b==anywheresoftware.b4a.keywords.Common.False) { 
return (int) (0);}
else {
return (int) (1);}
}
public static String  _blankifempty(BA _ba,String _input) throws Exception{
if (_input.length()==0) { 
// Text used only for display in place of an empty value.
return "[blank]";}
else {
return _input;}
}
// Maps a parity selection index to the serial parity value
public static int  _toparity(BA _ba,int _value) throws Exception{
// Indexes 0 to 4 pass through unchanged. Any other index shows a toast and becomes 0.
switch (_value) {
case 0: {
return 0;
 }
case 1: {
return 1;
 }
case 2: {
return 2;
 }
case 3: {
return 3;
 }
case 4: {
return 4;
 }
default: {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Setting Parity failed, using default value"),anywheresoftware.b4a.keywords.Common.False);
return 0;
 }
}
}
// Maps a data bits selection index to the serial data bits value
public static int  _parsedatabits(BA _ba,int _value) throws Exception{
// Inverse of _getdatabitsindex: indexes 0 to 3 give 5 to 8. Unlike the other converters, the
// fallback here is the largest value, 8.
switch (_value) {
case 0: {
return 5;
 }
case 1: {
return 6;
 }
case 2: {
return 7;
 }
case 3: {
return 8;
 }
default: {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Setting Data bits failed, using default value"),anywheresoftware.b4a.keywords.Common.False);
return 8;
 }
}
}
public static boolean  _isipv4address(BA _ba,String _ip) throws Exception{
return anywheresoftware.b4a.keywords.Common.Regex.IsMatch("^(([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.){3}([01]?\\d\\d?|2[0-4]\\d|25[0-5])$",_ip);
}
public static boolean  _isipv6address(BA _ba,String _ip) throws Exception{
// Only the full eight-group form with lowercase hex digits matches, such as "fe80:0:0:0:0:0:0:1".
// The "::" shorthand and uppercase digits do not match.
return anywheresoftware.b4a.keywords.Common.Regex.IsMatch("^([0-9a-f]{1,4}:){7}([0-9a-f]){1,4}$",_ip);
}
// Maps a flow control selection index to the serial flow control value
public static int  _toflowcontrol(BA _ba,int _value) throws Exception{
// Same pattern as _toparity: 0 to 3 pass through, and any other index shows a toast and returns 0.
switch (_value) {
case 0: {
return 0;
 }
case 1: {
return 1;
 }
case 2: {
return 2;
 }
case 3: {
return 3;
 }
default: {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Setting Flow control failed, using default value"),anywheresoftware.b4a.keywords.Common.False);
return 0;
 }
}
}
public static boolean  _isbatteryoptimizationignored(BA _ba) throws Exception{
anywheresoftware.b4j.object.JavaObject _context = null;
anywheresoftware.b4j.object.JavaObject _powermanager = null;
boolean _b = false;
// Defaults to true, which is also the result on systems too old for the check.
_b = anywheresoftware.b4a.keywords.Common.True;
// PowerManager.isIgnoringBatteryOptimizations exists from API 23 on
if (Phone.getSdkVersion()>=23) { 
// Context.POWER_SERVICE is read by reflection and passed to getSystemService on the app context.
// The returned PowerManager is then asked about this app's own package name.
_context = new anywheresoftware.b4j.object.JavaObject();
_context.InitializeStatic("android.content.Context");
_powermanager = new anywheresoftware.b4j.object.JavaObject();
_powermanager.InitializeContext(_ba.processBA != null ? _ba.processBA : _ba);
_b = BA.ObjectToBoolean(_powermanager.RunMethodJO("getSystemService",new Object[]{_context.GetField("POWER_SERVICE")}).RunMethod("isIgnoringBatteryOptimizations",new Object[]{(Object)(anywheresoftware.b4a.keywords.Common.Application.getPackageName())}));
 }else 
{
_b = anywheresoftware.b4a.keywords.Common.True;
 };
// The result is logged on every call, whichever branch produced it.
anywheresoftware.b4a.keywords.Common.LogImpl("130343179","Battery optimization ignored: "+BA.ObjectToString(_b),anywheresoftware.b4a.keywords.Common.Colors.Magenta);
return _b;
}
// Returns 1 when every character is a hexadecimal digit, otherwise 0
public static int  _ishexstring(BA _ba,String _text) throws Exception{
int _i = 0;
// Uppercasing lets lowercase a–f pass the A–F range test.
_text = _text.toUpperCase();
{
final int step2 = 1;
final int limit2 = (int) (_text.length()-1);
_i = (int) (0) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
// A character fails only if it is outside both A–F and 0–9, and the first failure returns 0 at
// once. An empty string skips the loop and counts as hex (1).
if ((_text.charAt(_i)<anywheresoftware.b4a.keywords.Common.Asc(BA.ObjectToChar("A")) || _text.charAt(_i)>anywheresoftware.b4a.keywords.Common.Asc(BA.ObjectToChar("F"))) && (_text.charAt(_i)<anywheresoftware.b4a.keywords.Common.Asc(BA.ObjectToChar("0")) || _text.charAt(_i)>anywheresoftware.b4a.keywords.Common.Asc(BA.ObjectToChar("9")))) { 
return (int) (0);};
 }
};
return (int) (1);
}
public static boolean  _isnotempty(BA _ba,String _s) throws Exception{
// True for any non-empty string, including one made only of spaces.
return (_s).equals("") ==anywheresoftware.b4a.keywords.Common.False;
}
public static String  _getcurrenttime(BA _ba) throws Exception{
String _h = "";
String _m = "";
String _s = "";
// The hour is not padded, so 9:05:07 renders as "9:05:07".
_h = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetHour(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
_m = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetMinute(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
_s = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetSecond(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
// Minutes and seconds are padded to two digits
return _h+":"+(Double.parseDouble(_m)<10 ? "0"+_m : _m)+":"+(Double.parseDouble(_s)<10 ? "0"+_s : _s);
}
public static int  _findbaudindex(BA _ba,String _baud) throws Exception{
int _i = 0;
{
final int step1 = 1;
final int limit1 = (int) (mostCurrent._cnsmodule._usb_baud.length-1);
_i = (int) (0) ;
for (;_i <= limit1 ;_i = _i + step1 ) {
// The text must equal a _usb_baud entry exactly, and the first matching position is returned. No
// match returns 0, which cannot be told apart from a match on the first entry.
if ((mostCurrent._cnsmodule._usb_baud[_i]).equals(_baud)) { 
return _i;
 };
 }
};
return (int) (0);
}
// Maps a serial stop bits value to its selection index
public static int  _getstopbitsindex(BA _ba,int _value) throws Exception{
// Positions of 1, 2 and 3 become 0, 1 and 2, the inverse of _parsestopbits. Other values show a
// toast and give 0.
switch (BA.switchObjectToInt(_value,1,2,3)) {
case 0: {
return (int) (0);
 }
case 1: {
return (int) (1);
 }
case 2: {
return (int) (2);
 }
default: {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Getting Stop bits failed, using default value"),anywheresoftware.b4a.keywords.Common.False);
return (int) (0);
 }
}
}
public static String  _automaticifempty(BA _ba,String _input) throws Exception{
// Empty text is shown as "Automatic"; any other text is returned unchanged.
if (_input.equals("")) { 
return "Automatic";}
else {
return _input;}
}
public static boolean  _isvalidmtu(BA _ba,String _mtu) throws Exception{
int _i = 0;
try {
// Parsing as a double accepts "23.7" and truncates it to 23. Non-numeric text shows a toast and
// returns false.
_i = (int)(Double.parseDouble(_mtu));
 } 
       catch (Exception e) {
			(_ba.processBA != null ? _ba.processBA : _ba).setLastException(e);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Invalid MTU value"),anywheresoftware.b4a.keywords.Common.False);
return anywheresoftware.b4a.keywords.Common.False;
 };
// Only values above 517 are rejected at this step.
if (_i>517) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Maximal MTU is 517"),anywheresoftware.b4a.keywords.Common.False);
return anywheresoftware.b4a.keywords.Common.False;};
return anywheresoftware.b4a.keywords.Common.True;
}
// Returns the parsed port, or -1 after showing a message when it is not usable
public static int  _parseportnumber(BA _ba,String _port,boolean _restrictlow) throws Exception{
int _i = 0;
// Checks run in this order: empty, unparsable, restricted low port, zero, out of range. The first
// failure shows its message and returns -1. With _restrictlow set, 0 and negatives already fail
// the low-port test, so "-5" shows the restriction message. Without it, "0" gets the zero message
// and "70000" the range message.
if (_port.length()==0) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Empty port number"),anywheresoftware.b4a.keywords.Common.False);
return (int) (-1);};
_i = 0;
try {
// Parsing as a double accepts "8080.9" and truncates it to 8080.
_i = (int)(Double.parseDouble(_port));
 } 
       catch (Exception e) {
			(_ba.processBA != null ? _ba.processBA : _ba).setLastException(e);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Invalid port number"),anywheresoftware.b4a.keywords.Common.False);
return (int) (-1);
 };
if (_i<1024 && _restrictlow) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Port numbers lower than 1024 are restricted by the system!"),anywheresoftware.b4a.keywords.Common.False);
return (int) (-1);};
if (_i==0) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("0 is not valid port number"),anywheresoftware.b4a.keywords.Common.False);
return (int) (-1);};
if (_i<0 || _i>65535) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Invalid port number"),anywheresoftware.b4a.keywords.Common.False);
return (int) (-1);};
return _i;
}
public static String  _porttostring(BA _ba,int _port) throws Exception{
// 0 is treated as unset and shown as empty text; _parseportnumber never returns 0 as a valid port.
if (_port==0) { 
return "";};
return BA.NumberToString(_port);
}
// Applies the "phoneAlive" setting: 0 keeps the screen on but lets it dim, 1 keeps it bright, 2 releases the wake lock
public static String  _applyphonekeepalive(BA _ba) throws Exception{
// A missing key defaults to 2, so keep-alive is released unless a setting says otherwise. The
// stored number is truncated to an int before the switch.
switch ((int) BA.ObjectToNumber(mostCurrent._loadsaveroutines._settingsmap.GetDefault((Object)("phoneAlive"),(Object)(2)))) {
case 0: {
// Each case releases first, so the new mode replaces the earlier one. Values outside 0 to 2 match
// no case and leave the current lock as it is.
mostCurrent._starter._wakestate.ReleaseKeepAlive();
mostCurrent._starter._wakestate.KeepAlive(_ba.processBA != null ? _ba.processBA : _ba,anywheresoftware.b4a.keywords.Common.False);
 break; }
case 1: {
mostCurrent._starter._wakestate.ReleaseKeepAlive();
mostCurrent._starter._wakestate.KeepAlive(_ba.processBA != null ? _ba.processBA : _ba,anywheresoftware.b4a.keywords.Common.True);
 break; }
case 2: {
mostCurrent._starter._wakestate.ReleaseKeepAlive();
 break; }
}
;
return "";
}
public static int  _parseintorzero(BA _ba,String _input) throws Exception{
// Empty or unparsable text gives 0. Numeric text is truncated toward zero, so "3.9" gives 3 and
// "-2.5" gives -2. Values beyond int range are clamped to its limits by the Java cast.
if (_input.length()==0) { 
return (int) (0);};
double _value;
try {
_value = Double.parseDouble(_input);
 } 
       catch (Exception e) {
			(_ba.processBA != null ? _ba.processBA : _ba).setLastException(e);
return (int) (0);
 };
return (int) _value;
}
public static boolean  _inttobool(BA _ba,int _value) throws Exception{
// Any non-zero value, including a negative one, is true. For 0 and 1 this is the inverse of
// _booltoint.
return _value != 0;
}
}
