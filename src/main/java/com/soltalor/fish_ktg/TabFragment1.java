/*
 * Builds the first tab's view, picks the text panel or the chart panel from a saved preference,
 * and sends one Volley request for today's tide at the place held in MainActivity's static fields.
 * The response handler fills the text views, colours each tide line, builds one bar entry per tide
 * and writes a share sentence into MainActivity.share_Mool. The favourite button copies the same
 * static fields into the database. All of this starts from onCreateView, and onDestroyView stops
 * the queue that onCreateView made.
 */
package com.soltalor.fish_ktg;

import static com.soltalor.fish_ktg.MainActivity.addr;
import static com.soltalor.fish_ktg.MainActivity.area_name;
import static com.soltalor.fish_ktg.MainActivity.area_num;
import static com.soltalor.fish_ktg.MainActivity.contact;
import static com.soltalor.fish_ktg.MainActivity.latitude;
import static com.soltalor.fish_ktg.MainActivity.longitude;
import static com.soltalor.fish_ktg.MainActivity.name;
import static com.soltalor.fish_ktg.MainActivity.zone;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.anychart.data.Set;
import com.soltalor.fish_ktg.database.DBAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Today's tide row for MainActivity.contact, as text (multtaepyo1) or as a chart (multtaepyo2).
 * Each pTime value reads "HH:mm (level) ▲..." or "HH:mm (level) ▼...".
 */
public class TabFragment1 extends Fragment {

    /**
     * Made anew for each view in onCreateView and stopped in onDestroyView.
     */
    private RequestQueue mRequestQueue;
    private String mul_URL;
    private AnyChartView anyChartView;
    /**
     * Made once per view; mul_parse adds the bar series to it and hands it to anyChartView.
     */
    private Cartesian vertical;
    private TextView dayText, mulText, timeText, sunText, moonText;
    private ImageView moonImg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        RelativeLayout rl = (RelativeLayout) inflater.inflate(R.layout.tab_fragment1, container, false);

        dayText = rl.findViewById(R.id.tide_day);
        mulText = rl.findViewById(R.id.tide_mul);
        timeText = rl.findViewById(R.id.tide_times);
        sunText = rl.findViewById(R.id.tide_sun);
        moonText = rl.findViewById(R.id.tide_moon);
        moonImg = rl.findViewById(R.id.tide_moon_img);
        anyChartView = rl.findViewById(R.id.tide_chart);

        // The same key MainActivity's drawer switch writes: true (the default) shows the graph.
        SharedPreferences pref = requireContext().getSharedPreferences("Check", Context.MODE_PRIVATE);
        // Only the panel that is not chosen is hidden; the response still fills both panels.
        if (pref.getBoolean("isChecked", true)) {
            rl.findViewById(R.id.multtaepyo1).setVisibility(View.GONE);
        } else {
            rl.findViewById(R.id.multtaepyo2).setVisibility(View.GONE);
        }

        Button favorite_Btn = rl.findViewById(R.id.favorite_add);
        favorite_Btn.setOnClickListener(view -> {
            // Opened just before the one insert and closed right after it; the boolean that add
            // returns picks the toast text.
            DBAdapter dba = new DBAdapter(getContext());
            dba.openDB();
            // The lambda reads MainActivity's static fields when the button is tapped, so it saves
            // whatever place is current at that moment, not the place shown when the view was
            // made.
            boolean added = dba.add(name, area_name, area_num, addr, zone, contact, latitude, longitude);
            dba.closeDB();
            Toast.makeText(getContext(), added ? name + " 즐겨찾기에 추가되었습니다." : "즐겨찾기에 추가하지 못하였습니다.", Toast.LENGTH_SHORT).show();
        });

        vertical = AnyChart.vertical();
        vertical.animation(true)
                .title(name + " 오늘의 만조/간조 (조위)");

        mRequestQueue = Volley.newRequestQueue(requireContext());
        // The device's local date; the URL asks for that single day, so the tab shows the day on
        // which the view was created.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // contact goes into the query string as is, without URL encoding.
        mul_URL = "https://www.badatime.com/moblie/iphone/tide_mm3.jsp?pArea=" + contact + "&pDate=" + today + "&su=1";
        Log.e("물때표", mul_URL);

        mul_parse();

