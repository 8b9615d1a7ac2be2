/*
 * Positions the TCP server settings screen. The layout builder first scales every view in props,
 * then each named view gets a left edge and a width worked out as fractions of the available
 * width. The top and height of each view stay as scaling left them. Panels span the full width,
 * and the labels, inputs and buttons inside them sit between 0.02 and 0.98 of it. Each view is
 * looked up by name on every line, so a name missing from props makes get return null and the
 * following call throws a NullPointerException.
 */
package obdano.bb.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

/**
 * Has no fields, so each call works only from its arguments.
 */
public class LS_tcpserver {
// Lays out the views as fractions of the available width.
public static void LS_general(BA ba, View target, LayoutValues oldLV, Map layoutProps, Map<String, LayoutBuilder.ViewWrapperAndAnchor> props, int width, int height, float scale) throws Exception{
// The rate is set before scaleAll runs, and every left and width call comes after it, so for the
// views named here they replace the horizontal result of scaling.
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(props);
// Each width is the right-edge fraction times width minus the left, so each view ends at its
// right fraction. The int cast truncates, so a view can end up to a pixel short.
props.get("pnl_base").vw.setLeft((int)(width*0));
// Full-width panels get a left of 0 and a width equal to width itself, since 1*width-0 is just
// width.
props.get("pnl_base").vw.setWidth((int)(1*width-0));
props.get("pnl_config1").vw.setLeft((int)(width*0));
props.get("pnl_config1").vw.setWidth((int)(1*width-0));
props.get("lbl_tcpserveriplabel").vw.setLeft((int)(width*0.02));
props.get("lbl_tcpserveriplabel").vw.setWidth((int)(1*width*0.5-width*0.02));
// The IP value and the refresh button share the edge at 0.65. With a width of 1000, the value
// spans 40 to 650 and the button spans 650 to 950, so they touch with no gap.
props.get("lbl_tcpserverip").vw.setLeft((int)(width*0.04));
props.get("lbl_tcpserverip").vw.setWidth((int)(1*width*0.65-width*0.04));
props.get("btn_tcprefreship").vw.setLeft((int)(width*0.65));
props.get("btn_tcprefreship").vw.setWidth((int)(1*width*0.95-width*0.65));
props.get("lbl_tcpserverportlabel").vw.setLeft((int)(width*0.02));
props.get("lbl_tcpserverportlabel").vw.setWidth((int)(1*width*0.5-width*0.02));
props.get("edtxt_tcpserverport").vw.setLeft((int)(width*0.04));
props.get("edtxt_tcpserverport").vw.setWidth((int)(1*width*0.98-width*0.04));
props.get("pnl_allowconnectionoverwrite").vw.setLeft((int)(width*0));
props.get("pnl_allowconnectionoverwrite").vw.setWidth((int)(1*width-0));
props.get("lbl_clientcountlimitlabel").vw.setLeft((int)(width*0.02));
props.get("lbl_clientcountlimitlabel").vw.setWidth((int)(1*width*0.7-width*0.02));
// The limit label stops at 0.7, which is where this spinner begins. With a width of 1000, the
// label spans 20 to 700 and the spinner spans 700 to 980.
props.get("spnr_clientcountlimit").vw.setLeft((int)(width*0.7));
props.get("spnr_clientcountlimit").vw.setWidth((int)(1*width*0.98-width*0.7));
props.get("lbl_connectionoverwritelabel").vw.setLeft((int)(width*0.02));
props.get("lbl_connectionoverwritelabel").vw.setWidth((int)(1*width*0.98-width*0.02));
props.get("spnr_connectionovewrite").vw.setLeft((int)(width*0.02));
props.get("spnr_connectionovewrite").vw.setWidth((int)(1*width*0.98-width*0.02));
props.get("pnl_udpbroadcast").vw.setLeft((int)(width*0));
props.get("pnl_udpbroadcast").vw.setWidth((int)(1*width-0));
props.get("spnr_udpaddressacquisition").vw.setLeft((int)(width*0.02));
props.get("spnr_udpaddressacquisition").vw.setWidth((int)(1*width*0.98-width*0.02));
props.get("lbl_udpbroadcastiplabel").vw.setLeft((int)(width*0.02));
props.get("lbl_udpbroadcastiplabel").vw.setWidth((int)(1*width*0.98-width*0.02));
props.get("edtxt_udpbroadcastip").vw.setLeft((int)(width*0.04));
props.get("edtxt_udpbroadcastip").vw.setWidth((int)(1*width*0.98-width*0.04));
props.get("chckbx_allowudpbroadcast").vw.setLeft((int)(width*0.02));
props.get("chckbx_allowudpbroadcast").vw.setWidth((int)(1*width*0.98-width*0.02));
props.get("lbl_udpbroadcastdatalabel").vw.setLeft((int)(width*0.02));
props.get("lbl_udpbroadcastdatalabel").vw.setWidth((int)(1*width*0.98-width*0.02));
props.get("edtxt_udpbroadcastdata").vw.setLeft((int)(width*0.04));
props.get("edtxt_udpbroadcastdata").vw.setWidth((int)(1*width*0.98-width*0.04));
props.get("lbl_udpbroadcastportlabel").vw.setLeft((int)(width*0.02));
props.get("lbl_udpbroadcastportlabel").vw.setWidth((int)(1*width*0.98-width*0.02));
props.get("edtxt_udpbroadcastport").vw.setLeft((int)(width*0.04));
props.get("edtxt_udpbroadcastport").vw.setWidth((int)(1*width*0.98-width*0.04));
props.get("pnl_clienttimeout").vw.setLeft((int)(width*0));
props.get("pnl_clienttimeout").vw.setWidth((int)(1*width-0));
props.get("chckbx_clienttimeout").vw.setLeft((int)(width*0.02));
props.get("chckbx_clienttimeout").vw.setWidth((int)(1*width*0.98-width*0.02));
props.get("lbl_clienttimeoutlabel").vw.setLeft((int)(width*0.02));
props.get("lbl_clienttimeoutlabel").vw.setWidth((int)(1*width*0.98-width*0.02));
props.get("edtxt_clienttimeout").vw.setLeft((int)(width*0.04));
props.get("edtxt_clienttimeout").vw.setWidth((int)(1*width*0.98-width*0.04));
// The hint is inset 0.05 on each side, so with a width of 1000 it spans 50 to 950 and is 900
// pixels wide.
props.get("lbl_hint").vw.setLeft((int)(width*0.05));
props.get("lbl_hint").vw.setWidth((int)(1*width*0.95-width*0.05));
return;
}
}
