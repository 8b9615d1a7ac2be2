/*
 * Builds ready-sized Android panels for display rows: a bordered characteristic row, a cyan-framed
 * service row, and two kinds of log-line row drawn from a CSBuilder. Each builder creates a panel
 * with a provisional 20dip height, adds its labels, and measures the wrapped text with
 * StringUtils.MeasureMultilineTextHeight. It then sets the label and panel heights from that
 * measurement, so callers get panels already sized to their content. The builders share the static
 * XUI and StringUtils objects created in _process_globals. The log-line builders read the log font
 * size from main through mostCurrent.
 */
package obdano.bb;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;

public class creator {
/**
 * Static instance through which the static builders reach the _main field for the user's log font
 * size.
 */
private static creator mostCurrent = new creator();
public static Object getObject() {
    // A code module has no instance object, so asking for one always fails.
    throw new RuntimeException("Code module does not support this method.");
}
public anywheresoftware.b4a.keywords.Common __c = null;
public static anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public static anywheresoftware.b4a.objects.StringUtils _stringutils = null;
public obdano.bb.main _main = null;
public obdano.bb.starter _starter = null;
public obdano.bb.cns _cns = null;
public obdano.bb.functions _functions = null;
public obdano.bb.loadsaveroutines _loadsaveroutines = null;
public obdano.bb.storagemanager _storagemanager = null;
public obdano.bb.urllinks _urllinks = null;
public obdano.bb.b4xcollections _b4xcollections = null;
public obdano.bb.httputils2service _httputils2service = null;
/**
 * Creates the shared XUI and StringUtils objects. _xui and _stringutils stay null until this runs,
 * and every panel builder below dereferences _stringutils, so this must run first.
 */
public static String  _process_globals() throws Exception{
		_xui = new B4XViewWrapper.XUI();
		_stringutils = new anywheresoftware.b4a.objects.StringUtils();
		return "";
	}
/**
 * Stacks a name label, an info label and a value label; the panel height is the sum of the three
 * label heights. The panel tag carries the service UUID, which item clicks read back.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _createcharacteristicpanel(anywheresoftware.b4a.BA _ba,int _usablewidth,String _characteristicuuid,byte[] _value,String _serviceuuid) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _charactpnl = null;
int _pnlpadding = 0;
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl_characteristicheader = null;
B4XViewWrapper _lblb4xbase = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl_characteristicuuid = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl_characteristicvalue = null;
// Left inset for the info and value labels; the header label also starts at this offset.
_pnlpadding = Common.DipToCurrent((int) (15));
_charactpnl = new anywheresoftware.b4a.objects.PanelWrapper();
_charactpnl.Initialize(_ba,"");
// The 20dip height is only a starting value; the final height is set at the end from the three
// labels.
_charactpnl.SetLayout((int) (0),(int) (0),_usablewidth,Common.DipToCurrent((int) (20)));
_charactpnl.setColor(Common.Colors.Transparent);
_charactpnl.setTag((Object)(_serviceuuid));
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
// Transparent fill, no corner radius, and a 1dip border in a fixed colour outline each
// characteristic row.
_cd.Initialize2(Common.Colors.Transparent,(int) (0),Common.DipToCurrent((int) (1)),(int) (0xff414d5c));
_charactpnl.setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
_lbl_characteristicheader = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl_characteristicheader.Initialize(_ba,"");
_lbl_characteristicheader.setText(BA.ObjectToCharSequence("Characteristic"));
_lbl_characteristicheader.setTextColor(Common.Colors.White);
_lbl_characteristicheader.setGravity(Common.Gravity.LEFT);
_lbl_characteristicheader.setTextSize((float) (14));
// The header sits at the top and is 20dip tall. Its width is the whole activity width, not
// _usablewidth.
_charactpnl.AddView((android.view.View)(_lbl_characteristicheader.getObject()),_pnlpadding,(int) (0),Common.PerXToCurrent((float) (100),_ba),Common.DipToCurrent((int) (20)));
_lbl_characteristicuuid = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl_characteristicuuid.Initialize(_ba,"");
_lblb4xbase = new B4XViewWrapper();
// Wraps the native label as a B4XView so its font and alignment can be set through XUI; both
// variables now refer to one view.
_lblb4xbase = (B4XViewWrapper) (AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lbl_characteristicuuid.getObject()));
_lblb4xbase.setFont(_xui.CreateFont(TypefaceWrapper.DEFAULT,(float) (14)));
_lblb4xbase.setTextColor(Common.Colors.White);
_lblb4xbase.SetTextAlignment("CENTER","LEFT");
// Zero height here, because the real height comes from the text measurement below; the width fixes
// where the text wraps.
_lblb4xbase.SetLayoutAnimated((int) (0),(int) (0),(int) (0),(int) (_usablewidth-_pnlpadding),(int) (0));
// Placed directly under the 20dip header, with a width of _usablewidth minus the padding, so the
// measured wrap matches the space the label gets.
_charactpnl.AddView((android.view.View)(_lblb4xbase.getObject()),_pnlpadding,Common.DipToCurrent((int) (20)),(int) (_usablewidth-_pnlpadding),Common.DipToCurrent((int) (20)));
// Grow the info label so wrapped text fits
_lblb4xbase.setHeight(_stringutils.MeasureMultilineTextHeight((android.widget.TextView)(_lblb4xbase.getObject()),BA.ObjectToCharSequence(_characteristicuuid)));
// The text is set after measuring; the measurement uses the UUID string passed in, not the label's
// current text.
_lblb4xbase.setText(BA.ObjectToCharSequence(_characteristicuuid));
_lbl_characteristicvalue = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl_characteristicvalue.Initialize(_ba,"");
// Decodes the bytes as UTF-8. Any exception, including a null _value whose length lookup throws,
// is recorded as the last exception and logged, then replaced by a fixed message so the row is
// still built.
try {
_lbl_characteristicvalue.setText(BA.ObjectToCharSequence(Common.BytesToString(_value,(int) (0),_value.length,"UTF8")));
 } 
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
			Common.LogImpl("117563687",BA.ObjectToString(Common.LastException(_ba)),0);
_lbl_characteristicvalue.setText(BA.ObjectToCharSequence("Error reading data as string"));
 }
_lbl_characteristicvalue.setTextColor(Common.Colors.White);
_lbl_characteristicvalue.setGravity(Common.Gravity.LEFT);
_lbl_characteristicvalue.setTextSize((float) (14));
// _lbl_characteristicuuid is the same view as _lblb4xbase, so its height already includes the
// measured wrap.
_charactpnl.AddView((android.view.View)(_lbl_characteristicvalue.getObject()),_pnlpadding,(int) (_lbl_characteristicheader.getHeight()+_lbl_characteristicuuid.getHeight()),Common.PerXToCurrent((float) (100),_ba),Common.DipToCurrent((int) (20)));
// Example at density 1: a 20px header, a 40px measured info label and a 20px value label give an
// 80px panel. The value label keeps its fixed 20dip and is never measured.
_charactpnl.setHeight((int) (_lbl_characteristicheader.getHeight()+_lbl_characteristicuuid.getHeight()+_lbl_characteristicvalue.getHeight()));
return _charactpnl;
}
/**
 * Builds one full-width log row from a CSBuilder, with no _usablewidth argument. The width comes
 * from the activity, the monospace font size from main's log font setting, and the panel height
 * from the measured label.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _createbuilderpanel(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.CSBuilder _csb) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _builderpnl = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl_logline = null;
B4XViewWrapper _lblb4xbase = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
_builderpnl = new anywheresoftware.b4a.objects.PanelWrapper();
_builderpnl.Initialize(_ba,"");
_builderpnl.SetLayoutAnimated((int) (0),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),_ba),Common.DipToCurrent((int) (20)));
_builderpnl.setColor(Common.Colors.Transparent);
_lbl_logline = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl_logline.Initialize(_ba,"");
_lblb4xbase = new B4XViewWrapper();
_lblb4xbase = (B4XViewWrapper) (AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lbl_logline.getObject()));
_lblb4xbase.setFont(_xui.CreateFont(TypefaceWrapper.MONOSPACE,mostCurrent._main._userset_logfontsize));
_lblb4xbase.SetTextAlignment("CENTER","LEFT");
_lblb4xbase.SetLayoutAnimated((int) (0),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),_ba),(int) (0));
_builderpnl.AddView((android.view.View)(_lblb4xbase.getObject()),Common.DipToCurrent((int) (0)),Common.DipToCurrent((int) (0)),Common.PerXToCurrent((float) (100),_ba),Common.DipToCurrent((int) (20)));
// The height is measured from the builder's plain-string form, before the styled text is assigned
// on the next line.
_lblb4xbase.setHeight(_stringutils.MeasureMultilineTextHeight((android.widget.TextView)(_lblb4xbase.getObject()),BA.ObjectToCharSequence(BA.ObjectToString(_csb))));
_lblb4xbase.setText(BA.ObjectToCharSequence(_csb.getObject()));
// The panel follows the label, so two wrapped lines of 30px each give a 60px panel.
_builderpnl.setHeight(_lblb4xbase.getHeight());
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
// The border width is 0dip, so unlike the other rows this background draws no visible outline.
_cd.Initialize2(Common.Colors.Transparent,(int) (0),Common.DipToCurrent((int) (0)),(int) (0xff414d5c));
_builderpnl.setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
return _builderpnl;
}
/**
 * Like _createbuilderpanel, but limited to _usablewidth. The font is set directly on the label,
 * and the height is measured from the label's own text after it is assigned.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _createloglinepanel(anywheresoftware.b4a.BA _ba,int _usablewidth,anywheresoftware.b4a.objects.CSBuilder _csb) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _logpnl = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl_logline = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
_logpnl = new anywheresoftware.b4a.objects.PanelWrapper();
_logpnl.Initialize(_ba,"");
// Provisional 20dip height, replaced by the measured label height at the end.
_logpnl.SetLayout((int) (0),(int) (0),_usablewidth,Common.DipToCurrent((int) (20)));
// Empty lines get a border instead of text
if (_csb.getLength()==0) { 
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
// The same 1dip outline as the characteristic row, drawn only around empty lines.
_cd.Initialize2(Common.Colors.Transparent,(int) (0),Common.DipToCurrent((int) (1)),(int) (0xff414d5c));
_logpnl.setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
 }
_lbl_logline = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl_logline.Initialize(_ba,"");
_lbl_logline.setTypeface(TypefaceWrapper.MONOSPACE);
_lbl_logline.setTextSize((float) (mostCurrent._main._userset_logfontsize));
_lbl_logline.setText(BA.ObjectToCharSequence(_csb.getObject()));
// The label spans _usablewidth, so the measurement below wraps at that width.
_logpnl.AddView((android.view.View)(_lbl_logline.getObject()),Common.DipToCurrent((int) (0)),Common.DipToCurrent((int) (0)),_usablewidth,Common.DipToCurrent((int) (20)));
_lbl_logline.setHeight(_stringutils.MeasureMultilineTextHeight((android.widget.TextView)(_lbl_logline.getObject()),BA.ObjectToCharSequence(_lbl_logline.getText())));
// The panel takes the label height even for an empty builder, so an empty row gets whatever height
// an empty text measures to.
_logpnl.setHeight(_lbl_logline.getHeight());
return _logpnl;
}
/**
 * Builds a service row: a bold "Service" header above the service text, both in cyan, with a 5dip
 * inset and a rounded cyan frame.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _createservicepanel(anywheresoftware.b4a.BA _ba,int _usablewidth,String _servicetext) throws Exception{
int _servicepnlpadding = 0;
anywheresoftware.b4a.objects.PanelWrapper _servicepnl = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl_serviceheader = null;
B4XViewWrapper _lblb4xbase = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl_servicetext = null;
_servicepnlpadding = Common.DipToCurrent((int) (5));
_servicepnl = new anywheresoftware.b4a.objects.PanelWrapper();
_servicepnl.Initialize(_ba,"");
_servicepnl.setColor(Common.Colors.Transparent);
_servicepnl.SetLayout((int) (0),(int) (0),_usablewidth,Common.DipToCurrent((int) (20)));
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
// A 3dip corner radius and a 1dip cyan border on a transparent fill.
_cd.Initialize2(Common.Colors.Transparent,Common.DipToCurrent((int) (3)),Common.DipToCurrent((int) (1)),Common.Colors.Cyan);
_servicepnl.setBackground((android.graphics.drawable.Drawable)(_cd.getObject()));
_lbl_serviceheader = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl_serviceheader.Initialize(_ba,"");
_lbl_serviceheader.setText(BA.ObjectToCharSequence("Service"));
_lbl_serviceheader.setTextColor(Common.Colors.Cyan);
_lbl_serviceheader.setGravity(Common.Gravity.LEFT);
_lbl_serviceheader.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
_lbl_serviceheader.setTextSize((float) (16));
// The header is fixed at 20dip high and spans the activity width; the detail label below starts at
// that height.
_servicepnl.AddView((android.view.View)(_lbl_serviceheader.getObject()),Common.DipToCurrent((int) (5)),(int) (0),Common.PerXToCurrent((float) (100),_ba),Common.DipToCurrent((int) (20)));
_lbl_servicetext = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl_servicetext.Initialize(_ba,"");
_lblb4xbase = new B4XViewWrapper();
_lblb4xbase = (B4XViewWrapper) (AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lbl_servicetext.getObject()));
_lblb4xbase.setFont(_xui.CreateFont(TypefaceWrapper.DEFAULT,(float) (14)));
_lblb4xbase.setTextColor(Common.Colors.Cyan);
_lblb4xbase.SetTextAlignment("CENTER","LEFT");
_lblb4xbase.SetLayoutAnimated((int) (0),(int) (0),(int) (0),(int) (_usablewidth-_servicepnlpadding),(int) (0));
// The detail starts at the header's bottom and spans _usablewidth minus the 5dip inset, which sets
// the wrap width for the measurement.
_servicepnl.AddView((android.view.View)(_lblb4xbase.getObject()),_servicepnlpadding,_lbl_serviceheader.getHeight(),(int) (_usablewidth-_servicepnlpadding),Common.DipToCurrent((int) (20)));
// Measured before the text is set. Example: a 20px header and a 45px measured detail make the
// panel 65px high.
_lblb4xbase.setHeight(_stringutils.MeasureMultilineTextHeight((android.widget.TextView)(_lblb4xbase.getObject()),BA.ObjectToCharSequence(_servicetext)));
_lblb4xbase.setText(BA.ObjectToCharSequence(_servicetext));
// _lbl_servicetext is the same view as _lblb4xbase, so the total includes the measured detail
// height.
_servicepnl.setHeight((int) (_lbl_serviceheader.getHeight()+_lbl_servicetext.getHeight()));
return _servicepnl;
}
}
