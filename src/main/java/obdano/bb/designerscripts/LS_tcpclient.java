/*
 * Arranges a TCP client settings form across three configuration panels: client IP with a refresh
 * button, server port and host, auto-reconnect options and a connection string, then a hint. The
 * method runs LayoutBuilder scaling and then sets only left and width from fractions of the layout
 * width. Tops and heights keep their scaled values.
 */
package obdano.bb.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_tcpclient {
 
public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View view, anywheresoftware.b4a.keywords.LayoutValues LV, Map phoneLV, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> designerMap, int width,int height, float scale) throws Exception{
// The explicit horizontal settings that follow overwrite what scaling set, so this call must stay
// before them.
LayoutBuilder.setScaleRate(0.3); 
LayoutBuilder.scaleAll(designerMap);

// Widths are computed as right edge minus left edge, both as fractions of the layout width.
designerMap.get("pnl_base").vw.setLeft((int)((0d)*width));
designerMap.get("pnl_base").vw.setWidth((int)((1d)*width-(0d)*width));
designerMap.get("pnl_config1").vw.setLeft((int)((0d)*width));
designerMap.get("pnl_config1").vw.setWidth((int)((1d)*width-(0d)*width));
designerMap.get("lbl_tcpclientiplabel").vw.setLeft((int)((0.02d)*width));
designerMap.get("lbl_tcpclientiplabel").vw.setWidth((int)((0.5d)*width-(0.02d)*width));
designerMap.get("lbl_tcpclientip").vw.setLeft((int)((0.04d)*width));
// The client IP label ends at 0.65, where the refresh button starts. For width 1000 that gives a
// label from 40 to 650 and a button from 650 to 950.
designerMap.get("lbl_tcpclientip").vw.setWidth((int)((0.65d)*width-(0.04d)*width));
designerMap.get("btn_tcprefreshclientip").vw.setLeft((int)((0.65d)*width));
designerMap.get("btn_tcprefreshclientip").vw.setWidth((int)((0.95d)*width-(0.65d)*width));
designerMap.get("lbl_tcpremoteserverportlabel").vw.setLeft((int)((0.02d)*width));
designerMap.get("lbl_tcpremoteserverportlabel").vw.setWidth((int)((0.5d)*width-(0.02d)*width));
designerMap.get("edtxt_tcpremoteserverport").vw.setLeft((int)((0.04d)*width));
designerMap.get("edtxt_tcpremoteserverport").vw.setWidth((int)((0.98d)*width-(0.04d)*width));
designerMap.get("lbl_hostlabel").vw.setLeft((int)((0.02d)*width));
designerMap.get("lbl_hostlabel").vw.setWidth((int)((0.5d)*width-(0.02d)*width));
designerMap.get("edtxt_host").vw.setLeft((int)((0.04d)*width));
designerMap.get("edtxt_host").vw.setWidth((int)((0.98d)*width-(0.04d)*width));
designerMap.get("pnl_config2").vw.setLeft((int)((0d)*width));
designerMap.get("pnl_config2").vw.setWidth((int)((1d)*width-(0d)*width));
designerMap.get("chckbx_autoreconnect").vw.setLeft((int)((0.02d)*width));
designerMap.get("chckbx_autoreconnect").vw.setWidth((int)((0.98d)*width-(0.02d)*width));
// The reconnect interval label spans 0.02 to 0.98, wider than most labels here, which stop at 0.5.
designerMap.get("lbl_reconnectinterval").vw.setLeft((int)((0.02d)*width));
designerMap.get("lbl_reconnectinterval").vw.setWidth((int)((0.98d)*width-(0.02d)*width));
designerMap.get("edtxt_reconnectinterval").vw.setLeft((int)((0.04d)*width));
designerMap.get("edtxt_reconnectinterval").vw.setWidth((int)((0.98d)*width-(0.04d)*width));
designerMap.get("pnl_config3").vw.setLeft((int)((0d)*width));
designerMap.get("pnl_config3").vw.setWidth((int)((1d)*width-(0d)*width));
designerMap.get("lbl_connectionstring").vw.setLeft((int)((0.02d)*width));
designerMap.get("lbl_connectionstring").vw.setWidth((int)((0.98d)*width-(0.02d)*width));
designerMap.get("edtxt_connectionstring").vw.setLeft((int)((0.04d)*width));
designerMap.get("edtxt_connectionstring").vw.setWidth((int)((0.98d)*width-(0.04d)*width));
// The hint is inset 5% on each side, leaving 90% of the width. For width 1000 it starts at 50 with
// width 900.
designerMap.get("lbl_tcpclienthintlabel").vw.setLeft((int)((0.05d)*width));
designerMap.get("lbl_tcpclienthintlabel").vw.setWidth((int)((0.95d)*width-(0.05d)*width));
}
}
