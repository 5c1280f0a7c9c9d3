/*
 * Shows every CCTV point on a Google map, grouped into clusters. onCreate loads a banner ad,
 * requests the map asynchronously and parses the bundled cctv_point JSON resource into CCTVArray.
 * onMapReady then wraps each entry in a cctv_ClusterItem that CCTV_ClusterRender draws. Tapping a
 * single marker opens CCTV_ViewActivity or CCTV_KbsActivity, chosen by the length of its url, and
 * passes the name, address and url as extras. A screen-on receiver requests a fresh ad and is
 * unregistered in onDestroy.
 */
package com.soltalor.fish_ktg.cctv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.soltalor.fish_ktg.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CCTV_ListActivity extends AppCompatActivity implements OnMapReadyCallback {

    private AdView mAdView;
    private LatLng startpoint;
    /**
     * Holds the parsed points; it is filled in onCreate and read in onMapReady.
     */
    ArrayList<InfoCCTV> CCTVArray;

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reFreshAdMob();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cctv_list);

        mAdView = (AdView) findViewById(R.id.cctv_list_ad_view_container);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Camera target used when the map becomes ready, at zoom 7.
        startpoint = new LatLng(35.997905, 128.117168);

        this.getSupportActionBar().setElevation(0);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle("전국 실시간 CCTV 스트리밍");
        SupportMapFragment mapFragment = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.cctv_map);
        // onMapReady reads CCTVArray, which onCreate fills on the main thread right after this
        // request.
        mapFragment.getMapAsync(this);

        //CCTVArray 저장 배열 make
        CCTVArray = new ArrayList<>();
        //cctv json에서 데이터 받아오기
        addPointItemsFromJson();

        registerReceiver(broadcastReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
    }

    /**
     * Any IOException or JSONException ends the loop, and the entries added so far stay. If the
     * fourth object lacks "lat", getDouble throws and only the first three points appear on the
     * map.
     */
    private void addPointItemsFromJson(){
        //JSON DATA 불러오기
        try {
            String jsonTxt = readPointJsonDataFromFile();
            JSONArray jsonArray = new JSONArray(jsonTxt);
            for (int i = 0 ; i < jsonArray.length(); i++){
                JSONObject obj = jsonArray.getJSONObject(i);
                // Each object must hold all six keys: idx, name, addr, url, lat and lon.
                int i_idx = obj.getInt("idx");
                String s_name = obj.getString("name");
                String s_addr = obj.getString("addr");
                String s_url = obj.getString("url");
                double d_lat = obj.getDouble("lat");
                double d_lon = obj.getDouble("lon");
                InfoCCTV infoCCTV = new InfoCCTV(i_idx,s_name,s_addr,s_url,d_lat,d_lon);
                CCTVArray.add(infoCCTV);
            }
        }catch (IOException | JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Lines are joined without separators. JSON tolerates this between tokens, but a line break
     * inside a string value would be lost. The finally block closes the raw stream even when
     * reading fails.
     */
    private String readPointJsonDataFromFile() throws IOException {
        InputStream inputStream = null;
        StringBuilder builder = new StringBuilder();

        try {
            String jsonString;
            inputStream = getResources().openRawResource(R.raw.cctv_point);
            BufferedReader bufferedReader =  new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            while((jsonString = bufferedReader.readLine())!= null){
                builder.append(jsonString);
            }
        } finally {
            if (inputStream != null){
                inputStream.close();
            }
        }

        return new String(builder);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home){
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(startpoint, 7));
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        googleMap.setBuildingsEnabled(true);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        // A new cluster manager is built each time the map becomes ready, holding one item per
        // array entry.
        ClusterManager<cctv_ClusterItem> clusterManager = new ClusterManager<>(this,googleMap);
        for (int i = 0 ; i <CCTVArray.size();i++) {
            LatLng latLng = new LatLng(CCTVArray.get(i).getCctv_lat(), CCTVArray.get(i).getCctv_lon());
            clusterManager.addItem(new cctv_ClusterItem(latLng, CCTVArray.get(i).getCctv_idx(), CCTVArray.get(i).getCctv_name(), CCTVArray.get(i).getCctv_addr(), CCTVArray.get(i).getCctv_url(), CCTVArray.get(i).getCctv_lat(), CCTVArray.get(i).getCctv_lon()));
        }

        CCTV_ClusterRender clusterRender = new CCTV_ClusterRender(this, googleMap, clusterManager);
        // The custom renderer is set before the first cluster call, so the first markers drawn
        // already use its icons.
        clusterManager.setRenderer(clusterRender);
        //클러스터 클릭시 이벤트 구현
        clusterManager.setOnClusterClickListener(cluster -> false);
        //마커 클릭시 이벤트 정의
        clusterManager.setOnClusterItemClickListener(item ->{
            Intent intent;
            // A url longer than 5 characters opens CCTV_ViewActivity. A short value such as "12"
            // (length 2) opens CCTV_KbsActivity, which uses it as the page idx.
            if (item.getV_url().length() > 5) {
                intent = new Intent(getApplicationContext(),CCTV_ViewActivity.class);
            } else {
                intent = new Intent(getApplicationContext(),CCTV_KbsActivity.class);
            }

            intent.putExtra("cctv_name",item.getV_name());
            intent.putExtra("cctv_addr",item.getV_addr());
            intent.putExtra("cctv_url",item.getV_url());
            // FLAG_ACTIVITY_CLEAR_TOP means that if the target activity is already in the task,
            // the activities above it are closed rather than a second copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        });

        // Camera-idle and marker-click events are forwarded to the manager, so it reclusters after
        // each camera move and dispatches taps to the listeners above.
        googleMap.setOnCameraIdleListener(clusterManager);
        googleMap.setOnMarkerClickListener(clusterManager);
        // Runs the first clustering pass; without it, no markers appear until the camera goes
        // idle.
        clusterManager.cluster();
    }

    private void cctv_error(){
        AlertDialog.Builder alertdialog = new AlertDialog.Builder(getApplicationContext(), R.style.MyDialogTheme);
        alertdialog.setIcon(R.mipmap.ic_launcher).setTitle("CCTV 오류 알림").setMessage("인터넷이 연결되지 않았습니다. 설정으로 이동하셔서 인터넷 연결 상태를 확인하신 후. 문제가 없으시면 새로고침 버튼을 눌러주세요.").setCancelable(false).setPositiveButton("네, 종료합니다.",(di, i)->di.cancel());
        alertdialog.show();
    }


    private void reFreshAdMob(){
        if (mAdView != null){
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

    /**
     * Cluster item for one CCTV point. Its position is the LatLng given at construction, its title
     * is the name and its snippet is the url.
     */
    public static class cctv_ClusterItem implements ClusterItem {

        LatLng latLng;
        int v_idx;
        String v_name;
        String v_addr;
        String v_url;
        Double v_lat;
        Double v_lon;

        cctv_ClusterItem(LatLng latLng, int idx, String name, String addr, String url, Double lat , Double lon){
            this.latLng = latLng;
            this.v_idx = idx;
            this.v_name = name;
            this.v_addr = addr;
            this.v_url = url;
            this.v_lat = lat;
            this.v_lon = lon;
        }

        public LatLng getLatLng(){
            return latLng;
        }

        public int getV_idx(){
            return v_idx;
        }
        public String getV_name(){
            return v_name;
        }
        public String getV_addr(){
            return v_addr;
        }
        public String getV_url(){
            return v_url;
        }

        @NonNull
        @Override
        public LatLng getPosition() {
            return latLng;
        }

        @Override
        public String getTitle() {
            return v_name;
        }

        @Override
        public String getSnippet() {
            return v_url;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the registration at the end of onCreate.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
