/*
 * Lays out an autostart log screen as a full-size base panel with a status strip at the top, a
 * list filling the height above a controls bar, and two buttons side by side in that bar. Labels
 * and buttons take fractions of the parent width. The list is sized from the controls bar and the
 * bar is then placed from the list, so the bar's height must be known before the list is sized.
 */
package obdano.bb.designerscripts;

import java.util.Map;

public class LS_autostartlog {

public static void LS_general (anywheresoftware.b4a.BA ba, android.view.View parent, anywheresoftware.b4a.keywords.LayoutValues LV, Map DesignerScriptGlobalVariables, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> itemsMap, int ViewWidth, int ViewHeight, float scale) throws Exception{
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(itemsMap);
itemsMap.get("pnl_autostartlog_lv2").vw.setLeft((int) (ViewWidth*0.0));
itemsMap.get("pnl_autostartlog_lv2").vw.setWidth((int) ((ViewWidth*1.0)-(ViewWidth*0.0)));
itemsMap.get("pnl_autostartlog_lv2").vw.setTop((int) (ViewHeight*0.0));
itemsMap.get("pnl_autostartlog_lv2").vw.setHeight((int) ((ViewHeight*1.0)-(ViewHeight*0.0)));
// Fixed at the very top rather than at a fraction of the height.
itemsMap.get("pnl_statusinfo").vw.setTop((int) (0));
itemsMap.get("pnl_statusinfo").vw.setLeft((int) (ViewWidth*0.0));
itemsMap.get("pnl_statusinfo").vw.setWidth((int) ((ViewWidth*1.0)-(ViewWidth*0.0)));
itemsMap.get("lbl_dvclabela").vw.setLeft((int) (ViewWidth*0.02));
itemsMap.get("lbl_dvclabela").vw.setWidth((int) ((ViewWidth*0.45)-(ViewWidth*0.02)));
itemsMap.get("lbl_dvclabelb").vw.setLeft((int) (ViewWidth*0.52));
itemsMap.get("lbl_dvclabelb").vw.setWidth((int) ((ViewWidth*0.95)-(ViewWidth*0.52)));
itemsMap.get("lbl_devastatus").vw.setLeft((int) (ViewWidth*0.04));
// Each status label sits 2% further in than the device label heading its column.
itemsMap.get("lbl_devastatus").vw.setWidth((int) ((ViewWidth*0.45)-(ViewWidth*0.04)));
itemsMap.get("lbl_devbstatus").vw.setLeft((int) (ViewWidth*0.54));
itemsMap.get("lbl_devbstatus").vw.setWidth((int) ((ViewWidth*0.95)-(ViewWidth*0.54)));
itemsMap.get("clv_autostartlog").vw.setLeft((int) (ViewWidth*0.0));
itemsMap.get("clv_autostartlog").vw.setWidth((int) ((ViewWidth*1.0)-(ViewWidth*0.0)));
itemsMap.get("clv_autostartlog").vw.setTop((int) (ViewHeight*0.0));
// pnl_controls' height is never set here, so its scaled designer height is used: ViewHeight 800
// and a 100-high bar leave 700 for the list.
itemsMap.get("clv_autostartlog").vw.setHeight((int) ((ViewHeight*1.0)-(itemsMap.get("pnl_controls").vw.getHeight())));
itemsMap.get("pnl_controls").vw.setLeft((int) (ViewWidth*0.0));
itemsMap.get("pnl_controls").vw.setWidth((int) ((ViewWidth*1.0)-(ViewWidth*0.0)));
// The list starts at 0, so its height is also its bottom edge, which puts the bar at 700 in that
// example.
itemsMap.get("pnl_controls").vw.setTop((int) (itemsMap.get("clv_autostartlog").vw.getHeight()));
itemsMap.get("btn_break").vw.setLeft((int) (ViewWidth*0.05));
// The two buttons each take 40% of the width, with a 10% gap between them.
itemsMap.get("btn_break").vw.setWidth((int) ((ViewWidth*0.45)-(ViewWidth*0.05)));
itemsMap.get("btn_done").vw.setLeft((int) (ViewWidth*0.55));
itemsMap.get("btn_done").vw.setWidth((int) ((ViewWidth*0.95)-(ViewWidth*0.55)));
return ;
}
}
