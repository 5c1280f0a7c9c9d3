/*
 * Robolectric tests for the region search, which runs sea, then region, then spot. Before each
 * test, IntroActivity is run with an empty place list and followed to MainActivity. A tapped spot
 * with place data starts MainActivity with its s_* extras; a spot without data shows a toast
 * instead. The helpers find laid-out rows by their text and tap them the way a user's item click
 * would.
 */
package com.soltalor.fish_ktg.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.soltalor.fish_ktg.IntroActivity;
import com.soltalor.fish_ktg.MainActivity;
import com.soltalor.fish_ktg.R;
import com.soltalor.fish_ktg.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlaceSearchTest {

    private MainActivity main;

    @Before
    public void startApp() {
        // mInfoArray is static, so it is cleared to keep one test's places out of the next.
        IntroActivity.mInfoArray.clear();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        Screens.settle(600);
        main = Screens.follow(intro);
    }

    @Test
    public void spotOpensMainActivityForThatPlace() {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_2, 0);
        SearchActivity search = Screens.follow(main);
        ExpandableListView seas = search.findViewById(R.id.expandible_listview);
        assertEquals("지역 검색", search.getSupportActionBar().getTitle());
        // Each of the four seas is followed by a newline.
        assertEquals("서해\n남해\n동해\n제주특별자치도\n", Screens.texts(seas));
        // A sea's regions open as a nested list placed right after the sea row.
        ExpandableListView regions = open(seas, "서해");
        tap(regions, "충청남도 보령시");
        tap(regions, "대천항");

        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The extras are joined in a different order from the one main() in the month test uses.
        assertEquals("대천항 충청남도 보령시 신흑동 4418058000 0 충남남부앞바다 212 36.3347 126.5143", String.join(" ",
                next.getStringExtra("s_name"), next.getStringExtra("s_addr"), next.getStringExtra("s_zone"),
                next.getStringExtra("s_num"), next.getStringExtra("s_areaname"), next.getStringExtra("s_contact"),
                next.getStringExtra("s_lat"), next.getStringExtra("s_lon")));
    }

    @Test
    public void spotWithoutPlaceShowsToast() {
        // The toolbar search item reaches the same screen as the drawer.
        shadowOf(main).clickMenuItem(R.id.search_tool);
        SearchActivity search = Screens.follow(main);
        ExpandableListView seas = search.findViewById(R.id.expandible_listview);
        ExpandableListView regions = open(seas, "서해");
        tap(regions, "인천광역시 (행정동)");
        tap(regions, "경인항");

        assertNull(shadowOf(search).getNextStartedActivity());
        assertEquals("경인항 지역의 정보가 없습니다.", ShadowToast.getTextOfLatestToast());
        // Only one sea stays open: expanding group 1 collapses group 0.
        seas.expandGroup(1);
        assertFalse(seas.isGroupExpanded(0));
    }

    private static ExpandableListView open(ExpandableListView seas, String sea) {
        tap(seas, sea);
        return (ExpandableListView) seas.getChildAt(seas.indexOfChild(row(seas, sea)) + 1);
    }

    private static void tap(ExpandableListView list, String text) {
        View row = row(list, text);
        // The position and id passed to performItemClick match what a real tap would pass.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Screens.settle(100);
    }

    private static View row(ExpandableListView list, String text) {
        // Only laid-out children are searched, so a row that is off screen fails with the
        // AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof TextView && ((TextView) row).getText().toString().equals(text)) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }
}
