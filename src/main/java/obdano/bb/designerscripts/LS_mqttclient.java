/*
 * Arranges the form of an MQTT client settings screen: four configuration panels holding labels,
 * text fields, spinners, a checkbox and a refresh button. The method runs LayoutBuilder scaling,
 * then sets only left and width for each view as fractions of the layout width. No top or height
 * is set, so vertical placement comes entirely from scaling. Labels generally sit at 0.02 and the
 * fields beneath them are indented to 0.04.
 */
package obdano.bb.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_mqttclient {
 
public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View view, anywheresoftware.b4a.keywords.LayoutValues LV, Map phoneLV, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> designerMap, int width,int height, float scale) throws Exception{
// Scaling first means the explicit left and width values below replace the scaled ones, while tops
// and heights stay scaled.
LayoutBuilder.setScaleRate(0.3); 
LayoutBuilder.scaleAll(designerMap);

// Widths are computed as right edge minus left edge, both as fractions of the layout width.
designerMap.get("pnl_base").vw.setLeft((int)((0d)*width));
designerMap.get("pnl_base").vw.setWidth((int)((1d)*width-(0d)*width));
designerMap.get("pnl_config1").vw.setLeft((int)((0d)*width));
designerMap.get("pnl_config1").vw.setWidth((int)((1d)*width-(0d)*width));
designerMap.get("lbl_iplabel").vw.setLeft((int)((0.02d)*width));
designerMap.get("lbl_iplabel").vw.setWidth((int)((0.5d)*width-(0.02d)*width));
designerMap.get("lbl_ip").vw.setLeft((int)((0.04d)*width));
// The IP label ends at 0.65, exactly where the refresh button begins. For width 1000 the label is
// left 40, width 610, and the button is left 650, width 300, so the two sit edge to edge.
designerMap.get("lbl_ip").vw.setWidth((int)((0.65d)*width-(0.04d)*width));
designerMap.get("btn_refreship").vw.setLeft((int)((0.65d)*width));
designerMap.get("btn_refreship").vw.setWidth((int)((0.95d)*width-(0.65d)*width));
designerMap.get("lbl_hostlabel").vw.setLeft((int)((0.02d)*width));
designerMap.get("lbl_hostlabel").vw.setWidth((int)((0.45d)*width-(0.02d)*width));
designerMap.get("edtxt_host").vw.setLeft((int)((0.04d)*width));
designerMap.get("edtxt_host").vw.setWidth((int)((0.95d)*width-(0.04d)*width));
designerMap.get("lbl_port").vw.setLeft((int)((0.02d)*width));
designerMap.get("lbl_port").vw.setWidth((int)((0.45d)*width-(0.02d)*width));
designerMap.get("edtxt_port").vw.setLeft((int)((0.04d)*width));
designerMap.get("edtxt_port").vw.setWidth((int)((0.95d)*width-(0.04d)*width));
designerMap.get("lbl_protocol").vw.setLeft((int)((0.02d)*width));
designerMap.get("lbl_protocol").vw.setWidth((int)((0.45d)*width-(0.02d)*width));
designerMap.get("spnr_protocol").vw.setLeft((int)((0.04d)*width));
// The protocol spinner fills a left column ending at 0.35. The QoS label and spinner form a right
// column starting at 0.52 and 0.54, leaving a gap between the two columns.
designerMap.get("spnr_protocol").vw.setWidth((int)((0.35d)*width-(0.04d)*width));
designerMap.get("lbl_qos").vw.setLeft((int)((0.52d)*width));
designerMap.get("lbl_qos").vw.setWidth((int)((0.95d)*width-(0.52d)*width));
designerMap.get("spnr_qos").vw.setLeft((int)((0.54d)*width));
designerMap.get("spnr_qos").vw.setWidth((int)((0.85d)*width-(0.54d)*width));
designerMap.get("pnl_config2").vw.setLeft((int)((0d)*width));
designerMap.get("pnl_config2").vw.setWidth((int)((1d)*width-(0d)*width));
designerMap.get("lbl_clientid").vw.setLeft((int)((0.02d)*width));
designerMap.get("lbl_clientid").vw.setWidth((int)((0.5d)*width-(0.02d)*width));
designerMap.get("edtxt_clientid").vw.setLeft((int)((0.04d)*width));
designerMap.get("edtxt_clientid").vw.setWidth((int)((0.98d)*width-(0.04d)*width));
designerMap.get("pnl_config3").vw.setLeft((int)((0d)*width));
designerMap.get("pnl_config3").vw.setWidth((int)((1d)*width-(0d)*width));
designerMap.get("lbl_publishtopic").vw.setLeft((int)((0.02d)*width));
designerMap.get("lbl_publishtopic").vw.setWidth((int)((0.5d)*width-(0.02d)*width));
designerMap.get("edtxt_publishtopic").vw.setLeft((int)((0.04d)*width));
designerMap.get("edtxt_publishtopic").vw.setWidth((int)((0.98d)*width-(0.04d)*width));
designerMap.get("lbl_subscribetopic").vw.setLeft((int)((0.02d)*width));
designerMap.get("lbl_subscribetopic").vw.setWidth((int)((0.5d)*width-(0.02d)*width));
designerMap.get("edtxt_subscribetopic").vw.setLeft((int)((0.04d)*width));
designerMap.get("edtxt_subscribetopic").vw.setWidth((int)((0.98d)*width-(0.04d)*width));
// The retained checkbox is not indented like the text fields. It starts at 0.02 with the labels
// and spans to 0.98.
designerMap.get("chckbx_retained").vw.setLeft((int)((0.02d)*width));
designerMap.get("chckbx_retained").vw.setWidth((int)((0.98d)*width-(0.02d)*width));
designerMap.get("pnl_config4").vw.setLeft((int)((0d)*width));
designerMap.get("pnl_config4").vw.setWidth((int)((1d)*width-(0d)*width));
designerMap.get("lbl_username").vw.setLeft((int)((0.02d)*width));
designerMap.get("lbl_username").vw.setWidth((int)((0.5d)*width-(0.02d)*width));
designerMap.get("edtxt_username").vw.setLeft((int)((0.04d)*width));
designerMap.get("edtxt_username").vw.setWidth((int)((0.98d)*width-(0.04d)*width));
designerMap.get("lbl_password").vw.setLeft((int)((0.02d)*width));
designerMap.get("lbl_password").vw.setWidth((int)((0.5d)*width-(0.02d)*width));
designerMap.get("edtxt_password").vw.setLeft((int)((0.04d)*width));
designerMap.get("edtxt_password").vw.setWidth((int)((0.98d)*width-(0.04d)*width));
// The hint is inset 5% on both sides, giving a centred block 90% of the width.
designerMap.get("lbl_hint").vw.setLeft((int)((0.05d)*width));
designerMap.get("lbl_hint").vw.setWidth((int)((0.95d)*width-(0.05d)*width));
}
}
