// Stand-in for AnyChart's Cartesian chart: keeps its title and bar series; the scale, tooltip,
// interactivity, label and axis settings are accepted and change nothing.
package com.anychart.charts;

import com.anychart.core.cartesian.series.Bar;
import com.anychart.data.Mapping;
import com.anychart.enums.HoverMode;
import com.anychart.enums.TooltipDisplayMode;
import com.anychart.enums.TooltipPositionMode;

import java.util.ArrayList;
import java.util.List;

public class Cartesian {

    private final List<Bar> series = new ArrayList<>();
    private String title = "";

    public Cartesian animation(Boolean enabled) {
        return this;
    }

    public void title(String text) {
        title = text;
    }

    public String getTitle() {
        return title;
    }

    public Bar bar(Mapping mapping) {
        Bar bar = new Bar(mapping);
        series.add(bar);
        return bar;
    }

    public List<Bar> getSeries() {
        return series;
    }

    /**
     * Each call hands back a new Scale whose minimum() is dropped, while AnyChart's
     * yScale().minimum() sets where the value axis starts.
     */
    public Scale yScale() {
        return new Scale();
    }

    public void labels(Boolean enabled) {
    }

    public Tooltip tooltip() {
        return new Tooltip();
    }

    public Interactivity interactivity() {
        return new Interactivity();
    }

    public void xAxis(Boolean enabled) {
    }

    public void yAxis(Boolean enabled) {
    }

    public static class Scale {

        public void minimum(Number minimum) {
        }
    }

    public static class Tooltip {

        public Tooltip displayMode(TooltipDisplayMode mode) {
            return this;
        }

        public Tooltip positionMode(TooltipPositionMode mode) {
            return this;
        }

        public void unionFormat(String format) {
        }
    }

    public static class Interactivity {

        public void hoverMode(HoverMode mode) {
        }
    }
}
