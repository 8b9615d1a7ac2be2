// Stand-in for the B4X library class B4XBytesBuilder: a growing byte buffer (Initialize, Append,
// SubBytes, Length); written from the callers.
package obdano.bb;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class b4xbytesbuilder extends B4AClass.ImplB4AClass implements BA.SubDelegator{
	private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new BA(_ba, this, htSubs, "obdano.bb.b4xbytesbuilder");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
		}
		ba.raiseEvent2(null, true, "class_globals", false);
	}
public byte[] _mbuffer = null;
public int _mlength = 0;
public String  _class_globals() throws Exception{
_mbuffer = new byte[0];
_mlength = 0;
return "";
}
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
_mbuffer = new byte[64];
_mlength = 0;
return "";
}
// Adds the bytes at the end, doubling the buffer when it is full.
public b4xbytesbuilder  _append(byte[] _data) throws Exception{
if (_mlength + _data.length > _mbuffer.length) {
_mbuffer = java.util.Arrays.copyOf(_mbuffer, Math.max(_mbuffer.length * 2, _mlength + _data.length));
}
System.arraycopy(_data, 0, _mbuffer, _mlength, _data.length);
_mlength = _mlength + _data.length;
return this;
}
// Bytes from _start (inclusive) to _end (exclusive).
public byte[]  _subbytes(int _start,int _end) throws Exception{
if (_start < 0 || _end > _mlength || _start > _end) {
throw new IndexOutOfBoundsException("SubBytes(" + _start + ", " + _end + ") of " + _mlength);
}
return java.util.Arrays.copyOfRange(_mbuffer, _start, _end);
}
public int  _getlength() throws Exception{
return _mlength;
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
	BA.senderHolder.set(sender);
	return BA.SubDelegator.SubNotFound;
}
}
