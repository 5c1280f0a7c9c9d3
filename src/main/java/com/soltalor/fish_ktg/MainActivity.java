/*
 * Runs the app's home screen. It picks a current coastal location, shows that location's data in
 * tabbed pages, and sends drawer and toolbar choices to other screens. In onCreate the location
 * comes from launch extras, else from eight single-key preference files, else from a built-in
 * default, and is stored in public static fields that the pages and the launched screens read;
 * onResume writes those fields back to the same files so a later plain launch restores them. Most
 * drawer items share a saved launch counter with a preloaded interstitial: below a per-item
 * threshold the counter rises and the screen opens directly, and above it the ad is shown and
 * callback_AD resets the counter, reloads the ad and hands the chosen menu id to the back-press
 * handler. The banner ad is requested on create, on every start and whenever the screen turns on.
 */
package com.soltalor.fish_ktg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.soltalor.fish_ktg.cctv.CCTV_ListActivity;
import com.soltalor.fish_ktg.cross_searoad.SeaRoadListActivity;
import com.soltalor.fish_ktg.database.FavoriteActivity;
import com.soltalor.fish_ktg.gisangcheong.WeatherKMActivity;
import com.soltalor.fish_ktg.howto.HowToActivity;
import com.soltalor.fish_ktg.menu_imoc.ImocPagerActivity;
import com.soltalor.fish_ktg.month_tide.MonthActivity;
import com.soltalor.fish_ktg.month_tide.PastMulActivity;
import com.soltalor.fish_ktg.point.FishPointActivity;
import com.soltalor.fish_ktg.search.SearchActivity;
import com.soltalor.fish_ktg.search_map.SearchMapActivity;

import hotchemi.android.rate.AppRate;

