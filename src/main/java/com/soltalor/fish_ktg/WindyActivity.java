package com.soltalor.fish_ktg;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Objects;

/**
 * Shows the page given in the "param" extra in a WebView, titled with the "title" extra, with an
 * adaptive banner ad under it.
 */
public class WindyActivity extends AppCompatActivity {

    private WebView mWebView;
    private AdView windy_AdView;
    private ProgressDialog windy_Dialog;
    private FrameLayout adContainerView;
    private String mURL;

    /**
     * Requests a fresh ad each time the screen turns on. It is registered at the end of onCreate
     * and unregistered in onDestroy.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reFreshAdMob();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_windy);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // Kept in a field so the refresh menu item reloads the same page.
        mURL = intent.getStringExtra("param");
        // Connectivity is read once here. It decides whether the page is loaded at all and whether
        // the loading spinner is wired up.
        NetworkInfo info = getNetworkInfo();

        // Created here but only shown from onPageStarted. Offline, it is never shown.
        windy_Dialog = new ProgressDialog(this);
        windy_Dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        windy_Dialog.setMessage("로딩중입니다...");

        mWebView = (WebView) findViewById(R.id.windy_webview);
        mWebView.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle(title);
        Objects.requireNonNull(this.getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, initializationStatus -> {});
        adContainerView = findViewById(R.id.windy_ad_view_container);
        // Since we're loading the banner based on the adContainerView size, we need to wait until this
        // view is laid out before we can get the width.
        adContainerView.post(this::loadBanner);

        // The WebViewClient that drives the spinner is set only on this path. If the activity
        // starts offline and a refresh later succeeds, no spinner appears.
        if (info != null && info.isConnected()) {
            mWebView.loadUrl(mURL);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    windy_Dialog.show();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The check keeps a finish callback that arrives with no visible dialog from
                    // calling dismiss.
                    if (windy_Dialog.isShowing()) {
                        windy_Dialog.dismiss();
                    }
                }
            });
        } else {
            if (windy_Dialog.isShowing()) {
                windy_Dialog.dismiss();
            }
            mWebView.loadUrl("about:blank");
            Toast.makeText(getApplicationContext(), "인터넷이 연결되지 않았습니다.", Toast.LENGTH_SHORT).show();
        }

        registerReceiver(broadcastReceiver,new IntentFilter(Intent.ACTION_SCREEN_ON));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    /**
     * windy_AdView stays null until the posted loadBanner runs. A screen-on event before that
     * requests nothing.
     */
    private void reFreshAdMob(){
        if (windy_AdView != null){
            AdRequest adRequest = new AdRequest.Builder().build();
            windy_AdView.loadAd(adRequest);
        }
    }

    /**
     * Returns null when no network is active. Callers check for null and for isConnected.
     */
    private NetworkInfo getNetworkInfo() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Reloads only when connected. Offline, the tap is consumed and nothing happens.
            case R.id.RefreshView:
                NetworkInfo info = getNetworkInfo();
                if (info != null && info.isConnected()) mWebView.loadUrl(mURL);
                return true;
            // The up arrow finishes this activity instead of navigating to a declared parent.
            case android.R.id.home:
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs from a post on adContainerView so its width is known. Each call builds a new AdView.
     */
    private void loadBanner() {
        // Create an ad request.
        windy_AdView = new AdView(this);
        windy_AdView.setAdUnitId(getString(R.string.SMART_Banner));
        // Clearing first keeps exactly one banner in the container if this runs again.
        adContainerView.removeAllViews();
        adContainerView.addView(windy_AdView);

        // Since we're loading the banner based on the adContainerView size, we need to wait until this
        // view is laid out before we can get the width.
        AdSize adSize = getAdSize();

        // Set the adaptive ad size to the ad view.
        windy_AdView.setAdSize(adSize);

        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        windy_AdView.loadAd(adRequest);
    }

    /**
     * Converts the container width from pixels to dp. For example, 1080 px at density 3.0 gives
     * 360 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        // If the ad hasn't been laid out, default to the full screen width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();
        // A width of 0 means the container is not laid out yet, so the full screen width is used
        // instead.
        if (adWidthPixels == 0) adWidthPixels = outMetrics.widthPixels;

        // The cast truncates. For example, 1079 px / 3.0 = 359.67, which gives 359 dp.
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
