/*
 * Hosts a tabbed pager of weather fragments with an adaptive banner ad, and serves as the settings
 * source for those fragments. onCreate reads the title and step extras, picks one of three sets of
 * page addresses, labels and offset bounds from words in the title, and stores them in public
 * fields that each fragment reads when it builds its view. The tab count, two or three, goes to
 * ImocWeatherAdapter, and tab and page selection follow each other both ways. The banner is built
 * once its container has been laid out, and it is reloaded whenever the screen turns on.
 */
package com.soltalor.fish_ktg.menu_imoc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.tabs.TabLayout;
import com.soltalor.fish_ktg.R;

public class ImocPagerActivity extends AppCompatActivity {

    private ViewPager viewPager;

    /**
     * Page addresses end in "Time=" so the fragments can append their offset. An empty URL3 means
     * no third tab.
     */
    public String URL1,URL2,URL3;
    public String prev,next,actionTitle;
    /**
     * video is the jump offset (0 means no jump), limit is both the fragments' step size and the
     * offscreen page limit, and max_count is the bound the next label checks.
     */
    public int video,limit,max_count;

    private AdView adView;// 구글 광고
    private FrameLayout adContainerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imoc_pager);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adContainerView = findViewById(R.id.Imoc_ad_view_container);
        // post runs loadBanner after layout, so getAdSize can use the container's measured width.
        adContainerView.post(this::loadBanner);

        Intent intent = getIntent();
        actionTitle = intent.getStringExtra("title");
        // "param" falls back to 1 when it is absent. "title" has no fallback, and the contains
        // calls below need it to be non-null.
        limit = intent.getIntExtra("param", 1); // 탭

        String JPB_title3; // 세번째 탭 필요할 시

        // Titles are tested by substring in this order, so any title matching neither word gets
        // the last set, the only one with a third address.
        if(actionTitle.contains("강수")){
            prev="- 1시간 전"; next="+ 1시간 후"; video=18; max_count=14;
            URL1 = "http://www.imocwx.com/rdam.php?Area=0&Time=";
            URL2 = "http://www.imocwx.com/rdam.php?Area=1&Time=";
            URL3 = ""; JPB_title3="";
        }else if(actionTitle.contains("비구름")){
            prev="이 전"; next="다 음"; video=0; max_count=23;
            URL1 = "http://www.imocwx.com/guid.php?Type=0&Area=0&Time="; // 일본
            URL2 = "http://www.imocwx.com/guid.php?Type=0&Area=1&Time="; // 남일본
            URL3 = ""; JPB_title3="";
        }else{
            prev="- 6시간 전"; next="+ 6시간 후"; video=26; max_count=22;
            URL1 = "http://www.imocwx.com/cwm.php?Area=0&Time="; // 일본
            URL2 = "http://www.imocwx.com/cwm.php?Area=1&Time="; // 남일본
            URL3 = "http://www.imocwx.com/cwm.php?Area=2&Time="; // 오가사와라
            JPB_title3="오가사와라";
        }

        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //뒤로버튼 만들기
        getSupportActionBar().setTitle(actionTitle);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.imoc_tabLayout);

        // && binds tighter than ||. JPB_title3 and URL3 are non-empty only in the last branch
        // above, so three tabs appear exactly for that set, whatever limit is.
        if(limit==2 && !JPB_title3.equals("") || !URL3.equals("")){
            tabLayout.addTab(tabLayout.newTab().setText("일본"));
            tabLayout.addTab(tabLayout.newTab().setText("남일본"));
            tabLayout.addTab(tabLayout.newTab().setText(JPB_title3));
        }else {
            tabLayout.addTab(tabLayout.newTab().setText("일본"));
            tabLayout.addTab(tabLayout.newTab().setText("남일본"));
        }
        // tabs

        viewPager = (ViewPager) findViewById(R.id.imoc_pager);
        // Passing the tab count keeps the adapter's page count equal to the number of tabs.
        ImocWeatherAdapter adapter = new ImocWeatherAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());// Fragment 교체
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Keeps limit pages on each side alive; with limit 2 and three tabs, every page stays
        // loaded.
        viewPager.setOffscreenPageLimit(limit); // fragment 최대 값

        tabLayout.addOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        viewPager.setCurrentItem(tab.getPosition());
                    }
                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }
                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });
        // Each screen-on broadcast requests a new ad. The registration is paired with the
        // unregister in onDestroy.
        registerReceiver(broadcastReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));


    }
    private void reFreshAdMob() {
        // adView stays null until the posted loadBanner has run.
        if(adView != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reFreshAdMob();
        }
    };
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) { // 액션 뒤로가기 버튼
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void finish() {
        // Removes every view from the window before the normal finish runs.
        ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
        viewGroup.removeAllViews();

        super.finish();
    }

    private void loadBanner() {
        // A new AdView is made each call, and the container is emptied first so it holds only this
        // one.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.SMART_Banner));
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();

        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
    /**
     * Returns the width in dp: the container's width, or the screen width if the container still
     * reports 0. For example, 1080 px at density 2.625 gives 411 dp, since the cast truncates.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = adContainerView.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onDestroy() {
        // Without this, the receiver registered in onCreate would stay registered after the
        // activity is gone.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
