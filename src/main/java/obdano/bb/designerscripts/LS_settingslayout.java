/*
 * Sizes a settings screen made of a full-screen panel, a title bar of fixed density-scaled height,
 * and a list filling the space below the bar. After LayoutBuilder scaling, the bar height is set
 * from scale. Later steps read that height for the button and the list, so the bar must be sized
 * first.
 */
package obdano.bb.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_settingslayout {
 
public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View view, anywheresoftware.b4a.keywords.LayoutValues LV, Map phoneLV, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> designerMap, int width,int height, float scale) throws Exception{
LayoutBuilder.setScaleRate(0.3); 
LayoutBuilder.scaleAll(designerMap);

// Widths and heights are computed as far edge minus near edge, as fractions of the layout size.
designerMap.get("pnl_settings").vw.setLeft((int)((0d)*width));
designerMap.get("pnl_settings").vw.setWidth((int)((1d)*width-(0d)*width));
designerMap.get("pnl_settings").vw.setTop((int)((0d)*height));
designerMap.get("pnl_settings").vw.setHeight((int)((1d)*height-(0d)*height));
designerMap.get("pnl_settingsbar").vw.setLeft((int)((0d)*width));
designerMap.get("pnl_settingsbar").vw.setWidth((int)((1d)*width-(0d)*width));
// The bar height is 40 scaled by the density factor, for example 80 px when scale is 2.
designerMap.get("pnl_settingsbar").vw.setHeight((int)((40d)*scale));
designerMap.get("lbl_settingstitle").vw.setLeft((int)((0.04d)*width));
designerMap.get("lbl_settingstitle").vw.setWidth((int)((0.7d)*width-(0.04d)*width));
designerMap.get("btn_settingstop").vw.setLeft((int)((0.8d)*width));
designerMap.get("btn_settingstop").vw.setWidth((int)((1d)*width-(0.8d)*width));
// The top-right button is given the bar's height, which is why the bar's height is set on an
// earlier line.
designerMap.get("btn_settingstop").vw.setHeight((int)(designerMap.get("pnl_settingsbar").vw.getHeight()));
designerMap.get("lstvw_settings").vw.setLeft((int)((0.02d)*width));
designerMap.get("lstvw_settings").vw.setWidth((int)((0.98d)*width-(0.02d)*width));
// The list's height is the full height minus the bar, and its top equals the bar height. For
// height 800 and scale 2 the bar is 80, so the list runs from 80 to 800 with height 720.
designerMap.get("lstvw_settings").vw.setHeight((int)((1d)*height-designerMap.get("pnl_settingsbar").vw.getHeight()));
designerMap.get("lstvw_settings").vw.setTop((int)(designerMap.get("pnl_settingsbar").vw.getHeight()));
}
}
