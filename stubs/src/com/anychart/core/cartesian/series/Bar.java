// Stand-in for AnyChart's bar series: reads its entries through its Mapping; the label format is
// accepted and changes nothing.
package com.anychart.core.cartesian.series;

import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.data.Mapping;

import java.util.List;

public class Bar {

    private final Mapping mapping;

    public Bar(Mapping mapping) {
        this.mapping = mapping;
    }

    public List<DataEntry> getData() {
        return mapping.getData();
    }

    public Labels labels() {
        return new Labels();
    }

    public static class Labels {

        public void format(String format) {
        }
    }
}
