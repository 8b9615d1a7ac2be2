/*
 * Scales all views, then sizes several panels to cover the full width and height. It builds a
 * title bar 40 scaled units tall holding a title label and a menu button, and fits a scroll view
 * into the space under the bar. The button and the scroll view both read the title bar's height,
 * so they must come after the line that sets it.
 */
package obdano.bb.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_main {

    public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View view, anywheresoftware.b4a.keywords.LayoutValues lv
    , Map _nls,Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> props, int width, int height, float scale) throws Exception{
        LayoutBuilder.setScaleRate(0.3);

        LayoutBuilder.scaleAll(props);

props.get("pnl_management").vw.setWidth((int)(1d*width));
props.get("pnl_management").vw.setHeight((int)(1d*height));
props.get("pnl_management").vw.setTop((int)(0d*height));
props.get("pnl_management").vw.setLeft((int)(0d*width));
props.get("pnl_titlebar").vw.setLeft((int)(0d*width));
props.get("pnl_titlebar").vw.setWidth((int)((1d)*width -(0d*width)));
// With scale 2 the title bar is 80 pixels tall.
props.get("pnl_titlebar").vw.setHeight((int)(40d*scale));
props.get("lbl_apptitle").vw.setLeft((int)(0.04*width));
props.get("lbl_apptitle").vw.setWidth((int)((0.7*width) -(0.04*width)));
props.get("btn_showmenu").vw.setLeft((int)(0.8*width));
props.get("btn_showmenu").vw.setWidth((int)((1d)*width -(0.8*width)));
// Copies the bar height set above, so the button fills the bar from top to bottom.
props.get("btn_showmenu").vw.setHeight((int)(props.get("pnl_titlebar").vw.getHeight()));
props.get("scrlvw_lv2_management").vw.setWidth((int)(1d*width));
props.get("scrlvw_lv2_management").vw.setTop((int)(props.get("pnl_titlebar").vw.getTop() + props.get("pnl_titlebar").vw.getHeight()));
// The scroll view gets the height left over after the title bar; at height 800 and scale 2 that is
// 800 - 80 = 720. Its top adds the bar's own top, which this method does not set.
props.get("scrlvw_lv2_management").vw.setHeight((int)(1d*height - props.get("pnl_titlebar").vw.getHeight()));
props.get("scrlvw_lv2_management").vw.setLeft((int)(0d*width));
props.get("pnl_settings").vw.setWidth((int)(1d*width));
props.get("pnl_settings").vw.setHeight((int)(1d*height));
props.get("pnl_settings").vw.setTop((int)(0d*height));
props.get("pnl_settings").vw.setLeft((int)(0d*width));
props.get("pnl_log").vw.setWidth((int)(1d*width));
props.get("pnl_log").vw.setHeight((int)(1d*height));
props.get("pnl_log").vw.setTop((int)(0d*height));
props.get("pnl_log").vw.setLeft((int)(0d*width));
props.get("pnl_activationpage").vw.setLeft((int)(0d*width));
props.get("pnl_activationpage").vw.setWidth((int)((1d)*width -(0d*width)));
props.get("pnl_activationpage").vw.setTop((int)(0d*height));
props.get("pnl_activationpage").vw.setHeight((int)((1d)*height -(0d*height)));
props.get("pnl_autostartlog").vw.setLeft((int)(0d*width));
props.get("pnl_autostartlog").vw.setWidth((int)((1d)*width -(0d*width)));
props.get("pnl_autostartlog").vw.setTop((int)(0d*height));
props.get("pnl_autostartlog").vw.setHeight((int)((1d)*height -(0d*height)));
    }
}
