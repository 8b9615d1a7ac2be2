/*
 * Keeps the app's user settings in a key-value map that is stored as a file in the internal
 * directory, and copies values between that map and fields on the main module. The process globals
 * create the map and set the file name. Loading reads the file, if it exists, into the map and
 * then into main's fields, using defaults for missing keys. Saving copies main's fields back into
 * the map and writes the whole map out. Setting defaults refills the map only.
 */
package obdano.bb;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.collections.Map;

public class loadsaveroutines {
/**
 * This single instance is how the static methods reach the other modules, so its main and
 * constants references must be set before loading or saving runs.
 */
private static loadsaveroutines mostCurrent = new loadsaveroutines();
public Common __c = null;
public static Map _settingsmap = null;
public static String _settingsfn = "";
public main mainModule = null;
public starter starterModule = null;
public cns constantsModule = null;
public creator creatorModule = null;
public functions functionsModule = null;
public storagemanager storageManagerModule = null;
public urllinks urlLinksModule = null;
public b4xcollections collectionsModule = null;
public httputils2service httpUtilsModule = null;

/**
 * A code module has no instance object, so any call to this method fails.
 */
public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");}
/**
 * Must run before the other methods, which use the map and the file name it sets.
 */
public static String  _process_globals() throws Exception{
_settingsmap = new Map();
_settingsfn = main.decodeString(new byte[]{},797334);
return "";
}
public static boolean  _loadsettings(anywheresoftware.b4a.BA _ba) throws Exception{
// Sets the time format globally on every call, even when no settings file is found.
DateTime.setTimeFormat("HH:mm:ss");
// When the file is missing, this returns false and leaves main's fields untouched, so the caller
// can decide what to do next.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_settingsfn)) { 
_settingsmap = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_settingsfn);
// Each key falls back to its default when absent. The number is then cast to int, which truncates,
// so a stored 12.7 becomes 12.
mostCurrent.mainModule._lastversioncode = (int)(BA.ObjectToNumber(_settingsmap.GetDefault((Object)("appVersion"),(Object)(0))));
mostCurrent.mainModule._userset_msgsendershow = (int)(BA.ObjectToNumber(_settingsmap.GetDefault((Object)("messageSenderShow"),(Object)(1))));
mostCurrent.mainModule._userset_msgidtype = (int)(BA.ObjectToNumber(_settingsmap.GetDefault((Object)("messageIdType"),(Object)(0))));
mostCurrent.mainModule._userset_msglimit = (int)(BA.ObjectToNumber(_settingsmap.GetDefault((Object)("messageLimit"),(Object)(mostCurrent.constantsModule._limit_msglimit_default))));
// Clamp the stored message limit to its upper bound
if (mostCurrent.mainModule._userset_msglimit>mostCurrent.constantsModule._limit_msglimit_h) { 
mostCurrent.mainModule._userset_msglimit = mostCurrent.constantsModule._limit_msglimit_h;};
mostCurrent.mainModule._userset_autostartlogclose = (int)(BA.ObjectToNumber(_settingsmap.GetDefault((Object)("autostartLogClose"),(Object)(1))));
mostCurrent.mainModule._usblibraryuse = (int)(BA.ObjectToNumber(_settingsmap.GetDefault((Object)("usbLibraryUse"),(Object)(mostCurrent.constantsModule._usblib_fel))));
mostCurrent.mainModule._userset_logfontsize = (int)(BA.ObjectToNumber(_settingsmap.GetDefault((Object)("logTextSize"),(Object)(mostCurrent.constantsModule._logtextsize_default))));
mostCurrent.mainModule._userset_linebreakintextmode = (int)(BA.ObjectToNumber(_settingsmap.GetDefault((Object)("lineBreakInTextMode"),(Object)(0))));
return true;
 };
return false;
}
/**
 * Only these seven keys are refreshed from main. Any other entries in the map are written out as
 * they already stand.
 */
public static String  _savesettings(anywheresoftware.b4a.BA _ba) throws Exception{
_settingsmap.Put((Object)("appVersion"),(Object)(mostCurrent.mainModule._lastversioncode));
_settingsmap.Put((Object)("messageSenderShow"),(Object)(mostCurrent.mainModule._userset_msgsendershow));
_settingsmap.Put((Object)("messageIdType"),(Object)(mostCurrent.mainModule._userset_msgidtype));
_settingsmap.Put((Object)("messageLimit"),(Object)(mostCurrent.mainModule._userset_msglimit));
_settingsmap.Put((Object)("autostartLogClose"),(Object)(mostCurrent.mainModule._userset_autostartlogclose));
_settingsmap.Put((Object)("logTextSize"),(Object)(mostCurrent.mainModule._userset_logfontsize));
_settingsmap.Put((Object)("lineBreakInTextMode"),(Object)(mostCurrent.mainModule._userset_linebreakintextmode));
// The file is written only when the map is initialized.
if (_settingsmap.IsInitialized()) { 
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_settingsfn,_settingsmap);
 };
return "";
}
/**
 * Initialize empties the map first. Main's fields and the file are not changed until a later save
 * writes this map.
 */
public static String  _setdefaultsettings(anywheresoftware.b4a.BA _ba) throws Exception{
_settingsmap.Initialize();
_settingsmap.Put((Object)("phoneAlive"),(Object)(0));
_settingsmap.Put((Object)("ipDetection"),(Object)(1));
_settingsmap.Put((Object)("lastRemoteConnMethod"),(Object)(0));
_settingsmap.Put((Object)("appVersion"),(Object)(0));
_settingsmap.Put((Object)("logTextSize"),(Object)(mostCurrent.constantsModule._textsizelarge));
_settingsmap.Put((Object)("messageSenderShow"),(Object)(1));
_settingsmap.Put((Object)("messageIdType"),(Object)(0));
_settingsmap.Put((Object)("spnr_incDataType_idx"),(Object)(0));
_settingsmap.Put((Object)("spnr_showRecOrTrans_idx"),(Object)(0));
_settingsmap.Put((Object)("logAutostart"),(Object)(0));
_settingsmap.Put((Object)("autostartLogClose"),(Object)(1));
_settingsmap.Put((Object)("usbLibraryUse"),(Object)(mostCurrent.constantsModule._usblib_fel));
return "";
}
}
