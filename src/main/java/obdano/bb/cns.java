package obdano.bb;

import anywheresoftware.b4a.BA;

public class cns {
 private static cns mostCurrent = new cns();
 public static Object getObject() {
	    throw new RuntimeException("Code module does not support this method.");
 }
 public anywheresoftware.b4a.keywords.Common __c = null;
 public static int _clr_infotext = 0;
 public static int _clr_thisdevice = 0;
 public static int _clr_datadeva = 0;
 public static int _clr_datadevb = 0;
 public static int _textsizelarge = 0;
 public static int _textsizesmall = 0;
 public static int _textsizemedium = 0;
 public static int _logtextsize_default = 0;
 public static int _logfontsize_min = 0;
 public static int _logfontsize_max = 0;
 public static int _limit_msglimit_h = 0;
 public static int _limit_msglimit_l = 0;
 public static int _limit_msglimit_default = 0;
 public static String _linebreaktext = "";
 public static int _autostart_interval = 0;
 public static int _bridge_device_count = 0;
 public static int _page_settings = 0;
 public static int _page_main = 0;
 public static int _page_traffic = 0;
 public static int _page_autostartlog = 0;
 public static int _page_activation = 0;
 public static int _devicetype_none = 0;
 public static int _devicetype_bt_socket = 0;
 public static int _devicetype_bt_device = 0;
 public static int _devicetype_ble_device = 0;
 public static int _devicetype_usb = 0;
 public static int _devicetype_tcp_server = 0;
 public static int _devicetype_tcp_client = 0;
 public static int _devicetype_udp_socket = 0;
 public static int _devicetype_mqtt_client = 0;
 public static int _devicetype_count = 0;
 public static String[] _devicelabels = null;
 public static String[] _devicevalues = null;
 public static String[] _usb_baud = null;
 public static String[] _usb_databits = null;
 public static String[] _usb_parity = null;
 public static String[] _usb_stopbits = null;
 public static String[] _usb_flowctrl = null;
 public static int _substate_init = 0;
 public static int _substate_bt_check = 0;
 public static int _substate_bt_wait = 0;
 public static int _substate_bt_listen = 0;
 public static int _substate_bt_connect = 0;
 public static int _substate_wait_for_connection = 0;
 public static int _substate_permission_check = 0;
 public static int _substate_start_ble_scan = 0;
 public static int _substate_wait_for_discovery = 0;
 public static int _substate_ble_connect = 0;
 public static int _substate_ble_set_notify = 0;
 public static int _substate_network_check = 0;
 public static int _substate_start_tcp_server = 0;
 public static int _substate_start_tcp_client = 0;
 public static int _substate_start_udp_socket = 0;
 public static int _substate_permission_wait = 0;
 public static int _substate_gps_check = 0;
 public static int _substate_get_usb_devices = 0;
 public static int _substate_usb_connect = 0;
 public static int _substate_ble_notify_failed_attempt = 0;
 public static int _substate_start_mqtt_client = 0;
 public static int _substate_bt_wait_user = 0;
 public static int _permission_result_unknown = 0;
 public static int _permission_result_granted = 0;
 public static int _permission_result_denied = 0;
 public static int _permission_result_notrequired = 0;
 public static int _autostart_task_idle = 0;
 public static int _autostart_task_waiting = 0;
 public static int _autostart_task_in_progerss = 0;
 public static int _autostart_task_success = 0;
 public static int _autostart_task_failed = 0;
 public static String[] _autostart_task_states = null;
 public static int _timeout_bt_wait = 0;
 public static int _timeout_bt_wait_user = 0;
 public static int _timeout_bt_connect = 0;
 public static int _timeout_ble_scan = 0;
 public static int _timeout_ble_connect = 0;
 public static int _timeout_tcp_client_connect = 0;
 public static int _timeout_mqtt_client_connect = 0;
 public static int _timeout_permission_wait = 0;
 public static int _textcolor_info = 0;
 public static int _textcolor_warn = 0;
 public static int _textcolor_ok = 0;
 public static int _textcolor_error = 0;
 public static int _textcolor_info2 = 0;
 public static int _datasend_charlimit = 0;
 public static int _usblib_fel = 0;
 public static int _usblib_usbserial = 0;
 public static int _trial_time_minutes = 0;
public obdano.bb.main _main = null;
public obdano.bb.starter _starter = null;
public obdano.bb.creator _creator = null;
public obdano.bb.functions _functions = null;
public obdano.bb.loadsaveroutines _loadsaveroutines = null;
public obdano.bb.storagemanager _storagemanager = null;
public obdano.bb.urllinks _urllinks = null;
public obdano.bb.b4xcollections _b4xcollections = null;
public obdano.bb.httputils2service _httputils2service = null;
public static String  _setplainlogcolors(anywheresoftware.b4a.BA _ba) throws Exception{
 //BA.debugLineNum = 366;BA.debugLine="Sub SetPlainLogColors";
 //BA.debugLineNum = 367;BA.debugLine="clr_InfoText = Colors.Gray";
_clr_infotext = anywheresoftware.b4a.keywords.Common.Colors.Gray;
 //BA.debugLineNum = 368;BA.debugLine="clr_DataDevA = Colors.White";
_clr_datadeva = anywheresoftware.b4a.keywords.Common.Colors.White;
 //BA.debugLineNum = 369;BA.debugLine="clr_DataDevB = Colors.Cyan";
_clr_datadevb = anywheresoftware.b4a.keywords.Common.Colors.Cyan;
 //BA.debugLineNum = 370;BA.debugLine="clr_ThisDevice = Colors.LightGray";
_clr_thisdevice = anywheresoftware.b4a.keywords.Common.Colors.LightGray;
 //BA.debugLineNum = 371;BA.debugLine="End Sub";
return "";
}
public static String  _setlogcolormode(anywheresoftware.b4a.BA _ba) throws Exception{
 //BA.debugLineNum = 349;BA.debugLine="Public Sub SetLogColorMode";
 //BA.debugLineNum = 350;BA.debugLine="Select settingsMap.GetDefault(\"colorDifferentiationInLog\", 0)";
switch ((int) BA.ObjectToNumber(mostCurrent._loadsaveroutines._settingsmap.GetDefault("colorDifferentiationInLog",(Object)(0)))) {
case 0: {
 //BA.debugLineNum = 352;BA.debugLine="SetPlainLogColors";
_setplainlogcolors(_ba);
 break; }
case 1: {
 //BA.debugLineNum = 354;BA.debugLine="SetNoLogColors";
_setnologcolors(_ba);
 break; }
default: {
 //BA.debugLineNum = 356;BA.debugLine="SetPlainLogColors";
_setplainlogcolors(_ba);
 break; }
}
;
 //BA.debugLineNum = 358;BA.debugLine="End Sub";
return "";
}
public static String  _setnologcolors(anywheresoftware.b4a.BA _ba) throws Exception{
 //BA.debugLineNum = 359;BA.debugLine="Sub SetNoLogColors";
 //BA.debugLineNum = 360;BA.debugLine="clr_InfoText = Colors.White";
_clr_infotext = anywheresoftware.b4a.keywords.Common.Colors.White;
 //BA.debugLineNum = 361;BA.debugLine="clr_DataDevA = Colors.White";
_clr_datadeva = anywheresoftware.b4a.keywords.Common.Colors.White;
 //BA.debugLineNum = 362;BA.debugLine="clr_DataDevB = Colors.White";
_clr_datadevb = anywheresoftware.b4a.keywords.Common.Colors.White;
 //BA.debugLineNum = 363;BA.debugLine="clr_ThisDevice = Colors.White";
_clr_thisdevice = anywheresoftware.b4a.keywords.Common.Colors.White;
 //BA.debugLineNum = 364;BA.debugLine="End Sub";
return "";
}
public static String  _process_globals() throws Exception{
 //BA.debugLineNum = 2;BA.debugLine="Sub Process_Globals";
 //BA.debugLineNum = 55;BA.debugLine="Public clr_InfoText, clr_ThisDevice As Int";
_clr_infotext = 0;
_clr_thisdevice = 0;
 //BA.debugLineNum = 56;BA.debugLine="Public clr_DataDevA, clr_DataDevB As Int";
_clr_datadeva = 0;
_clr_datadevb = 0;
 //BA.debugLineNum = 58;BA.debugLine="Public TextSizeLarge = 12, TextSizeSmall = 8 As Int";
_textsizelarge = (int) (12);
_textsizesmall = (int) (8);
 //BA.debugLineNum = 59;BA.debugLine="Public TextSizeMedium = 20 As Int";
_textsizemedium = (int) (20);
 //BA.debugLineNum = 60;BA.debugLine="Public LogTextSize_Default = 12 As Int";
_logtextsize_default = (int) (12);
// Bounds of the log font size the settings page accepts: the small and the medium text size.
_logfontsize_min = _textsizesmall;
_logfontsize_max = _textsizemedium;
 //BA.debugLineNum = 63;BA.debugLine="Public limit_MsgLimit_H = 1000, limit_MsgLimit_L";
_limit_msglimit_h = (int) (1000);
_limit_msglimit_l = (int) (100);
_limit_msglimit_default = (int) (300);
 //BA.debugLineNum = 73;BA.debugLine="Public LineBreakText = \"\" As String 'overwritten by";
_linebreaktext = "";
 //BA.debugLineNum = 76;BA.debugLine="Public AutostartInterval = 500 As Int";
_autostart_interval = (int) (500);
 //BA.debugLineNum = 79;BA.debugLine="Public BridgeDeviceCount = 2 As Int";
_bridge_device_count = (int) (2);
 //BA.debugLineNum = 82;BA.debugLine="Public Page_Settings = 0, Page_Main = 1, Page_Tra";
_page_settings = (int) (0);
_page_main = (int) (1);
_page_traffic = (int) (2);
_page_autostartlog = (int) (3);
_page_activation = (int) (4);
 //BA.debugLineNum = 85;BA.debugLine="Public DeviceType_None = 0 As Int";
_devicetype_none = (int) (0);
 //BA.debugLineNum = 86;BA.debugLine="Public DeviceType_BT_Socket = 1 As Int";
_devicetype_bt_socket = (int) (1);
 //BA.debugLineNum = 87;BA.debugLine="Public DeviceType_BT_Device = 2 As Int";
_devicetype_bt_device = (int) (2);
 //BA.debugLineNum = 88;BA.debugLine="Public DeviceType_BLE_Device = 3 As Int";
_devicetype_ble_device = (int) (3);
 //BA.debugLineNum = 89;BA.debugLine="Public DeviceType_USB = 4 As Int";
_devicetype_usb = (int) (4);
 //BA.debugLineNum = 90;BA.debugLine="Public DeviceType_TCP_Server = 5 As Int";
_devicetype_tcp_server = (int) (5);
 //BA.debugLineNum = 91;BA.debugLine="Public DeviceType_TCP_Client = 6 As Int";
_devicetype_tcp_client = (int) (6);
 //BA.debugLineNum = 92;BA.debugLine="Public DeviceType_UDP_Socket = 7 As Int";
_devicetype_udp_socket = (int) (7);
 //BA.debugLineNum = 93;BA.debugLine="Public DeviceType_MQTT_Client = 8 As Int";
_devicetype_mqtt_client = (int) (8);
 //BA.debugLineNum = 94;BA.debugLine="Public DeviceType_Count = 9 As Int";
_devicetype_count = (int) (9);
 //BA.debugLineNum = 97;BA.debugLine="Public DeviceLabels(),DeviceValues() As String";
// Indexed by device type 0..8: DeviceLabels name the symbol image in the assets, DeviceValues
// are the names shown and reported.
_devicelabels = new String[]{"symbolNone.png","symbolBtSocket.png","symbolBtDevice.png","symbolBle.png","symbolUsb.png","symbolTcpServer.png","symbolTcpClient.png","symbolUdp.png","symbolMqtt.png"};
_devicevalues = new String[]{"No device","Bluetooth socket","Bluetooth device","Bluetooth LE","USB-Serial device","TCP server","TCP client","UDP socket","MQTT client"};
 //BA.debugLineNum = 100;BA.debugLine="Public USB_Baud() As String";
_usb_baud = new String[]{"300","600","1200","2400","4800","9600","14400","19200","38400","57600","115200","230400","460800","921600"};
 //BA.debugLineNum = 101;BA.debugLine="Public USB_Databits() As String = Array As String";
_usb_databits = new String[]{obdano.bb.main.decodeString(new byte[]{}, 33926),obdano.bb.main.decodeString(new byte[]{}, 244334),obdano.bb.main.decodeString(new byte[]{}, 336671),obdano.bb.main.decodeString(new byte[]{}, 988550)};
 //BA.debugLineNum = 102;BA.debugLine="Public USB_Parity() As String = Array As String (";
_usb_parity = new String[]{obdano.bb.main.decodeString(new byte[]{}, 900407),obdano.bb.main.decodeString(new byte[]{}, 62050),obdano.bb.main.decodeString(new byte[]{}, 883163),obdano.bb.main.decodeString(new byte[]{}, 125452),obdano.bb.main.decodeString(new byte[]{}, 943713)};
 //BA.debugLineNum = 103;BA.debugLine="Public USB_StopBits() As String = Array As String";
_usb_stopbits = new String[]{obdano.bb.main.decodeString(new byte[]{}, 768776),obdano.bb.main.decodeString(new byte[]{}, 180508),obdano.bb.main.decodeString(new byte[]{}, 635917)};
 //BA.debugLineNum = 104;BA.debugLine="Public USB_FlowCtrl() As String";
// Index = the flow control value functions._toflowcontrol passes on (0..3).
_usb_flowctrl = new String[]{"Off","RTS/CTS","DSR/DTR","XON/XOFF"};
 //BA.debugLineNum = 108;BA.debugLine="Public SubState_Init = 0 As Int";
_substate_init = (int) (0);
 //BA.debugLineNum = 109;BA.debugLine="Public SubState_BT_Check = 1		, SubState_BT_Wait	";
_substate_bt_check = (int) (1);
 //BA.debugLineNum = 110;BA.debugLine="Public SubState_BT_Wait = 2		, SubState_BT_Listen";
_substate_bt_wait = (int) (2);
_substate_bt_listen = (int) (3);
 //BA.debugLineNum = 111;BA.debugLine="Public SubState_BT_Connect = 4	, SubState_Wait_For_Co";
_substate_bt_connect = (int) (4);
_substate_wait_for_connection = (int) (5);
 //BA.debugLineNum = 112;BA.debugLine="Public SubState_Permission_Check = 6, SubState_Sta";
_substate_permission_check = (int) (6);
_substate_start_ble_scan = (int) (7);
 //BA.debugLineNum = 113;BA.debugLine="Public SubState_Wait_For_Discovery = 8, SubState_";
_substate_wait_for_discovery = (int) (8);
_substate_ble_connect = (int) (9);
 //BA.debugLineNum = 114;BA.debugLine="Public SubState_BLE_Set_Notify = 10, SubState_Netw";
_substate_ble_set_notify = (int) (10);
_substate_network_check = (int) (11);
 //BA.debugLineNum = 115;BA.debugLine="Public SubState_Start_TCP_Server = 12, SubState_St";
_substate_start_tcp_server = (int) (12);
_substate_start_tcp_client = (int) (13);
 //BA.debugLineNum = 116;BA.debugLine="Public SubState_Start_UDP_Socket = 14, SubState_Pe";
_substate_start_udp_socket = (int) (14);
_substate_permission_wait = (int) (15);
 //BA.debugLineNum = 117;BA.debugLine="Public SubState_GPS_Check = 16 As Int";
_substate_gps_check = (int) (16);
 //BA.debugLineNum = 118;BA.debugLine="Public SubState_get_USB_Devices = 17 As Int";
_substate_get_usb_devices = (int) (17);
 //BA.debugLineNum = 119;BA.debugLine="Public SubState_USB_Connect = 18 As Int";
_substate_usb_connect = (int) (18);
 //BA.debugLineNum = 120;BA.debugLine="Public SubState_BLE_Notify_Failed_Attempt = 19 As";
_substate_ble_notify_failed_attempt = (int) (19);
 //BA.debugLineNum = 121;BA.debugLine="Public SubState_Start_MQTT_CLient = 20 As Int";
_substate_start_mqtt_client = (int) (20);
 //BA.debugLineNum = 122;BA.debugLine="Public SubState_BT_Wait_User = 21 As Int";
_substate_bt_wait_user = (int) (21);
 //BA.debugLineNum = 125;BA.debugLine="Public Permission_Result_Unknown = 0 As Int";
_permission_result_unknown = (int) (0);
 //BA.debugLineNum = 126;BA.debugLine="Public Permission_Result_Granted = 1 As Int";
_permission_result_granted = (int) (1);
 //BA.debugLineNum = 127;BA.debugLine="Public Permission_Result_Denied = 2 As Int";
_permission_result_denied = (int) (2);
 //BA.debugLineNum = 128;BA.debugLine="Public Permission_Result_NotRequired = 3 As Int";
_permission_result_notrequired = (int) (3);
 //BA.debugLineNum = 131;BA.debugLine="Public AutoStart_task_Idle		= 0 As Int";
_autostart_task_idle = (int) (0);
 //BA.debugLineNum = 132;BA.debugLine="Public AutoStart_task_Waiting	= 1 As Int";
_autostart_task_waiting = (int) (1);
 //BA.debugLineNum = 133;BA.debugLine="Public AutoStart_task_In_progerss = 2 As Int";
_autostart_task_in_progerss = (int) (2);
 //BA.debugLineNum = 134;BA.debugLine="Public AutoStart_task_Success	= 3 As Int";
_autostart_task_success = (int) (3);
 //BA.debugLineNum = 135;BA.debugLine="Public AutoStart_task_Failed	= 4 As Int";
_autostart_task_failed = (int) (4);
 //BA.debugLineNum = 136;BA.debugLine="Public AutoStart_task_States() As String";
// Index = AutoStart_task_* value.
_autostart_task_states = new String[]{"Idle","Waiting","In progress","Success","Failed"};
 //BA.debugLineNum = 140;BA.debugLine="Public Timeout_BT_Wait 				= 5000 As Int	'5sec";
_timeout_bt_wait = (int) (5000);
 //BA.debugLineNum = 141;BA.debugLine="Public Timeout_BT_Wait_User 		= 20000 As Int	'20s";
_timeout_bt_wait_user = (int) (20000);
 //BA.debugLineNum = 142;BA.debugLine="Public Timeout_BT_Connect 		= 20000 As Int	'20s";
_timeout_bt_connect = (int) (20000);
 //BA.debugLineNum = 143;BA.debugLine="Public Timeout_BLE_Scan 			= 20000 As Int";
_timeout_ble_scan = (int) (20000);
 //BA.debugLineNum = 144;BA.debugLine="Public Timeout_BLE_Connect 		= 10000 As Int	'10s";
_timeout_ble_connect = (int) (10000);
 //BA.debugLineNum = 145;BA.debugLine="Public Timeout_TCP_Client_Connect = 10000 As Int";
_timeout_tcp_client_connect = (int) (10000);
 //BA.debugLineNum = 146;BA.debugLine="Public Timeout_MQTT_Client_Connect = 10000 As Int";
_timeout_mqtt_client_connect = (int) (10000);
 //BA.debugLineNum = 147;BA.debugLine="Public Timeout_Permission_Wait 		= 15000 As Int";
_timeout_permission_wait = (int) (15000);
 //BA.debugLineNum = 150;BA.debugLine="Public TextColor_Info, TextColor_Warn, TextColor_";
_textcolor_info = anywheresoftware.b4a.keywords.Common.Colors.White;
_textcolor_warn = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (165),(int) (0));
_textcolor_ok = anywheresoftware.b4a.keywords.Common.Colors.Green;
_textcolor_error = anywheresoftware.b4a.keywords.Common.Colors.Red;
_textcolor_info2 = anywheresoftware.b4a.keywords.Common.Colors.LightGray;
 //BA.debugLineNum = 152;BA.debugLine="Public DataSend_CharLimit = 40 As Int";
_datasend_charlimit = (int) (40);
 //BA.debugLineNum = 155;BA.debugLine="Public USBlib_FEL = 1, USBlib_USBserial = 2 As Int";
_usblib_fel = (int) (1);
_usblib_usbserial = (int) (2);
 //BA.debugLineNum = 158;BA.debugLine="Public TRIAL_TIME_minutes = 5 As Int";
_trial_time_minutes = (int) (5);
 //BA.debugLineNum = 159;BA.debugLine="End Sub";
return "";
}
public static String  _updatelinebreaktext(anywheresoftware.b4a.BA _ba) throws Exception{
 //BA.debugLineNum = 160;BA.debugLine="Public Sub UpdateLineBreakText";
 //BA.debugLineNum = 161;BA.debugLine="Select Main.userSet_linebreakInTextMode";
switch (BA.switchObjectToInt(mostCurrent._main._userset_linebreakintextmode,(int) (0),(int) (1),(int) (2))) {
case 0: {
 //BA.debugLineNum = 162;BA.debugLine="LineBreakText = 10";
_linebreaktext = BA.NumberToString(10);
 break; }
case 1: {
 //BA.debugLineNum = 163;BA.debugLine="LineBreakText = Chr(13)";
_linebreaktext = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (13)));
 break; }
case 2: {
 //BA.debugLineNum = 164;BA.debugLine="LineBreakText = Chr(10)";
_linebreaktext = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)));
 break; }
}
;
 //BA.debugLineNum = 166;BA.debugLine="End Sub";
return "";
}
}
