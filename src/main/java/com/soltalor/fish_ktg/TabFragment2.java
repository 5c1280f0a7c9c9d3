/*
 * Shows an hourly forecast list for the zone code in MainActivity.zone, grouped under one header
 * per date. onCreateView sets up the RecyclerView and a request queue and sends one GET. The
 * response listener turns each entry of the weather array into a Weather_Zone row, then adds a
 * section decoration and the adapter. The section callback reads the same items list: a header
 * starts wherever the date text changes and shows that date with its weekday. The queue belongs to
 * the view and is stopped in onDestroyView.
 */
package com.soltalor.fish_ktg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabFragment2 extends Fragment {

    private RequestQueue mRequestQueue;
    private RecyclerView recyclerView;
    /**
     * Shared by the adapter and the section callback, so both see the same rows at the same
     * positions.
     */
    private final ArrayList<Weather_Zone> items = new ArrayList<>();
    private String ENDPOINT;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        RelativeLayout rela_zoneweather = (RelativeLayout) inflater.inflate(
                R.layout.tab_fragment2, container, false);

        try {
            recyclerView = rela_zoneweather.findViewById(R.id.zoneweather_recyclerView);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            // The zone is read when the view is made, so a later change to MainActivity.zone takes
            // effect only for a new view.
            ENDPOINT = "https://seachart.example/selphp/forecast_json.php?citycode=" + MainActivity.zone;
            mRequestQueue = Volley.newRequestQueue(requireContext());
            Weatherzone_parse();
        } catch (NullPointerException e) {
            if (getActivity() != null) {
                recyclerView = rela_zoneweather.findViewById(R.id.zoneweather_recyclerView);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(linearLayoutManager);
                ENDPOINT = "https://seachart.example/selphp/forecast_json.php?citycode=" + MainActivity.zone;
                mRequestQueue = Volley.newRequestQueue(requireContext());
                Weatherzone_parse();
            }
        }
        return rela_zoneweather;
    }
    /**
     * Sends one GET for ENDPOINT; Volley runs the listener on the main thread, where touching
     * recyclerView is allowed.
     */
    private void Weatherzone_parse() {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, ENDPOINT, (JSONObject) null,
                response -> {
                    try {
                        // A view made again fetches again, so the rows start over.
                        items.clear();
                        JSONArray jsonArray = response.getJSONArray("weather");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // ymdt must hold at least ten characters: the first eight are year,
                            // month and day, and the next two are the hour. yymmdd keeps the first
                            // eight for the weekday lookup.
                            String yymmdd = jsonArray.getJSONObject(i).get("ymdt").toString().substring(0, 8);
                            // Builds the date text that serves as the section key: characters 0 to
                            // 4, 4 to 6 and 6 to 8 become year, month and day, each followed by a
                            // unit suffix.
                            String category_date = jsonArray.getJSONObject(i).get("ymdt").toString().substring(0, 4) + "년 " +
                                    jsonArray.getJSONObject(i).get("ymdt").toString().substring(4, 6) + "월 " +
                                    jsonArray.getJSONObject(i).get("ymdt").toString().substring(6, 8) + "일";
                            String ho_times = jsonArray.getJSONObject(i).get("ymdt").toString().substring(8, 10) + "시";
                            String sky_img = jsonArray.getJSONObject(i).get("sky").toString();
                            String sky_code = jsonArray.getJSONObject(i).get("skycode").toString();
                            // temp must be a whole-number string for Integer.parseInt.
                            int mTemperature = Integer.parseInt(jsonArray.getJSONObject(i).get("temp").toString());
                            String rainfall = jsonArray.getJSONObject(i).get("rainamt").toString();
                            String wind_dir = jsonArray.getJSONObject(i).get("winddir").toString();
                            String wind_speed = jsonArray.getJSONObject(i).get("windspd").toString();
                            String humidity = jsonArray.getJSONObject(i).get("humidity").toString();
                            String wave_height = jsonArray.getJSONObject(i).get("waveht").toString();
                            String wave_dir = jsonArray.getJSONObject(i).get("wavedir").toString();
                            String period = jsonArray.getJSONObject(i).get("waveprd").toString();
                            String rain = jsonArray.getJSONObject(i).get("rain").toString();
                            items.add(new Weather_Zone(yymmdd, category_date, ho_times, sky_img, sky_code,
                                    mTemperature, rainfall, wind_dir, wind_speed, humidity, wave_height, wave_dir, period, rain));

                        }
                        // Decoration and adapter are attached only after every entry parsed; a
                        // JSONException part way leaves the list without an adapter.
                        RecyclerSectionItemDecoration sectionItemDecoration =
                                new RecyclerSectionItemDecoration(getResources().getDimensionPixelSize(R.dimen.zone_headter_height),
                                        true,
                                        getSectionCallback(items)); // section header 표시

                        recyclerView.addItemDecoration(sectionItemDecoration);
                        recyclerView.setAdapter(new Weather_ZoneAdapter(getLayoutInflater(), items, R.layout.weather_item));
                    } catch (JSONException | IllegalStateException e) {
                        e.printStackTrace();
                    }
                }, error -> error.printStackTrace());

        // 10 second timeout and zero retries.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(request);
    }

    private RecyclerSectionItemDecoration.SectionCallback getSectionCallback(final ArrayList<Weather_Zone> weatherZones) {
        return new RecyclerSectionItemDecoration.SectionCallback() {
            @Override
            public boolean isSection(int position) {
                // a new section starts where the category (the date) changes
                return
                        position == 0 || !weatherZones.get(position).getCategory().equals(weatherZones.get(position - 1).getCategory());
            }

            @Override
            public CharSequence getSectionHeader(int position) {
                // Stays null if parsing fails, and the header then ends in (null).
                String weekDay = null;
                // The pattern matches the eight digit yymmdd value taken from the start of
                // ymdt.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                try {
                    // Uses the field items, the same list object as weatherZones, so positions
                    // match the adapter.
                    Date yoil = simpleDateFormat.parse(items.get(position).getYymmdd());
                    // SimpleDateFormat and Calendar both use the default time zone, so the parsed
                    // midnight falls on the intended weekday.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(yoil);
                    switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                        case Calendar.SUNDAY:
                            weekDay = "일";
                            break;
                        case Calendar.MONDAY:
                            weekDay = "월";
                            break;
                        case Calendar.TUESDAY:
                            weekDay = "화";
                            break;
                        case Calendar.WEDNESDAY:
                            weekDay = "수";
                            break;
                        case Calendar.THURSDAY:
                            weekDay = "목";
                            break;
                        case Calendar.FRIDAY:
                            weekDay = "금";
                            break;
                        case Calendar.SATURDAY:
                            weekDay = "토";
                    }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return items.get(position).getCategory() + " (" + weekDay + ")";
        }
    };
    }

    @Override
    public void onDestroyView() {
        // The queue is made with the view, so its dispatcher threads stop with it.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroyView();
    }
}
