/*
 * Scales every view, then gives both the log panel and the log list full width and the same height
 * of 150 scaled units; for example, scale 1.5 gives 225 pixels.
 */
package obdano.bb.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_mainlog {
public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View view, anywheresoftware.b4a.keywords.LayoutValues lv
    , Map _nls,Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> props, int width, int height, float scale) throws Exception{
        LayoutBuilder.setScaleRate(0.3);

        LayoutBuilder.scaleAll(props);

props.get("pnl_logbase").vw.setHeight((int)(150d*scale));
props.get("clv_log").vw.setHeight((int)(150d*scale));
props.get("pnl_logbase").vw.setLeft((int)(0d*width));
props.get("pnl_logbase").vw.setWidth((int)((1d)*width -(0d*width)));
props.get("clv_log").vw.setLeft((int)(0d*width));
props.get("clv_log").vw.setWidth((int)((1d)*width -(0d*width)));
    }
}
