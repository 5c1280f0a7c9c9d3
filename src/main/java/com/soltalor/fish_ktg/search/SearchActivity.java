/*
 * Shows the region search screen with an up arrow and places Searchfragment2 in search_container.
 */
package com.soltalor.fish_ktg.search;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.soltalor.fish_ktg.R;

/**
 * Hosts Searchfragment2, the sea, region and spot list.
 */
public class SearchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("지역 검색");

        // Runs on every create, including recreation after a configuration change, so each time a
        // new fragment replaces the one in the container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.search_container, new Searchfragment2()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow only finishes this screen, which returns to whatever started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
