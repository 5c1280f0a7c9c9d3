// Stand-in for AnyChart's AnyChartView: keeps its chart and draws the title, then one row per entry
// of every series: the x label, a bar scaled to the largest value, and the value.
package com.anychart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.charts.Cartesian;
import com.anychart.core.cartesian.series.Bar;

import java.util.ArrayList;
import java.util.List;

public class AnyChartView extends View {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint();
    private Cartesian chart;

    public AnyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.rgb(0x64, 0x95, 0xED));
    }

    public void setChart(Cartesian chart) {
        this.chart = chart;
        invalidate();
    }

    public Cartesian getChart() {
        return chart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (chart == null) {
            return;
        }
        // AnyChart renders the chart with its JavaScript library inside a WebView; this stub draws
        // each entry as a plain canvas row and honours none of the chart's other settings.
        List<DataEntry> entries = new ArrayList<>();
        for (Bar bar : chart.getSeries()) {
            entries.addAll(bar.getData());
        }
        float row = getHeight() / (entries.size() + 1f);
        textPaint.setTextSize(Math.min(row * 0.7f, 14 * getResources().getDisplayMetrics().density));
        float left = 0;
        float max = 1;
        for (DataEntry entry : entries) {
            left = Math.max(left, textPaint.measureText(String.valueOf(entry.getValue("x"))) + 8);
            max = Math.max(max, ((Number) entry.getValue("value")).floatValue());
        }
        float room = getWidth() - left - textPaint.measureText(" 000");
        float baseline = (row + textPaint.getTextSize() * 0.7f) / 2;
        canvas.drawText(chart.getTitle(), 0, baseline, textPaint);
        for (int i = 0; i < entries.size(); i++) {
            float top = row * (i + 1);
            Number value = (Number) entries.get(i).getValue("value");
            float end = left + room * value.floatValue() / max;
            canvas.drawText(String.valueOf(entries.get(i).getValue("x")), 0, top + baseline, textPaint);
            canvas.drawRect(left, top + row * 0.1f, end, top + row * 0.9f, barPaint);
            canvas.drawText(" " + value, end, top + baseline, textPaint);
        }
    }
}
