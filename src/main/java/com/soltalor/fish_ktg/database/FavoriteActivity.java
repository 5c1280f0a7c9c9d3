/*
 * Shows the saved favorites as a list. onCreate sets up the ad banner, the action bar and the
 * RecyclerView, then getPlanets reads every row into the planets list, which FavoriteAdapter
 * shares. A left swipe through SwipeHelper, or the delete choice on a long press, removes one
 * favorite through the adapter. The menu's remove-all item empties both the table and the list
 * after a confirmation dialog, and the home arrow finishes the activity.
 */
package com.soltalor.fish_ktg.database;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.soltalor.fish_ktg.R;

import java.util.ArrayList;

public class FavoriteActivity extends AppCompatActivity {

    ArrayList<Planet> planets;
    RecyclerView rv;
    FavoriteAdapter adapter;

    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        // This same list object is handed to the adapter, so clearing or filling it here changes
        // what the adapter shows.
        planets = new ArrayList<>();

        AdView mAdView = findViewById(R.id.AD4_320x50);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("즐겨 찾기");

        rv = (RecyclerView) findViewById(R.id.favorite_cardView);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));
        // The adapter has to exist before getPlanets runs, because getPlanets may attach it to rv.
        adapter = new FavoriteAdapter(this, planets);

        getPlanets();
        // SwipeHelper deletes through this same adapter, so a swipe goes through
        // FavoriteAdapter.deletePlanet.
        ItemTouchHelper.Callback swipe = new SwipeHelper(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(swipe);
        touchHelper.attachToRecyclerView(rv);

    }

    /**
     * Rebuilds planets from the database. Columns are read by index, so the order has to match the
     * projection in DBAdapter.retrieve: 0 is the id, 1 the name, and so on to 8, the longitude.
     */
    private void getPlanets() {
        // Clearing first keeps rows from doubling if this runs again on the same list.
        planets.clear();
        DBAdapter dba = new DBAdapter(FavoriteActivity.this);
        dba.openDB();

        Cursor cursor = dba.retrieve();

        while (cursor.moveToNext()){
            int rowid = cursor.getInt(0);
            String name = cursor.getString(1);
            String areaname = cursor.getString(2);
            String areanum = cursor.getString(3);
            String addr = cursor.getString(4);
            String zone = cursor.getString(5);
            String contact = cursor.getString(6);
            String latitude = cursor.getString(7);
            String longitude = cursor.getString(8);

            Planet planet = new Planet();
            planet.setName(name);
            planet.setArea_name(areaname);
            planet.setArea_num(areanum);
            planet.setAddr(addr);
            planet.setZone(zone);
            planet.setContact(contact);
            planet.setLatitude(latitude);
            planet.setLongitude(longitude);
            // The row id is kept so that a later delete can find this row in the table.
            planet.setId(rowid);

            planets.add(planet);
        }

        // The cursor is closed before closeDB so that it is never read after its database has
        // closed.
        cursor.close();
        dba.closeDB();

        // The adapter is attached only when at least one favorite exists. With an empty table the
        // RecyclerView has no adapter and shows nothing.
        if(planets.size() > 0) {
            rv.setAdapter(adapter);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.favorite, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.allremove) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme)
                    .setTitle("즐겨찾기 목록을 모두 삭제하시겠습니까？")
                    .setPositiveButton("삭제", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Deletes every row, then clears the shared list and tells the
                            // adapter, so the screen matches the now empty table.
                            DBAdapter dba = new DBAdapter(getApplicationContext());
                            dba.openDB();

                            dba.deleteAll();
                            planets.clear();
                            adapter.notifyDataSetChanged();

                            dba.closeDB();
                        }
                    })
                    .setNegativeButton("아니오 !", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            AlertDialog dialog = builder.show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
