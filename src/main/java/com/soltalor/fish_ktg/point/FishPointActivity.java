/*
 * Shows fishing points on a Google map, grouped into clusters. onCreate shows a spinner, asks for
 * the map asynchronously, chooses the start camera from MainActivity's static location, and loads
 * every point from a raw JSON array into mPointArray. onMapReady uses mPointArray and the start
 * camera to add one cluster item per point, attach the custom renderer and info window, and open
 * FishInfoActivity with the point's title, gid and info gid when an info window is clicked. A
 * button toggles normal and hybrid map types, and an adaptive banner is sized to its container
 * after layout.
 */
package com.soltalor.fish_ktg.point;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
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
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.soltalor.fish_ktg.MainActivity;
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

public class FishPointActivity extends AppCompatActivity implements OnMapReadyCallback {
    private FrameLayout adContainerView;
    /**
     * startpoint and zoom are set in onCreate and read in onMapReady to place the first camera
     * view.
     */
    public LatLng startpoint;
    public float zoom;
    private boolean mapClick;
    public SupportMapFragment mSupportMapFragment;
    /**
     * Null until onMapReady runs. The map-type button checks for this.
     */
    private GoogleMap mMap;
    // points read from the raw json file
    ArrayList<InfoPoint> mPointArray;
    // progress
    private ProgressDialog pointDialog;

