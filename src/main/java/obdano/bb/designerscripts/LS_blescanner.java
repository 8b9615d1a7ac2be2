/*
 * Arranges a Bluetooth LE scanner screen in three variants. LS_320x480_1 stacks a top bar, the
 * found-devices list and a panel of scan conditions at full width; LS_480x320_1 puts the top bar
 * and conditions panel in the left half and the list in the right half; LS_general only stretches
 * the base panel over the parent. Only LS_general calls scaleAll, so the two variants position
 * views at whatever sizes they already have and set few heights. Each variant chains tops from
 * earlier views, so order matters within it.
 */
package obdano.bb.designerscripts;

import java.util.Map;

public class LS_blescanner {

/**
 * Vertical variant: views span the full width, and each section starts where the one above ends.
 */
public static void LS_320x480_1 (anywheresoftware.b4a.BA ba, android.view.View parent, anywheresoftware.b4a.keywords.LayoutValues LV, Map DesignerScriptGlobalVariables, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> itemsMap, int ViewWidth, int ViewHeight, float scale) throws Exception{
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
itemsMap.get("pnl_scannertop").vw.setLeft((int) (ViewWidth*0.0));
itemsMap.get("pnl_scannertop").vw.setWidth((int) ((ViewWidth*1.0)-(ViewWidth*0.0)));
itemsMap.get("lbl_scanninglabel").vw.setLeft((int) (ViewWidth*0.04));
itemsMap.get("lbl_scanninglabel").vw.setWidth((int) ((ViewWidth*0.6)-(ViewWidth*0.04)));
// Made square by copying its height into its width, then placed at 60% of the width.
itemsMap.get("prgrsbr_blescanning").vw.setWidth((int) (itemsMap.get("prgrsbr_blescanning").vw.getHeight()));
itemsMap.get("prgrsbr_blescanning").vw.setLeft((int) (ViewWidth*0.6));
itemsMap.get("btn_blescanmanage").vw.setLeft((int) (ViewWidth*0.75));
itemsMap.get("btn_blescanmanage").vw.setWidth((int) ((ViewWidth*0.95)-(ViewWidth*0.75)));
itemsMap.get("lbl_bledevicesfound").vw.setLeft((int) (ViewWidth*0.04));
itemsMap.get("lbl_bledevicesfound").vw.setWidth((int) ((ViewWidth*0.5)-(ViewWidth*0.04)));
// The list begins at the top bar's bottom edge; its own height is left as it is.
itemsMap.get("lstvw_foundbledevices").vw.setTop((int) ((itemsMap.get("pnl_scannertop").vw.getTop()+itemsMap.get("pnl_scannertop").vw.getHeight())));
itemsMap.get("lstvw_foundbledevices").vw.setLeft((int) (ViewWidth*0.0));
itemsMap.get("lstvw_foundbledevices").vw.setWidth((int) ((ViewWidth*1.0)-(ViewWidth*0.0)));
itemsMap.get("pnl_scanconditions").vw.setLeft((int) (ViewWidth*0.0));
itemsMap.get("pnl_scanconditions").vw.setWidth((int) ((ViewWidth*1.0)-(ViewWidth*0.0)));
// Uses the list's top just set above plus its unchanged height.
itemsMap.get("pnl_scanconditions").vw.setTop((int) ((itemsMap.get("lstvw_foundbledevices").vw.getTop()+itemsMap.get("lstvw_foundbledevices").vw.getHeight())));
itemsMap.get("lbl_condition_bluetoothon").vw.setLeft((int) (ViewWidth*0.04));
itemsMap.get("lbl_condition_bluetoothon").vw.setWidth((int) ((ViewWidth*0.75)-(ViewWidth*0.04)));
itemsMap.get("lbl_condition_gpson").vw.setLeft((int) (ViewWidth*0.04));
itemsMap.get("lbl_condition_gpson").vw.setWidth((int) ((ViewWidth*0.75)-(ViewWidth*0.04)));
itemsMap.get("lbl_condition_permissions").vw.setLeft((int) (ViewWidth*0.04));
itemsMap.get("lbl_condition_permissions").vw.setWidth((int) ((ViewWidth*0.75)-(ViewWidth*0.04)));
// Right-aligns each status icon to 96% of the width: with ViewWidth 320 and a 32-wide icon, left =
// (int)(307.2 - 32) = 275.
itemsMap.get("imgvw_c1").vw.setLeft((int) ((ViewWidth*0.96)-(itemsMap.get("imgvw_c1").vw.getWidth())));
itemsMap.get("imgvw_c2").vw.setLeft((int) ((ViewWidth*0.96)-(itemsMap.get("imgvw_c2").vw.getWidth())));
itemsMap.get("imgvw_c3").vw.setLeft((int) ((ViewWidth*0.96)-(itemsMap.get("imgvw_c3").vw.getWidth())));
return ;
}
/**
 * Horizontal variant: the scanner controls and conditions share the left half and the list takes
 * the right half.
 */
public static void LS_480x320_1 (anywheresoftware.b4a.BA ba, android.view.View parent, anywheresoftware.b4a.keywords.LayoutValues LV, Map DesignerScriptGlobalVariables, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> itemsMap, int ViewWidth, int ViewHeight, float scale) throws Exception{
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
itemsMap.get("pnl_scannertop").vw.setLeft((int) (ViewWidth*0.0));
itemsMap.get("pnl_scannertop").vw.setWidth((int) ((ViewWidth*0.5)-(ViewWidth*0.0)));
itemsMap.get("lbl_scanninglabel").vw.setLeft((int) (ViewWidth*0.04));
itemsMap.get("lbl_scanninglabel").vw.setWidth((int) ((ViewWidth*0.3)-(ViewWidth*0.04)));
itemsMap.get("prgrsbr_blescanning").vw.setWidth((int) (itemsMap.get("prgrsbr_blescanning").vw.getHeight()));
itemsMap.get("prgrsbr_blescanning").vw.setLeft((int) (ViewWidth*0.3));
itemsMap.get("btn_blescanmanage").vw.setLeft((int) (ViewWidth*0.38));
// Ends at 48%, just short of the 50% split with the list.
itemsMap.get("btn_blescanmanage").vw.setWidth((int) ((ViewWidth*0.48)-(ViewWidth*0.38)));
itemsMap.get("lbl_bledevicesfound").vw.setLeft((int) (ViewWidth*0.04));
itemsMap.get("lbl_bledevicesfound").vw.setWidth((int) ((ViewWidth*0.5)-(ViewWidth*0.04)));
itemsMap.get("pnl_scanconditions").vw.setLeft((int) (ViewWidth*0.0));
itemsMap.get("pnl_scanconditions").vw.setWidth((int) ((ViewWidth*0.5)-(ViewWidth*0.0)));
// Directly below the top bar, since the list no longer sits between them.
itemsMap.get("pnl_scanconditions").vw.setTop((int) ((itemsMap.get("pnl_scannertop").vw.getTop()+itemsMap.get("pnl_scannertop").vw.getHeight())));
itemsMap.get("lbl_condition_bluetoothon").vw.setLeft((int) (ViewWidth*0.04));
itemsMap.get("lbl_condition_bluetoothon").vw.setWidth((int) ((ViewWidth*0.35)-(ViewWidth*0.04)));
itemsMap.get("lbl_condition_gpson").vw.setLeft((int) (ViewWidth*0.04));
itemsMap.get("lbl_condition_gpson").vw.setWidth((int) ((ViewWidth*0.35)-(ViewWidth*0.04)));
itemsMap.get("lbl_condition_permissions").vw.setLeft((int) (ViewWidth*0.04));
itemsMap.get("lbl_condition_permissions").vw.setWidth((int) ((ViewWidth*0.35)-(ViewWidth*0.04)));
// Right edges at 46%, inside the left half: ViewWidth 480 and a 32-wide icon give (int)(220.8 -
// 32) = 188.
itemsMap.get("imgvw_c1").vw.setLeft((int) ((ViewWidth*0.46)-(itemsMap.get("imgvw_c1").vw.getWidth())));
itemsMap.get("imgvw_c2").vw.setLeft((int) ((ViewWidth*0.46)-(itemsMap.get("imgvw_c2").vw.getWidth())));
itemsMap.get("imgvw_c3").vw.setLeft((int) ((ViewWidth*0.46)-(itemsMap.get("imgvw_c3").vw.getWidth())));
// Only left and width change; the list keeps its existing top and height.
itemsMap.get("lstvw_foundbledevices").vw.setLeft((int) (ViewWidth*0.5));
itemsMap.get("lstvw_foundbledevices").vw.setWidth((int) ((ViewWidth*1.0)-(ViewWidth*0.5)));
return ;
}
/**
 * Scales every view, then makes pnl_base_scanner cover the parent exactly.
 */
public static void LS_general (anywheresoftware.b4a.BA ba, android.view.View parent, anywheresoftware.b4a.keywords.LayoutValues LV, Map DesignerScriptGlobalVariables, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> itemsMap, int ViewWidth, int ViewHeight, float scale) throws Exception{
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(itemsMap);
itemsMap.get("pnl_base_scanner").vw.setLeft((int) (ViewWidth*0.0));
itemsMap.get("pnl_base_scanner").vw.setWidth((int) ((ViewWidth*1.0)-(ViewWidth*0.0)));
itemsMap.get("pnl_base_scanner").vw.setTop((int) (ViewHeight*0.0));
itemsMap.get("pnl_base_scanner").vw.setHeight((int) ((ViewHeight*1.0)-(ViewHeight*0.0)));
return ;
}
}
