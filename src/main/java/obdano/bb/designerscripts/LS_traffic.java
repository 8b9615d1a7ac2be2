/*
 * Positions the traffic screen's views. After every view in props is scaled, each named view gets
 * a left and a width as fractions of the width, so rows of buttons, fields and checkboxes share
 * the width side by side. The log control panel is then stacked directly under the quick-send
 * panel by copying that panel's bottom edge.
 */
package obdano.bb.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_traffic {
// Lays out the views as fractions of the available width and height.
public static void LS_general(BA ba, View target, LayoutValues oldLV, Map layoutProps, Map<String, LayoutBuilder.ViewWrapperAndAnchor> props, int width, int height, float scale) throws Exception{
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(props);
// Only this panel is also sized vertically, filling the whole height. Apart from pnl_logcntrl's
// top, set below, every other view keeps the top and height that scaleAll gives it.
props.get("pnl_log_lv2").vw.setLeft((int)(width*0));
props.get("pnl_log_lv2").vw.setWidth((int)(width*(1-0)));
props.get("pnl_log_lv2").vw.setTop((int)(height*0));
props.get("pnl_log_lv2").vw.setHeight((int)(height*(1-0)));
props.get("pnl_quicksend").vw.setLeft((int)(width*0));
props.get("pnl_quicksend").vw.setWidth((int)(width*(1-0)));
// The send row splits the width into three parts with small gaps. With a width of 1000, the type
// button spans 20 to 140, the text field spans 150 to 650 and the send button spans 680 to 980.
props.get("btn_datatypeselect").vw.setLeft((int)(width*0.02));
props.get("btn_datatypeselect").vw.setWidth((int)(width*0.14-width*0.02));
props.get("edtxt_datasend").vw.setLeft((int)(width*0.15));
props.get("edtxt_datasend").vw.setWidth((int)(width*0.65-width*0.15));
props.get("btn_senddata").vw.setLeft((int)(width*0.68));
props.get("btn_senddata").vw.setWidth((int)(width*0.98-width*0.68));
props.get("lbl_sendtolbl").vw.setLeft((int)(width*0.02));
props.get("lbl_sendtolbl").vw.setWidth((int)(width*0.35-width*0.02));
// The two send-to checkboxes meet at 0.55, and the label before them ends where the first one
// begins, at 0.35.
props.get("chckbx_sendto_a").vw.setLeft((int)(width*0.35));
props.get("chckbx_sendto_a").vw.setWidth((int)(width*0.55-width*0.35));
props.get("chckbx_sendto_b").vw.setLeft((int)(width*0.55));
props.get("chckbx_sendto_b").vw.setWidth((int)(width*0.8-width*0.55));
props.get("pnl_logcntrl").vw.setLeft((int)(width*0));
props.get("pnl_logcntrl").vw.setWidth((int)(width*(1-0)));
// Reads pnl_quicksend's top and height, which scaleAll set and nothing above changed, so the
// control panel starts exactly at that panel's bottom edge. This only holds because the line runs
// after scaleAll.
props.get("pnl_logcntrl").vw.setTop((int)(props.get("pnl_quicksend").vw.getTop()+props.get("pnl_quicksend").vw.getHeight()));
// Start, stop and clear each take 0.3 of the width with 0.03 gaps. At a width of 1000 they span 20
// to 320, 350 to 650 and 680 to 980.
props.get("btn_startlog").vw.setLeft((int)(width*0.02));
props.get("btn_startlog").vw.setWidth((int)(width*0.32-width*0.02));
props.get("btn_stoplog").vw.setLeft((int)(width*0.35));
props.get("btn_stoplog").vw.setWidth((int)(width*0.65-width*0.35));
props.get("btn_clrlog").vw.setLeft((int)(width*0.68));
props.get("btn_clrlog").vw.setWidth((int)(width*0.98-width*0.68));
props.get("lbl_incdatalabel2").vw.setLeft((int)(width*0.03));
props.get("lbl_incdatalabel2").vw.setWidth((int)(width*0.48-width*0.03));
props.get("spnr_showrecortrans").vw.setLeft((int)(width*0.01));
props.get("spnr_showrecortrans").vw.setWidth((int)(width*0.45-width*0.01));
props.get("lbl_incdatalabel").vw.setLeft((int)(width*0.48));
props.get("lbl_incdatalabel").vw.setWidth((int)(width*0.72-width*0.48));
props.get("spnr_incdatatype").vw.setLeft((int)(width*0.45));
props.get("spnr_incdatatype").vw.setWidth((int)(width*0.72-width*0.45));
props.get("lbl_incdatalabel3").vw.setLeft((int)(width*0.74));
props.get("lbl_incdatalabel3").vw.setWidth((int)(width*0.98-width*0.74));
props.get("lbl_transferedbytesize2").vw.setLeft((int)(width*0.72));
props.get("lbl_transferedbytesize2").vw.setWidth((int)(width*0.98-width*0.72));
return;
}
}
