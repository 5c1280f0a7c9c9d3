/*
 * Robolectric tests for SearchMapActivity, which shows the place list as map markers. markers()
 * finds the views drawn inside the map fragment whose tag is a Marker matching a title, a snippet
 * or a predicate. map() gets the GoogleMap through getMapAsync. Both helpers are public and are
 * also used by FishPointTest. The tests tap a marker through to MainActivity, toggle the map type,
 * and check that a cleared place list is read back from raw data.
 */
package com.soltalor.fish_ktg.search_map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.navigation.NavigationView;
import com.soltalor.fish_ktg.IntroActivity;
import com.soltalor.fish_ktg.MainActivity;
import com.soltalor.fish_ktg.R;
import com.soltalor.fish_ktg.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class SearchMapTest {

    @Test
    public void markerOpensMainActivityAndFabSwitchesMapType() {
        IntroActivity.mInfoArray.clear();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        Screens.settle(600);
        MainActivity main = Screens.follow(intro);
        shadowOf(main).clickMenuItem(R.id.map_tool);
        // The toolbar map item must start SearchMapActivity; only the intent is checked, and the
        // drawer item below opens the screen.
        assertEquals(SearchMapActivity.class.getName(), shadowOf(main.getApplication()).getNextStartedActivity().getComponent().getClassName());
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_3, 0);
        SearchMapActivity map = Screens.follow(main);

        markers(map, R.id.search_map, "대천항").get(0).performClick();
        // Tapping a place's marker starts MainActivity with that place's extras.
        Intent next = shadowOf(map.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("대천항 0 212 36.3347 126.5143", String.join(" ", next.getStringExtra("s_name"),
                next.getStringExtra("s_num"), next.getStringExtra("s_contact"), next.getStringExtra("s_lat"), next.getStringExtra("s_lon")));

        View fab = map.findViewById(R.id.search_fab);
        fab.performClick();
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map(map, R.id.search_map).getMapType());
        // The button toggles: a second tap returns the map to NORMAL.
        fab.performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map(map, R.id.search_map).getMapType());
        int receivers = Screens.screenOnReceivers();
        Screens.destroy(map);
        // Destroying the map screen must unregister one screen-on receiver.
        assertEquals(receivers - 1, Screens.screenOnReceivers());
    }

    @Test
    public void emptyPlaceListIsReadFromRaw() {
        IntroActivity.mInfoArray.clear();
        SearchMapActivity map = Screens.start(SearchMapActivity.class, new Intent());
        // With the list cleared, starting the map refills it with 8 places.
        assertEquals(8, IntroActivity.mInfoArray.size());
        // Only markers with a snippet are counted, and all 8 places must get one.
        assertTrue(Screens.waitUntil(() -> markers(map, R.id.search_map, m -> m.getSnippet() != null).size() == 8));
    }

    /** The marker views whose marker has this title or snippet, once the map has drawn them. */
    public static List<View> markers(AppCompatActivity activity, int mapId, String text) {
        // A marker matches when either its title or its snippet equals the text.
        return markers(activity, mapId, m -> text.equals(m.getTitle()) || text.equals(m.getSnippet()));
    }

    public static List<View> markers(AppCompatActivity activity, int mapId, Predicate<Marker> which) {
        List<View> found = new ArrayList<>();
        Screens.waitUntil(() -> {
            // The marker views are the children of the first child of the map fragment's view.
            ViewGroup all = (ViewGroup) ((ViewGroup) activity.getSupportFragmentManager().findFragmentById(mapId).getView()).getChildAt(0);
            // The list is cleared on every try, so repeated checks do not add duplicates.
            found.clear();
            for (int i = 0; i < all.getChildCount(); i++) {
                Object tag = all.getChildAt(i).getTag();
                if (tag instanceof Marker && which.test((Marker) tag)) {
                    found.add(all.getChildAt(i));
                }
            }
            return !found.isEmpty();
        });
        // The wait's result is not checked, so the list may be empty, and a caller's get(0) would
        // then throw.
        return found;
    }

    public static GoogleMap map(AppCompatActivity activity, int mapId) {
        // A one-element array carries the map out of the callback, because the lambda cannot
        // assign a local variable.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(mapId)).getMapAsync(m -> map[0] = m);
        // Settling gives the getMapAsync callback a chance to run before the map is read.
        Screens.settle(50);
        return map[0];
    }
}
