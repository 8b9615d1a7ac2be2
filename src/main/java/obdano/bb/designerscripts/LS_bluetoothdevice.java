/*
 * Scales all views, fills the whole screen with an outer panel, then chains views from top to
 * bottom: a hint panel, the list under it, and a config panel under the list. A second hint panel
 * is pinned to the outer panel's bottom edge. Each chained top reads the top and height of the
 * view above it, so these statements must keep their order.
 */
package obdano.bb.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_bluetoothdevice {

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View view, anywheresoftware.b4a.keywords.LayoutValues lv
    , Map _nls,Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> props, int width, int height, float scale) throws Exception{
        LayoutBuilder.setScaleRate(0.3);

        LayoutBuilder.scaleAll(props);

props.get("pnl_btdevice_lv2").vw.setLeft((int)(0d*width));
props.get("pnl_btdevice_lv2").vw.setWidth((int)((1d)*width -(0d*width)));
props.get("pnl_btdevice_lv2").vw.setTop((int)(0d*height));
props.get("pnl_btdevice_lv2").vw.setHeight((int)((1d)*height -(0d*height)));
props.get("pnl_hint").vw.setLeft((int)(0d*width));
props.get("pnl_hint").vw.setWidth((int)((1d)*width -(0d*width)));
props.get("lbl_hint").vw.setLeft((int)(0.02*width));
props.get("lbl_hint").vw.setWidth((int)((0.98*width) -(0.02*width)));
// The label takes the hint panel's height as it stands after scaleAll, because this method never
// sets that height.
props.get("lbl_hint").vw.setHeight((int)(props.get("pnl_hint").vw.getHeight()));
props.get("lstvw_btdevices").vw.setTop((int)(props.get("pnl_hint").vw.getTop() + props.get("pnl_hint").vw.getHeight()));
props.get("lstvw_btdevices").vw.setLeft((int)(0d*width));
props.get("lstvw_btdevices").vw.setWidth((int)((1d)*width -(0d*width)));
props.get("pnl_config1").vw.setLeft((int)(0d*width));
props.get("pnl_config1").vw.setWidth((int)((1d)*width -(0d*width)));
props.get("pnl_config1").vw.setTop((int)(props.get("lstvw_btdevices").vw.getTop() + props.get("lstvw_btdevices").vw.getHeight()));
props.get("chckbx_autoreconnect").vw.setLeft((int)(0.02*width));
props.get("chckbx_autoreconnect").vw.setWidth((int)((0.98*width) -(0.02*width)));
props.get("pnl_hint2").vw.setLeft((int)(0d*width));
props.get("pnl_hint2").vw.setWidth((int)((1d)*width -(0d*width)));
// Subtracting the panel's own height lines its bottom up with the outer panel's bottom; for
// example, outer top 0, outer height 600 and panel height 80 give top 520.
props.get("pnl_hint2").vw.setTop((int)(props.get("pnl_btdevice_lv2").vw.getTop() + props.get("pnl_btdevice_lv2").vw.getHeight()-props.get("pnl_hint2").vw.getHeight()));
props.get("lbl_hint2").vw.setLeft((int)(0.02*width));
props.get("lbl_hint2").vw.setWidth((int)((0.98*width) -(0.02*width)));
    }
}
