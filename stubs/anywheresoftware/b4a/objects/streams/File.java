// Stand-in for the B4A runtime's File keyword: the app's folders, assets and map files (java.util.Properties
// text, UTF-8). An empty file name is kept under the fixed name "_unnamed" inside the given folder.
package anywheresoftware.b4a.objects.streams;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Properties;

public class File {
	public static final String ASSETS = "AssetsDir";

	public static String getDirAssets() {
		return ASSETS;
	}

	public static String getDirInternal() {
		return BA.applicationContext.getFilesDir().toString();
	}

	static String name(String fileName) {
		return fileName == null || fileName.length() == 0 ? "_unnamed" : fileName;
	}

	public static InputStream OpenInputStream(String dir, String fileName) throws IOException {
		if (ASSETS.equals(dir))
			return BA.applicationContext.getAssets().open(name(fileName));
		return new FileInputStream(new java.io.File(dir, name(fileName)));
	}

	public static boolean Exists(String dir, String fileName) {
		if (ASSETS.equals(dir)) {
			try {
				OpenInputStream(dir, fileName).close();
				return true;
			} catch (IOException e) {
				return false;
			}
		}
		return new java.io.File(dir, name(fileName)).exists();
	}

	@SuppressWarnings("unchecked")
	public static Map ReadMap(String dir, String fileName) throws IOException {
		Properties p = new Properties();
		InputStream in = OpenInputStream(dir, fileName);
		try {
			p.load(new InputStreamReader(in, "UTF-8"));
		} finally {
			in.close();
		}
		Map m = new Map();
		m.Initialize();
		for (String k : p.stringPropertyNames())
			m.Put(k, p.getProperty(k));
		return m;
	}

	public static void WriteMap(String dir, String fileName, Map map) throws IOException {
		Properties p = new Properties();
		for (int i = 0; i < map.getSize(); i++)
			p.setProperty(String.valueOf(map.GetKeyAt(i)), BA.ObjectToString(map.GetValueAt(i)));
		Writer w = new OutputStreamWriter(new FileOutputStream(new java.io.File(dir, name(fileName))), "UTF-8");
		try {
			p.store(w, null);
		} finally {
			w.close();
		}
	}
}
