// Stand-in for AnyChart's data Mapping: a view of its Set's entries (the mapping text is not read).
package com.anychart.data;

import com.anychart.chart.common.dataentry.DataEntry;

import java.util.List;

public class Mapping {

    private final Set set;

    Mapping(Set set) {
        this.set = set;
    }

    public List<DataEntry> getData() {
        return set.data;
    }
}
