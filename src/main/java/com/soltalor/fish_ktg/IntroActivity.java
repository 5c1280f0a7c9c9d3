/*
 * Splash screen that loads the list of places from a JSON raw resource into a static list, then
 * opens MainActivity after 500 ms and closes itself. Parsing runs on the main thread before the
 * delay starts, so the list is filled before MainActivity launches.
 */
package com.soltalor.fish_ktg;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntroActivity extends AppCompatActivity {

    /**
     * Filled from the raw JSON on each onCreate, which first empties it, so a splash shown again
     * does not list each place twice.
     */
    public static ArrayList<InfoClass> mInfoArray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        addLocationItemsFromJson();

        Handler handler = new Handler();
        // The Handler is bound to this thread's looper. Calling finish keeps back from returning
        // to the splash.
        handler.postDelayed(() -> {

            startActivity(new Intent(IntroActivity.this, MainActivity.class));
            finish();


        }, 500);

    }

    /**
     * Every array element must carry all nine string keys. A missing key throws, the catch ends
     * the loop, and places parsed before it stay in the list. A read or parse failure of the whole
     * file leaves the list empty.
     */
    private void addLocationItemsFromJson() {
        mInfoArray.clear();
        try {
            String jsonString = readJsonDataFromFile();
            JSONArray jsonArray = new JSONArray(jsonString);

            for (int i=0; i<jsonArray.length(); ++i) {
                JSONObject itemObject = jsonArray.getJSONObject(i);

                String name = itemObject.getString("name");
                String area_name = itemObject.getString("area_name");
                String area_num = itemObject.getString("area_num");
                String addr = itemObject.getString("addr");
                String zone = itemObject.getString("zone");
                String contact = itemObject.getString("contact");
                String lat = itemObject.getString("latitude");
                String lng = itemObject.getString("longitude");
                String chosungs = itemObject.getString("choseong");


                InfoClass infoClass = new InfoClass(name,area_name,area_num,addr,zone,contact,lat,lng,chosungs);
                mInfoArray.add(infoClass);
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    private String readJsonDataFromFile() throws IOException {
        InputStream inputStream = null;
        StringBuilder builder = new StringBuilder();

        try {
            String jsonDataString;
            inputStream = getResources().openRawResource(R.raw.location_items_json);
            BufferedReader bufferedReader
                    = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));

            // readLine drops line breaks, so the lines are joined directly; JSON does not need
            // them.
            while ((jsonDataString = bufferedReader.readLine()) != null) {
                builder.append(jsonDataString);
            }
        } finally {
            // Closed in finally so the stream is released even when reading throws.
            if (inputStream != null) { inputStream.close(); }
        }
        return new String(builder);
    }
}
