/*
 * Shows the readings of the observation station nearest to MainActivity's static latitude and
 * longitude, and lets two image buttons open other screens. onCreateView starts loading an
 * interstitial ad, builds a Volley queue and the request URL, binds the text views and listeners,
 * then calls Jowi_parse, whose reply fills those views. Both listeners share MainActivity.sangsoo,
 * a counter raised and saved to the "pref_int" preferences on each direct navigation. Once it
 * reaches a threshold while an ad is loaded, the ad is shown instead. callback_AD resets the
 * counter when the ad appears and routes through BackPressCloseHandler when it closes.
 */
package com.soltalor.fish_ktg;

import static android.content.ContentValues.TAG;
import static com.soltalor.fish_ktg.MainActivity.latitude;
import static com.soltalor.fish_ktg.MainActivity.longitude;
import static com.soltalor.fish_ktg.MainActivity.name;
import static com.soltalor.fish_ktg.MainActivity.sangsoo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.soltalor.fish_ktg.cross_searoad.SeaRoadListActivity;

import org.json.JSONException;

public class TabFragment4 extends Fragment {

    public TabFragment4() {

    }

    /**
     * Created in each onCreateView with the host activity; only callback_AD uses it, handing it
     * the menu id after an ad is closed.
     */
    private BackPressCloseHandler backPressCloseHandler;

    //관측정보 변수
    private RequestQueue mRequestQueue;
    /**
     * Built from latitude and longitude as they are at onCreateView time, so a later change of
     * location is only fetched when the view is made again.
     */
    private String obs_URL;
    /**
     * Null until a load succeeds, and set back to null when one fails; both listeners check it
     * before showing, and every load callback replaces it.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * One request object reused for the first load and for every reload in callback_AD.
     */
    private final AdRequest adRequest = new AdRequest.Builder().build();

    /**
     * Bound in onCreateView before Jowi_parse runs, so the response handler can write to each of
     * them.
     */
    private TextView title_Text, distance_name, jowi_stimeTextView,
            tide_levelTextView, water_tempTextView, wind_dirTextView, wind_speedTextView,
            air_tempTextView, air_pressTextView, salinityTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        RelativeLayout rl = (RelativeLayout) inflater.inflate(R.layout.tab_fragment4, container, false);

        backPressCloseHandler = new BackPressCloseHandler(getActivity());

        // Loading is asynchronous: until onAdLoaded fires the field stays null, so taps in that
        // window go straight to the next screen and only raise the counter.
        InterstitialAd.load(requireContext(),getString(R.string.FULLSIZE_Banner), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {

                mInterstitialAd = interstitialAd;
                Log.i(TAG, "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                Log.d(TAG, loadAdError.toString());
                mInterstitialAd = null;
            }
        });

        // Each view gets its own queue, paired with the stop call in onDestroyView.
        mRequestQueue = Volley.newRequestQueue(requireContext());
        obs_URL = "https://www.obs-feed.example/selphp/obs_json.jsp?lat="+latitude+"&lon="+longitude; //조위관측소 정보

        title_Text = (TextView) rl.findViewById(R.id.jowi_name);
        distance_name = (TextView) rl.findViewById(R.id.distance_title);
        jowi_stimeTextView = (TextView) rl.findViewById(R.id.jowi_sTime);
        tide_levelTextView = (TextView) rl.findViewById(R.id.tide_level);
        water_tempTextView = (TextView) rl.findViewById(R.id.water_temp);
        wind_speedTextView = (TextView) rl.findViewById(R.id.wind_speed);
        wind_dirTextView = (TextView) rl.findViewById(R.id.wind_dir);
        air_tempTextView = (TextView) rl.findViewById(R.id.air_temp);
        air_pressTextView = (TextView) rl.findViewById(R.id.air_press);
        salinityTextView = (TextView) rl.findViewById(R.id.salinity);

        final ImageView suon_Btn = (ImageView) rl.findViewById(R.id.suon_img);
        final ImageView split_Btn = (ImageView) rl.findViewById(R.id.split_img);

        suon_Btn.setOnClickListener(suon_Move);
        split_Btn.setOnClickListener(split_Move);

        // Called last so every text view is already bound when the reply arrives.
        Jowi_parse();

