// Stand-in for AnyChart's AnyChart factory: vertical() makes a chart of horizontal bars.
package com.anychart;

import com.anychart.charts.Cartesian;

public class AnyChart {

    public static Cartesian vertical() {
        return new Cartesian();
    }
}
