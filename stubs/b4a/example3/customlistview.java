// Stand-in for the B4X library class CustomListView (b4a.example3.customlistview): a scrolling list
// of panels with ItemClick and ItemLongClick events; written as a generated class, from the callers.
package b4a.example3;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class customlistview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new anywheresoftware.b4a.BA(_ba, this, htSubs, "b4a.example3.customlistview");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public String _meventname = "";
public Object _mcallback = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _mbase = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _sv = null;
public anywheresoftware.b4a.objects.PanelWrapper _content = null;
public anywheresoftware.b4a.objects.collections.List _items = null;
public anywheresoftware.b4a.objects.collections.List _values = null;
public String  _class_globals() throws Exception{
_meventname = "";
_mcallback = new Object();
_mbase = new anywheresoftware.b4a.objects.B4XViewWrapper();
_sv = new anywheresoftware.b4a.objects.B4XViewWrapper();
_content = new anywheresoftware.b4a.objects.PanelWrapper();
_items = new anywheresoftware.b4a.objects.collections.List();
_values = new anywheresoftware.b4a.objects.collections.List();
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _vcallback,String _veventname) throws Exception{
innerInitialize(_ba);
_meventname = _veventname;
_mcallback = _vcallback;
_items.Initialize();
_values.Initialize();
return "";
}
public String  _designercreateview(Object _base,anywheresoftware.b4a.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
anywheresoftware.b4a.objects.ScrollViewWrapper _scroll = null;
_mbase = (anywheresoftware.b4a.objects.B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _base);
_scroll = new anywheresoftware.b4a.objects.ScrollViewWrapper();
_scroll.Initialize(ba,"sv");
((anywheresoftware.b4a.objects.PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), _base)).AddView((android.view.View)(_scroll.getObject()),(int) (0),(int) (0),_mbase.getWidth(),_mbase.getHeight());
_sv = (anywheresoftware.b4a.objects.B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _scroll.getObject());
_content = _scroll.getPanel();
return "";
}
public anywheresoftware.b4a.objects.B4XViewWrapper  _asview() throws Exception{
return _mbase;
}
public anywheresoftware.b4a.objects.B4XViewWrapper  _getbase() throws Exception{
return _mbase;
}
public int  _getsize() throws Exception{
return _items.getSize();
}
public String  _add(anywheresoftware.b4a.objects.B4XViewWrapper _pnl,Object _value) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _holder = null;
_holder = new anywheresoftware.b4a.objects.PanelWrapper();
_holder.Initialize(ba,"panel");
_holder.AddView((android.view.View)(_pnl.getObject()),(int) (0),(int) (0),_pnl.getWidth(),_pnl.getHeight());
// The holder takes the panel's own width in this stub. The library's CustomListView places each
// item across the full content width of its scroll view. So here a narrow panel gives a narrow
// holder, and clicks to its right reach no item.
_content.AddView((android.view.View)(_holder.getObject()),(int) (0),(int) (0),_pnl.getWidth(),_pnl.getHeight());
_items.Add((Object)(_holder.getObject()));
_values.Add(_value);
_stackitems();
return "";
}
public String  _removeat(int _index) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _holder = null;
_holder = (anywheresoftware.b4a.objects.PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), _items.Get(_index));
_holder.RemoveView();
_items.RemoveAt(_index);
_values.RemoveAt(_index);
_stackitems();
return "";
}
public String  _clear() throws Exception{
_content.RemoveAllViews();
_items.Clear();
_values.Clear();
_stackitems();
return "";
}
public anywheresoftware.b4a.objects.B4XViewWrapper  _getpanel(int _index) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _holder = null;
_holder = (anywheresoftware.b4a.objects.PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), _items.Get(_index));
return (anywheresoftware.b4a.objects.B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _holder.GetView((int) (0)).getObject());
}
public String  _jumptoitem(int _index) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _holder = null;
_holder = (anywheresoftware.b4a.objects.PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), _items.Get(_index));
((anywheresoftware.b4a.objects.ScrollViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ScrollViewWrapper(), _sv.getObject())).setScrollPosition(_holder.getTop());
return "";
}
/**
 * Puts the items one under the other and makes the inner panel as tall as all of them.
 */
public String  _stackitems() throws Exception{
int _top = 0;
int _i = 0;
anywheresoftware.b4a.objects.PanelWrapper _holder = null;
_top = 0;
for (_i = 0; _i < _items.getSize(); _i++) {
_holder = (anywheresoftware.b4a.objects.PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), _items.Get(_i));
_holder.setTop(_top);
// In this stub each item starts exactly where the previous one ends. The library's CustomListView
// leaves a divider gap (DividerSize) between items. So the tops and the content height here come
// out one gap smaller for every item.
_top = (int) (_top+_holder.getHeight());
 }
_content.setHeight(_top);
return "";
}
public String  _panel_click() throws Exception{
int _index = 0;
_index = _items.IndexOf(BA.senderHolder.get());
if (_index >= 0 && __c.SubExists(ba,_mcallback,_meventname+"_ItemClick")) { 
__c.CallSubNew3(ba,_mcallback,_meventname+"_ItemClick",(Object)(_index),_values.Get(_index));
 }
return "";
}
public String  _panel_longclick() throws Exception{
int _index = 0;
_index = _items.IndexOf(BA.senderHolder.get());
if (_index >= 0 && __c.SubExists(ba,_mcallback,_meventname+"_ItemLongClick")) { 
__c.CallSubNew3(ba,_mcallback,_meventname+"_ItemLongClick",(Object)(_index),_values.Get(_index));
 }
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
