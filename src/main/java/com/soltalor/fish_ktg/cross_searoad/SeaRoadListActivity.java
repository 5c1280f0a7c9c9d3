/*
 * Shows fourteen places two ways, as a grid of cells and as map markers, and opens SeaRoadActivity
 * for the one the user picks. Five parallel arrays hold each place's title, contact value,
 * address, latitude and longitude, and an index i ties them together in both the grid click
 * handler and the marker tag. onCreate fills the grid through SeaRoadListAdapter, asks for the map
 * asynchronously and loads a banner ad; onMapReady later places the markers. Both paths send the
 * same two extras, "title" and "contact", to SeaRoadActivity.
 */
package com.soltalor.fish_ktg.cross_searoad;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.soltalor.fish_ktg.R;

import java.util.Objects;

public class SeaRoadListActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Display titles. An embedded newline splits a name over two lines in the grid cell and is
     * stripped for the marker title. Every array below must keep this same order and length, since
     * all of them are read with the same index.
     */
    String[] gridViewTitle = {
            "실미도",
            "선재도",
            "소야도",
            "웅도",
            "제부도",
            "무창포",
            "하섬",
            "화도",
            "진도",
            "대섬",
            "고흥\n우도",
            "소매\n물도",
            "진해\n동섬",
            "서건도",

    };
    /**
     * Sent unchanged as the "contact" extra to SeaRoadActivity from both the grid and the map.
     */
    String[] gridViewContact = {
            "239",
            "378",
            "140",
            "240",
            "150",
            "236",
            "237",
            "526",
            "84",
            "527",
            "235",
            "234",
            "391",
            "238",
    };
    /**
     * Full addresses; the grid cell shows only the first two space-separated words, while the
     * marker snippet shows the whole string.
     */
    String[] gridViewAddr = {
            "인천광역시 중구 무의동",
            "옹진군 영흥면 선재리",
            "옹진군 덕적면 소야리",
            "서산시 대산읍 웅도리",
            "화성시 서산면",
            "보령시 웅천읍 열린바다1길 100",
            "부안군 변산면 마포리",
            "신안군 증도면 대초리",
            "진도군 고군면 회동리",
            "해남군 송지면 대죽리",
            "고흥군 남양면 남양리",
            "통영시 한산면 매죽리",
            "창원시 진해구 명동로 83번길",
            "제주도 서귀포시 강정동"
    };

    /**
     * Latitude and longitude are decimal-degree strings, parsed with Double.parseDouble only when
     * the markers are built, so a malformed entry throws NumberFormatException in onMapReady.
     */
    String[] mapViewlat = {
            "37.40254102",
            "37.23245229",
            "37.21863124",
            "36.9260203",
            "37.17641267",
            "36.24627078",
            "35.65917459",
            "34.96340879",
            "34.42690699",
            "34.34678041",
            "34.72258587",
            "34.62210418",
            "35.09596323",
            "33.23150274",
    };
    String[] mapViewlon = {
            "126.39739947",
            "126.53373595",
            "126.18380559",
            "126.3900487",
            "126.6442204",
            "126.52935304",
            "126.48938528",
            "126.16380702",
            "126.35205055",
            "126.51810889",
            "127.31820249",
            "128.54881729",
            "128.72143228",
            "126.49898851",
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sea_road_list);

        // requireNonNull fails at once if the theme supplies no action bar; the up arrow enabled
        // here is handled in onOptionsItemSelected.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("전국 바다갈라짐");
        SeaRoadListAdapter adapter = new SeaRoadListAdapter(SeaRoadListActivity.this, gridViewTitle, gridViewAddr);
        GridView gridView = (GridView) findViewById(R.id.roadsea_gridView);
        gridView.setAdapter(adapter);
        // The clicked position i indexes the parallel arrays directly, so the title sent from here
        // keeps any embedded newline, e.g. "고흥\n우도".
        gridView.setOnItemClickListener((adapterView, view, i, l) -> {
            Intent intent = new Intent(SeaRoadListActivity.this, SeaRoadActivity.class);
            intent.putExtra("title", gridViewTitle[i]);
            intent.putExtra("contact", gridViewContact[i]);
            startActivity(intent);
        });

        // The cast assumes the fragment with this id in the layout is a SupportMapFragment.
        // getMapAsync returns at once and markers appear only when onMapReady runs.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.searoad_map);
        mapFragment.getMapAsync(this);

        AdView mAdView;
        mAdView= findViewById(R.id.roadsea_gridAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this screen rather than navigating to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMapReady(GoogleMap map) {

        // The loop runs over gridViewTitle.length, so the coordinate and address arrays must be at
        // least that long.
        for(int i =0; i<gridViewTitle.length;i++){

            LatLng latLng = new LatLng(Double.parseDouble(mapViewlat[i]),Double.parseDouble(mapViewlon[i]));
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.title(gridViewTitle[i].replaceAll("\n",""));
            markerOptions.snippet(gridViewAddr[i]);
            // Tagging each marker with its array index lets the info-window listener below find
            // the matching contact value.
            Objects.requireNonNull(map.addMarker(markerOptions)).setTag(i);
        }
        // The camera jumps to this fixed point first, then animates to zoom level 7.
        LatLng kor = new LatLng(35.997905, 128.117168);
        map.moveCamera(CameraUpdateFactory.newLatLng(kor));
        map.animateCamera(CameraUpdateFactory.zoomTo(7.0f));

        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // The tag is the Integer index set when the marker was added. The title comes from
                // the marker, so it has no newline, e.g. "고흥우도", unlike the title the grid sends.
                int i = (Integer) marker.getTag();
                Intent intent = new Intent(SeaRoadListActivity.this, SeaRoadActivity.class);
                intent.putExtra("title", marker.getTitle());
                intent.putExtra("contact", gridViewContact[i]);
                startActivity(intent);
            }
        });
    }
}
