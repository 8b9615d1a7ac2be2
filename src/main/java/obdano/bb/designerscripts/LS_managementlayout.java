/*
 * Lays out the views of a device-management screen in response to the layout size passed in: a
 * bridge panel, two remote panels and a controls panel. One static method runs LayoutBuilder
 * scaling over every view in designerMap, then overrides horizontal positions with fractions of
 * width. It stacks the panels vertically by reading each earlier panel's top and height, so the
 * statement order matters. Each remote panel and the bridge panel repeat the same
 * label-name-icon-status arrangement. The controls panel adds two right-hand buttons beside
 * left-hand labels.
 */
package obdano.bb.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_managementlayout {
 
/**
 * Views are looked up by name. A name missing from designerMap makes get return null, and the
 * following .vw access throws a NullPointerException that leaves through the throws clause.
 */
public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View view, anywheresoftware.b4a.keywords.LayoutValues LV, Map phoneLV, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> designerMap, int width,int height, float scale) throws Exception{
// Scaling runs before any explicit setting, so the later lines overwrite the scaled left and width
// values. Views whose top or height is never set here keep their scaled values.
LayoutBuilder.setScaleRate(0.3); 
LayoutBuilder.scaleAll(designerMap);

// Widths are computed as right edge minus left edge, both as fractions of the layout width.
designerMap.get("pnl_lv3_management").vw.setWidth((int)((1d)*width));	
// The management container spans the full width at the top edge, and its height is left as scaled.
designerMap.get("pnl_lv3_management").vw.setTop((int)((0d)*height));
designerMap.get("pnl_lv3_management").vw.setLeft((int)((0d)*width));
designerMap.get("pnl_remote1").vw.setLeft((int)((0d)*width));
designerMap.get("pnl_remote1").vw.setWidth((int)((1d)*width-(0d)*width));
// Remote panel 1 takes the bridge panel's top plus height as read at this point, which puts it
// directly below the bridge.
designerMap.get("pnl_remote1").vw.setTop((int)(designerMap.get("pnl_bridge").vw.getTop()+designerMap.get("pnl_bridge").vw.getHeight()));
designerMap.get("lbl_dvclabel1").vw.setLeft((int)((0.02d)*width));
// The cast truncates the difference, not each edge. For width 720 the left is 14 (from 14.4) and
// the width is 489 (from 489.6), so the right edge lands at 503 rather than 504.
designerMap.get("lbl_dvclabel1").vw.setWidth((int)((0.7d)*width-(0.02d)*width));
designerMap.get("lbl_dvcname1").vw.setLeft((int)((0.04d)*width));
designerMap.get("lbl_dvcname1").vw.setWidth((int)((0.98d)*width-(0.04d)*width));
designerMap.get("imgvw_dvcsymbol1").vw.setLeft((int)((0.85d)*width));
designerMap.get("imgvw_dvcsymbol1").vw.setWidth((int)((0.95d)*width-(0.85d)*width));
// The icon spans 10% of the width, and its height copies that width to make it square. The same
// pattern repeats for the second icon and the phone icon.
designerMap.get("imgvw_dvcsymbol1").vw.setHeight((int)(designerMap.get("imgvw_dvcsymbol1").vw.getWidth()));
designerMap.get("lbl_statuslabel1").vw.setLeft((int)((0.02d)*width));
designerMap.get("lbl_statuslabel1").vw.setWidth((int)((0.25d)*width-(0.02d)*width));
designerMap.get("lbl_status1").vw.setLeft((int)((0.04d)*width));
designerMap.get("lbl_status1").vw.setWidth((int)((0.5d)*width-(0.04d)*width));
designerMap.get("btn_connect1").vw.setLeft((int)((0.55d)*width));
designerMap.get("btn_connect1").vw.setWidth((int)((0.98d)*width-(0.55d)*width));
designerMap.get("pnl_remote2").vw.setLeft((int)((0d)*width));
designerMap.get("pnl_remote2").vw.setWidth((int)((1d)*width-(0d)*width));
// Remote panel 2 is placed below remote panel 1, so it has to come after the line that sets remote
// panel 1's top. Moving it earlier would read a top that has not yet been updated.
designerMap.get("pnl_remote2").vw.setTop((int)(designerMap.get("pnl_remote1").vw.getTop()+designerMap.get("pnl_remote1").vw.getHeight()));
designerMap.get("lbl_dvclabel2").vw.setLeft((int)((0.02d)*width));
designerMap.get("lbl_dvclabel2").vw.setWidth((int)((0.7d)*width-(0.02d)*width));
designerMap.get("lbl_dvcname2").vw.setLeft((int)((0.04d)*width));
designerMap.get("lbl_dvcname2").vw.setWidth((int)((0.98d)*width-(0.04d)*width));
designerMap.get("imgvw_dvcsymbol2").vw.setLeft((int)((0.85d)*width));
designerMap.get("imgvw_dvcsymbol2").vw.setWidth((int)((0.95d)*width-(0.85d)*width));
designerMap.get("imgvw_dvcsymbol2").vw.setHeight((int)(designerMap.get("imgvw_dvcsymbol2").vw.getWidth()));
designerMap.get("lbl_statuslabel2").vw.setLeft((int)((0.02d)*width));
designerMap.get("lbl_statuslabel2").vw.setWidth((int)((0.25d)*width-(0.02d)*width));
designerMap.get("lbl_status2").vw.setLeft((int)((0.04d)*width));
designerMap.get("lbl_status2").vw.setWidth((int)((0.5d)*width-(0.04d)*width));
designerMap.get("btn_connect2").vw.setLeft((int)((0.55d)*width));
designerMap.get("btn_connect2").vw.setWidth((int)((0.98d)*width-(0.55d)*width));
designerMap.get("pnl_bridge").vw.setLeft((int)((0d)*width));
designerMap.get("pnl_bridge").vw.setWidth((int)((1d)*width-(0d)*width));
// The bridge panel is pinned to the top at 0, with the remote panels chained below it.
designerMap.get("pnl_bridge").vw.setTop((int)((0d)*height));
designerMap.get("lbl_bridgelabel").vw.setLeft((int)((0.02d)*width));
designerMap.get("lbl_bridgelabel").vw.setWidth((int)((0.5d)*width-(0.02d)*width));
designerMap.get("lbl_bridgename").vw.setLeft((int)((0.04d)*width));
designerMap.get("lbl_bridgename").vw.setWidth((int)((0.98d)*width-(0.04d)*width));
designerMap.get("imgvw_phone").vw.setLeft((int)((0.85d)*width));
designerMap.get("imgvw_phone").vw.setWidth((int)((0.95d)*width-(0.85d)*width));
designerMap.get("imgvw_phone").vw.setHeight((int)(designerMap.get("imgvw_phone").vw.getWidth()));
designerMap.get("lbl_statuslabel3").vw.setLeft((int)((0.02d)*width));
designerMap.get("lbl_statuslabel3").vw.setWidth((int)((0.25d)*width-(0.02d)*width));
designerMap.get("lbl_status3").vw.setLeft((int)((0.04d)*width));
designerMap.get("lbl_status3").vw.setWidth((int)((0.5d)*width-(0.04d)*width));
// The direction label and spinner share a right column from 0.52 to 0.98. This sits just past the
// bridge status column, which ends at 0.5.
designerMap.get("lbl_directionlabel").vw.setLeft((int)((0.52d)*width));
designerMap.get("lbl_directionlabel").vw.setWidth((int)((0.98d)*width-(0.52d)*width));
designerMap.get("spnr_bridgedir").vw.setLeft((int)((0.52d)*width));
designerMap.get("spnr_bridgedir").vw.setWidth((int)((0.98d)*width-(0.52d)*width));
designerMap.get("pnl_controls").vw.setLeft((int)((0d)*width));
designerMap.get("pnl_controls").vw.setWidth((int)((1d)*width-(0d)*width));
// The controls panel continues the vertical chain below remote panel 2, so it must follow the
// statement that sets remote panel 2's top.
designerMap.get("pnl_controls").vw.setTop((int)(designerMap.get("pnl_remote2").vw.getTop()+designerMap.get("pnl_remote2").vw.getHeight()));
// Both buttons get the same horizontal column from 0.55 to 0.98. Their tops are not set here, so
// their vertical separation comes only from scaling.
designerMap.get("btn_autostart").vw.setLeft((int)((0.55d)*width));
designerMap.get("btn_autostart").vw.setWidth((int)((0.98d)*width-(0.55d)*width));
designerMap.get("btn_showlog").vw.setLeft((int)((0.55d)*width));
designerMap.get("btn_showlog").vw.setWidth((int)((0.98d)*width-(0.55d)*width));
designerMap.get("lbl_transferedbytesizelabel").vw.setLeft((int)((0.02d)*width));
designerMap.get("lbl_transferedbytesizelabel").vw.setWidth((int)((0.5d)*width-(0.02d)*width));
designerMap.get("lbl_transferedbytesize").vw.setLeft((int)((0.04d)*width));
designerMap.get("lbl_transferedbytesize").vw.setWidth((int)((0.5d)*width-(0.04d)*width));
designerMap.get("lbl_autostart").vw.setLeft((int)((0.02d)*width));
designerMap.get("lbl_autostart").vw.setWidth((int)((0.5d)*width-(0.02d)*width));
designerMap.get("lbl_autostartendis").vw.setLeft((int)((0.04d)*width));
designerMap.get("lbl_autostartendis").vw.setWidth((int)((0.5d)*width-(0.04d)*width));
}
}
