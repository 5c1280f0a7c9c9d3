/*
 * Shows one place's monthly calendar page in a WebView. Arrows step through the months of the
 * current year, a refresh item returns to the starting month, and a settings dialog sets text
 * size, zoom and a menu choice. The place id, year, month and menu value are kept in fields and
 * joined into the page query on each load. The arrow listeners turn both arrows off and start a
 * load; onPageFinished then turns each arrow on or off for the month shown and closes the loading
 * dialog. Text size and zoom are saved in onDestroy, and the menu choice is saved as soon as it is
 * picked.
 */
package com.soltalor.fish_ktg;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public class CalendarActivity extends AppCompatActivity {
    private ProgressDialog mProgressBar;
    private WebView mWebView;
    private AdView mAdView;

    /**
     * cal_yy is set once in onCreate and never changes. cal_mm is the month shown, always two
     * digits. sta_mm is the month at creation and is used by refresh. get_contact is the place id
     * taken from the "param" extra.
     */
    private String cal_yy, cal_mm, sta_mm, get_contact, menu;
    /**
     * Text zoom percentage, where 100 is normal size. onCreate replaces both this and zoom_in_out
     * with stored preferences.
     */
    private int font_size = 100;
    private boolean zoom_in_out = true;
    private Dialog settingsDialog ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);

        Intent intent = getIntent();
        String get_name = intent.getStringExtra("title");
        get_contact = intent.getStringExtra("param");

        SharedPreferences settings_pref = getSharedPreferences("settings_pref", MODE_PRIVATE);
        font_size = settings_pref.getInt("fontsize", 100);
        zoom_in_out = settings_pref.getBoolean("zoom",true);
        // Defaults to "2" when nothing was ever chosen, and goes into every page query as its menu
        // value.
        menu = settings_pref.getString("menu","2");

        Objects.requireNonNull(getSupportActionBar()).setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(get_name + " 물때달력");

        mAdView = (AdView)findViewById(R.id.calendar_banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mProgressBar = new ProgressDialog(CalendarActivity.this);
        mProgressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressBar.setMessage("로딩중입니다..");
        mProgressBar.setCancelable(false);
        mProgressBar.setCanceledOnTouchOutside(false);
        // The user cannot cancel it, so it stays on screen until onPageFinished or the offline
        // branch closes it.
        mProgressBar.show();

        final ImageView cd_prev = (ImageView) findViewById(R.id.calendar_prev);
        final ImageView cd_next = (ImageView) findViewById(R.id.calendar_next);
        final TextView cd_month = (TextView) findViewById(R.id.cal_monthdate);

        //webView
        mWebView = (WebView) findViewById(R.id.calendar_webView);
        mWebView.setVerticalScrollBarEnabled(false);//스크롤바 없애기
        WebSettings mWebSettings = mWebView.getSettings();

        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setTextZoom(font_size);
        mWebSettings.setBuiltInZoomControls(zoom_in_out); //줌가능
        mWebSettings.setDisplayZoomControls(false); //돋보기 없애기
        mWebView.setWebChromeClient(new WebChromeClient());

        Date now = Calendar.getInstance().getTime();

        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdfYY = new SimpleDateFormat("yyyy-MM");
        String sYear = sdfYY.format(now);
        // Formatting as year and two-digit month and then splitting on the dash gives the year and
        // a month such as "03". cal_mm therefore starts zero-padded, like the values the arrows
        // produce.
        String[] aYear = sYear.split("-");

        cd_month.setText(aYear[0]+"년 "+aYear[1]+"월");

        cal_yy = aYear[0];
        cal_mm = sta_mm = aYear[1];

        // This is read once for the first page. The prev/next listeners query connectivity again
        // at each tap.
        NetworkInfo networkInfo = getNetworkInfo();

        // The id part is "<place>-<year>-<month>": place P with month 03 gives "P-<year>-03",
        // followed by the menu value.
        String start_url = "https://m.badatime.com/backup/vc1.jsp?idx="+get_contact+"-"+cal_yy+"-"+cal_mm+"&menu="+menu;

        //Webview load
        //넷이 연결이 됬으며
        if (networkInfo != null && networkInfo.isConnected()) {
            // This client is installed only when the device is online at creation. The arrow
            // updates and the dialog closing in onPageFinished depend on it.
            mWebView.setWebViewClient(new WebViewClient() {
                @TargetApi(android.os.Build.VERSION_CODES.M)
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // Handle the error
                    view.loadUrl("about:blank");

                }
                @TargetApi(android.os.Build.VERSION_CODES.M)
                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);
                    // Handle the reported error code
                    if (errorResponse.getStatusCode() == 500) {
                        // Internal error
                        view.loadUrl("about:blank");
                    }
                }
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view,url,favicon);
                    // Runs before any content arrives, so the header shows the requested month
                    // even if the load then fails.
                    cd_month.setText(cal_yy+"년 "+cal_mm+"월");

                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    // A title containing both "about" and "Apache" leaves both arrows unclickable
                    // with their images unchanged. The dialog below is still closed.
                    if(mWebView.getTitle().contains("about")&&mWebView.getTitle().contains("Apache")){
                        cd_prev.setClickable(false);
                        cd_next.setClickable(false);
                    }else {
                        // The listeners turn both arrows off while a page loads; these checks turn
                        // them on again. They keep navigation inside the year, so the buttons
                        // never take cal_mm outside "01".."12".
                        if (cal_mm.equals("12")) {
                            cd_next.setImageResource(R.drawable.next_false);
                            cd_next.setClickable(false);
                        } else {
                            cd_next.setImageResource(R.drawable.next_true);
                            cd_next.setClickable(true);
                        }
                        if (cal_mm.equals("01")) {
                            cd_prev.setImageResource(R.drawable.prev_false);
                            cd_prev.setClickable(false);
                        } else {
                            cd_prev.setImageResource(R.drawable.prev_true);
                            cd_prev.setClickable(true);
                        }
                    }
                    // Checked first because many loads pass here without the dialog showing, such
                    // as arrow taps and blank error pages.
                    if(mProgressBar.isShowing()){
                        mProgressBar.dismiss();
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Returning true stops links inside the page from navigating. Pages change
                    // only through the loadUrl calls in this class.
                    return true;
                }

                // String overload used on API levels before 24; it gives the same result.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view,String url) {
                    return true;
                }
            });// end WebView
            mWebView.loadUrl(start_url);
            // Both arrows start clickable, and onPageFinished then narrows them for the first
            // month.
            cd_prev.setClickable(true);
            cd_next.setClickable(true);
        }else{
            // No page will finish loading, so the dialog shown above is closed here.
            mProgressBar.dismiss();
            mWebView.loadUrl("about:blank");
            cd_prev.setClickable(false);
            cd_next.setClickable(false);
        }
        /*
         * 이전버튼을 눌렀을때
         * 이전 달력 화면을 불러옴
         */
        cd_prev.setOnClickListener(view -> {
            // Example: "03" parses to 3, minus 1 gives 2, and "%02d" formats it as "02". The id
            // part here comes from MainActivity.contact, not from get_contact.
            cal_mm = String.format("%02d",Integer.parseInt(cal_mm )-1);
            String loadurl = "https://m.badatime.com/backup/vc1.jsp?idx="+MainActivity.contact+"-"+cal_yy+"-"+cal_mm+"&menu="+menu;
            // Connectivity is checked on each tap. When offline, cal_mm has still moved, and a
            // blank page replaces the calendar.
            NetworkInfo tapNetworkInfo = getNetworkInfo();
            if (tapNetworkInfo != null && tapNetworkInfo.isConnected()) {
                // Off until the page has finished, which sets each arrow for the new month.
                cd_prev.setClickable(false);
                cd_next.setClickable(false);
                mWebView.loadUrl(loadurl);
            } else{
                cd_prev.setClickable(false);
                cd_next.setClickable(false);
                mWebView.loadUrl("about:blank"); //웹뷰 화면없애기
            }
        });
        /*
         * 다음버튼을 눌렀을때
         * 다음 달력 화면을 불러옴
         */
        cd_next.setOnClickListener(view -> {
            // Same as the prev arrow but adding one, e.g. "09" becomes "10".
            cal_mm = String.format("%02d",Integer.parseInt(cal_mm)+1);
            String loadurl = "https://m.badatime.com/backup/vc1.jsp?idx="+MainActivity.contact+"-"+cal_yy+"-"+cal_mm+"&menu="+menu;
            NetworkInfo tapNetworkInfo = getNetworkInfo();
            if (tapNetworkInfo != null && tapNetworkInfo.isConnected()) {
                // Off until the page has finished, which sets each arrow for the new month.
                cd_prev.setClickable(false);
                cd_next.setClickable(false);
                mWebView.loadUrl(loadurl);
            } else{
                cd_prev.setClickable(false);
                cd_next.setClickable(false);
                mWebView.loadUrl("about:blank"); //웹뷰 화면없애기
            }
        });
        // Built once here and reused. showDialog_setting only sets its listeners and shows it.
        settingsDialog = new Dialog(CalendarActivity.this);
        settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        settingsDialog.setContentView(R.layout.calendar_dialog_settings);
        settingsDialog.setCanceledOnTouchOutside(false);

        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        // Paired with unregisterReceiver in onDestroy. Each screen-on broadcast requests a new ad.
        registerReceiver(this.broadcastReceiver, filter);

    }
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reFreshAdMob();
        }
    };


    private void reFreshAdMob() {
        if(mAdView!=null){
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    /**
     * Returns null when no network is active, so each caller tests for null before isConnected.
     */
    private NetworkInfo getNetworkInfo(){
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.calendar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            case R.id.calendar_refresh: // 메뉴 부분 선택할때 이동

                NetworkInfo networkInfo = getNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    mProgressBar.show();
                    // Loads the starting month rather than the shown one and moves cal_mm back to
                    // match. For example, opened on "05" and stepped to "08", refresh shows "05"
                    // again. Offline, nothing happens.
                    String loadurl = "https://m.badatime.com/backup/vc1.jsp?idx="+get_contact+"-"+cal_yy +"-"+sta_mm+"&menu="+menu;
                    cal_mm = sta_mm;

                    mWebView.loadUrl(loadurl);
                }

                return true;

            case R.id.calendar_settings: // 메뉴 부분 선택할때 이동

                showDialog_setting();

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void showDialog_setting() {

        // Listeners are set again each time the dialog is shown. Each setter replaces the previous
        // listener, so a tap is not handled twice.
        final ImageView cal_minus = settingsDialog.findViewById(R.id.cal_minus);
        final ImageView cal_plus = settingsDialog.findViewById(R.id.cal_plus);
        final Switch cal_switch = settingsDialog.findViewById(R.id.cal_zoom);

        // The switch starts from the current zoom field, not from the stored preference.
        cal_switch.setChecked(zoom_in_out);


        RadioGroup radioGroup = (RadioGroup)settingsDialog.findViewById(R.id.radioGroup);
        // A radio choice updates the menu field and the preference at once, but nothing reloads
        // until OK is tapped.
        radioGroup.setOnCheckedChangeListener(radioGroupButtonChangeListener);

        settingsDialog.show();

        cal_switch.setOnCheckedChangeListener((compoundButton, b) -> {
            zoom_in_out = b;
            cal_switch.setChecked(b);
            mWebView.getSettings().setBuiltInZoomControls(zoom_in_out);

        });

        cal_minus.setOnClickListener(v -> {

            // Each tap changes text zoom by 2 percent, e.g. 100 to 98. The change applies at once
            // and is saved only in onDestroy.
            font_size = font_size - 2;
            mWebView.getSettings().setTextZoom(font_size);

        });

        cal_plus.setOnClickListener(v -> {

            font_size = font_size + 2;
            mWebView.getSettings().setTextZoom(font_size);

        });

        Button calok_btn = settingsDialog.findViewById(R.id.calok_btn);

        final String get_prefs = "settings_pref";
        calok_btn.setOnClickListener(v -> {
            settingsDialog.dismiss();

            SharedPreferences settings_pref = getSharedPreferences(get_prefs, MODE_PRIVATE);
            // Reads back the value the radio listener stored. apply updates the in-memory
            // preferences immediately, so this read already sees it. This local menu hides the
            // field of the same name.
            String menu = settings_pref.getString("menu","2");
            String loadurl = "https://m.badatime.com/backup/vc1.jsp?idx="+get_contact+"-"+cal_yy +"-"+cal_mm+"&menu="+menu;
            // Reloads the month currently shown, cal_mm, with the new menu value.
            mWebView.loadUrl(loadurl);
        });

    }



    @Override
    protected void onDestroy() {
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
        //text 크기와 줌 설정 저장
        final String get_prefs = "settings_pref";
        SharedPreferences settings_pref = getSharedPreferences(get_prefs, MODE_PRIVATE);
        SharedPreferences.Editor putprefs =settings_pref.edit();
        // Only font size and zoom are written here; the menu value was stored when it was picked.
        putprefs.putInt("fontsize", font_size);
        putprefs.putBoolean("zoom", zoom_in_out);
        putprefs.apply();

    }

    /**
     * Maps the five radio buttons to menu values "1" to "5". Any other id changes nothing.
     */
    RadioGroup.OnCheckedChangeListener radioGroupButtonChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.rg_btn1) {
                //첫번째 버튼이 선택되었을 때

                menu ="1";
                SharedPreferences settings_pref = getSharedPreferences("settings_pref", MODE_PRIVATE);
                SharedPreferences.Editor putprefs =settings_pref.edit();
                putprefs.putString("menu", menu);
                putprefs.apply();

            } else if (checkedId == R.id.rg_btn2) {
                //두번째 버튼이 선택되었을 때

                menu = "2";
                SharedPreferences settings_pref = getSharedPreferences("settings_pref", MODE_PRIVATE);
                SharedPreferences.Editor putprefs =settings_pref.edit();
                putprefs.putString("menu", menu);
                putprefs.apply();

            } else if (checkedId == R.id.rg_btn3) {
                //세번째 버튼이 선택되었을 때

                menu = "3";
                SharedPreferences settings_pref = getSharedPreferences("settings_pref", MODE_PRIVATE);
                SharedPreferences.Editor putprefs =settings_pref.edit();
                putprefs.putString("menu", menu);
                putprefs.apply();

            }else if (checkedId == R.id.rg_btn4) {
                //네번째 버튼이 선택되었을 때

                menu = "4";
                SharedPreferences settings_pref = getSharedPreferences("settings_pref", MODE_PRIVATE);
                SharedPreferences.Editor putprefs =settings_pref.edit();
                putprefs.putString("menu", menu);
                putprefs.apply();

            }else if (checkedId == R.id.rg_btn5) {
                //5번째 버튼이 선택되었을 때

                menu = "5";
                SharedPreferences settings_pref = getSharedPreferences("settings_pref", MODE_PRIVATE);
                SharedPreferences.Editor putprefs =settings_pref.edit();
                putprefs.putString("menu", menu);
                putprefs.apply();

            }

        }
    };
}