    private AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_map);

        // banner
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // load the banner after layout so the container width is known
        adContainerView = findViewById(R.id.Map_ad_view_container);
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });



        // progress dialog while the points are loaded
        pointDialog = new ProgressDialog(FishPointActivity.this);
        pointDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pointDialog.setMessage("포인트 지도 로딩중...");
        pointDialog.show();


        FragmentManager fragmentManager = getSupportFragmentManager();
        // An existing map fragment, for example one recreated with the activity, is reused instead
        // of adding a second one. Otherwise a new one is created and committed.
        mSupportMapFragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.search_map);
        if (mSupportMapFragment == null) {
            mSupportMapFragment = SupportMapFragment.newInstance();
            fragmentManager.beginTransaction().replace(R.id.search_map, mSupportMapFragment).commit();
        }
        mSupportMapFragment.getMapAsync(FishPointActivity.this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mapClick = false; // set up status

        // change the title action bar according to the area
        double latNum;
        double lonNum;
        // If either coordinate is null or empty, the code falls back to a nationwide view at zoom
        // 7 around a fixed centre. Otherwise it uses zoom 11 around the given point, and the
        // values must parse as doubles.
        if (MainActivity.latitude == null || MainActivity.longitude == null || MainActivity.latitude.equals("") || MainActivity.longitude.equals("")) {
            getSupportActionBar().setTitle("전국 바다낚시 포인트");
            zoom = 7;
            latNum = 36.3564914;
            lonNum = 127.8649153;
        } else {
            getSupportActionBar().setTitle(MainActivity.name+" 부근 낚시 포인트");
            zoom = 11;
            latNum = Double.parseDouble(MainActivity.latitude);
            lonNum = Double.parseDouble(MainActivity.longitude);
        }

        startpoint = new LatLng(latNum, lonNum);
        // arraylist tobe make point
        mPointArray = new ArrayList<>();
        // Runs synchronously, so mPointArray is complete before onCreate returns.
        addPointItemsFromJson();


        // floating map
        FloatingActionButton fab = findViewById(R.id.search_fab);
        fab.setOnClickListener(new View.OnClickListener() {
            // change map type when click
            @Override
            public void onClick(View view) {
                // mapClick false means normal, true means hybrid. mMap is only set in onMapReady,
                // so a tap before the map is ready does nothing.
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

    }

    /**
     * Each array element must carry all six keys as strings. Points are added one at a time and
     * the exception is caught outside the loop, so a bad element keeps the points before it and
     * drops the rest.
     */
    private void addPointItemsFromJson() {
        try {
            String jsonDataString = readPointJsonDataFromFile();
            JSONArray js_pointArray = new JSONArray(jsonDataString);
            for (int i = 0; i < js_pointArray.length(); ++i) {
                JSONObject itemObject = js_pointArray.getJSONObject(i);
                // reading item in point.json
                String GID = itemObject.getString("GID");
                String POINT_NM = itemObject.getString("POINT_NM");
                String SEASIDE = itemObject.getString("SEASIDE");  // color distinction
                String LATITUDE = itemObject.getString("LATITUDE");
                String LONGTITUDE = itemObject.getString("LONGTITUDE");
                String INFO_GID = itemObject.getString("INFO_GID");  // "no" when there is no detailed info

                InfoPoint pointItem = new InfoPoint(GID, POINT_NM, SEASIDE, LATITUDE, LONGTITUDE, INFO_GID);
                mPointArray.add(pointItem);

            }


        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        // The dialog is closed here whether parsing succeeded or not.
        if (pointDialog.isShowing()) {
            pointDialog.dismiss();
        }

    }

    /**
     * Reads the raw point file the same way as FishInfoActivity. Lines are joined without breaks,
     * and the stream is closed in finally.
     */
    private String readPointJsonDataFromFile() throws IOException {
        InputStream inputStream = null;
        StringBuilder builder = new StringBuilder();
        try {
            String jsonDataString;
            inputStream = getResources().openRawResource(R.raw.parse_point); // read json file
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            while ((jsonDataString = bufferedReader.readLine()) != null) {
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
    public void onMapReady(GoogleMap googleMap) {
        // markers are grouped by a ClusterManager with a custom renderer
        mMap = googleMap;
        // The camera jumps without animation to the start point and zoom chosen in onCreate.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(startpoint, zoom));
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        ClusterManager<StringClusterItem> clusterManager = new ClusterManager<>(this, mMap);
        final CustomClusterRenderer renderer = new CustomClusterRenderer(this, mMap, clusterManager);
        clusterManager.setRenderer(renderer);

        clusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<StringClusterItem>() {
            @Override
            public boolean onClusterClick(Cluster<StringClusterItem> cluster) {
                // Returning false leaves the click unconsumed, so the map's default marker
                // handling still runs.
                return false;
            }
        });

        clusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<StringClusterItem>() {
            @Override
            public boolean onClusterItemClick(StringClusterItem clusterItem) {
                // The item's info window is opened explicitly. Returning false then lets the
                // default click handling run as well.
                renderer.getMarker(clusterItem).showInfoWindow();
                return false;
            }
        });

        // custom info window for the markers
        clusterManager.getMarkerCollection().setInfoWindowAdapter(new CustomInfoViewAdapter(LayoutInflater.from(this)));
        // open the point details when the info window is clicked
        clusterManager.setOnClusterItemInfoWindowClickListener(new ClusterManager.OnClusterItemInfoWindowClickListener<StringClusterItem>() {
            @Override
            public void onClusterItemInfoWindowClick(StringClusterItem stringClusterItem) {

                // These extra keys must match the ones FishInfoActivity reads in onCreate.
                Intent intent = new Intent(getApplicationContext(), FishInfoActivity.class);
                intent.putExtra("p_title", stringClusterItem.title);
                intent.putExtra("p_gid", stringClusterItem.gid);
                intent.putExtra("p_infoid", stringClusterItem.info_gid);
                startActivity(intent);


            }
        });

        // The ClusterManager is registered as the map's info-window-click, camera-idle and
        // marker-click listener. It forwards these events to its own collections, and the
        // camera-idle hook is what re-clusters after zoom or pan.
        mMap.setOnInfoWindowClickListener(clusterManager);
        // The marker manager forwards to the adapter set on the marker collection above.
        mMap.setInfoWindowAdapter(clusterManager.getMarkerManager());
        mMap.setOnCameraIdleListener(clusterManager);
        mMap.setOnMarkerClickListener(clusterManager);

        // cluster add when map execution
        for (int i = 0; i < mPointArray.size(); ++i) {
            // Coordinates stay strings in InfoPoint and are parsed here, and a non-numeric value
            // throws NumberFormatException.
            LatLng latLng = new LatLng(Double.valueOf(mPointArray.get(i).getLATITUDE()), Double.valueOf(mPointArray.get(i).getLONGTITUDE()));
            clusterManager.addItem(new StringClusterItem(latLng, mPointArray.get(i).getPOINT_NM(), mPointArray.get(i).getSEASIDE(), mPointArray.get(i).getGID(), mPointArray.get(i).getINFO_GID()));
        }


        // Starts the first clustering pass once every item has been added.
        clusterManager.cluster();

    }

    /**
     * Each item carries a marker position plus the values the renderer uses (title, seaside) and
     * the info-window click uses (gid, info_gid). getTitle and getSnippet return null, and
     * CustomClusterRenderer sets the marker title and snippet itself.
     */
    public static class StringClusterItem implements ClusterItem {
        LatLng latLng;
        String info_gid;
        public String title;
        public String seaside;
        String gid;

        StringClusterItem(LatLng latLng, String title, String seaside, String gid, String info_gid) {
            this.title = title;
            this.latLng = latLng;
            this.seaside = seaside;
            this.gid = gid;
            this.info_gid = info_gid;
        }


        @Override
        public LatLng getPosition() {
            return latLng;
        }

        @Override
        public String getTitle() {
            return null;
        }

        @Override
        public String getSnippet() {
            return null;
        }


    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a new adaptive banner each time, replacing whatever the container held.
     */
    private void loadBanner(){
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
     * The width in dp is the container's pixel width divided by density. For example, 1080 px at
     * density 2.625 gives 411 dp. A width of 0, meaning not laid out yet, falls back to the screen
     * width.
     */
    private AdSize getAdSize(){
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
}
