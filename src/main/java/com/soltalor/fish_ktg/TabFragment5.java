/*
 * Draws a bar chart of daily flow values for the area code in MainActivity.contact, titled with
 * MainActivity.name. onCreateView sets up the AnyChart vertical chart and a Volley queue, then
 * calls flow_parse. That method requests a JSON array and clamps, labels and collects each element
 * in flow_data. It then adds a bar series and attaches the chart to the view. The queue is stopped
 * in onDestroyView.
 */
package com.soltalor.fish_ktg;

import static com.soltalor.fish_ktg.MainActivity.contact;
import static com.soltalor.fish_ktg.MainActivity.name;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.anychart.AnyChart;
import com.anychart.AnyChartView;
import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.chart.common.dataentry.ValueDataEntry;
import com.anychart.charts.Cartesian;
import com.anychart.core.cartesian.series.Bar;
import com.anychart.data.Mapping;
import com.anychart.data.Set;
import com.anychart.enums.HoverMode;
import com.anychart.enums.TooltipDisplayMode;
import com.anychart.enums.TooltipPositionMode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class TabFragment5 extends Fragment {

    public TabFragment5() {
    }

    private RequestQueue mRequestQueue;
    private String flow_URL;
    /**
     * The chart is configured before the request, receives its series only in the response
     * handler, and is then handed to anyChartView.
     */
    private AnyChartView anyChartView;
    private Cartesian vertical;

    /**
     * Each response empties the list and fills it again, so a view made again charts each day once.
     */
    public List<DataEntry> flow_data = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        RelativeLayout rl = (RelativeLayout) inflater.inflate(R.layout.tab_fragment5, container, false);

        anyChartView = (AnyChartView)rl.findViewById(R.id.any_chart_view);

        vertical = AnyChart.vertical();

        vertical.animation(true)
                .title(name + " 조류세기/물흐름 (+30일)");

        mRequestQueue = Volley.newRequestQueue(requireContext());

        // The query carries the area code from MainActivity.contact and a fixed su value of 31.
        flow_URL = "https://www.flow-feed.example/moblie/iphone/tide_ajax3.jsp?pArea="+contact+"&su=31&f=1";

        flow_parse();

        return rl;
    }

    private void flow_parse() {

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest (Request.Method.GET, flow_URL, null,
                response -> {

                    try {

                        flow_data.clear();
                        for (int i = 0; i < response.length(); i++) {

                            String date_temp = response.getJSONObject(i).getString("pDate");
                            String mul_temp = response.getJSONObject(i).getString("pMul");
                            // pFlow must be the text of a whole number, since Integer.parseInt
                            // accepts nothing else.
                            int flow_temp = Integer.parseInt(response.getJSONObject(i).getString("pFlow")); //조류세기

                            // pDate needs at least four dash-separated parts, because the label
                            // below uses indexes 1 to 3.
                            String[] date_array = date_temp.split("-");

                            // Values are clamped to 0..100 for the chart, so -5 becomes 0 and 120
                            // becomes 100.
                            if(flow_temp < 0) {

                                flow_temp = 0;
                            }

                            if(flow_temp > 100) {

                                flow_temp = 100;
                            }

                            // A date a-b-c-d with water label m gives the x label "b월 c일 (d) m",
                            // and the clamped value sets the bar length.
                            flow_data.add(new CustomDataEntry(date_array[1]+"월 "+date_array[2]+"일 ("+ date_array[3]+") " + mul_temp, flow_temp));
                        }

                        // set the data
                        Set set = Set.instantiate();
                        set.data(flow_data);
                        Mapping series1Mapping = set.mapAs("{ x: 'x' }");

                        // Each response adds a new bar series to the same chart object built in
                        // onCreateView.
                        Bar series1 = vertical.bar(series1Mapping);
                        series1.labels().format("{%Value}");

                        vertical.yScale().minimum(0d);
                        vertical.labels(true);

                        // The tooltip covers the hovered point: values above 95 show the maximum
                        // wording, otherwise the number with a percent sign, so 80 shows as 80%.
                        vertical.tooltip().displayMode(TooltipDisplayMode.UNION)
                                .positionMode(TooltipPositionMode.POINT)
                                .unionFormat("function() {" +
                                        " if (this.points[0].value > 95) {" +
                                        "return '조류 세기 : 최대'; } else { return '조류 세기 : ' + this.points[0].value +'%'; }}");

                        vertical.interactivity().hoverMode(HoverMode.BY_X);

                        vertical.xAxis(true);
                        vertical.yAxis(false);

                        anyChartView.setChart(vertical);

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                },
                Throwable::printStackTrace
        );

        // Times out after 10 seconds with no retry; a network failure only prints a stack trace,
        // and the chart gets no data.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(jsonArrayRequest);

    }

    /**
     * Passes the x label and bar value to ValueDataEntry, whose x field the mapping "{ x: 'x' }"
     * reads.
     */
    private static class CustomDataEntry extends ValueDataEntry {

        CustomDataEntry(String x, Number value) {
            super(x, value);
        }
    }

    @Override
    public void onDestroyView() {
        // The queue is made with the view, so its dispatcher threads stop with it.
        mRequestQueue.stop();
        super.onDestroyView();
    }
}
