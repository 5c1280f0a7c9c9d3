/*
 * Robolectric tests for the favourites list stored through DBAdapter. Places are saved either with
 * the tide tab's add button or directly through the adapter. FavoriteActivity is then checked for
 * the order it shows and for each way to open or delete a row: a tap reopens MainActivity with the
 * row's place in its static fields, a long press offers view and delete, a left swipe deletes, and
 * the menu deletes everything after a confirmation. Each deletion is checked on the open screen
 * and again on a newly started one, so the stored change is verified, not just the view.
 */
package com.soltalor.fish_ktg.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.soltalor.fish_ktg.MainActivity;
import com.soltalor.fish_ktg.MainActivityTest;
import com.soltalor.fish_ktg.R;
import com.soltalor.fish_ktg.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

    /**
     * Every column except the name and area gets the same filler. Names then show in the order
     * they were saved, which the later checks rely on.
     */
    private static void save(String... names) {
        DBAdapter dba = new DBAdapter(RuntimeEnvironment.getApplication());
        dba.openDB();
        for (String name : names) {
            dba.add(name, name + "앞바다", "2", "주소", "4611052000", "265", "34.7797", "126.3843");
        }
        dba.closeDB();
    }

    /**
     * Reads only the attached children after a 500 ms settle, joining their names with spaces; an
     * empty list gives "".
     */
    private static String rows(FavoriteActivity favorites) {
        Screens.settle(500);
        StringBuilder out = new StringBuilder();
        RecyclerView list = favorites.findViewById(R.id.favorite_cardView);
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(((TextView) list.getChildAt(i).findViewById(R.id.nameTxt)).getText()).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void placeAddedOnTideTabIsListedAndOpensMain() {
        MainActivity main = Screens.start(MainActivity.class, MainActivityTest.placeIntent("대천항", "충남남부앞바다", "0",
                "충청남도 보령시 신흑동", "4418058000", "212", "36.3347", "126.5143"));
        // The add button saves the current place and shows a toast, then the drawer item opens the
        // list.
        main.findViewById(R.id.favorite_add).performClick();
        assertEquals("대천항 즐겨찾기에 추가되었습니다.", ShadowToast.getTextOfLatestToast());
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_1, 0);
        FavoriteActivity favorites = Screens.follow(main);
        assertEquals("대천항", rows(favorites));
        RecyclerView list = favorites.findViewById(R.id.favorite_cardView);
        assertEquals("충남남부앞바다", ((TextView) list.getChildAt(0).findViewById(R.id.areanameTxt)).getText().toString());

        list.getChildAt(0).performClick();
        MainActivity opened = Screens.follow(favorites);
        // Tapping the row copies the saved columns into MainActivity's static fields, so the 212
        // and 4418058000 given to placeIntent come back as contact and zone.
        assertEquals("대천항 충청남도 보령시 신흑동 212 4418058000 36.3347 126.5143", MainActivity.name + " " + MainActivity.addr
                + " " + MainActivity.contact + " " + MainActivity.zone + " " + MainActivity.latitude + " " + MainActivity.longitude);
        assertEquals(5, ((TabLayout) opened.findViewById(R.id.tabLayout)).getTabCount());
    }

    @Test
    public void longPressOffersViewAndDelete() {
        save("목포항", "통영항", "속초");
        FavoriteActivity favorites = Screens.start(FavoriteActivity.class, new Intent());
        RecyclerView list = favorites.findViewById(R.id.favorite_cardView);
        View row = list.getChildAt(1);
        // The touch lands near the left of the second row. Holding 200 ms past the long-press
        // timeout makes the release a long press rather than a click, so no activity may start.
        float x = row.getLeft() + 10, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        Screens.settle(ViewConfiguration.getLongPressTimeout() + 200);
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        Screens.settle(50);
        assertNull(shadowOf(favorites).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("통영항 지역을 삭제 하시겠습니까?", shadowOf(dialog).getTitle().toString());
        // The neutral button opens the row's place, passing its name as s_name.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Screens.settle(50);
        assertEquals("통영항", shadowOf(favorites).getNextStartedActivity().getStringExtra("s_name"));

        // performLongClick reaches the same dialog without touch events, and the positive button
        // deletes the middle row.
        list.getChildAt(1).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("목포항 속초", rows(favorites));
        assertEquals("목포항 속초", rows(Screens.start(FavoriteActivity.class, new Intent())));
    }

    @Test
    public void swipeLeftDeletesRow() {
        save("목포항", "통영항", "속초");
        FavoriteActivity favorites = Screens.start(FavoriteActivity.class, new Intent());
        RecyclerView list = favorites.findViewById(R.id.favorite_cardView);
        View row = list.getChildAt(0);
        // The drag starts 10 px from the right edge and moves left a tenth of the width every 10
        // ms, then lifts at x 0, so the first row is swiped leftward across the whole list.
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            Screens.settle(10);
            list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x - i * list.getWidth() / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, y, 0));
        // The 1000 ms give the swipe-out and the deletion time to finish.
        Screens.settle(1000);
        assertEquals("통영항 속초", rows(favorites));
        assertEquals("통영항 속초", rows(Screens.start(FavoriteActivity.class, new Intent())));
    }

    @Test
    public void menuDeletesAllAfterConfirming() {
        save("목포항", "통영항");
        FavoriteActivity favorites = Screens.start(FavoriteActivity.class, new Intent());
        shadowOf(favorites).clickMenuItem(R.id.allremove);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Negative keeps both rows. Positive on the second dialog removes them all, after which a
        // new screen has no adapter at all rather than an empty one.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("목포항 통영항", rows(favorites));
        shadowOf(favorites).clickMenuItem(R.id.allremove);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("", rows(favorites));
        assertNull(((RecyclerView) Screens.start(FavoriteActivity.class, new Intent()).findViewById(R.id.favorite_cardView)).getAdapter());
    }
}
