// Stand-in for AnyChart's data Set: keeps a copy of the entries it is given.
package com.anychart.data;

import com.anychart.chart.common.dataentry.DataEntry;

import java.util.ArrayList;
import java.util.List;

public class Set {

    List<DataEntry> data = new ArrayList<>();

    private Set() {
    }

    public static Set instantiate() {
        return new Set();
    }

    public void data(List<DataEntry> data) {
        this.data = new ArrayList<>(data);
    }

    public Mapping mapAs(String mapping) {
        return new Mapping(this);
    }
}
