/*
 * Builds the past-tide search screen: a banner ad, an up-enabled action bar titled with
 * MainActivity.name, and a list whose PastListAdapter is given the month and year lists from
 * PastData. The screen keeps no state of its own after onCreate, so everything the list shows
 * comes from those two lists.
 */
package com.soltalor.fish_ktg.month_tide;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.soltalor.fish_ktg.MainActivity;
import com.soltalor.fish_ktg.R;
import com.soltalor.fish_ktg.expandable.SimpleDividerItemDecoration;

public class PastMulActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_past_mul);

        AdView mAdView = findViewById(R.id.past_320x50);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(MainActivity.name + " 과거 물때 검색");

        RecyclerView recyclerView = findViewById(R.id.recyclerview_pastMul_list);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getApplicationContext()));

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // The adapter gets the application context, not this activity.
        PastListAdapter adapter = new PastListAdapter(getApplicationContext());

        recyclerView.setAdapter(adapter);

        PastData pastdata = new PastData();
        // The lists arrive after setAdapter, so the adapter must refresh itself when they are set.
        adapter.setMonthAndYearLists(pastdata.getMonthList(), pastdata.getYearList());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up navigation finishes this screen instead of recreating a parent.
        if(id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
