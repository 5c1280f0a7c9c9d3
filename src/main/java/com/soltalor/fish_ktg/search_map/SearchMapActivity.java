/*
 * Shows a map of the locations in the shared IntroActivity.mInfoArray, grouped into clusters, with
 * an adaptive banner ad in a container view. onCreate fills that array from a bundled JSON
 * resource when it has no entries, then asks for the map asynchronously. onMapReady turns each
 * entry into a SearchClusterItem and hands them all to a ClusterManager that draws them with
 * SearchClusterRenderer. Tapping a single marker opens MainActivity with that item's fields as
 * string extras. A floating button switches between the normal and hybrid map types, and a
 * screen-on receiver reloads the banner; the receiver is registered in onCreate and unregistered
 * in onDestroy.
 */
package com.soltalor.fish_ktg.search_map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.soltalor.fish_ktg.InfoClass;
import com.soltalor.fish_ktg.IntroActivity;
import com.soltalor.fish_ktg.MainActivity;
import com.soltalor.fish_ktg.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchMapActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Null until onMapReady runs; the floating-button handler checks for this.
     */
    private GoogleMap mMap;
    /**
     * Created in loadBanner; until then reFreshAdMob does nothing.
     */
    private AdView adView;
    private FrameLayout adContainerView;
    /**
     * Starts false, which matches the normal map type that onMapReady sets.
     */
    public boolean mapClick;
    /**
     * Set in onCreate and used by onMapReady as the first camera target.
     */
    LatLng startpoint;

    //화면켜짐 인식 BroadCast
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reFreshAdMob(); //광고 리프레쉬
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_map);

        // A null array also takes the else branch, which then appends to IntroActivity.mInfoArray.
        if(IntroActivity.mInfoArray != null && !IntroActivity.mInfoArray.isEmpty()) {
            //값이 있기에 스킵함
            Log.e("값!","있음");
        } else {
            Log.e("값!","어레이추가");
            //값이 없기 때문에 어레이에 추가해준다.
            addLocationItemsFromJson(); //로딩끝난 다음 배열추가
        }

        // requireNonNull throws if the theme gives no action bar; the next two calls rely on that
        // check having passed.
        Objects.requireNonNull(getSupportActionBar()).setElevation(0); // 그림자 없애기
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // 액션바 왼쪽 메뉴버튼 생성
        getSupportActionBar().setTitle("지도 검색하기");

        //구글 광고 매니저 생성
        MobileAds.initialize(this, initializationStatus -> {
        });

        adContainerView = findViewById(R.id.Map_ad_view_container);
        // post runs loadBanner after the container has been laid out, so getAdSize can usually
        // read a real width.
        adContainerView.post(this::loadBanner);

        FragmentManager mFragmentManager = getSupportFragmentManager();
        SupportMapFragment mapFragment = (SupportMapFragment) mFragmentManager.findFragmentById(R.id.search_map);

        //2. 프래그먼트가 유효한지 null 체크
        if(mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            mFragmentManager.beginTransaction().replace(R.id.search_map, mapFragment).commit();
        }

        //3. 프래그먼트의 지도 준비되면 콜벡 호출
        mapFragment.getMapAsync(this);

        startpoint = new LatLng(36.672785, 128.164207);

        //4. floatbutton을 누르면 실행
        FloatingActionButton fab = findViewById(R.id.search_fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mapClick tracks the current type: false means the normal map, so a tap switches
                // to hybrid and shows the satellite icon. Before onMapReady there is no map and
                // the tap does nothing.
                if (mMap == null) {
                    return;
                }
                if (!mapClick) {
                    mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    mapClick = true;
                    fab.setImageResource(R.drawable.satellite);

                } else {
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    mapClick = false;
                    fab.setImageResource(R.drawable.loadmap);
                }
            }
        });

        //스크린켜짐시 BroadCast 되어 광고 리프레쉬
        registerReceiver(broadcastReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
    }

    //광고연동
    private void reFreshAdMob() {
        // A screen-on event that arrives before loadBanner has run is ignored.
        if (adView != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    /**
     * Each array element needs all nine keys. A missing key throws JSONException, which ends the
     * loop, and the entries added before it stay in the array. Values are passed to InfoClass in
     * the constructor's order.
     */
    private void addLocationItemsFromJson() {
        //JSON 파일을 읽어 배열에 항목을 추가한다.

        try {
            String jsonData = readJsonDataFromFile();
            JSONArray jsonArray = new JSONArray(jsonData);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String fac_name = jsonObject.getString("name");
                String area_name = jsonObject.getString("area_name");
                String area_num = jsonObject.getString("area_num");
                String addr = jsonObject.getString("addr");
                String zone = jsonObject.getString("zone");
                String contact = jsonObject.getString("contact");
                String latitude = jsonObject.getString("latitude");
                String longitude = jsonObject.getString("longitude");
                String choseong = jsonObject.getString("choseong");

                //객체 ic를 생성한다.
                InfoClass ic = new InfoClass(fac_name, area_name,  area_num, addr,
                        zone,  contact, latitude,  longitude, choseong);

                IntroActivity.mInfoArray.add(ic);
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the lines of the raw resource without line breaks; JSON treats line breaks between
     * tokens as whitespace, so the parse result is the same. The finally block closes the stream
     * even when a read fails.
     */
    private String readJsonDataFromFile() throws IOException {
        InputStream inputStream = null;
        StringBuilder builder = new StringBuilder();

        try {
            String jsonDataString = null;
            inputStream = getResources().openRawResource(R.raw.location_items_json);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));

            while ((jsonDataString = bufferedReader.readLine()) != null ) {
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
    public boolean onOptionsItemSelected(MenuItem item) {
        // 액션바에 백버튼을 클릭하면 이팩트 주기 위함.
        switch (item.getItemId()) {
            // Sent by the up arrow enabled in onCreate; finish closes this screen and returns to
            // the previous one.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        //5. GoogleMap 객체 얻고 준비되면 실행되는 콜벡 함수임 최초 위치는 위에서 설정해놓음.
        mMap = googleMap;

        // Zoom 6.1 gives a wide regional view centred on startpoint.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(startpoint, 6.1f));
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL); // 로드맵 - 위성 - 하이브리드 - 지형
        mMap.setBuildingsEnabled(true); //건물 보이기.
        mMap.getUiSettings().setZoomControlsEnabled(true); //줌 인 아웃 사용여부

        // Built with the application context so that it does not hold a reference to this
        // activity.
        ClusterManager<SearchClusterItem> clusterManager
                = new ClusterManager<>(getApplication(), mMap);

        double markerlat;
        double markerlon;
        LatLng markerposition;

        // Coordinates are stored as strings and parsed here; "36.5" becomes 36.5, and a
        // non-numeric value throws NumberFormatException.
        for (int i = 0; i < IntroActivity.mInfoArray.size(); i++) {
            markerlat = Double.parseDouble(IntroActivity.mInfoArray.get(i).getLatitude());
            markerlon = Double.parseDouble(IntroActivity.mInfoArray.get(i).getLongitude());
            markerposition = new LatLng(markerlat, markerlon); //위도 경도로 마커 포지션을 잡음.
            clusterManager.addItem(new SearchClusterItem(IntroActivity.mInfoArray.get(i).getName(),
                    markerposition, IntroActivity.mInfoArray.get(i).getArea_name(), IntroActivity.mInfoArray.get(i).getArea_num(),
                    IntroActivity.mInfoArray.get(i).getAddr(), IntroActivity.mInfoArray.get(i).getZone(),
                    IntroActivity.mInfoArray.get(i).getContact()));
        }
        // The renderer is set before cluster() runs, so the first drawing already uses the custom
        // marker and badge icons.
        clusterManager.setRenderer(new SearchClusterRenderer(getApplication(), mMap, clusterManager));

        //클러스터 클릭시
        clusterManager.setOnClusterClickListener(cluster -> {
            // Returning false leaves the click unconsumed, so the default marker handling runs.
            return false; //false 일 경우는 마커 가 가운데로 이동됨.
        });

        //클러스터 아닐때, 마커 클릭리스너(메인엑티비티로 이동시킴)
        clusterManager.setOnClusterItemClickListener(item -> {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            // If MainActivity is already in the task, the activities above it are removed and that
            // instance receives this intent instead of a new copy starting.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("s_name", item.name);
            intent.putExtra("s_addr", item.addr);
            intent.putExtra("s_zone", item.zone);
            intent.putExtra("s_num", item.area_num);
            intent.putExtra("s_areaname", item.area_name);
            intent.putExtra("s_contact", item.contact);

            // Coordinates are sent as decimal strings, so a latitude of 36.5 arrives as "36.5".
            intent.putExtra("s_lat", String.valueOf(item.latLng.latitude));
            intent.putExtra("s_lon", String.valueOf(item.latLng.longitude));
            startActivity(intent);
            return false;
        });

        // ClusterManager serves as both listeners. On camera idle it re-clusters for the new zoom.
        // Marker clicks are routed to the cluster and item listeners set above, which would never
        // fire without the second line.
        mMap.setOnCameraIdleListener(clusterManager);
        mMap.setOnMarkerClickListener(clusterManager);

        // Clusters and draws the markers now instead of waiting for the first camera-idle event.
        clusterManager.cluster();
    }

    /**
     * Runs once, posted from onCreate; removeAllViews leaves this AdView as the container's only
     * child.
     */
    private void loadBanner() {
        // 광고단위 아이디 설정 및 AdView 추가와 광고로딩
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.SMART_Banner));
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        // The ad size has to be set before loadAd is called.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Converts the container width from pixels to dp by dividing by the screen density and
     * truncating. For example, 1080 px at density 2.75 gives 392.7, which becomes 392. If the
     * container has not been measured and reports 0, the full display width is used instead.
     */
    private AdSize getAdSize() {

        // 스마트 패널모양 광고 출력을 위해서 사용됨.
        // AdSize.SMART_BANNER출력시에는 필요없음. 광고가 생각보다크게책정됨.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();

        //만약에 getWidth()가 0을 리턴하면, 미리 정의된 디스플레이 width를 사용함
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Holds one location's display fields and its position for the cluster manager. The
     * constructor is private, so only the enclosing activity creates items. getTitle and
     * getSnippet return null; the renderer reads name directly to label the marker.
     */
    public static class SearchClusterItem implements ClusterItem {
        public LatLng latLng;
        public String name;
        public String area_name;
        public String area_num;
        public String addr;
        public String zone;
        public String contact;

        private SearchClusterItem(String fac_name, LatLng latLng, String area_name, String area_num, String addr,
                            String zone, String contact) {
            this.name = fac_name;
            this.latLng = latLng;
            this.area_name = area_name;
            this.area_num = area_num;
            this.addr = addr;
            this.zone = zone;
            this.contact = contact;
        }

        @NonNull
        @Override
        public LatLng getPosition() {
            return latLng;
        }

        @Override
        public String getSnippet() {
            return null;
        }
        @Override
        public String getTitle() {
            return null;
        }
    }

    /**
     * Unregisters the receiver before the superclass teardown runs.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
