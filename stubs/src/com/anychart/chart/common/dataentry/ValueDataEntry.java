// Stand-in for AnyChart's ValueDataEntry: a data point with "x" (the label) and "value".
package com.anychart.chart.common.dataentry;

public class ValueDataEntry extends DataEntry {

    public ValueDataEntry(String x, Number value) {
        setValue("x", x);
        setValue("value", value);
    }
}
