/*
 * Wraps one keyvaluestore file in the app's internal directory, with get and set by any key plus
 * typed access to the autostart data under its own key. _process_globals creates the store object
 * and sets the file name and key, so it must run before _initialize, which opens the file; both
 * must precede any get or put.
 */
package obdano.bb;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class storagemanager {
    private static storagemanager mostCurrent = new storagemanager();

    public Common __c = null;
    public static keyvaluestore _kvs_data = null;
    public static String _filename_datastore = "";
    public static String _kvskey_autostartdata = "";
    public main _main = null;
    public starter _starter = null;
    public cns _cns = null;
    public creator _creator = null;
    public functions _functions = null;
    public loadsaveroutines _loadsaveroutines = null;
    public urllinks _urllinks = null;
    public b4xcollections _b4xcollections = null;
    public httputils2service _httputils2service = null;

    public static Object getObject() {
        // A code module has no instance to return, so every call throws.
        throw new RuntimeException("Code module does not support this method.");
    }

    public static Object _getstoredvalue(BA ba, String key) throws Exception {
        return _kvs_data._get(key);
    }

    public static main._t_autostartdata _getautostartdata(BA ba) throws Exception {
        // Casts whatever is stored under the autostart key; a value of another type fails with
        // ClassCastException.
        return (main._t_autostartdata)(_kvs_data._get(_kvskey_autostartdata));
    }

    public static String _setstoredvalue(BA ba, String key,Object value) throws Exception {
        _kvs_data._put(key,value);
        return "";
    }

    public static String  _initialize(BA ba) throws Exception {
        // Prefers the process-level context when ba carries one, so the store is tied to the
        // process and not to a passing component.
        _kvs_data._initialize((ba.processBA == null ? ba : ba.processBA),Common.File.getDirInternal(),_filename_datastore);
        return "";
    }

    public static String _setautostartdata(BA ba, main._t_autostartdata value) throws Exception {
        _kvs_data._put(_kvskey_autostartdata,(Object)(value));
        return "";
    }

    public static String  _process_globals() throws Exception {
        _kvs_data = new keyvaluestore();
        _filename_datastore = main.decodeString(new byte[] {}, (int) 460030);
        _kvskey_autostartdata = main.decodeString(new byte[] {}, (int) 104696+633116);
        return "";
    }
}
