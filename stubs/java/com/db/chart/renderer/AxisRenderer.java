// Stand-in for WilliamChart's AxisRenderer (com.db.chart.renderer), called members only. The app
// hides every axis label, so labels are never drawn.
package com.db.chart.renderer;

public class AxisRenderer {
    public enum LabelPosition {
        NONE
    }
}
