/*
 * Drives the app's entry screens under Robolectric. It covers the splash loading places into
 * IntroActivity's static list and handing off to MainActivity, and how MainActivity picks its
 * place from extras or from the name saved in preferences "p_11". It also covers the toolbar and
 * drawer actions, the back-press exit sequence and when the rating dialog appears. Place state
 * lives in MainActivity's static fields and in IntroActivity.mInfoArray, so tests clear or
 * overwrite it before reading. Screens starts activities, follows the intents they start and runs
 * the main looper in real time. placeIntent is also used by TabsTest.
 */
package com.soltalor.fish_ktg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import hotchemi.android.rate.AppRate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** MainActivity's extras for a place, in the order of location_items_json's fields. */
    public static Intent placeIntent(String name, String areaName, String areaNum, String addr, String zone,
                                     String contact, String lat, String lon) {
        // Each argument becomes one extra. A null argument is stored as a null extra under its
        // key, which TabsTest uses for a place without coordinates.
        return new Intent().putExtra("s_name", name).putExtra("s_areaname", areaName).putExtra("s_num", areaNum)
                .putExtra("s_addr", addr).putExtra("s_zone", zone).putExtra("s_contact", contact)
                .putExtra("s_lat", lat).putExtra("s_lon", lon);
    }

    static String tabs(MainActivity main) {
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Titles are joined by "|" with no leading separator: three tabs A, B, C give "A|B|C",
            // the form the assertions compare with.
            out.append(i == 0 ? "" : "|").append(tabs.getTabAt(i).getText());
        }
        return out.toString();
    }

    static Menu drawer(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
    }

    @Test
    public void splashLoadsPlacesThenShowsIncheonTabs() {
        // mInfoArray is static and outlives a single test, so it is emptied first to make the
        // count of 8 come from this start alone.
        IntroActivity.mInfoArray.clear();
        IntroActivity intro = Screens.start(IntroActivity.class, new Intent());
        assertEquals(8, IntroActivity.mInfoArray.size());
        InfoClass first = IntroActivity.mInfoArray.get(0);
        assertEquals("인천항 경기북부앞바다 0 158 2811060000 37.453741 126.5964044", first.getName() + " " + first.getArea_name()
                + " " + first.getArea_num() + " " + first.getContact() + " " + first.getZone() + " " + first.getLatitude() + " " + first.getLongitude());
        // Right after setup the splash has not started MainActivity yet. That only happens once
        // the main looper runs on for about 300 ms.
        assertNull(shadowOf(intro).peekNextStartedActivity());
        Screens.settle(300);
        assertTrue(intro.isFinishing());
        // follow starts MainActivity with the exact intent the splash sent, so the place extras
        // carried there decide the tabs and the drawer title.
        MainActivity main = Screens.follow(intro);
        assertEquals("인천항", MainActivity.name);
        assertEquals("물때표|날씨|바다예보|조위/수온|물흐름", tabs(main));
        assertEquals("인천항 지역 바로가기", drawer(main).getItem(5).getTitle().toString());
        // Starting the splash a second time still leaves 8 entries, so loading again does not
        // append duplicates to the static list.
        Screens.start(IntroActivity.class, new Intent());
        assertEquals(8, IntroActivity.mInfoArray.size());
    }

    @Test
    public void placeFromExtrasIsSavedAndWinsOverSavedPlace() {
        MainActivity jeju = Screens.start(MainActivity.class, placeIntent("제주항", "제주도북부앞바다", "7",
                "제주특별자치도 제주시 건입동", "5011059000", "520", "33.5211", "126.5436"));
        // Jeju gets four tabs, one fewer than Incheon and Ulsan.
        assertEquals("물때표|날씨|바다예보|조위/수온", tabs(jeju));
        assertEquals("제주항 지역 바로가기", drawer(jeju).getItem(5).getTitle().toString());
        // The chosen place's name is written to preferences file "p_11" under key "11".
        assertEquals("제주항", RuntimeEnvironment.getApplication().getSharedPreferences("p_11", Context.MODE_PRIVATE).getString("11", ""));

        // Without extras, the saved Jeju comes back, and the static fields still carry the contact
        // and coordinates from the earlier extras.
        MainActivity saved = Screens.start(MainActivity.class, new Intent());
        assertEquals("제주항 520 33.5211 126.5436", MainActivity.name + " " + MainActivity.contact + " " + MainActivity.latitude + " " + MainActivity.longitude);
        assertEquals(4, ((TabLayout) saved.findViewById(R.id.tabLayout)).getTabCount());

        // New extras win over the saved place, and Ulsan gets the fifth tab again.
        MainActivity ulsan = Screens.start(MainActivity.class, placeIntent("울산항", "울산앞바다", "6",
                "울산광역시 남구 장생포동", "3114055000", "410", "35.5014", "129.3867"));
        assertEquals("울산항", MainActivity.name);
        assertEquals("물때표|날씨|바다예보|조위/수온|물흐름", tabs(ulsan));
    }

    @Test
    public void reviewMailAndRefresh() {
        MainActivity main = Screens.start(MainActivity.class, new Intent());
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_review, 0);
        Intent review = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        assertEquals("market://details?id=com.soltalor.fish_ktg", review.getDataString());
        drawer(main).performIdentifierAction(R.id.func_2, 0);
        // Drawer item func_2 starts the same store-page view intent as the toolbar's review
        // action.
        assertEquals(review.getDataString(), shadowOf(main).getNextStartedActivity().getDataString());

        drawer(main).performIdentifierAction(R.id.func_3, 0);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("text/plain", mail.getType());
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("문의 또는 버그신고", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // Refresh finishes this MainActivity and starts a new one of the same class.
        toolbar.getMenu().performIdentifierAction(R.id.action_refresh, 0);
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesDrawerThenWarnsThenExits() {
        MainActivity main = Screens.start(MainActivity.class, new Intent());
        DrawerLayout drawerLayout = main.findViewById(R.id.drawer_layout);
        drawerLayout.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // Closing the drawer animates, so each poll calls computeScroll until the drawer reports
        // closed. This first back only closes it and shows no toast.
        assertTrue(Screens.waitUntil(() -> {
            drawerLayout.computeScroll();
            return !drawerLayout.isDrawerOpen(GravityCompat.START);
        }));
        assertNull(ShadowToast.getLatestToast());

        // The second back, with the drawer shut, shows the exit warning but keeps the activity
        // alive.
        main.onBackPressed();
        assertEquals("뒤로가기 버튼 한번 더 누르시면 앱이 종료됩니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A third back one second later, inside the two-second window, finishes the activity and
        // kills the process, which ShadowProcess records.
        Screens.settle(1000);
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void backAfterTwoSecondsOnlyWarnsAgain() {
        MainActivity main = Screens.start(MainActivity.class, new Intent());
        main.onBackPressed();
        // 2.1 s is past the window, so the second press counts as a new first press: a second
        // toast, no finish and no kill.
        Screens.settle(2100);
        main.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * Writes the rating library's install date and launch count so the next MainActivity start
     * sees them. Days become milliseconds by daysAgo * 86400000L, for example 14 days gives
     * 1,209,600,000 ms before now. With launches 0 the preference file stays untouched, which
     * looks like a first launch.
     */
    private static void rateState(long daysAgo, int launches) throws Exception {
        // AppRate keeps its first Context in a static across tests; each test has a new application.
        java.lang.reflect.Field singleton = AppRate.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        if (launches > 0) {
            RuntimeEnvironment.getApplication().getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).edit()
                    .putLong("android_rate_install_date", new java.util.Date().getTime() - daysAgo * 86400000L)
                    .putInt("android_rate_launch_times", launches).commit();
        }
    }

    @Test
    public void rateDialogAfterFourteenDaysAndFifteenLaunches() throws Exception {
        // 14 stored launches plus the one this start counts make the 15 of the test's name, with a
        // 14-day-old install date.
        rateState(14, 14);
        Screens.start(MainActivity.class, new Intent());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("앱 평가하기", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void noRateDialogOnFirstLaunchNorBeforeFifteenLaunches() throws Exception {
        rateState(0, 0);
        Screens.start(MainActivity.class, new Intent());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // 20 days old, but 13 stored launches (14 with this start) stay below 15, so no dialog
        // appears.
        rateState(20, 13);
        Screens.start(MainActivity.class, new Intent());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