        return rl;
    }

    /**
     * Opens SuonGraphActivity directly while no ad is loaded or the counter is under 17; for
     * example, at 16 a tap navigates and makes it 17, and the next tap with an ad ready shows the
     * ad instead.
     */
    private final View.OnClickListener suon_Move = view -> {

        if(mInterstitialAd == null || sangsoo < 17) {

            sangsoo++;
            // The new count is written under key sangsoo in the private pref_int file; apply
            // stores it in the background without blocking the click.
            SharedPreferences pref_int = requireContext().getSharedPreferences("pref_int", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref_int.edit();    // 수정모드

            editor.putInt("sangsoo", sangsoo);
            editor.apply();

            Intent intent = new Intent(getActivity(), SuonGraphActivity.class);
            // The title is MainActivity's static name, and param carries the same coordinates used
            // for the observation request as query pairs beginning with an ampersand.
            intent.putExtra("title", name);
            intent.putExtra("param", "&lat="+latitude+"&lon="+longitude);
            // CLEAR_TOP removes any activities above an existing instance of the target in the
            // task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        }else {

            mInterstitialAd.show(requireActivity());
            // The nav_9 navigation only happens when the ad is dismissed, through the callback set
            // here.
            callback_AD(R.id.nav_9);
        }
    };

    /**
     * Works like suon_Move, but opens SeaRoadListActivity with no extras and switches to the ad
     * once the counter reaches 16 rather than 17.
     */
    private final View.OnClickListener split_Move = view -> {

        if(mInterstitialAd == null || sangsoo < 16) {

            sangsoo++;
            SharedPreferences pref_int = requireContext().getSharedPreferences("pref_int", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref_int.edit();    // 수정모드

            editor.putInt("sangsoo", sangsoo);
            editor.apply();

            Intent intent = new Intent(getActivity(), SeaRoadListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        }else {

            mInterstitialAd.show(requireActivity());
            // The nav_4 navigation only happens when the ad is dismissed, through the callback set
            // here.
            callback_AD(R.id.nav_4);
        }
    };

    //관측정보 시작
    private void Jowi_parse() {

        // Fetches one JSON object for the stored coordinates and writes its fields into the bound
        // views. The request times out after 10 seconds with no retry, and a network failure only
        // prints a stack trace, leaving the views as the layout set them.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, obs_URL,
                null,
                response -> {

                    try {

                        // All eleven fields are read before any view is touched, so a missing key
                        // throws JSONException here and no view changes.
                        String obs_name = response.getString("obs_name") + " 조위관측소";
                        String obs_time = response.getString("obs_time") + " 업데이트";
                        String obs_tideLevel = response.getString("obs_tl");
                        String obs_waterTemp = response.getString("obs_wt");
                        String obs_salinity = response.getString("obs_sa");
                        String obs_airTemp = response.getString("obs_at");
                        String obs_airPress = response.getString("obs_ap");
                        String obs_windDir = response.getString("obs_wd");
                        String obs_windSpeed = response.getString("obs_ws");
                        String obs_windGust = response.getString("obs_wg");
                        String obs_distance = response.getString("obs_dt");

                        title_Text.setText(obs_name);
                        // Joins MainActivity's name, the server's distance text as sent, and the
                        // station name with its suffix into one sentence.
                        distance_name.setText(name+"에서 약 "+obs_distance+" 떨어진 "+obs_name+" 정보입니다.");
                        jowi_stimeTextView.setText(obs_time);

                        // org.json's getString turns a JSON null into the text "null", so both
                        // that and an empty string show a dash instead of a unit; each reading
                        // below repeats this test.
                        if(obs_tideLevel.equals("") || obs_tideLevel.equals("null")){

                            tide_levelTextView.setText("-");

                        }else {

                            tide_levelTextView.setText(obs_tideLevel+" cm");
                        }

                        if(obs_waterTemp.equals("") || obs_waterTemp.equals("null")){

                            water_tempTextView.setText("-");

                        }else {

                            water_tempTextView.setText(obs_waterTemp+" \u2103");
                        }

                        if(obs_windSpeed.equals("") || obs_windSpeed.equals("null")){

                            wind_speedTextView.setText("-");

                        }else {

                            // Speed and gust share one line, so 3.2 and 5.1 give "3.2 / 5.1
                            // (m/s)"; only the speed is tested, and the gust is appended as
                            // received.
                            wind_speedTextView.setText(obs_windSpeed+" / "+obs_windGust+" (m/s)");
                        }

                        if(obs_airTemp.equals("") || obs_airTemp.equals("null")){

                            air_tempTextView.setText("-");

                        }else {

                            air_tempTextView.setText(obs_airTemp+" \u2103");
                        }

                        if(obs_airPress.equals("") || obs_airPress.equals("null")){

                            air_pressTextView.setText("-");

                        }else {

                            air_pressTextView.setText(obs_airPress+" hPa");
                        }

                        if(obs_salinity.equals("") || obs_salinity.equals("null")){

                            salinityTextView.setText("-");

                        }else {

                            salinityTextView.setText(obs_salinity+" PSU");
                        }

                        if(obs_windDir.equals("") || obs_windDir.equals("null")){

                            wind_dirTextView.setText("-");

                        }else {

                            // Direction is shown as received, with no unit added.
                            wind_dirTextView.setText(obs_windDir);
                        }

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                },
                Throwable::printStackTrace
        );

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(jsonObjectRequest);
    }

    /**
     * Attaches the callback for the ad's show and dismiss events; menu_id is only used once the ad
     * is closed.
     */
    private void callback_AD(final int menu_id) {
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

            @Override
            public void onAdDismissedFullScreenContent() {

                //광고 닫히는 부분
                Log.e("광고 닫기","광고 닫기");
                // A shown interstitial cannot be shown again, so another is loaded; on failure the
                // field goes null and the next tap navigates directly.
                InterstitialAd.load(requireContext(),getString(R.string.FULLSIZE_Banner), adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {

                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                        mInterstitialAd = null;
                    }
                });

                // Runs right after the reload starts, without waiting for it; the handler receives
                // the menu id the listener passed, nav_9 or nav_4.
                backPressCloseHandler.intent_AD(menu_id);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Log.e("광고 보이기","광고 보이기");
                // A reload also starts as soon as the ad appears, so mInterstitialAd may already
                // hold a fresh ad, or be null, by the time this one is closed.
                InterstitialAd.load(requireContext(),getString(R.string.FULLSIZE_Banner), adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {

                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                        mInterstitialAd = null;
                    }
                });

                //광고 보인 후 처리
                sangsoo = 0;
                // Saving the counter as 0 means the next 17 suon taps or 16 split taps navigate
                // directly before an ad is shown again.
                SharedPreferences pref_int = requireContext().getSharedPreferences("pref_int", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref_int.edit();    // 수정모드

                editor.putInt("sangsoo", sangsoo);
                editor.apply();
                Log.e("상수 초기화", String.valueOf(sangsoo));

            }
        });
    }

    @Override
    public void onDestroyView() {
        // The queue is made with the view, so its dispatcher threads stop with it.
        mRequestQueue.stop();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

    }//onResume
    //관측정보 끝
}
