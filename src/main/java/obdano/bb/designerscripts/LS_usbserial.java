/*
 * Positions the USB serial settings screen. After every view in props is scaled, each named view
 * gets a left and a width as fractions of the width. Two shared column edges, at 0.48 and 0.52 of
 * the width, put six setting labels in a left column and their spinners in a right one. Three
 * pieces are chained by their tops: the second config panel starts at the bottom of the first, and
 * the supported-list label starts at the bottom of the second, so those two lines must run in that
 * order.
 */
package obdano.bb.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_usbserial {
// Lays out the views as fractions of the available width.
public static void LS_general(BA ba, View target, LayoutValues oldLV, Map layoutProps, Map<String, LayoutBuilder.ViewWrapperAndAnchor> props, int width, int height, float scale) throws Exception{
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(props);
// Column positions are kept as strings and parsed back where they are used.
String _column1_right = BA.NumberToString((width*0.48));
String _column2_left = BA.NumberToString((width*0.52));
props.get("pnl_base").vw.setLeft((int)(width*0));
props.get("pnl_base").vw.setWidth((int)(width*(1-0)));
props.get("pnl_usbconnectconfig1").vw.setLeft((int)(width*0));
props.get("pnl_usbconnectconfig1").vw.setWidth((int)(width*(1-0)));
props.get("lbl_usbdevicelabel").vw.setLeft((int)(width*0.02));
props.get("lbl_usbdevicelabel").vw.setWidth((int)(width*0.3-width*0.02));
// The device name ends at 0.6 and the detect button starts at 0.65. With a width of 1000, that is
// 40 to 600 and 650 to 950, which leaves a 50-pixel gap.
props.get("lbl_usbdevicename").vw.setLeft((int)(width*0.04));
props.get("lbl_usbdevicename").vw.setWidth((int)(width*0.6-width*0.04));
props.get("btn_usbdetectdevices").vw.setLeft((int)(width*0.65));
props.get("btn_usbdetectdevices").vw.setWidth((int)(width*0.95-width*0.65));
props.get("lbl_help").vw.setLeft((int)(width*0.5));
props.get("lbl_help").vw.setWidth((int)(width*0.98-width*0.5));
// Uses the first panel's top and height from scaleAll, so the second panel begins right at the
// first panel's bottom edge.
props.get("pnl_usbconnectconfig2").vw.setTop((int)(props.get("pnl_usbconnectconfig1").vw.getTop()+props.get("pnl_usbconnectconfig1").vw.getHeight()));
props.get("pnl_usbconnectconfig2").vw.setLeft((int)(width*0));
props.get("pnl_usbconnectconfig2").vw.setWidth((int)(width*(1-0)));
props.get("lbl_usbidlabel").vw.setLeft((int)(width*0.05));
// Every label in column one spans from 0.05 of the width to the column-one right. With a width of
// 1000, that gives a left of 50 and a width of 430.
props.get("lbl_usbidlabel").vw.setWidth((int)(Double.parseDouble(_column1_right)-width*0.05));
props.get("lbl_baudlabel").vw.setLeft((int)(width*0.05));
props.get("lbl_baudlabel").vw.setWidth((int)(Double.parseDouble(_column1_right)-width*0.05));
props.get("lbl_databitslabel").vw.setLeft((int)(width*0.05));
props.get("lbl_databitslabel").vw.setWidth((int)(Double.parseDouble(_column1_right)-width*0.05));
props.get("lbl_paritylabel").vw.setLeft((int)(width*0.05));
props.get("lbl_paritylabel").vw.setWidth((int)(Double.parseDouble(_column1_right)-width*0.05));
props.get("lbl_stopbitslabel").vw.setLeft((int)(width*0.05));
props.get("lbl_stopbitslabel").vw.setWidth((int)(Double.parseDouble(_column1_right)-width*0.05));
props.get("lbl_flowctrllabel").vw.setLeft((int)(width*0.05));
props.get("lbl_flowctrllabel").vw.setWidth((int)(Double.parseDouble(_column1_right)-width*0.05));
// The spinners start at the column-two left, 0.52 of the width. With a width of 1000, the
// labels end at 480 and the spinners start at 520, which leaves a 40-pixel gap.
props.get("spnr_devid").vw.setLeft((int)(Double.parseDouble(_column2_left)));
// Each spinner runs from the column-two left to 0.95 of the width, so at a width of 1000 it is 430
// pixels wide, the same as the label beside it.
props.get("spnr_devid").vw.setWidth((int)(width*0.95-Double.parseDouble(_column2_left)));
props.get("spnr_baud").vw.setLeft((int)(Double.parseDouble(_column2_left)));
props.get("spnr_baud").vw.setWidth((int)(width*0.95-Double.parseDouble(_column2_left)));
props.get("spnr_databits").vw.setLeft((int)(Double.parseDouble(_column2_left)));
props.get("spnr_databits").vw.setWidth((int)(width*0.95-Double.parseDouble(_column2_left)));
props.get("spnr_parity").vw.setLeft((int)(Double.parseDouble(_column2_left)));
props.get("spnr_parity").vw.setWidth((int)(width*0.95-Double.parseDouble(_column2_left)));
props.get("spnr_stopbits").vw.setLeft((int)(Double.parseDouble(_column2_left)));
props.get("spnr_stopbits").vw.setWidth((int)(width*0.95-Double.parseDouble(_column2_left)));
props.get("spnr_flowctrl").vw.setLeft((int)(Double.parseDouble(_column2_left)));
props.get("spnr_flowctrl").vw.setWidth((int)(width*0.95-Double.parseDouble(_column2_left)));
// Reads pnl_usbconnectconfig2's top after that panel was moved above, so the label follows the
// moved panel. Placed before that line, it would follow the panel's scaled position instead.
props.get("lbl_usbsupportedlistlabel").vw.setTop((int)(props.get("pnl_usbconnectconfig2").vw.getTop()+props.get("pnl_usbconnectconfig2").vw.getHeight()));
props.get("lbl_usbsupportedlistlabel").vw.setLeft((int)(width*0.05));
props.get("lbl_usbsupportedlistlabel").vw.setWidth((int)(width*0.95-width*0.05));
return;
}
}
