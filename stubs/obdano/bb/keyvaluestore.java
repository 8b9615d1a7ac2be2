// Stand-in for the B4X library class KeyValueStore: a key/value store in an SQLite file (Android's
// SQLiteDatabase, values bound as parameters); written from the callers. Values are kept in an
// encoding of its own: null, strings, numbers, booleans, byte arrays, List/Map (B4A wrappers and
// java.util) and the program's own types (main._t_*, their public fields by name).
// An empty file name (the hidden one) is kept as "keyvaluestore.db" inside the given folder.
package obdano.bb;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class keyvaluestore extends B4AClass.ImplB4AClass implements BA.SubDelegator{
	private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new BA(_ba, this, htSubs, "obdano.bb.keyvaluestore");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
		}
		ba.raiseEvent2(null, true, "class_globals", false);
	}
public SQLiteDatabase _sql1 = null;
public String  _class_globals() throws Exception{
_sql1 = null;
return "";
}
public String  _initialize(BA _ba,String _dir,String _filename) throws Exception{
innerInitialize(_ba);
if (_filename.length() == 0) {
_filename = "keyvaluestore.db";
}
_sql1 = SQLiteDatabase.openOrCreateDatabase(new java.io.File(_dir, _filename), null);
_sql1.execSQL("CREATE TABLE IF NOT EXISTS main(key TEXT PRIMARY KEY, value BLOB)");
return "";
}
public String  _put(String _key,Object _value) throws Exception{
_sql1.execSQL("INSERT OR REPLACE INTO main VALUES(?, ?)", new Object[] {_key, encode(_value)});
return "";
}
// Returns null when the key is missing.
public Object  _get(String _key) throws Exception{
Cursor c = _sql1.rawQuery("SELECT value FROM main WHERE key = ?", new String[] {_key});
try {
if (!c.moveToFirst()) {
return null;
}
return read(new DataInputStream(new ByteArrayInputStream(c.getBlob(0))));
} finally {
c.close();
}
}

/**
 * These bytes use this stub's own tagged format, not the B4XSerializator bytes that the library's
 * KeyValueStore stores. A database file written by one of them cannot be read back by the other.
 */
