// Stand-in for the B4X library module B4XCollections: only Process_Globals, which main calls; written from the callers.
package obdano.bb;

public class b4xcollections {
	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}
	public static String  _process_globals() throws Exception{
		return "";
	}
}
