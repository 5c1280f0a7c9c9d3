/*
 * Robolectric tests for the drawer items that open web pages. Each opens a screen through the
 * navigation menu, follows to the started activity, and checks its action-bar title and the last
 * URL its WebView was asked to load. Other tests cover the temperature graph's refresh and
 * orientation menu, blank loads with a toast when no network is active, a single switch to a
 * backup page when the main page returns an HTTP error, and one screen-on receiver that each page
 * adds and removes when destroyed.
 */
package com.soltalor.fish_ktg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void drawerPagesOpenWithTitleAndAddress() {
        MainActivity main = Screens.start(MainActivity.class, null);
        // Four pages open from the same main screen in turn. Each test starts with fresh
        // preferences, so the pref_int counter "sangsoo" counts from its default of 0.
        assertPage(open(main, R.id.nav_0), R.id.windy_webview, "전국 기상특보", "https://seaweather.example/api/ws_report_ios1.jsp");
        assertPage(open(main, R.id.nav_8), R.id.windy_webview, "인천항 윈디 날씨",
                "https://www.seaweather.example/selphp/windy_ko.jsp?lat=37.453741&lon=126.5964044");
        // Only a prefix is checked here, so anything appended after the overlay parameter may
        // vary.
        String sst = lastUrl(open(main, R.id.nav_12), R.id.windy_webview);
        assertTrue(sst, sst.startsWith("https://embed.windy.com/embed2.html?lat=37.453741&lon=126.5964044&zoom=9&level=surface&overlay=sst"));
        assertPage(open(main, R.id.kma_1), R.id.windy_webview, "기상청 해상예보", "https://www.weather.go.kr/w/ocean/forecast/daily-forecast.do");
        // After the four openings above, the counter must read exactly 3.
        assertEquals(3, RuntimeEnvironment.getApplication().getSharedPreferences("pref_int", 0).getInt("sangsoo", 0));
    }

    @Test
    public void temperatureGraphRefreshesAndTurns() {
        AppCompatActivity graph = open(Screens.start(MainActivity.class, null), R.id.nav_9);
        assertPage(graph, R.id.suon_webView, "인천항 바다수온", "https://www.seachart.example/temp_and.jsp?name=인천항&lat=37.453741&lon=126.5964044");
        // Refresh must call reload exactly once. The orientation item switches to landscape, and a
        // second click switches back to portrait.
        shadowOf(graph).clickMenuItem(R.id.suon_refresh);
        assertEquals(1, shadowOf((WebView) graph.findViewById(R.id.suon_webView)).getReloadInvocations());
        shadowOf(graph).clickMenuItem(R.id.orientaion);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, graph.getRequestedOrientation());
        shadowOf(graph).clickMenuItem(R.id.orientaion);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, graph.getRequestedOrientation());
    }

    @Test
    public void offlinePagesLoadBlank() {
        MainActivity main = Screens.start(MainActivity.class, null);
        // The network is dropped only after main has started, so just the pages opened afterwards
        // see no active network.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals("about:blank", lastUrl(open(main, R.id.nav_8), R.id.windy_webview));
        assertEquals("인터넷이 연결되지 않았습니다.", ShadowToast.getTextOfLatestToast());
        AppCompatActivity calendar = open(main, R.id.nav_5);
        assertEquals("about:blank", lastUrl(calendar, R.id.calendar_webView));
        // No dialog may still be showing after the offline load.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Moving to the next month while offline must also leave the calendar blank.
        calendar.findViewById(R.id.calendar_next).performClick();
        assertEquals("about:blank", lastUrl(calendar, R.id.calendar_webView));
    }

    @Test
    public void temperatureGraphTakesTheBackupPageOnceWhenTheServerFails() {
        AppCompatActivity graph = open(Screens.start(MainActivity.class, null), R.id.nav_9);
        WebView web = graph.findViewById(R.id.suon_webView);
        String page = lastUrl(graph, R.id.suon_webView), backup = "https://www.oceanhub.example/moblie/backup/view_t1.jsp?name=인천항&lat=37.453741&lon=126.5964044";
        WebViewClient client = shadowOf(web).getWebViewClient();
        // An error on another URL, requested with false, must leave the loaded page alone. The
        // same error on the page itself, requested with true, must switch to the backup.
        client.onReceivedHttpError(web, Screens.request("https://www.seachart.example/logo.png", false), Screens.serverError());
        assertEquals(page, lastUrl(graph, R.id.suon_webView));
        client.onReceivedHttpError(web, Screens.request(page, true), Screens.serverError());
        assertEquals(backup, lastUrl(graph, R.id.suon_webView));
        web.loadUrl("about:blank"); // marks the view, so a reload of the backup would show
        // A failure of the backup itself must not load anything more, so the marker URL stays
        // last.
        client.onReceivedHttpError(web, Screens.request(backup, true), Screens.serverError());
        assertEquals("about:blank", lastUrl(graph, R.id.suon_webView));
    }

    @Test
    public void pagesLetGoOfTheirScreenOnReceiverWhenLeft() {
        MainActivity main = Screens.start(MainActivity.class, null);
        // Counts are taken relative to what main registered itself. For each of two pages, opening
        // adds exactly one receiver and destroying the page returns to the baseline.
        int before = Screens.screenOnReceivers();
        for (int item : new int[]{R.id.nav_0, R.id.nav_9}) {
            AppCompatActivity page = open(main, item);
            assertEquals(before + 1, Screens.screenOnReceivers());
            Screens.destroy(page);
            assertEquals(before, Screens.screenOnReceivers());
        }
    }

    /**
     * Package-visible helper that taps a drawer item and returns whatever activity main started in
     * response.
     */
    static AppCompatActivity open(MainActivity main, int item) {
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        menu.performIdentifierAction(item, 0);
        return Screens.follow(main);
    }

    /**
     * Reports the last URL passed to a load call, as Robolectric's shadow records it, not a page a
     * browser finished on.
     */
    static String lastUrl(AppCompatActivity screen, int webView) {
        return shadowOf((WebView) screen.findViewById(webView)).getLastLoadedUrl();
    }

    /**
     * The title is read from the support action bar, so the screen must have one.
     */
    private static void assertPage(AppCompatActivity screen, int webView, String title, String url) {
        assertEquals(title, screen.getSupportActionBar().getTitle());
        assertEquals(url, lastUrl(screen, webView));
    }
}
