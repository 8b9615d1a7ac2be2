/*
 * Positions one screen's views by fractions of the available width through three static methods,
 * each of which gets the views by name in props. One method stacks two config panels at full width
 * and puts the characteristics list under the first panel. Another puts the config panels in the
 * left half and the list in the right half. The third scales every view and then stretches only
 * the base panel. Each method writes left and width, and sometimes top and height, straight onto
 * the views, so anything a method does not set keeps the value it already had.
 */
package obdano.bb.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_bleservicesmanagement {

    /**
     * Every view here spans fractions of the full width. Each left and width is computed in
     * floating point and then truncated by the int cast, so at width 320 the name label gets left
     * 6 (from 6.4) and width 153 (from 160 - 6.4 = 153.6), which ends at 159 rather than 160. A
     * name missing from props makes get return null, and the vw access then throws.
     */
    public static void LS_320x480_1(anywheresoftware.b4a.BA ba, android.view.View view, anywheresoftware.b4a.keywords.LayoutValues lv
    , Map _nls,Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> props, int width, int height, float scale) throws Exception{
// No scaleAll call follows in this method, so only the values set below change here.
LayoutBuilder.setScaleRate(0.3);
props.get("pnl_conn_config1").vw.setLeft((int)(0d*width));
props.get("pnl_conn_config1").vw.setWidth((int)((1d)*width -(0d*width)));
props.get("lbl_bledevicenamelabel").vw.setLeft((int)(0.02*width));
props.get("lbl_bledevicenamelabel").vw.setWidth((int)((0.5d)*width -(0.02*width)));
props.get("lbl_bledevicename").vw.setLeft((int)(0.04*width));
props.get("lbl_bledevicename").vw.setWidth((int)((0.48*width) -(0.04*width)));
props.get("lbl_bledevicemaclabel").vw.setLeft((int)((0.5d)*width));
props.get("lbl_bledevicemaclabel").vw.setWidth((int)((0.98*width) -((0.5d)*width)));
props.get("lbl_bledevicemac").vw.setLeft((int)((0.52*width)));
props.get("lbl_bledevicemac").vw.setWidth((int)((0.98*width) -((0.52*width))));
props.get("lbl_blehint").vw.setLeft((int)(0.02*width));
props.get("lbl_blehint").vw.setWidth((int)((0.48*width) -(0.02*width)));
props.get("lbl_bleservicecnt").vw.setLeft((int)(0.04*width));
props.get("lbl_bleservicecnt").vw.setWidth((int)((0.48*width) -(0.04*width)));
props.get("lbl_blehelplabel").vw.setLeft((int)((0.5d)*width));
props.get("lbl_blehelplabel").vw.setWidth((int)((0.7*width) -((0.5d)*width)));
// Only the help image's left edge is set; its width and height stay as they were.
props.get("imgvw_blehelp").vw.setLeft((int)((0.52*width)));
props.get("chckbx_rxtxselect").vw.setLeft((int)(0.02*width));
props.get("chckbx_rxtxselect").vw.setWidth((int)((0.98*width) -(0.02*width)));
// This method never sets the first panel's top or height, so the second panel starts at that
// panel's bottom edge as it already stands; for example, top 0 and height 120 give top 120.
props.get("pnl_conn_config2").vw.setTop((int)(props.get("pnl_conn_config1").vw.getTop() + props.get("pnl_conn_config1").vw.getHeight()));
props.get("pnl_conn_config2").vw.setLeft((int)(0d*width));
props.get("pnl_conn_config2").vw.setWidth((int)((1d)*width -(0d*width)));
props.get("lbl_rx").vw.setLeft((int)(0.02*width));
props.get("lbl_rx").vw.setWidth((int)((0.1*width) -(0.02*width)));
props.get("lbl_tx").vw.setLeft((int)(0.02*width));
props.get("lbl_tx").vw.setWidth((int)((0.1*width) -(0.02*width)));
props.get("edtxt_rxchar").vw.setLeft((int)((0.1*width)));
props.get("edtxt_rxchar").vw.setWidth((int)((0.98*width) -((0.1*width))));
props.get("edtxt_txchar").vw.setLeft((int)((0.1*width)));
props.get("edtxt_txchar").vw.setWidth((int)((0.98*width) -((0.1*width))));
props.get("btn_confirm").vw.setLeft((int)((0.72*width)));
props.get("btn_confirm").vw.setWidth((int)((0.98*width) -((0.72*width))));
// The characteristics list is anchored to the same bottom edge of the first panel as the second
// config panel, so both start at the same top.
props.get("clv_blecharacteristics").vw.setTop((int)(props.get("pnl_conn_config1").vw.getTop() + props.get("pnl_conn_config1").vw.getHeight()));
props.get("clv_blecharacteristics").vw.setLeft((int)(0d*width));
props.get("clv_blecharacteristics").vw.setWidth((int)((1d)*width -(0d*width)));
// The list height comes from scale, not from height, so it is the same on any screen size; for
// example, scale 2 gives 200 pixels.
props.get("clv_blecharacteristics").vw.setHeight((int)(100d*scale));
}
/**
 * Splits the width in two: both config panels span 0 to 0.5 of it and the characteristics list
 * takes the rest. At width 480 the list gets left 240 and width 240, while the second config panel
 * still sits under the first.
 */
public static void LS_480x320_1(anywheresoftware.b4a.BA ba, android.view.View view, anywheresoftware.b4a.keywords.LayoutValues lv
    , Map _nls,Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> props, int width, int height, float scale) throws Exception{
LayoutBuilder.setScaleRate(0.3);
props.get("pnl_conn_config1").vw.setLeft((int)(0d*width));
props.get("pnl_conn_config1").vw.setWidth((int)((0.5d)*width -(0d*width)));
props.get("lbl_bledevicenamelabel").vw.setLeft((int)(0.01*width));
props.get("lbl_bledevicenamelabel").vw.setWidth((int)((0.25*width) -(0.01*width)));
props.get("lbl_bledevicename").vw.setLeft((int)(0.02*width));
props.get("lbl_bledevicename").vw.setWidth((int)((0.24*width) -(0.02*width)));
props.get("lbl_bledevicemaclabel").vw.setLeft((int)((0.25*width)));
props.get("lbl_bledevicemaclabel").vw.setWidth((int)((0.49*width) -((0.25*width))));
props.get("lbl_bledevicemac").vw.setLeft((int)((0.26*width)));
props.get("lbl_bledevicemac").vw.setWidth((int)((0.49*width) -((0.26*width))));
props.get("lbl_blehint").vw.setLeft((int)(0.01*width));
props.get("lbl_blehint").vw.setWidth((int)((0.24*width) -(0.01*width)));
props.get("lbl_bleservicecnt").vw.setLeft((int)(0.02*width));
props.get("lbl_bleservicecnt").vw.setWidth((int)((0.24*width) -(0.02*width)));
props.get("lbl_blehelplabel").vw.setLeft((int)((0.25*width)));
props.get("lbl_blehelplabel").vw.setWidth((int)((0.35*width) -((0.25*width))));
props.get("imgvw_blehelp").vw.setLeft((int)((0.26*width)));
props.get("chckbx_rxtxselect").vw.setLeft((int)(0.01*width));
props.get("chckbx_rxtxselect").vw.setWidth((int)((0.5d)*width -(0.01*width)));
props.get("pnl_conn_config2").vw.setLeft((int)(0d*width));
props.get("pnl_conn_config2").vw.setWidth((int)((0.5d)*width -(0d*width)));
props.get("pnl_conn_config2").vw.setTop((int)(props.get("pnl_conn_config1").vw.getTop() + props.get("pnl_conn_config1").vw.getHeight()));
props.get("lbl_rx").vw.setLeft((int)(0.01*width));
props.get("lbl_rx").vw.setWidth((int)((0.05*width) -(0.01*width)));
props.get("lbl_tx").vw.setLeft((int)(0.01*width));
props.get("lbl_tx").vw.setWidth((int)((0.05*width) -(0.01*width)));
props.get("edtxt_rxchar").vw.setLeft((int)((0.05*width)));
props.get("edtxt_rxchar").vw.setWidth((int)((0.49*width) -((0.05*width))));
props.get("edtxt_txchar").vw.setLeft((int)((0.05*width)));
props.get("edtxt_txchar").vw.setWidth((int)((0.49*width) -((0.05*width))));
props.get("btn_confirm").vw.setLeft((int)((0.3*width)));
props.get("btn_confirm").vw.setWidth((int)((0.49*width) -((0.3*width))));
// The list's top and height are not touched here, so it keeps its vertical position and only moves
// into the right half.
props.get("clv_blecharacteristics").vw.setLeft((int)((0.5d)*width));
props.get("clv_blecharacteristics").vw.setWidth((int)(1d*width -(0.5d)*width));
}
/**
 * Scales every view in props first, then pins the base panel to the full width; because that runs
 * later, it overrides whatever width scaleAll gave the panel.
 */
public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View view, anywheresoftware.b4a.keywords.LayoutValues lv
    , Map _nls,Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> props, int width, int height, float scale) throws Exception{
        LayoutBuilder.setScaleRate(0.3);

        LayoutBuilder.scaleAll(props);

props.get("pnl_base_connect").vw.setLeft((int)(0d*width));
props.get("pnl_base_connect").vw.setWidth((int)((1d)*width -(0d*width)));
    }
}
