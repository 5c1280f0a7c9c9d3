/*
 * Shows a day-by-day sea forecast for the id in MainActivity.contact, with the area name from
 * MainActivity.area_name above the list. onCreateView sets the header text, makes a request queue,
 * sends one GET for a JSON array and finds the RecyclerView. The listener turns each array entry
 * into a Weather_Sea row, then sets the layout manager and adapter. An entry with both amText and
 * pmText fills the morning and afternoon fields and blanks the whole-day ones; any other entry
 * does the reverse. The queue is stopped when the view is destroyed.
 */
package com.soltalor.fish_ktg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class TabFragment3 extends Fragment {

    /**
     * Made in each onCreateView before the try, so onDestroyView can stop it without a null check.
     */
    private RequestQueue mRequestQueue; //request queue
    private final ArrayList<Weather_Sea> allSampleData = new ArrayList<>();

    /**
     * Replaced on every loop pass, so the last one wraps the full list. With an empty array it is
     * never set, so the first response gives the list a null adapter.
     */
    private Weather_SeaAdapter adapter;
    private RecyclerView mRecyclerView;
    private String ENDPOINT;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout rela_weather = (RelativeLayout) inflater.inflate(
                R.layout.tab_fragment3, container, false);

        ENDPOINT = "https://www.oceanhub.example/moblie/iphone/weather_ajax3.jsp?idx=" + MainActivity.contact;
        TextView listHeaderTextView = rela_weather.findViewById(R.id.bada_areaTxt);
        listHeaderTextView.setText("해상예보 지역 : " + MainActivity.area_name + "  ");
        mRequestQueue = Volley.newRequestQueue(requireContext());

        try {
            // Sent before mRecyclerView is assigned. This works because Volley delivers the
            // response later on the main thread, after onCreateView has returned.
            parseJSON();
            mRecyclerView = rela_weather.findViewById(R.id.bada_recyclerView);
            mRecyclerView.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return rela_weather;
    }

    private void parseJSON() {
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, ENDPOINT, (JSONArray) null,
                new Response.Listener<JSONArray>() {
                    // These are fields of the listener, so they keep values between entries and
                    // responses; each branch writes every field it uses before reading it.
                    String yymmdd = "", amIcon = "", amText = "", pmIcon = "", pmText = "", amNW = "", pmNW = "", amSpeed = "",
                            pmSpeed = "", amPago = "", pmPago = "", dayIcon = "", dayText = "", dayPago = "";

                    @Override
                    public void onResponse(JSONArray jsonArray) {
                        try {
                            // A view made again fetches again, so the rows start over.
                            allSampleData.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Weather_Sea heWeather = new Weather_Sea();

                                yymmdd = jsonArray.getJSONObject(i).getString("yymmdd");
                                heWeather.setDay(yymmdd);
                                // The split form needs both keys; an entry with only one of them
                                // falls to the whole-day branch, which then needs dayIcon, dayText
                                // and dayPago.
                                if (jsonArray.getJSONObject(i).has("amText") && jsonArray.getJSONObject(i).has("pmText")) {

                                    amIcon = jsonArray.getJSONObject(i).getString("amIcon");
                                    // replaceAll removes every occurrence of a fixed word from the
                                    // text.
                                    amText = jsonArray.getJSONObject(i).getString("amText").replaceAll("곳", "");
                                    pmIcon = jsonArray.getJSONObject(i).getString("pmIcon");
                                    pmText = jsonArray.getJSONObject(i).getString("pmText").replaceAll("곳", "");
                                    amNW = jsonArray.getJSONObject(i).getString("amNW");
                                    pmNW = jsonArray.getJSONObject(i).getString("pmNW");
                                    // Units are appended as text: " m/s" to speeds and " m" to the
                                    // Pago values.
                                    amSpeed = jsonArray.getJSONObject(i).getString("amSpeed") + " m/s";
                                    pmSpeed = jsonArray.getJSONObject(i).getString("pmSpeed") + " m/s";
                                    amPago = jsonArray.getJSONObject(i).getString("amPago") + " m";
                                    pmPago = jsonArray.getJSONObject(i).getString("pmPago") + " m";

                                    heWeather.setAmIcon(amIcon);
                                    heWeather.setAmText(amText);
                                    heWeather.setPmIcon(pmIcon);
                                    heWeather.setPmText(pmText);
                                    heWeather.setAmNW(amNW);
                                    heWeather.setAmSpeed(amSpeed);
                                    heWeather.setAmPago(amPago);
                                    heWeather.setPmNW(pmNW);
                                    heWeather.setPmSpeed(pmSpeed);
                                    heWeather.setPmPago(pmPago);
                                    // The unused form is set to empty strings, so every field of
                                    // each row holds a string.
                                    heWeather.setDayIcon("");
                                    heWeather.setDayText("");
                                    heWeather.setDayPago("");

                                } else {
                                    dayIcon = jsonArray.getJSONObject(i).getString("dayIcon");
                                    dayText = jsonArray.getJSONObject(i).getString("dayText");
                                    dayPago = jsonArray.getJSONObject(i).getString("dayPago") + " m";

                                    heWeather.setAmIcon("");
                                    heWeather.setAmText("");
                                    heWeather.setPmIcon("");
                                    heWeather.setPmText("");
                                    heWeather.setAmNW("");
                                    heWeather.setAmSpeed("");
                                    heWeather.setAmPago("");
                                    heWeather.setPmNW("");
                                    heWeather.setPmSpeed("");
                                    heWeather.setPmPago("");
                                    heWeather.setDayIcon(dayIcon);
                                    heWeather.setDayText(dayText);
                                    heWeather.setDayPago(dayPago);
                                }
                                allSampleData.add(heWeather); //ArrayList allSampleData에 heWeather 넣음
                                adapter = new Weather_SeaAdapter(getContext(), allSampleData);
                            }
                            // Reached only when every entry parsed. A JSONException part way
                            // leaves the list without a layout manager and adapter, although
                            // allSampleData keeps the rows read so far.
                            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                            mRecyclerView.setAdapter(adapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, error -> error.printStackTrace());
        // 10 second timeout and zero retries.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(request);
    }

    @Override
    public void onDestroyView() {
        // The queue is made with the view, so its dispatcher threads stop with it.
        mRequestQueue.stop();
        super.onDestroyView();
    }
}
