/*
 * Wraps a socket in an AsyncStreams object and relays its events to an owner object.
 * Initialization sets up the per-instance BA and the globals, then binds the stream to the
 * socket's input and output under the "AStream" event prefix, so the AStream_* methods get its
 * callbacks. Incoming bytes go to the owner's NewDataReceived. Errors and termination close the
 * stream and notify the owner through AStream_HasTerminated, passing this instance.
 */
package obdano.bb;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.randomaccessfile.AsyncStreams;

import java.lang.reflect.Method;
import java.util.HashMap;

public class t_asyncstreammanager extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table shared by all instances and filled on the first initialization.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "obdano.bb.t_asyncstreammanager");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Either branch runs _class_globals, which replaces _stream and _eventtarget with fresh
        // objects.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", obdano.bb.t_asyncstreammanager.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public Common __c = null;
public AsyncStreams _stream = null;
public Object _eventtarget = null;
public obdano.bb.main _main = null;
public obdano.bb.starter _starter = null;
public obdano.bb.cns _cns = null;
public obdano.bb.creator _creator = null;
public obdano.bb.functions _functions = null;
public obdano.bb.loadsaveroutines _loadsaveroutines = null;
public obdano.bb.storagemanager _storagemanager = null;
public obdano.bb.urllinks _urllinks = null;
public obdano.bb.b4xcollections _b4xcollections = null;
public obdano.bb.httputils2service _httputils2service = null;
/**
 * An error is handled the same way as termination, so the owner gets one notification path.
 */
public String  _astream_error() throws Exception{
_astream_terminated();
return "";
}
public String  _astream_newdata(byte[] _buffer) throws Exception{
// forward received bytes to the owner
Common.CallSubNew2(ba,_eventtarget,"NewDataReceived",(Object)(_buffer));
return "";
}
public String  _astream_terminated() throws Exception{
_closestream();
// notify the owner that this stream has ended
Common.CallSubNew2(ba,_eventtarget,"AStream_HasTerminated",(Object)(this));
return "";
}
public String  _class_globals() throws Exception{
_stream = new AsyncStreams();
_eventtarget = new Object();
return "";
}
public String  _closestream() throws Exception{
// Skips Close when the stream was never initialized.
if (_stream.IsInitialized()) { 
_stream.Close();};
return "";
}
public String  _initialize(BA _ba,Object _etarget,SocketWrapper _socket) throws Exception{
// Must come first, because it creates the _stream that the next lines bind.
innerInitialize(_ba);
_eventtarget = _etarget;
_stream.Initialize(ba,_socket.getInputStream(),_socket.getOutputStream(),"AStream");
return "";
}
public String  _writebytes(byte[] _data) throws Exception{
_stream.Write(_data);
return "";
}
        @Override
        public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Only the sender is recorded, and every sub name is reported as not found.
return BA.SubDelegator.SubNotFound;
}
}
