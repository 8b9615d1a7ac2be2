/*
 * Positions the UDP socket screen's views. After every view in props is scaled, each named view
 * gets a left and a width taken as fractions of the width. The hint label is then moved so that it
 * sits just below the config panel.
 */
package obdano.bb.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_udpsocket {
// Lays out the views as fractions of the available width.
public static void LS_general(BA ba, View target, LayoutValues oldLV, Map layoutProps, Map<String, LayoutBuilder.ViewWrapperAndAnchor> props, int width, int height, float scale) throws Exception{
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(props);
props.get("pnl_lv2_udpsocket").vw.setLeft((int)(width*0));
props.get("pnl_lv2_udpsocket").vw.setWidth((int)(width*(1-0)));
props.get("pnl_tcpclientconfig").vw.setLeft((int)(width*0));
props.get("pnl_tcpclientconfig").vw.setWidth((int)(width*(1-0)));
props.get("lbl_udpsocketlocaliplabel").vw.setLeft((int)(width*0.02));
props.get("lbl_udpsocketlocaliplabel").vw.setWidth((int)(width*0.65-width*0.02));
// The local IP value ends at 0.65, where the refresh button begins. With a width of 1000, the
// value spans 40 to 650 and the button spans 650 to 950.
props.get("lbl_udpsocketlocalip").vw.setLeft((int)(width*0.04));
props.get("lbl_udpsocketlocalip").vw.setWidth((int)(width*0.65-width*0.04));
props.get("btn_udpsocketrefreship").vw.setLeft((int)(width*0.65));
props.get("btn_udpsocketrefreship").vw.setWidth((int)(width*0.95-width*0.65));
props.get("lbl_udpsocketremoteiplabel").vw.setLeft((int)(width*0.02));
props.get("lbl_udpsocketremoteiplabel").vw.setWidth((int)(width*0.5-width*0.02));
// Input fields start at 0.04, inset past their labels at 0.02, and run to 0.98.
props.get("edtxt_udpsocketremoteip").vw.setLeft((int)(width*0.04));
props.get("edtxt_udpsocketremoteip").vw.setWidth((int)(width*0.98-width*0.04));
props.get("lbl_udpsocketremoteportlabel").vw.setLeft((int)(width*0.02));
props.get("lbl_udpsocketremoteportlabel").vw.setWidth((int)(width*0.5-width*0.02));
props.get("edtxt_udpsocketremoteport").vw.setLeft((int)(width*0.04));
props.get("edtxt_udpsocketremoteport").vw.setWidth((int)(width*0.98-width*0.04));
props.get("lbl_udpsocketlocalportlabel").vw.setLeft((int)(width*0.02));
props.get("lbl_udpsocketlocalportlabel").vw.setWidth((int)(width*0.5-width*0.02));
props.get("edtxt_udpsocketlocalport").vw.setLeft((int)(width*0.04));
props.get("edtxt_udpsocketlocalport").vw.setWidth((int)(width*0.98-width*0.04));
props.get("lbl_tcpclienthintlabel").vw.setLeft((int)(width*0.05));
props.get("lbl_tcpclienthintlabel").vw.setWidth((int)(width*0.95-width*0.05));
// Uses the config panel's top and height as scaleAll produced them, so the hint's top equals the
// panel's bottom edge. With a top of 100 and a height of 400, the hint starts at 500.
props.get("lbl_tcpclienthintlabel").vw.setTop((int)(props.get("pnl_tcpclientconfig").vw.getTop()+props.get("pnl_tcpclientconfig").vw.getHeight()));
return;
}
}