private static byte[] encode(Object o) throws Exception {
ByteArrayOutputStream bos = new ByteArrayOutputStream();
DataOutputStream out = new DataOutputStream(bos);
write(out, o);
out.flush();
return bos.toByteArray();
}
private static void writeString(DataOutputStream out, String s) throws Exception {
byte[] b = s.getBytes("UTF8");
out.writeInt(b.length);
out.write(b);
}
private static String readString(DataInputStream in) throws Exception {
byte[] b = new byte[in.readInt()];
in.readFully(b);
return new String(b, "UTF8");
}
@SuppressWarnings("unchecked")
private static void write(DataOutputStream out, Object o) throws Exception {
if (o == null) {
out.writeByte(0);
} else if (o instanceof String) {
out.writeByte(1);
writeString(out, (String) o);
} else if (o instanceof Integer) {
out.writeByte(2);
out.writeInt((Integer) o);
} else if (o instanceof Long) {
out.writeByte(3);
out.writeLong((Long) o);
} else if (o instanceof Double) {
out.writeByte(4);
out.writeDouble((Double) o);
} else if (o instanceof Float) {
out.writeByte(5);
out.writeFloat((Float) o);
} else if (o instanceof Boolean) {
out.writeByte(6);
out.writeBoolean((Boolean) o);
} else if (o instanceof Short) {
out.writeByte(7);
out.writeShort((Short) o);
} else if (o instanceof Byte) {
out.writeByte(8);
out.writeByte((Byte) o);
} else if (o instanceof Character) {
out.writeByte(9);
out.writeChar((Character) o);
} else if (o instanceof byte[]) {
out.writeByte(10);
out.writeInt(((byte[]) o).length);
out.write((byte[]) o);
} else if (o instanceof anywheresoftware.b4a.objects.collections.List) {
// An uninitialized List or Map (as a type's fields start) is kept as such.
Object l = ((anywheresoftware.b4a.objects.collections.List) o).getObjectOrNull();
out.writeByte(11);
out.writeBoolean(l != null);
if (l != null) {
writeList(out, (java.util.List<Object>) l);
}
} else if (o instanceof anywheresoftware.b4a.objects.collections.Map) {
Object m = ((anywheresoftware.b4a.objects.collections.Map) o).getObjectOrNull();
out.writeByte(12);
out.writeBoolean(m != null);
if (m != null) {
writeMap(out, (java.util.Map<Object, Object>) m);
}
} else if (o instanceof java.util.List) {
out.writeByte(13);
writeList(out, (java.util.List<Object>) o);
} else if (o instanceof java.util.Map) {
out.writeByte(14);
writeMap(out, (java.util.Map<Object, Object>) o);
} else if (o.getClass().getName().startsWith("obdano.bb.main$")) {
out.writeByte(15);
writeString(out, o.getClass().getName());
java.util.List<Field> fields = fieldsOf(o.getClass());
out.writeInt(fields.size());
for (Field f : fields) {
writeString(out, f.getName());
write(out, f.get(o));
}
} else {
throw new RuntimeException("KeyValueStore: type not supported: " + o.getClass().getName());
}
}
private static void writeList(DataOutputStream out, java.util.List<Object> l) throws Exception {
out.writeInt(l.size());
for (Object x : l) {
write(out, x);
}
}
private static void writeMap(DataOutputStream out, java.util.Map<Object, Object> m) throws Exception {
out.writeInt(m.size());
for (java.util.Map.Entry<Object, Object> e : m.entrySet()) {
write(out, e.getKey());
write(out, e.getValue());
}
}
private static java.util.List<Field> fieldsOf(Class<?> cls) {
java.util.List<Field> res = new java.util.ArrayList<Field>();
for (Field f : cls.getFields()) {
if (!Modifier.isStatic(f.getModifiers())) {
res.add(f);
}
}
return res;
}
private static Object read(DataInputStream in) throws Exception {
int tag = in.readByte();
switch (tag) {
case 0: return null;
case 1: return readString(in);
case 2: return in.readInt();
case 3: return in.readLong();
case 4: return in.readDouble();
case 5: return in.readFloat();
case 6: return in.readBoolean();
case 7: return in.readShort();
case 8: return in.readByte();
case 9: return in.readChar();
case 10: {
byte[] b = new byte[in.readInt()];
in.readFully(b);
return b; }
case 11: {
anywheresoftware.b4a.objects.collections.List l = new anywheresoftware.b4a.objects.collections.List();
if (!in.readBoolean()) {
return l;
}
l.Initialize();
int n = in.readInt();
for (int i = 0; i < n; i++) {
l.Add(read(in));
}
return l; }
case 12: {
anywheresoftware.b4a.objects.collections.Map m = new anywheresoftware.b4a.objects.collections.Map();
if (!in.readBoolean()) {
return m;
}
m.Initialize();
int n = in.readInt();
for (int i = 0; i < n; i++) {
Object k = read(in);
m.Put(k, read(in));
}
return m; }
case 13: {
java.util.ArrayList<Object> l = new java.util.ArrayList<Object>();
int n = in.readInt();
for (int i = 0; i < n; i++) {
l.add(read(in));
}
return l; }
case 14: {
java.util.LinkedHashMap<Object, Object> m = new java.util.LinkedHashMap<Object, Object>();
int n = in.readInt();
for (int i = 0; i < n; i++) {
Object k = read(in);
m.put(k, read(in));
}
return m; }
case 15: {
Class<?> cls = Class.forName(readString(in));
Object o = cls.getConstructor().newInstance();
int n = in.readInt();
for (int i = 0; i < n; i++) {
String name = readString(in);
cls.getField(name).set(o, read(in));
}
return o; }
default:
throw new RuntimeException("KeyValueStore: unknown tag " + tag);
}
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
	BA.senderHolder.set(sender);
	return BA.SubDelegator.SubNotFound;
}
}