        return rl;
    }

    private void mul_parse() {

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, mul_URL, null,
                response -> {

                    try {
                        // An empty array throws here, and the tab stays empty.
                        JSONObject row = response.getJSONObject(0);

                        // year, month, day, weekday, lunar month, lunar day
                        String[] pday = row.getString("pThisDate").split("-");
                        // pday needs six parts, because indexes 3 to 5 are read later for the
                        // weekday, the lunar date and the moon image.
                        String date = pday[0] + "년 " + pday[1] + "월 " + pday[2] + "일";
                        String pMul = row.getString("pMul");
                        // pSun and pMoon are each split on '/' into a rise time at index 0 and a
                        // set time at index 1.
                        String[] sun = row.getString("pSun").split("/");
                        String[] moon = row.getString("pMoon").split("/");

                        // Blank times are skipped and the rest sorted as text, as MonthAdapter does.
                        List<String> arrTime = new ArrayList<>();
                        // Only pTime1 to pTime4 are read, and getString throws a JSONException if
                        // any of the four keys is missing, even one that would have been blank.
                        for (int i = 1; i <= 4; i++) {
                            if (!row.getString("pTime" + i).equals("")) {
                                arrTime.add(row.getString("pTime" + i));
                            }
                        }
                        // Text order matches time order because each value starts with a
                        // zero-padded HH:mm, so '04:12' sorts before '10:30'.
                        Collections.sort(arrTime);

                        SpannableStringBuilder times = new SpannableStringBuilder();
                        List<DataEntry> tide_data = new ArrayList<>();
                        String high = "", low = "";
                        for (int i = 0; i < arrTime.size(); i++) {
                            String t = arrTime.get(i);
                            boolean isHigh = t.contains("▲");
                            if (i > 0) {
                                times.append("\n");
                            }
                            // start is where this line begins in the builder, so adding the
                            // arrow's index within t gives the arrow's offset in the whole text.
                            // Example: the first line has start 0, and the second line's start is
                            // the first line's length plus one for the newline.
                            int start = times.length();
                            times.append(t);
                            // From the arrow to the end: ▲ red, ▼ blue.
                            times.setSpan(new ForegroundColorSpan(Color.parseColor(isHigh ? "#DB0000" : "#0100FF")),
                                    start + t.indexOf(isHigh ? "▲" : "▼"), times.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            // The text before the first space is the HH:mm time, so '03:10 (650)
                            // ▲...' gives '03:10'.
                            String time = t.split(" ")[0];
                            if (isHigh) {
                                // high and low start empty and gain a space and a time for each
                                // tide, for example ' 03:10 15:40', which supplies the space after
                                // the word in the share text.
                                high += " " + time;
                            } else {
                                low += " " + time;
                            }
                            // The level is the integer between the first '(' and the first ')';
                            // for example '(650)' gives 650.
                            int level = Integer.parseInt(t.substring(t.indexOf("(") + 1, t.indexOf(")")));
                            // Each bar is labelled with its time and the high or low word, and the
                            // bars follow the sorted time order.
                            tide_data.add(new ValueDataEntry(time + (isHigh ? " 만조" : " 간조"), level));
                        }

                        dayText.setText(date + " (" + pday[3] + ") 음력 " + pday[4] + "." + pday[5]);
                        mulText.setText("물때 : " + pMul);
                        timeText.setText(times);
                        sunText.setText("일출 " + sun[0] + "  일몰 " + sun[1]);
                        moonText.setText("월출 " + moon[0] + "  월몰 " + moon[1]);
                        // Looks up the drawable named m_ plus the lunar day; getIdentifier returns
                        // 0 when no drawable has that name.
                        moonImg.setImageResource(getResources().getIdentifier("m_" + pday[5], "drawable", requireContext().getPackageName()));

                        // Written to a static field of MainActivity; each response overwrites
                        // whatever was there before.
                        MainActivity.share_Mool = name + " " + date + " 물때: " + pMul + ", 만조" + high + ", 간조" + low;

                        Set set = Set.instantiate();
                        set.data(tide_data);
                        // Each call adds another series to vertical, and mul_parse runs once per
                        // view, so each view's chart gets one series.
                        Bar series1 = vertical.bar(set.mapAs("{ x: 'x' }"));
                        series1.labels().format("{%Value}");
                        vertical.labels(true);
                        vertical.xAxis(true);
                        anyChartView.setChart(vertical);

                    } catch (JSONException e) {

                        // Every view is set only after all parsing has finished, so a JSON error
                        // leaves the tab as it was inflated.
                        e.printStackTrace();
                    }
                },
                Throwable::printStackTrace
        );

        // Single attempt with a 10 s timeout, as the other tabs.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(jsonArrayRequest);
    }

    @Override
    public void onDestroyView() {
        // The queue is made with the view, so its dispatcher threads stop with it.
        mRequestQueue.stop();
        super.onDestroyView();
    }
}
