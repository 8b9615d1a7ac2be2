/*
 * Holds one log entry: a styled text builder, its base colour and a type code. t_log creates each
 * entry through _initialize and reads _itemtype and the builder length to decide whether wrapped
 * data may extend this entry through _appendtext.
 */
package obdano.bb;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class t_logitem extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    
            private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;

              private void innerInitialize(BA _ba) throws Exception {
              if (ba == null) {
                   ba = new BA(_ba, this, htSubs, "obdano.bb.t_logitem");
                   if (htSubs == null) {
                       ba.loadHtSubs(this.getClass());
                       htSubs = ba.htSubs;
                   }
    
                   }
                      if (BA.isShellModeRuntimeCheck(ba)) 
							   this.getClass().getMethod("_class_globals", obdano.bb.t_logitem.class).invoke(this, new Object[] {null});
						   else
                   ba.raiseEvent2(null, true, "class_globals", false);
            }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Its length is what t_log subtracts from _maxlinelength to find the space left on this line.
 */
public anywheresoftware.b4a.objects.CSBuilder _textbuilder = null;
public int _color = 0;
public int _itemtype = 0;
public main mainModule = null;
public starter starterModule = null;
public cns constantsModule = null;
public creator componentFactory = null;
public functions utilityFunctions = null;
public loadsaveroutines loadSaveRoutines = null;
public storagemanager storageManager = null;
public urllinks urlLinks = null;
public b4xcollections b4xCollectionsRef = null;
public httputils2service httpUtils2ServiceRef = null;
/**
 * PopAll closes the colour span just opened, so a later append in another colour does not inherit
 * this one.
 */
public String  _appendtext(String _appendedtxt,int _txtcolor) throws Exception{
_textbuilder = _textbuilder.Color(_txtcolor).Append(BA.ObjectToCharSequence(_appendedtxt)).PopAll();
return "";
}
public String  _class_globals() throws Exception{
_textbuilder = new anywheresoftware.b4a.objects.CSBuilder();
_color = 0;
_itemtype = 0;
return "";
}
/**
 * innerInitialize runs _class_globals, which creates a fresh builder, so this call must come
 * before the builder is used.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,int _logitemtype,String _preformatstr,int _textcolor) throws Exception{
innerInitialize(_ba);
_textbuilder.Initialize();
_color = _textcolor;
// The colour is applied to the whole preformatted string; the type is set afterwards.
_textbuilder.Color(_textcolor).Append(BA.ObjectToCharSequence(_preformatstr)).PopAll();
_itemtype = _logitemtype;
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
anywheresoftware.b4a.BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
