/*
 * Robolectric tests for the CCTV screens. From the drawer's CCTV list, they tap map markers picked
 * by exact latitude: a full stream URL opens the player screen, and a short id opens a web-view
 * screen. The player screen is checked for its title, info texts, ExoPlayer item, fullscreen
 * toggle and release on destroy. The web-view screen is checked for a single switch to a second
 * address on a main-page HTTP error. The last test checks that the source line follows the stream
 * host and that an offline start loads a blank page with a toast.
 */
package com.soltalor.fish_ktg.cctv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.navigation.NavigationView;
import com.soltalor.fish_ktg.MainActivity;
import com.soltalor.fish_ktg.R;
import com.soltalor.fish_ktg.Screens;
import com.soltalor.fish_ktg.search_map.SearchMapTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CctvTest {

    @Test
    public void longUrlPlaysAndShortOneOpensKbsPage() {
        MainActivity main = Screens.start(MainActivity.class, new Intent());
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_13, 0);
        CCTV_ListActivity list = Screens.follow(main);

        // The list data must contain a marker at exactly latitude 37.4571; only the first match is
        // tapped.
        SearchMapTest.markers(list, R.id.cctv_map, m -> m.getPosition().latitude == 37.4571).get(0).performClick();
        CCTV_ViewActivity view = Screens.follow(list);
        assertEquals("인천항 연안부두 실시간 CCTV 영상", view.getSupportActionBar().getTitle());
        // Screens.texts gives the layout's texts in order, one per line: name, address, a source
        // line with "--" for this stream, and the last label.
        assertEquals("인천항 연안부두\n인천광역시 중구 항동7가\n출처 : --\nAD\n", Screens.texts(view.findViewById(R.id.cctv_ViewLayout)));
        ExoPlayer player = ((PlayerView) view.findViewById(R.id.player_view)).getPlayer();
        // The full URL from the list becomes the player's first media item, and playback is set to
        // start without a tap.
        assertEquals("https://cctv.example/live/incheon01/playlist.m3u8", player.getMediaItemAt(0).localConfiguration.uri.toString());
        assertTrue(player.getPlayWhenReady());
        View fullscreen = view.findViewById(R.id.exo_fullscreen_icon);
        // The first click hides the action bar and the name and forces landscape. The second click
        // brings the bar back and resets orientation to unspecified, not portrait. Each
        // settle(500) gives the toggle time to apply.
        fullscreen.performClick();
        Screens.settle(500);
        assertFalse(view.getSupportActionBar().isShowing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, view.getRequestedOrientation());
        assertEquals(View.GONE, view.findViewById(R.id.cctv_nameTextView).getVisibility());
        fullscreen.performClick();
        Screens.settle(500);
        assertTrue(view.getSupportActionBar().isShowing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, view.getRequestedOrientation());
        // The player reference is kept from before, so after destroy it can show that playback
        // stopped and the playlist was emptied.
        Screens.destroy(view);
        assertFalse(player.getPlayWhenReady());
        assertEquals(0, player.getMediaItemCount());

        // The list is still alive, so its marker at latitude 36.3162, which holds a short id,
        // opens the web-view screen; the id ends up as the idx value of the loaded address.
        SearchMapTest.markers(list, R.id.cctv_map, m -> m.getPosition().latitude == 36.3162).get(0).performClick();
        CCTV_KbsActivity kbs = Screens.follow(list);
        assertEquals("대천해수욕장 실시간 CCTV 영상", kbs.getSupportActionBar().getTitle());
        assertEquals("https://m.badatime.com/iphone/kbs_cctv.jsp?idx=9712", shadowOf((WebView) kbs.findViewById(R.id.kbs_webView)).getLastLoadedUrl());
    }

    @Test
    public void kbsPageTakesTheSecondAddressOnceWhenTheServerFails() {
        // Started directly with the three extras the list passes.
        CCTV_KbsActivity kbs = Screens.start(CCTV_KbsActivity.class, new Intent().putExtra("cctv_name", "속초항")
                .putExtra("cctv_addr", "강원도 속초시 중앙동").putExtra("cctv_url", "9821"));
        WebView web = kbs.findViewById(R.id.kbs_webView);
        String page = "https://m.badatime.com/iphone/kbs_cctv.jsp?idx=9821", second = "https://www.badatime.com/moblie/iphone/kbs_cctv.jsp?idx=9821";
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Same rule as the temperature page: a failed side resource leaves the page, a failed main
        // page switches once to the second address, and a failed second address loads nothing
        // more.
        client.onReceivedHttpError(web, Screens.request("https://m.badatime.com/iphone/player.js", false), Screens.serverError());
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        client.onReceivedHttpError(web, Screens.request(page, true), Screens.serverError());
        assertEquals(second, shadowOf(web).getLastLoadedUrl());
        web.loadUrl("about:blank"); // marks the view, so loading the second address again would show
        client.onReceivedHttpError(web, Screens.request(second, true), Screens.serverError());
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void sourceByStreamHostAndKbsOffline() {
        // The source line is chosen from the stream URL. This host must give the source text
        // below, unlike the "--" in the first test.
        CCTV_ViewActivity jeju = Screens.start(CCTV_ViewActivity.class, new Intent().putExtra("cctv_name", "제주항 탑동")
                .putExtra("cctv_addr", "제주특별자치도 제주시 삼도2동").putExtra("cctv_url", "http://59.8.86.15:1935/live/jeju07.stream/playlist.m3u8"));
        assertEquals("출처 : 제주 재난안전대책본부", ((TextView) jeju.findViewById(R.id.cctv_infoTextView)).getText().toString());

        // The network is removed before this screen starts, so its first load is blank and a toast
        // reports that there is no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CCTV_KbsActivity kbs = Screens.start(CCTV_KbsActivity.class, new Intent().putExtra("cctv_name", "속초항")
                .putExtra("cctv_addr", "강원도 속초시 중앙동").putExtra("cctv_url", "9821"));
        assertEquals("about:blank", shadowOf((WebView) kbs.findViewById(R.id.kbs_webView)).getLastLoadedUrl());
        assertEquals("인터넷이 연결되지 않았습니다.", ShadowToast.getTextOfLatestToast());
    }
}
