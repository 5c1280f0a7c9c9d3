/*
 * Shows a remote web page, chosen by the title and param extras of the starting intent, in a
 * WebView under an adaptive banner ad. onCreate builds the spinner dialog and sets up the WebView.
 * Only when a network is connected does it load the page and install a WebViewClient. That client
 * shows the spinner while a page loads, hides it on finish or error, and switches to a backup page
 * on a main-frame 500. The banner is built in a posted call and gets a fresh ad whenever the
 * screen turns on, through a receiver registered in onCreate and removed in onDestroy. Menu items
 * reload the page, close the screen or flip between portrait and landscape.
 */
package com.soltalor.fish_ktg;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Objects;

public class SuonGraphActivity extends AppCompatActivity {

    /**
     * Created in loadBanner, so it stays null until the posted call runs; reFreshAdMob checks for
     * that.
     */
    private AdView Suon_AdView;
    private FrameLayout adContainerView;
    private WebView mWebView;
    /**
     * Tracks which orientation the toggle item last requested; false stands for portrait, the
     * starting state.
     */
    private Boolean isLandscape = false;
    /**
     * The WebView's own layout params object, kept so the orientation toggle can change its top
     * margin and apply it again.
     */
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * Not cancelable by back or outside touch, so only the WebViewClient callbacks and onDestroy
     * remove it.
     */
    private ProgressDialog mProgressBar;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suon_graph);

        Intent receivedIntent = getIntent();
        // Both extras go into the page address, and title also goes into the action bar text; a
        // missing extra becomes the text null in each.
        String title = receivedIntent.getStringExtra("title");
        String param = receivedIntent.getStringExtra("param");

        Objects.requireNonNull(getSupportActionBar()).setElevation(0);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        // The title text is the title extra followed by a fixed suffix.
        getSupportActionBar().setTitle(title + " 바다수온");

        //Admob
        MobileAds.initialize(this, initializationStatus -> {
        });
        adContainerView = this.findViewById(R.id.Suon_ad_view_container);
        // post runs loadBanner after the container is attached, so getAdSize can try to read its
        // width; the zero check there covers an unmeasured container.
        adContainerView.post(this::loadBanner);

        mProgressBar = new ProgressDialog(this);
        mProgressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressBar.setMessage("로딩중입니다..");
        mProgressBar.setCancelable(false);
        mProgressBar.setCanceledOnTouchOutside(false);

        mWebView = this.findViewById(R.id.suon_webView);
        layoutParams = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();

        mWebView.setVerticalScrollBarEnabled(false);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        mWebView.setWebChromeClient(new WebChromeClient());

        NetworkInfo activeNetworkInfo = getNetworkInfo();
        // With no connected network the page is never requested and no WebViewClient is set, so
        // the spinner is never shown.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()){
            // The name query is title followed directly by param, with no separator and no
            // encoding.
            String url = "https://www.seachart.example/temp_and.jsp?name=" + title + param;
            mWebView.loadUrl(url);

            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true stops the WebView from following links inside the page, so it
                    // only shows pages loaded by the loadUrl calls in this class.
                    return true;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Shown at each page start, including the backup page, and hidden by the
                    // callbacks below.
                    mProgressBar.show();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (mProgressBar.isShowing()) {
                        mProgressBar.hide();
                    }
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);
                    // fall back to the backup page when the page itself (not one of its parts)
                    // answers with a server error, unless that was already the backup page
                    String url2 = "https://www.oceanhub.example/moblie/backup/view_t1.jsp?name=" + title + param;
                    if (request.isForMainFrame() && errorResponse.getStatusCode() == 500 && !request.getUrl().toString().equals(url2)) {
                        mWebView.loadUrl(url2);
                    }
                    // This callback also fires for failing parts of the page, so the spinner can
                    // close before the page itself finishes.
                    if (mProgressBar.isShowing())
                        mProgressBar.hide();

                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // Without this, a failed load would leave the non-cancelable spinner on
                    // screen.
                    if (mProgressBar.isShowing())
                        mProgressBar.hide();
                }
            });
        } else {
            mWebView.loadUrl("about:blank");
            Toast.makeText(getApplicationContext(), "인터넷이 연결되지 않았습니다.", Toast.LENGTH_SHORT).show();
        }

        // Must stay paired with unregisterReceiver in onDestroy; the filter lets only screen-on
        // broadcasts through.
        registerReceiver(broadcastReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));

    }

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reFreshAdMob();
        }
    };

    private void reFreshAdMob() {
        // A screen-on broadcast can arrive before the posted loadBanner has made the view; then
        // nothing happens.
        if (Suon_AdView != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            Suon_AdView.loadAd(adRequest);
        }
    }

    private NetworkInfo getNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when no network is active, which onCreate treats the same as not connected.
        return cm.getActiveNetworkInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.suon, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.suon_refresh:
                mWebView.reload();
                return true;
            case android.R.id.home:
                finish();
                return true;
            case R.id.orientaion:
                if (!isLandscape) {
                    isLandscape = true;
                    // Margins are in pixels: 0 in landscape, 16 in portrait.
                    layoutParams.topMargin = 0;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                } else {
                    isLandscape = false;
                    layoutParams.topMargin = 16;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                }
                // Setting the params object again makes the WebView lay out with the new margin.
                mWebView.setLayoutParams(layoutParams);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void loadBanner() {
        //Create a new ad view
        Suon_AdView = new AdView(this);
        Suon_AdView.setAdUnitId(getString(R.string.SMART_Banner));
        // Clearing first means a second call replaces the banner instead of stacking another one.
        adContainerView.removeAllViews();
        adContainerView.addView(Suon_AdView);

        AdSize adSize = getAdSize();
        Suon_AdView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();

        Suon_AdView.loadAd(adRequest);

    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;

        // Zero when the container has not been measured yet.
        float adWidthPixels = adContainerView.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // The adaptive size takes dp. For example, 1080 px at density 2.75 gives 392.7, which the
        // cast truncates to 392.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity goes away so the dialog window is not left attached to a
        // destroyed activity.
        mProgressBar.dismiss();
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
