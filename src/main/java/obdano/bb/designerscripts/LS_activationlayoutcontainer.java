/*
 * Places the views of an activation screen from the parent's width and height: a full-size
 * background, a top bar 40 scaled units tall holding a title and a back button, a panel and scroll
 * view below the bar, and a bottom bar pinned to the background's bottom. Views are fetched by
 * name from itemsMap, and several steps read sizes set by earlier ones, so the order of the
 * statements matters.
 */
package obdano.bb.designerscripts;

import java.util.Map;

public class LS_activationlayoutcontainer {

public static void LS_general (anywheresoftware.b4a.BA ba, android.view.View parent, anywheresoftware.b4a.keywords.LayoutValues LV, Map DesignerScriptGlobalVariables, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> itemsMap, int ViewWidth, int ViewHeight, float scale) throws Exception{
// Every view's designer size is scaled first; the explicit settings below then override only the
// parts they touch.
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(itemsMap);
itemsMap.get("pnl_background").vw.setLeft((int) (ViewWidth*0.0));
itemsMap.get("pnl_background").vw.setWidth((int) ((ViewWidth*1.0)-(ViewWidth*0.0)));
itemsMap.get("pnl_background").vw.setTop((int) (ViewHeight*0.0));
itemsMap.get("pnl_background").vw.setHeight((int) ((ViewHeight*1.0)-(ViewHeight*0.0)));
itemsMap.get("pnl_top").vw.setLeft((int) (ViewWidth*0.0));
itemsMap.get("pnl_top").vw.setWidth((int) ((ViewWidth*1.0)-(ViewWidth*0.0)));
itemsMap.get("pnl_top").vw.setHeight((int) (40.0*scale));
itemsMap.get("lbl_title").vw.setLeft((int) (ViewWidth*0.04));
// The casts truncate: with ViewWidth 480, left is (int)19.2 = 19 and width is (int)(336 - 19.2) =
// 316.
itemsMap.get("lbl_title").vw.setWidth((int) ((ViewWidth*0.7)-(ViewWidth*0.04)));
itemsMap.get("btn_back").vw.setLeft((int) (ViewWidth*0.8));
itemsMap.get("btn_back").vw.setWidth((int) ((ViewWidth*1.0)-(ViewWidth*0.8)));
// Copies pnl_top's height, so it relies on that height having been set above.
itemsMap.get("btn_back").vw.setHeight((int) (itemsMap.get("pnl_top").vw.getHeight()));
itemsMap.get("scrlvw_layout").vw.setLeft((int) (ViewWidth*0.0));
itemsMap.get("scrlvw_layout").vw.setWidth((int) ((ViewWidth*1.0)-(ViewWidth*0.0)));
itemsMap.get("scrlvw_layout").vw.setTop((int) (itemsMap.get("pnl_top").vw.getHeight()));
// Pinned to the background's bottom using pnl_bottom's own scaled height: a background 800 tall at
// top 0 and a 60-high bar give a top of 740.
itemsMap.get("pnl_bottom").vw.setTop((int) ((itemsMap.get("pnl_background").vw.getTop()+itemsMap.get("pnl_background").vw.getHeight())-(itemsMap.get("pnl_bottom").vw.getHeight())));
itemsMap.get("pnl_bottom").vw.setLeft((int) (ViewWidth*0.0));
itemsMap.get("pnl_bottom").vw.setWidth((int) ((ViewWidth*1.0)-(ViewWidth*0.0)));
itemsMap.get("btn_activate").vw.setLeft((int) (ViewWidth*0.2));
itemsMap.get("btn_activate").vw.setWidth((int) ((ViewWidth*0.8)-(ViewWidth*0.2)));
itemsMap.get("pnl_layout").vw.setTop((int) (itemsMap.get("pnl_top").vw.getHeight()));
itemsMap.get("pnl_layout").vw.setLeft((int) (ViewWidth*0.0));
itemsMap.get("pnl_layout").vw.setWidth((int) ((ViewWidth*1.0)-(ViewWidth*0.0)));
itemsMap.get("pnl_layout").vw.setHeight((int) ((itemsMap.get("pnl_background").vw.getHeight())-(itemsMap.get("pnl_top").vw.getHeight())));
// Fills the gap between the two bars: with scale 2 the top bar is 80, so 800 - 60 - 80 = 660.
itemsMap.get("scrlvw_layout").vw.setHeight((int) ((itemsMap.get("pnl_background").vw.getHeight())-(itemsMap.get("pnl_bottom").vw.getHeight())-(itemsMap.get("pnl_top").vw.getHeight())));
return ;
}
}
