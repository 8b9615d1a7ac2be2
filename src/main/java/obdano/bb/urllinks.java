/*
 * Keeps five public link strings that _process_globals assigns through main.decodeString, each
 * from a byte array and an integer key.
 */
package obdano.bb;

public class urllinks {
private static urllinks mostCurrent = new urllinks();
/**
 * Always throws, so this module can't be handed out as an object.
 */
public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}
public anywheresoftware.b4a.keywords.Common __c = null;
// Fills the module-wide link strings from their stored encoded form
public static String  _process_globals() throws Exception{
_bridgeuserguide_bleconnect = obdano.bb.main.decodeString(new byte[]{},302526);
_urllink1 = obdano.bb.main.decodeString(new byte[]{},923625);
_urllink2 = obdano.bb.main.decodeString(new byte[]{},384067);
_urllink3 = obdano.bb.main.decodeString(new byte[]{},650460);
_urllink4 = obdano.bb.main.decodeString(new byte[]{},423330);
return "";
}
public static String _bridgeuserguide_bleconnect = "";
public static String _urllink1 = "";
public static String _urllink2 = "";
public static String _urllink3 = "";
public static String _urllink4 = "";
/**
 * These module references start as null, and nothing here assigns them.
 */
public obdano.bb.main _main = null;
public obdano.bb.starter _starter = null;
public obdano.bb.cns _constants = null;
public obdano.bb.creator _creator = null;
public obdano.bb.functions _functions = null;
public obdano.bb.loadsaveroutines _loadsaveroutines = null;
public obdano.bb.storagemanager _storagemanager = null;
public obdano.bb.b4xcollections _b4xcollections = null;
public obdano.bb.httputils2service _httputils2service = null;
}
