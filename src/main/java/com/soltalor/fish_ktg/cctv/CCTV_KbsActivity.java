/*
 * Plays one KBS-sourced CCTV stream in a WebView. The name, address and idx value come from the
 * intent extras that the list screen puts in. Those values fill the header text views, and a
 * banner ad loads. When a network is connected, the stream page is loaded with that idx. HTTP
 * errors on the main page are forwarded to onReceivedError, which may retry once at a second
 * address. A screen-on receiver requests a new ad; it is registered at the end of onCreate and
 * unregistered in onDestroy.
 */
package com.soltalor.fish_ktg.cctv;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.soltalor.fish_ktg.R;

public class CCTV_KbsActivity extends AppCompatActivity {

    private AdView mAdView;

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reFreshAdMob();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cctv_kbs);

        // Connectivity is checked once, at creation; a connection made later is not noticed on
        // this screen.
        NetworkInfo info = getNetworkInfo();

        Intent intent = getIntent();
        final String cctv_name = intent.getStringExtra("cctv_name");
        final String cctv_addr = intent.getStringExtra("cctv_addr");
        // Here cctv_url holds a short idx value, not a full address, because the list screen only
        // routes entries whose url has at most 5 characters to this activity.
        final String cctv_url = intent.getStringExtra("cctv_url");

        //Ad 설정
        mAdView = (AdView) findViewById(R.id.kbs_Ad2);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //toolbar 설정
        this.getSupportActionBar().setElevation(0);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle(cctv_name+" 실시간 CCTV 영상");

        TextView NameTextView = findViewById(R.id.kbs_nameTextView);
        TextView AddrTextView = findViewById(R.id.kbs_addrTextView);
        TextView InfoTextView = findViewById(R.id.kbs_infoTextView);
        NameTextView.setText(cctv_name);
        AddrTextView.setText(cctv_addr);
        InfoTextView.setText("출처 : KBS 재난지원포털");

        WebView mWebView = findViewById(R.id.kbs_webView);
        mWebView.setVerticalScrollBarEnabled(false);

        WebSettings mWebSettings = mWebView.getSettings();
        // Lets the stream start playing without a tap.
        mWebSettings.setMediaPlaybackRequiresUserGesture(false);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAllowFileAccess(true);

        if (info != null && info.isConnected()) {
            // Uses a hardware layer for the view while it plays video.
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            mWebView.setWebChromeClient(new FullscreenableChromeClient(this));
            // The idx is appended to the query as it stands; a missing extra becomes the text
            // "null".
            mWebView.loadUrl("https://m.badatime.com/iphone/kbs_cctv.jsp?idx="+cctv_url);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, int error_code, String description, String failingUrl) {
                    Log.e("ERROR_CODE", String.valueOf(error_code));
                    // Only status 500 switches to the second address, which uses the same idx,
                    // and only once: a 500 from the second address is only logged, like every
                    // other code.
                    if (error_code == 500 && !failingUrl.startsWith("https://www.badatime.com/")) {
                        mWebView.loadUrl("https://www.badatime.com/moblie/iphone/kbs_cctv.jsp?idx=" + cctv_url);
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url){
                    super.onPageFinished(view,url);
                }

                @Override
                @TargetApi(android.os.Build.VERSION_CODES.M)
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    // Redirect to deprecated method, so you can use it in all SDK versions. Only the
                    // page itself counts; a failing part of it leaves the page as it is.
                    if (request.isForMainFrame()) {
                        // The status code and reason phrase stand in for the error code and
                        // description. For example, a 500 on the first address makes
                        // onReceivedError load the second address.
                        onReceivedError(view, errorResponse.getStatusCode(), errorResponse.getReasonPhrase(), request.getUrl().toString());
                    }
                }
            });
        } else {
            // Without a network, the view shows an empty page and a toast reports the missing
            // connection.
            mWebView.loadUrl("about:blank");
            Toast.makeText(getApplicationContext(),"인터넷이 연결되지 않았습니다.", Toast.LENGTH_SHORT).show();
        }

        // ACTION_SCREEN_ON is only delivered to receivers registered in code, so it is registered
        // here rather than in the manifest.
        registerReceiver(broadcastReceiver,new IntentFilter(Intent.ACTION_SCREEN_ON));
    }

    /**
     * mAdView is assigned before the receiver is registered, so this check only matters if the
     * view lookup returned null.
     */
    private void reFreshAdMob(){
        if (mAdView != null){
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, so every caller tests for null
     * before isConnected.
     */
    private NetworkInfo getNetworkInfo() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up button finishes this activity, which returns to the screen that started it.
        if (id == android.R.id.home){
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the single registration in onCreate; unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
