/*
 * Shows the details of one fishing point opened from the map. onCreate takes the point title, gid
 * and info gid from the intent. When the info gid is "no", it hides the photo, material and
 * several cards and fills a few fields from a bundled raw JSON file keyed by gid. Otherwise it
 * fetches one JSON object over the network with Volley and fills every text view and the
 * thumbnail. A spinner shown first is dismissed when the local read ends or the request succeeds
 * or fails.
 */
package com.soltalor.fish_ktg.point;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.soltalor.fish_ktg.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FishInfoActivity extends AppCompatActivity {
    // item load json and set
    String get_pTitle, get_pGid, get_pInfoid;
    /**
     * Set only in the network branch, just before FishingInfo_parse reads it.
     */
    private String point_URL;
    private TextView point_name, point_area, point_tidetime, point_dpwt, point_target,
            point_material, point_intro, point_notice, point_weather1, point_weather2, info_sp, info_su, info_fa,
            info_wi;
    private ImageView point_img;
    /**
     * Stays null in the "no" branch, which is why onDestroy checks it before stopping.
     */
    RequestQueue mRequestQueue;
    private ProgressDialog pointDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fish_info);

        // banner ad view
        AdView ninfoAdView = findViewById(R.id.Fishinfo_Banner);
        AdRequest NinfoadRequest = new AdRequest.Builder().build();
        ninfoAdView.loadAd(NinfoadRequest);

        // progress bar
        pointDialog = new ProgressDialog(this);
        pointDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pointDialog.setMessage("로딩중...");
        // Both loading paths end by dismissing this dialog, so it must exist before either path
        // starts.
        pointDialog.show();
        // intent data of click marker
        Intent intent = getIntent();
        get_pTitle = intent.getStringExtra("p_title");
        get_pGid = intent.getStringExtra("p_gid");
        get_pInfoid = intent.getStringExtra("p_infoid");
        // actionbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(get_pTitle + " 낚시 포인트");
        // fish info find
        point_img = findViewById(R.id.point_img);
        point_name = findViewById(R.id.p_nm);
        point_area = findViewById(R.id.info_area);
        point_tidetime = findViewById(R.id.info_tidetime);
        point_dpwt = findViewById(R.id.info_dpwt);
        point_material = findViewById(R.id.info_material);
        point_target = findViewById(R.id.info_target);
        point_intro = findViewById(R.id.info_intro);
        point_notice = findViewById(R.id.info_notice);
        point_weather1 = findViewById(R.id.info_weather1);
        point_weather2 = findViewById(R.id.info_weather2);
        info_sp = findViewById(R.id.info_sp); // spring
        info_su = findViewById(R.id.info_su); // summer
        info_fa = findViewById(R.id.info_fa); // fall
        info_wi = findViewById(R.id.info_wi); // winter

        // These views are only hidden in the local branch, so they stay local variables rather
        // than fields.
        TextView point_target3 = findViewById(R.id.point_intro3);
        CardView point_cardview3 = findViewById(R.id.point_cardview3);
        TextView point_weatherA = findViewById(R.id.point_intro4);
        CardView point_cardviewA = findViewById(R.id.point_cardview4);
        TextView point_weatherB = findViewById(R.id.point_intro5);
        CardView point_cardviewB = findViewById(R.id.point_cardview5);

        TextView point_wtemp = this.findViewById(R.id.point_intro6);
        CardView point_cardviewWtemp = this.findViewById(R.id.point_cardview6);



        // "no" marks a point with no server-side detail. Every view that only the server data can
        // fill is hidden, and the few remaining fields come from the bundled file.
        if (get_pInfoid.equals("no")) {
            point_name.setText(get_pTitle);
            point_material.setVisibility(View.GONE);
            point_img.setVisibility(View.GONE);
            point_target3.setVisibility(View.GONE);
            point_cardview3.setVisibility(View.GONE);
            point_weatherA.setVisibility(View.GONE);
            point_cardviewA.setVisibility(View.GONE);
            point_weatherB.setVisibility(View.GONE);
            point_cardviewB.setVisibility(View.GONE);
            point_wtemp.setVisibility(View.GONE);
            point_cardviewWtemp.setVisibility(View.GONE);

            // The file is read synchronously inside onCreate, so the spinner is dismissed before
            // onCreate returns.
            addPointInfoItemsFromJson();
        } else {
            // volley with json parse use
            mRequestQueue = Volley.newRequestQueue(this);
            point_URL = "https://www.badatime.com/suon/db_point2.php?gid=" + get_pGid;
            FishingInfo_parse();
        }


    }

    /**
     * Builds a GET request for point_URL and adds it to mRequestQueue, so both must already be
     * set. Volley delivers both callbacks on the main thread, which lets them touch views
     * directly.
     */
    private void FishingInfo_parse() {

        // request a json object response from the provided URL
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, point_URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissing first keeps the spinner from staying up when a key is missing
                        // and the parse below throws.
                        pointDialog.dismiss();
                        // Every key is read before any view is set. One missing key therefore
                        // throws before the first setText, and all views keep their layout text.
                        try {
                            String p_title = response.getString("point_nm");
                            String p_area = "ㆍ지역 : " + response.getString("name");
                            String p_tidetime = "ㆍ적정물 때 : " + response.getString("tide_time");
                            String p_dpwt = "ㆍ수심 (m) : " + response.getString("dpwt");
                            String p_material = "ㆍ저질 : " + response.getString("material");
                            // Dashes become arrows and each ▶ starts a new line, so "A-B▶C-D"
                            // shows as "A → B" on one line and "C → D" on the next.
                            String p_target = response.getString("target").replace("-", " → ")
                                    .replace("▶", "\n");
                            String p_intro = response.getString("intro");
                            String p_notice = response.getString("notice"); // NOTICE
                            String p_weather1 = response.getString("forecast");
                            String p_weather2 = response.getString("ebbf");

                            // thumbnail file name
                            String p_img = response.getString("photo");

                            // seasonal text from the response
                            String sptxt = response.getString("wtemp_sp") + "\n" + response.getString("fish_sp");
                            String sutxt = response.getString("wtemp_su") + "\n" + response.getString("fish_su");
                            String fatxt = response.getString("wtemp_fa") + "\n" + response.getString("fish_fa");
                            String witxt = response.getString("wtemp_wi") + "\n" + response.getString("fish_wi");

                            // add baseinfo in textview
                            point_name.setText(p_title);
                            point_area.setText(p_area);
                            point_tidetime.setText(p_tidetime);
                            point_dpwt.setText(p_dpwt);
                            point_material.setText(p_material);
                            point_target.setText(p_target);
                            point_intro.setText(p_intro);
                            point_notice.setText(p_notice);
                            point_weather1.setText(p_weather1);
                            point_weather2.setText(p_weather2);

                            info_sp.setText(sptxt);
                            info_su.setText(sutxt);
                            info_fa.setText(fatxt);
                            info_wi.setText(witxt);

                            // Thumbnail photo
                            if (p_img.equals("NOIMAGE.jpg")) {
                                point_img.setImageResource(R.drawable.no_picture);
                            } else {
                                Glide.with(getApplicationContext())
                                        .load("https://images.badatime.com/point_img/thumbnail/"+p_img)
                                        .into(point_img);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            // On a failed or timed-out request the spinner is closed and the error logged, and no
            // view is changed.
            @Override
            public void onErrorResponse(VolleyError error) {
                pointDialog.dismiss();
                error.printStackTrace();
            }
        });

        //adding JSON Object request to Request Queue
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The policy above allows a 10 000 ms timeout and 0 retries, so a single failed attempt
        // goes straight to onErrorResponse.
        mRequestQueue.add(jsonObjectRequest);
    }


    /**
     * The raw file is one JSON object whose keys are point gids, each mapping to an array. If the
     * gid key is missing or the array is empty, an exception is caught, and the text views keep
     * their layout text.
     */
    private void addPointInfoItemsFromJson() {
        try {
            String jsonDataString = readPointInfoJsonDataFromFile();
            JSONObject jsonObject = new JSONObject(jsonDataString);
            JSONArray plArray = jsonObject.getJSONArray(get_pGid);

            // only the first entry of the point is shown
            JSONObject PlpointObject = (JSONObject) plArray.get(0);
            String p_tidetime = PlpointObject.getString("TIDE_TIME");
            String p_dpwt = PlpointObject.getString("DPWT");
            String p_target = PlpointObject.getString("TARGET");
            String p_material = PlpointObject.getString("BAIT");

            point_area.setText("ㆍ적정물 때 : " + p_tidetime);
            point_tidetime.setText("ㆍ수심 : " + p_dpwt);
            point_target.setText(p_target);
            point_dpwt.setText("ㆍ미끼 및 채비 : " + p_material);

        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        // This sits after the try, so the spinner closes whether the parse succeeded or not.
        pointDialog.dismiss();


    }

    /**
     * readLine drops line breaks, so the file's lines are joined with no separator, which JSON
     * parsing tolerates between tokens. The finally block closes the stream even when reading
     * throws.
     */
    private String readPointInfoJsonDataFromFile() throws IOException {

        InputStream inputStream = null;
        StringBuilder builder = new StringBuilder();

        try {
            String jsonDataString;
            inputStream = getResources().openRawResource(R.raw.raw_point);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));

            while ((jsonDataString = bufferedReader.readLine()) != null) {
                builder.append(jsonDataString);
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }

        return new String(builder);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // The Up arrow finishes this activity, returning to the map that started it.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The queue exists only when the details were fetched from the server.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        // Dismissing here covers leaving the screen while the request is still pending.
        pointDialog.dismiss();
        super.onDestroy();
    }
}
