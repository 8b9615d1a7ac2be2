// Stand-in for the B4X library module HttpUtils2Service: only Process_Globals, which main calls; written from the callers.
package obdano.bb;

public class httputils2service {
	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}
	public static String  _process_globals() throws Exception{
		return "";
	}
}