/**
 * Acts as its own drawer listener, so onNavigationItemSelected receives every drawer tap. The
 * static fields below are process-wide and outlive any one instance, so whichever instance ran
 * onCreate last decides their values.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    RelativeLayout.LayoutParams params1;
    /**
     * Id of the last drawer item tapped. callback_AD reads it after an interstitial closes,
     * because a gated branch that shows an ad does not open its screen itself.
     */
    private int menu_id = 0; //선택한 메뉴 번호
    /**
     * Current location fields, public and static so other classes can read them without extras.
     * All eight are set together by one of the three branches in onCreate and saved together in
     * onResume.
     */
    public static String name;
    public static String addr;
    public static String area_name;
    public static String area_num;
    public static String contact;
    public static String zone;
    /**
     * Text placed in front of the share message in createShareIntent and in the nav_11 branch.
     * This class only reads it, and Java string concatenation turns a null value into the text
     * null.
     */
    public static String share_Mool; // 공유 변수
    /**
     * Mirror of the switch state. It starts from preference Check/isChecked (default true), is
     * updated by the switch listener, and is written back again in onPause.
     */
    private boolean view_Checked;

    /**
     * Coordinates are kept as strings and pasted unchanged into the query strings built for nav_8,
     * nav_12 and nav_9.
     */
    public static String latitude;
    public static String longitude;
    /**
     * Launch counter shared by the ad-gated drawer items, loaded from preference pref_int/sangsoo
     * in onCreate. Each direct launch adds one and saves the value, and showing an interstitial
     * resets it to 0. Example: with a loaded ad and a value of 16, nav_0 (threshold above 15)
     * shows the ad, while nav_8 (above 18) raises the value to 17 and opens its screen.
     */
    public static int sangsoo = 0;

    /**
     * Receives back presses that the drawer does not take, and, through intent_AD, the stored menu
     * id after an interstitial is dismissed.
     */
    private BackPressCloseHandler backPressCloseHandler;
    /**
     * One request reused for every interstitial load, including the reloads inside callback_AD.
     */
    private final AdRequest adRequest = new AdRequest.Builder().build();

    /**
     * Null until the first load succeeds, and null again after any failed load. The gated menu
     * branches test it before they try to show an ad.
     */
    private InterstitialAd mInterstitialAd;
    private AdView Main_AdView;
    private AdView adView_300x250;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Restores the counter before any menu can be tapped; a fresh install starts at 0.
        SharedPreferences pref2 = getSharedPreferences("pref_int", MODE_PRIVATE);
        sangsoo = pref2.getInt("sangsoo", 0);
        Log.e("상수상수", String.valueOf(sangsoo));

        backPressCloseHandler = new BackPressCloseHandler(this);

        // The initialization result is ignored, and the loads below are issued right away without
        // waiting for it.
        MobileAds.initialize(this, initializationStatus -> {
        });

        // Preloads one interstitial. The result arrives asynchronously, so a drawer tap made
        // before it lands sees a null ad and takes the direct-launch path.
        InterstitialAd.load(this, getString(R.string.FULLSIZE_Banner), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.i("ContentValues", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d("ContentValues", loadAdError.toString());
                        mInterstitialAd = null;
                    }
                });

        Main_AdView = findViewById(R.id.main_AdView);
        // A separate local request shadows the field and is used only for the banner view.
        AdRequest adRequest = new AdRequest.Builder().build();
        Main_AdView.loadAd(adRequest);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        /* SharedPreferences 객체 생성 */
        SharedPreferences pref00 = getSharedPreferences("p_00", MODE_PRIVATE);
        // Each location field lives in its own preference file under a key made of that file's
        // digits, for example p_44 holds key 44. onResume writes the same pairs, and an empty
        // string means nothing has been saved yet.
        SharedPreferences pref11 = getSharedPreferences("p_11", MODE_PRIVATE);
        SharedPreferences pref22 = getSharedPreferences("p_22", MODE_PRIVATE);
        SharedPreferences pref33 = getSharedPreferences("p_33", MODE_PRIVATE);
        SharedPreferences pref44 = getSharedPreferences("p_44", MODE_PRIVATE);
        SharedPreferences pref55 = getSharedPreferences("p_55", MODE_PRIVATE);
        SharedPreferences pref66 = getSharedPreferences("p_66", MODE_PRIVATE);
        SharedPreferences pref77 = getSharedPreferences("p_77", MODE_PRIVATE);

        //지역번호
        String name_sub_num = pref00.getString("00", "");
        //지역이름
        String name_sub_name = pref11.getString("11", "");
        //지역설명
        String name_sub_addr = pref22.getString("22", "");
        //해역이름
        String name_sub_areaname = pref33.getString("33", "");
        //지역번호
        String name_sub_contact = pref44.getString("44", "");
        //지역코드
        String name_sub_zone = pref55.getString("55", "");
        //지역위도
        String name_sub_lat = pref66.getString("66", "");
        //지역경도
        String name_sub_lon = pref77.getString("77", "");

        // s_name alone decides below whether the extras are used; the other extras are read
        // whether or not it is present.
        Intent in = this.getIntent();
        String s_num = in.getStringExtra("s_num");
        String s_name = in.getStringExtra("s_name");
        String s_addr = in.getStringExtra("s_addr");
        String s_zone = in.getStringExtra("s_zone");
        String s_areaname = in.getStringExtra("s_areaname");
        String s_contact = in.getStringExtra("s_contact");
        String s_lon = in.getStringExtra("s_lon");
        String s_lat = in.getStringExtra("s_lat");

        // Three-way choice. No saved name and no extra gives the built-in default place; a saved
        // name with no extra restores the saved place; any non-null s_name takes every field from
        // the extras, even if some of them are absent. Example: a first launch from the launcher
        // has neither, so area_num becomes 0 and the tab rule below adds the fifth tab.
        if (name_sub_name.equals("") && s_name == null) {
            name = "인천항";
            addr = "인천광역시 중구 북성동";
            area_name = "경기북부앞바다";
            area_num = "0";
            contact = "158";
            zone = "2811060000";
            latitude = "37.453741";
            longitude = "126.5964044";
        } else if (!name_sub_name.equals("") && s_name == null) {
            name = name_sub_name;
            addr = name_sub_addr;
            area_num = name_sub_num;
            area_name = name_sub_areaname;
            contact = name_sub_contact;
            zone = name_sub_zone;
            latitude = name_sub_lat;
            longitude = name_sub_lon;
        } else {
            // Extras are mapped by name, not by position. s_lon goes to longitude and s_lat to
            // latitude.
            name = s_name;
            addr = s_addr;
            area_name = s_areaname;
            area_num = s_num;
            contact = s_contact;
            zone = s_zone;
            latitude = s_lat;
            longitude = s_lon;
        }

        // Drawer 레이아웃 객체 참조
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle uses the toolbar that was just set as the action bar, so its drawer icon
        // appears there; syncState matches the icon to the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,
                drawer,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );

        // 드로어 토글 버튼 연결
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Navigation 레이아웃 객체를 참조하고 리스너 : 메뉴 선택 발생
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Relies on the sixth entry of the drawer menu (index 5) being the shortcut item, whose
        // title is rewritten with the current place name.
        MenuItem item = navigationView.getMenu().getItem(5);
        item.setTitle(name + " 지역 바로가기");

        navigationView.invalidate();

        final TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText("물때표"));
        tabLayout.addTab(tabLayout.newTab().setText("날씨"));
        tabLayout.addTab(tabLayout.newTab().setText("바다예보"));
        tabLayout.addTab(tabLayout.newTab().setText("조위/수온"));

        // A fifth tab is added only for area numbers 0, 1 or 3, or when the address contains the
        // city name tested here. The adapter below is sized from the tab count, so this check must
        // run before the adapter is created.
        if (area_num.equals("0") || area_num.equals("1")
                || area_num.equals("3") || addr.contains("울산")) {
            tabLayout.addTab(tabLayout.newTab().setText("물흐름"));
        }

        viewPager = findViewById(R.id.pager);
        // The page count passed here is 4 or 5, fixed by the tabs added above, and it does not
        // change later.
        final TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Two-way sync: swiping the pager moves the tab indicator through this listener, and the
        // tab listener below moves the pager when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // There are at most five pages, so a limit of 4 on each side keeps every page alive once
        // it is created, and switching tabs never rebuilds one.
        viewPager.setOffscreenPageLimit(4);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions match pager positions one to one, because the adapter is built
                // from the same tab count.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The rating dialog is offered only after at least 14 days since install and 15 launches,
        // and the Later button puts it off for 7 days. monitor counts this launch, and the call
        // below shows the dialog only when those conditions hold.
        AppRate.with(this)
                .setInstallDays(14)
                .setLaunchTimes(15)
                .setRemindInterval(7)
                .setShowLaterButton(true) //나중에 버튼 표시
                .setDebug(false) //true로 설정할 경우 무조건 창을 띄워준다
                .setOnClickButtonListener(which -> Log.d(MainActivity.class.getName(), Integer.toString(which)))
                .setTitle(R.string.rate_new_title)
                .setMessage(R.string.rate_new_message)
                .setTextLater(R.string.rate_new_cancel)
                .setTextNever(R.string.checknever_text)
                .setTextRateNow(R.string.rate_new_ok)
                .monitor();

        // Show a dialog if meets conditions
        AppRate.showRateDialogIfMeetsConditions(this);


        //스위치버튼 시작
        SharedPreferences pref = getSharedPreferences("Check", MODE_PRIVATE);

        // Defaults to true, so the graph mode is the starting mode until the user turns the switch
        // off.
        view_Checked = pref.getBoolean("isChecked", true);

        final View headerView = navigationView.getHeaderView(0);

        Switch sw = headerView.findViewById(R.id.sw_button);
        TextView swText = headerView.findViewById(R.id.sw_text);

        //여기 부분은 이제 불러오는 값에 따라서 스위치가 켜질지 말지 결정해요.
        if (view_Checked) {
            swText.setText("물때 그래프보기 (현재)");
            sw.setChecked(true);
        } else {
            swText.setText("물때 간편보기 (현재)");
            sw.setChecked(false);
        }

        // The two tide layouts are looked up each time the switch changes rather than once in
        // onCreate. Checked shows multtaepyo2 and hides multtaepyo1, unchecked does the reverse,
        // and the choice is written to Check/isChecked at once.
        sw.setOnCheckedChangeListener((buttonView, isChecked) -> {
            LinearLayout multtaepyo1 = findViewById(R.id.multtaepyo1);
            LinearLayout multtaepyo2 = findViewById(R.id.multtaepyo2);
            SharedPreferences sp = getSharedPreferences("Check", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            if (isChecked) {
                swText.setText("물때 그래프보기 (현재)");
                multtaepyo1.setVisibility(View.GONE);
                multtaepyo2.setVisibility(View.VISIBLE);

                view_Checked = true;
                editor.putBoolean("isChecked", true);
            } else {
                swText.setText("물때 간편보기 (현재)");
                multtaepyo1.setVisibility(View.VISIBLE);
                multtaepyo2.setVisibility(View.GONE);

                view_Checked = false;
                editor.putBoolean("isChecked", false);
            }
            //sp의 변경된 값을 반영해준다.
            editor.apply();
        });
        //스위치버튼 끝

        //화면을 켜지며 애드몹 광고 새로고침.
        registerReceiver(broadcastReceiver, new IntentFilter("android.intent.action.SCREEN_ON"));

    }

    /**
     * Sends a new banner request to the existing view. It is called from onStart and from the
     * screen-on receiver, and it does nothing while the view is null.
     */
    private void reFreshAdMob() {
        if (Main_AdView != null) {
            AdRequest refreshAdRequest = new AdRequest.Builder().build();
            Main_AdView.loadAd(refreshAdRequest);
        }
    }

    /**
     * Registered for screen-on at the end of onCreate and unregistered in onDestroy. Screen-on
     * broadcasts reach only receivers registered in code like this one, not receivers declared in
     * the manifest.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){
        public void onReceive(Context context, Intent intent) {
            reFreshAdMob();
        }
    };

    /**
     * Inflates the toolbar actions handled in onOptionsItemSelected, including the item that
     * carries the share provider.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // Restarts by finishing this instance and launching a new one without extras. onResume has
        // already saved the place, so the new onCreate takes the saved-place branch.
        if (id == R.id.action_refresh) {
            finish();
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            return true;
        }
        if (id == R.id.action_review) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // Opens the store listing for this package through the market scheme.
            i.setData(Uri.parse("market://details?id=" + getPackageName()));
            startActivity(i);
            return true;
        }
        if (id == R.id.search_tool) {
            Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
            startActivity(intent);
            return true;
        }
        if (id == R.id.map_tool) {
            Intent intent = new Intent(getApplicationContext(), SearchMapActivity.class);
            startActivity(intent);
            return true;
        }
        // Gives the provider a new share intent each time the item is selected, so the text picks
        // up the current share_Mool value.
        if (id == R.id.action_share) {
            ShareActionProvider provider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
            provider.setShareIntent(createShareIntent());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a plain-text send intent: share_Mool, a newline, then fixed promotional text with
     * store links. Unlike the nav_11 branch, it is not wrapped in a chooser here.
     */
    public Intent createShareIntent(){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, share_Mool + "\n" +
                "전국 1300여개 지역의 물때와 바다날씨, 조위/수온, 바다갈라짐, 해안 CCTV 등을 서비스하는 해양 날씨예보 어플리케이션!! " +
                "「오늘의 물때」\n" +
                "만약 설치하지 않으셨다면, 지금 다운로드!\n\n" +
                "☞ 오늘의 물때 설치 링크\n\n" +
                "안드로이드↓\nhttps://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n" +
                "아이폰↓\nhttps://apps.apple.com/kr/app/id1568716124");
        intent.setType("text/plain");
        return intent;
    }

    // Navigation 클릭 이벤트 처리
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // 선택한 메뉴에 따른 분기 처리
        menu_id = id;
        // Non-gated branches open one screen with CLEAR_TOP, which brings an existing copy forward
        // and clears whatever sits above it. Gated branches have two outcomes: with an ad loaded
        // and the counter above the item's threshold, the ad is shown; otherwise the counter is
        // raised, saved and the screen is opened.
        if (id == R.id.nav_0) {
            //전국 기상특보
            if (mInterstitialAd != null) {
                // This item's threshold is above 15. Showing the ad skips both the counter
                // increase and the launch, and callback_AD handles what follows once the ad
                // closes.
                if (sangsoo > 15) {
                    mInterstitialAd.show(MainActivity.this);
                    callback_AD();
                } else {
                    sangsoo++;
                    SharedPreferences pref2 = getSharedPreferences("pref_int", MODE_PRIVATE);
                    SharedPreferences.Editor editor2 = pref2.edit();
                    editor2.putInt("sangsoo", sangsoo);
                    editor2.apply();

                    // Opens the generic web screen, passing a title and a fixed page address in
                    // param.
                    Intent intent = new Intent(getApplicationContext(), WindyActivity.class);
                    intent.putExtra("title", "전국 기상특보");
                    intent.putExtra("param", "https://seaweather.example/api/ws_report_ios1.jsp");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            } else {
                // No ad is available, so the counter always rises and the screen opens directly,
                // whatever the counter's value.
                sangsoo++;
                SharedPreferences pref2 = getSharedPreferences("pref_int", MODE_PRIVATE);
                SharedPreferences.Editor editor2 = pref2.edit();
                editor2.putInt("sangsoo", sangsoo);
                editor2.apply();

                Intent intent = new Intent(getApplicationContext(), WindyActivity.class);
                intent.putExtra("title", "전국 기상특보");
                intent.putExtra("param", "https://seaweather.example/api/ws_report_ios1.jsp");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

        } else if (id == R.id.nav_1) {
            //즐겨찾기 메뉴
            Intent intent = new Intent(getApplicationContext(), FavoriteActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        } else if (id == R.id.nav_2) {
            //지역 검색
            Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        } else if (id == R.id.nav_3) {
            //지도 검색
            Intent intent = new Intent(getApplicationContext(), SearchMapActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        } else if (id == R.id.nav_4) {
            //바다갈라짐
            if (mInterstitialAd != null) {
                // Thresholds differ by item, from 15 to 18, so the same counter value can show an
                // ad from one menu and not from another.
                if (sangsoo > 16) {
                    mInterstitialAd.show(MainActivity.this);
                    callback_AD();
                } else {
                    sangsoo++;
                    SharedPreferences pref2 = getSharedPreferences("pref_int", MODE_PRIVATE);
                    SharedPreferences.Editor editor2 = pref2.edit();
                    editor2.putInt("sangsoo", sangsoo);
                    editor2.apply();

                    Intent intent = new Intent(getApplicationContext(), SeaRoadListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            } else {
                sangsoo++;
                SharedPreferences pref2 = getSharedPreferences("pref_int", MODE_PRIVATE);
                SharedPreferences.Editor editor2 = pref2.edit();
                editor2.putInt("sangsoo", sangsoo);
                editor2.apply();

                Intent intent = new Intent(getApplicationContext(), SeaRoadListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } else if (id == R.id.nav_13) {
            //CCTV
            if (mInterstitialAd != null) {
                if (sangsoo > 17) {
                    mInterstitialAd.show(MainActivity.this);
                    callback_AD();
                } else {
                    sangsoo++;
                    SharedPreferences pref2 = getSharedPreferences("pref_int", MODE_PRIVATE);
                    SharedPreferences.Editor editor2 = pref2.edit();
                    editor2.putInt("sangsoo", sangsoo);
                    editor2.apply();

                    Intent intent = new Intent(getApplicationContext(), CCTV_ListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                }
            } else {
                sangsoo++;
                SharedPreferences pref2 = getSharedPreferences("pref_int", MODE_PRIVATE);
                SharedPreferences.Editor editor2 = pref2.edit();
                editor2.putInt("sangsoo", sangsoo);
                editor2.apply();
                Intent intent = new Intent(getApplicationContext(), CCTV_ListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } else if (id == R.id.nav_5) {
            //물때달력
            if (mInterstitialAd != null) {
                if (sangsoo > 15) {
                    mInterstitialAd.show(MainActivity.this);
                    callback_AD();
                } else {
                    sangsoo++;
                    SharedPreferences pref2 = getSharedPreferences("pref_int", MODE_PRIVATE);
                    SharedPreferences.Editor editor2 = pref2.edit();
                    editor2.putInt("sangsoo", sangsoo);
                    editor2.apply();

                    Intent intent = new Intent(getApplicationContext(), CalendarActivity.class);
                    // Passes the place name as title and contact as param; the monthly table
                    // branch below sends the same pair.
                    intent.putExtra("title", name);
                    intent.putExtra("param", contact);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            } else {
                sangsoo++;
                SharedPreferences pref2 = getSharedPreferences("pref_int", MODE_PRIVATE);
                SharedPreferences.Editor editor2 = pref2.edit();
                editor2.putInt("sangsoo", sangsoo);
                editor2.apply();
                Intent intent = new Intent(getApplicationContext(), CalendarActivity.class);
                intent.putExtra("title", name);
                intent.putExtra("param", contact);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } else if (id == R.id.nav_6) {
            //월간조석표
            if (mInterstitialAd != null) {
                if (sangsoo > 16) {
                    mInterstitialAd.show(MainActivity.this);
                    callback_AD();
                } else {
                    sangsoo++;
                    SharedPreferences pref2 = getSharedPreferences("pref_int", MODE_PRIVATE);
                    SharedPreferences.Editor editor2 = pref2.edit();
                    editor2.putInt("sangsoo", sangsoo);
                    editor2.apply();
                    Intent intent = new Intent(getApplicationContext(), MonthActivity.class);
                    intent.putExtra("title", name);
                    intent.putExtra("param", contact);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            } else {
                sangsoo++;
                SharedPreferences pref2 = getSharedPreferences("pref_int", MODE_PRIVATE);
                SharedPreferences.Editor editor2 = pref2.edit();
                editor2.putInt("sangsoo", sangsoo);
                editor2.apply();
                Intent intent = new Intent(getApplicationContext(), MonthActivity.class);
                intent.putExtra("title", name);
                intent.putExtra("param", contact);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } else if (id == R.id.nav_7) {
            //지난 물때
            Intent intent = new Intent(getApplicationContext(), PastMulActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (id == R.id.nav_8) {
            //Windy
            if (mInterstitialAd != null) {
                if (sangsoo > 18) {
                    mInterstitialAd.show(MainActivity.this);
                    callback_AD();
                } else {
                    sangsoo++;
                    SharedPreferences pref2 = getSharedPreferences("pref_int", MODE_PRIVATE);
                    SharedPreferences.Editor editor2 = pref2.edit();
                    editor2.putInt("sangsoo", sangsoo);
                    editor2.apply();
                    Intent intent = new Intent(getApplicationContext(), WindyActivity.class);
                    intent.putExtra("title", name + " 윈디 날씨");
                    // The coordinates go straight into the query string. With the default place
                    // this gives lat=37.453741&lon=126.5964044.
                    intent.putExtra("param", "https://www.seaweather.example/selphp/windy_ko.jsp?lat=" + latitude + "&lon=" + longitude);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            } else {
                sangsoo++;
                SharedPreferences pref2 = getSharedPreferences("pref_int", MODE_PRIVATE);
                SharedPreferences.Editor editor2 = pref2.edit();
                editor2.putInt("sangsoo", sangsoo);
                editor2.apply();
                Intent intent = new Intent(getApplicationContext(), WindyActivity.class);
                intent.putExtra("title", name + " 윈디 날씨");
                intent.putExtra("param", "https://www.seaweather.example/selphp/windy_ko.jsp?lat=" + latitude + "&lon=" + longitude);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } else if (id == R.id.nav_12) {
            //바다수온
            if (mInterstitialAd != null & sangsoo > 16) {
                // Reached only when an ad is loaded and the counter is above 16. The single
                // ampersand evaluates both sides, and neither side has side effects.
                mInterstitialAd.show(MainActivity.this);
                callback_AD();
            } else {
                // Unlike the other gated items, this one else covers both a missing ad and a low
                // counter, so the counter rises in either case.
                sangsoo++;
                SharedPreferences pref2 = getSharedPreferences("pref_int", MODE_PRIVATE);
                SharedPreferences.Editor editor2 = pref2.edit();
                editor2.putInt("sangsoo", sangsoo);
                editor2.apply();
                Intent intent = new Intent(getApplicationContext(), WindyActivity.class);
                intent.putExtra("title", name + " 바다 수온");
                // Latitude and longitude each appear twice in the address, once as lat/lon and
                // once as detailLat/detailLon.
                intent.putExtra("param", "https://embed.windy.com/embed2.html?lat=" + latitude + "&lon=" + longitude + "&zoom=9&level=surface&overlay=sst&message=true&marker=true&type=map&location=coordinates&detailLat=" + latitude + "&detailLon=" + longitude + "&metricWind=m%2Fs&metricTemp=default&radarRange=-1");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } else if (id == R.id.nav_9) {
            //수온 그래프
            if (mInterstitialAd != null) {
                if (sangsoo > 17) {
                    mInterstitialAd.show(MainActivity.this);
                    callback_AD();
                } else {
                    sangsoo++;
                    SharedPreferences pref2 = getSharedPreferences("pref_int", MODE_PRIVATE);
                    SharedPreferences.Editor editor2 = pref2.edit();
                    editor2.putInt("sangsoo", sangsoo);
                    editor2.apply();
                    Intent intent = new Intent(getApplicationContext(), SuonGraphActivity.class);
                    intent.putExtra("title", name);
                    // param carries only a query fragment that starts with an ampersand, for
                    // example &lat=37.453741&lon=126.5964044 for the default place.
                    intent.putExtra("param", "&lat=" + latitude + "&lon=" + longitude);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            } else {
                sangsoo++;
                SharedPreferences pref2 = getSharedPreferences("pref_int", MODE_PRIVATE);
                SharedPreferences.Editor editor2 = pref2.edit();
                editor2.putInt("sangsoo", sangsoo);
                editor2.apply();
                Intent intent = new Intent(getApplicationContext(), SuonGraphActivity.class);
                intent.putExtra("title", name);
                intent.putExtra("param", "&lat=" + latitude + "&lon=" + longitude);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } else if (id == R.id.nav_10) {
            //지역별 실시간 어종현황
            if (mInterstitialAd != null) {
                if (sangsoo > 16) {
                    mInterstitialAd.show(MainActivity.this);
                    callback_AD();
                } else {
                    sangsoo++;
                    SharedPreferences pref2 = getSharedPreferences("pref_int", MODE_PRIVATE);
                    SharedPreferences.Editor editor2 = pref2.edit();
                    editor2.putInt("sangsoo", sangsoo);
                    editor2.apply();

                    Intent intent = new Intent(getApplicationContext(), FishPointActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            } else {
                sangsoo++;
                SharedPreferences pref2 = getSharedPreferences("pref_int", MODE_PRIVATE);
                SharedPreferences.Editor editor2 = pref2.edit();
                editor2.putInt("sangsoo", sangsoo);
                editor2.apply();

                Intent intent = new Intent(getApplicationContext(), FishPointActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } else if (id == R.id.nav_11) {
            //오늘의 물때 공유하기
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setAction(Intent.ACTION_SEND);
            // Same text as createShareIntent, but sent through a chooser so the user always picks
            // the target app.
            intent.putExtra(Intent.EXTRA_TEXT, share_Mool + "\n" +
                    "전국 1300여개 지역의 물때와 바다날씨, 조위/수온, 바다갈라짐, 해안 CCTV 등을 서비스하는 해양 날씨예보 어플리케이션!! " +
                    "「오늘의 물때」\n" +
                    "만약 설치하지 않으셨다면, 지금 다운로드!\n\n" +
                    "☞ 오늘의 물때 설치 링크\n\n" +
                    "안드로이드↓\nhttps://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n" +
                    "아이폰↓\nhttps://apps.apple.com/kr/app/id1568716124");
            intent.setType("text/plain");

            Intent chooser = Intent.createChooser(intent, "친구나 지인에게 물때를 공유하세요^^");
            startActivity(chooser);

        } else if (id == R.id.kma_1) {
            //기상청
            Intent intent = new Intent(this, WeatherKMActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (id == R.id.imoc_1) {
            //아이모크 파고
            if (mInterstitialAd != null) {
                if (sangsoo > 16) {
                    mInterstitialAd.show(MainActivity.this);
                    callback_AD();
                } else {
                    sangsoo++;
                    SharedPreferences pref2 = getSharedPreferences("pref_int", MODE_PRIVATE);
                    SharedPreferences.Editor editor2 = pref2.edit();
                    editor2.putInt("sangsoo", sangsoo);
                    editor2.apply();

                    Intent intent = new Intent(this, ImocPagerActivity.class);
                    intent.putExtra("title", "파고 예보");
                    // param is an int here: 2 for this item and 1 for the two items below.
                    intent.putExtra("param", 2);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            } else {
                sangsoo++;
                SharedPreferences pref2 = getSharedPreferences("pref_int", MODE_PRIVATE);
                SharedPreferences.Editor editor2 = pref2.edit();
                editor2.putInt("sangsoo", sangsoo);
                editor2.apply();
                Intent intent = new Intent(this, ImocPagerActivity.class);
                intent.putExtra("title", "파고 예보");
                intent.putExtra("param", 2);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

        } else if (id == R.id.imoc_2) {
            //아이모크 강수
            if (mInterstitialAd != null) {
                if (sangsoo > 15) {
                    mInterstitialAd.show(MainActivity.this);
                    callback_AD();
                } else {
                    sangsoo++;
                    SharedPreferences pref2 = getSharedPreferences("pref_int", MODE_PRIVATE);
                    SharedPreferences.Editor editor2 = pref2.edit();
                    editor2.putInt("sangsoo", sangsoo);
                    editor2.apply();
                    Intent intent = new Intent(this, ImocPagerActivity.class);
                    intent.putExtra("title", "강수 예보");
                    intent.putExtra("param", 1);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            } else {
                sangsoo++;
                SharedPreferences pref2 = getSharedPreferences("pref_int", MODE_PRIVATE);
                SharedPreferences.Editor editor2 = pref2.edit();
                editor2.putInt("sangsoo", sangsoo);
                editor2.apply();
                Intent intent = new Intent(this, ImocPagerActivity.class);
                intent.putExtra("title", "강수 예보");
                intent.putExtra("param", 1);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } else if (id == R.id.imoc_3) {
            //아이모크 비구름
            if (mInterstitialAd != null) {
                if (sangsoo > 16) {
                    mInterstitialAd.show(MainActivity.this);
                    callback_AD();
                } else {
                    sangsoo++;
                    SharedPreferences pref2 = getSharedPreferences("pref_int", MODE_PRIVATE);
                    SharedPreferences.Editor editor2 = pref2.edit();
                    editor2.putInt("sangsoo", sangsoo);
                    editor2.apply();
                    Intent intent = new Intent(this, ImocPagerActivity.class);
                    intent.putExtra("title", "비구름 예보");
                    intent.putExtra("param", 1);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            } else {
                sangsoo++;
                SharedPreferences pref2 = getSharedPreferences("pref_int", MODE_PRIVATE);
                SharedPreferences.Editor editor2 = pref2.edit();
                editor2.putInt("sangsoo", sangsoo);
                editor2.apply();
                Intent intent = new Intent(this, ImocPagerActivity.class);
                intent.putExtra("title", "비구름 예보");
                intent.putExtra("param", 1);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } else if (id == R.id.func_1) {
            //사용법
            Intent intent = new Intent(this, HowToActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (id == R.id.func_2) {
            //리뷰
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("market://details?id=" + getPackageName()));
            startActivity(i);
        } else if (id == R.id.func_3) {
            //이메일
            Intent email = new Intent(Intent.ACTION_SEND);
            // EXTRA_EMAIL expects a String array, even for a single recipient.
            String[] receivers = {"support@mail.example"};
            email.setType("text/plain");
            email.putExtra(Intent.EXTRA_EMAIL, receivers);
            email.putExtra(Intent.EXTRA_SUBJECT, "문의 또는 버그신고");
            // There is no chooser and no mailto data, so any app that accepts text/plain sends can
            // handle this intent.
            startActivity(email);
        }

        //드로어 닫기
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * An open drawer takes the back press first; BackPressCloseHandler sees the press only when
     * the drawer is already closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            backPressCloseHandler.onBackPressed();
        }
    }

    //광고 새로고침 진행
    @Override
    protected void onStart() {
        // Reloads the banner each time the activity becomes visible again, for example on return
        // from a screen opened from the drawer.
        super.onStart();
        reFreshAdMob();
    }

    // 일시정지 진행
    @Override
    protected void onPause() {
        // Saves the switch mode again on pause. The listener already saves each change, so this
        // keeps the stored value equal to view_Checked.
        super.onPause();

        SharedPreferences pref = getSharedPreferences("Check", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("isChecked", view_Checked);
        editor.apply();

    }

    //화면 재개
    @Override
    protected void onResume() {
        // Saving here means the place chosen by the most recent onCreate is on disk whenever the
        // activity comes to the front. Each field goes to its own file and key, which the matching
        // reads in onCreate load back.
        super.onResume();

        // SharedPreferences 객체 생성 (현재 지역 저장)
        SharedPreferences pref00 = getSharedPreferences("p_00", MODE_PRIVATE);
        SharedPreferences pref11 = getSharedPreferences("p_11", MODE_PRIVATE);
        SharedPreferences pref22 = getSharedPreferences("p_22", MODE_PRIVATE);
        SharedPreferences pref33 = getSharedPreferences("p_33", MODE_PRIVATE);
        SharedPreferences pref44 = getSharedPreferences("p_44", MODE_PRIVATE);
        SharedPreferences pref55 = getSharedPreferences("p_55", MODE_PRIVATE);
        SharedPreferences pref66 = getSharedPreferences("p_66", MODE_PRIVATE);
        SharedPreferences pref77 = getSharedPreferences("p_77", MODE_PRIVATE);

        // SharedPreferences.Editor 객체
        SharedPreferences.Editor editor00 = pref00.edit();
        SharedPreferences.Editor editor11 = pref11.edit();
        SharedPreferences.Editor editor22 = pref22.edit();
        SharedPreferences.Editor editor33 = pref33.edit();
        SharedPreferences.Editor editor44 = pref44.edit();
        SharedPreferences.Editor editor55 = pref55.edit();
        SharedPreferences.Editor editor66 = pref66.edit();
        SharedPreferences.Editor editor77 = pref77.edit();

        editor00.putString("00", area_num);
        editor11.putString("11", name);
        editor22.putString("22", addr);
        editor33.putString("33", area_name);
        editor44.putString("44", contact);
        editor55.putString("55", zone);
        editor66.putString("66", latitude);
        editor77.putString("77", longitude);

        // One apply per editor, because each editor belongs to a different preference file; each
        // write is committed in the background.
        editor00.apply();
        editor11.apply();
        editor22.apply();
        editor33.apply();
        editor44.apply();
        editor55.apply();
        editor66.apply();
        editor77.apply();

    }

    /**
     * Attaches to the ad that was just shown. Both callbacks start a new load that replaces
     * mInterstitialAd when it completes, so the next gated tap can find a fresh ad.
     */
    private void callback_AD() {
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                Log.e("광고 닫기", "광고 닫기");
                InterstitialAd.load(MainActivity.this, getString(R.string.FULLSIZE_Banner), adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                mInterstitialAd = interstitialAd;
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                mInterstitialAd = null;
                            }
                        });

                // Passes the menu id stored by onNavigationItemSelected, because that branch did
                // not open its screen when it chose to show the ad.
                backPressCloseHandler.intent_AD(menu_id);

            }

            @Override
            public void onAdShowedFullScreenContent() {
                Log.e("광고 보이기", "광고 보이기");

                // Starts the next load as soon as this ad appears, so a new ad may be ready before
                // the user closes this one; the dismiss callback starts another load as well.
                InterstitialAd.load(MainActivity.this, getString(R.string.FULLSIZE_Banner), adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                mInterstitialAd = interstitialAd;
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                mInterstitialAd = null;
                            }
                        });
                // The counter resets when the ad is actually displayed, so each gated item must
                // again pass its full threshold. Example: starting from 0, nav_0 needs 16 direct
                // launches before the value reaches 16 and exceeds 15.
                sangsoo = 0;
                SharedPreferences pref2 = getSharedPreferences("pref_int", MODE_PRIVATE);
                SharedPreferences.Editor editor2 = pref2.edit();
                editor2.putInt("sangsoo", sangsoo);
                editor2.apply();
                Log.e("상수 초기화", String.valueOf(sangsoo));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the banner and unregisters the screen-on receiver registered in onCreate, so
        // that registration ends with this instance.
        super.onDestroy();
        if (Main_AdView != null) {
            Main_AdView.destroy();
        }
        if (adView_300x250 != null) {
            adView_300x250.destroy();
        }
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }
}
