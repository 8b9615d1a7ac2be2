/*
 * Scales all views, stretches the base and config panels to full width with the checkbox inset 2%
 * on each side, then puts the hint panel directly below the config panel.
 */
package obdano.bb.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_bluetoothsocket {

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View view, anywheresoftware.b4a.keywords.LayoutValues lv
    , Map _nls,Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> props, int width, int height, float scale) throws Exception{
        LayoutBuilder.setScaleRate(0.3);

        LayoutBuilder.scaleAll(props);

props.get("pnl_base").vw.setLeft((int)(0d*width));
props.get("pnl_base").vw.setWidth((int)((1d)*width -(0d*width)));
props.get("pnl_config1").vw.setLeft((int)(0d*width));
props.get("pnl_config1").vw.setWidth((int)((1d)*width -(0d*width)));
props.get("chckbx_keeplistening").vw.setLeft((int)(0.02*width));
props.get("chckbx_keeplistening").vw.setWidth((int)((0.98*width) -(0.02*width)));
// This method does not set the config panel's top or height, so the hint panel follows whatever
// values they hold after scaleAll; running this before that call would read the unscaled values.
props.get("pnl_hint").vw.setTop((int)(props.get("pnl_config1").vw.getTop() + props.get("pnl_config1").vw.getHeight()));
props.get("pnl_hint").vw.setLeft((int)(0d*width));
props.get("pnl_hint").vw.setWidth((int)((1d)*width -(0d*width)));
props.get("lbl_hint").vw.setLeft((int)(0.02*width));
props.get("lbl_hint").vw.setWidth((int)((0.98*width) -(0.02*width)));
    }
}
