/*
 * Robolectric tests for the forecast-chart pager that MainActivity's drawer opens for wave, rain
 * and cloud charts. open() taps a drawer item, follows to ImocPagerActivity and checks its title
 * and tab labels. page() finds the view of the fragment that backs a tab. assertPage waits until
 * that view's caption matches and its image has the same pixel as the area's PNG. at() builds the
 * expected caption time from today at 09:00 plus an hour offset. The tests step that offset, jump
 * it with the FAB items, make every fetch fail, and close the screen while loads are still queued.
 */
package com.soltalor.fish_ktg.menu_imoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.navigation.NavigationView;
import com.soltalor.fish_ktg.MainActivity;
import com.soltalor.fish_ktg.R;
import com.soltalor.fish_ktg.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics make decoded bitmaps hold real pixels, which assertPage compares.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImocTest {

    @Test
    public void waveChartsShowEachAreasCaptionAndImage() throws Exception {
        // Each of the three tabs shows its own chart at offset 0, so tab 0 shows cwm_0, tab 1
        // shows cwm_1, and so on.
        ImocPagerActivity imoc = open(R.id.imoc_1, "파고 예보", "일본", "남일본", "오가사와라");
        for (int area = 0; area < 3; area++) {
            assertPage(page(imoc, area), at(0), "cwm_" + area);
        }
    }

    // cwm steps 3 h a Time; 파고 steps Time by 2, its second FAB item jumps to Time 26, next hides past 22.
    @Test
    public void prevNextAndFabMenuMoveTheTimeOffset() throws Exception {
        // Tab 0 is backed by ImocFrag1.
        View page = page(open(R.id.imoc_1, "파고 예보", "일본", "남일본", "오가사와라"), 0);
        TextView prev = page.findViewById(R.id.jp_btn1), next = page.findViewById(R.id.jp_btn2);
        assertEquals("- 6시간 전|+ 6시간 후", prev.getText() + "|" + next.getText());
        // One step forward is 6 hours, so the caption becomes at(6), which is today at 15:00 JST.
        next.performClick();
        assertPage(page, at(6), "cwm_0");
        assertEquals(View.VISIBLE, prev.getVisibility());
        prev.performClick();
        assertPage(page, at(0), "cwm_0");
        // At offset 0, prev is INVISIBLE and keeps its space; after the FAB jump below, both
        // buttons are GONE.
        assertEquals(View.INVISIBLE, prev.getVisibility());

        // The second FAB item jumps to offset 78: today 09:00 plus 78 hours is three days later at
        // 15:00.
        page.findViewById(R.id.material_design_floating_action_menu_item2).performClick();
        assertPage(page, at(78), "cwm_0");
        assertEquals(View.GONE, prev.getVisibility());
        assertEquals(View.GONE, next.getVisibility());
        // The first FAB item returns to offset 0 and brings the step buttons back.
        page.findViewById(R.id.material_design_floating_action_menu_item1).performClick();
        assertPage(page, at(0), "cwm_0");
        assertEquals(View.VISIBLE, next.getVisibility());

        // Twelve 6-hour steps reach offset 72, where next turns INVISIBLE instead of going
        // further.
        for (int i = 0; i < 12; i++) {
            next.performClick();
        }
        assertPage(page, at(72), "cwm_0");
        assertEquals(View.INVISIBLE, next.getVisibility());
    }

    @Test
    public void rainAndCloudChartsHaveTwoAreas() throws Exception {
        // Rain has two tabs; tab 1 is backed by ImocFrag2 and shows rdam_1.
        View rain = page(open(R.id.imoc_2, "강수 예보", "일본", "남일본"), 1);
        assertPage(rain, at(0), "rdam_1");
        TextView next = rain.findViewById(R.id.jp_btn2);
        // Rain charts step by 1 hour, not 6.
        assertEquals("+ 1시간 후", next.getText().toString());
        next.performClick();
        assertPage(rain, at(1), "rdam_1");

        // Cloud captions carry the "卓越天気 " prefix, and their second FAB item is GONE, so there is
        // no jump to the end.
        View cloud = page(open(R.id.imoc_3, "비구름 예보", "일본", "남일본"), 0);
        assertPage(cloud, "卓越天気 " + at(0), "guid_0");
        assertEquals(View.GONE, cloud.findViewById(R.id.material_design_floating_action_menu_item2).getVisibility());
    }

    @Test
    public void failedFetchSaysSoAndTheNextStepLoadsAgain() throws Exception {
        // All HTTP goes through this proxy, so every chart fetch fails.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "9"); // nothing listens there: as with no network
        ImocPagerActivity imoc;
        try {
            imoc = open(R.id.imoc_1, "파고 예보", "일본", "남일본", "오가사와라");
            for (int area = 0; area < 3; area++) {
                TextView caption = page(imoc, area).findViewById(R.id.date_jpText);
                // Each of the three tabs must show the failure message, not just the first.
                assertTrue(Screens.waitUntil(() -> caption.getText().toString().equals("죄송합니다. 데이터를 받아오지 못하였습니다.")));
            }
        } finally {
            // Cleared in finally, so later fetches and tests connect normally even if an assertion
            // above fails.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        // A failed fetch must also dismiss its loading dialog.
        assertNoLoadingDialog();
        View page = page(imoc, 0);
        // The proxy is gone now, so this step fetches again and must show the 6-hour chart.
        page.findViewById(R.id.jp_btn2).performClick();
        assertPage(page, at(6), "cwm_0");
    }

    @Test
    public void leavingWhileChartsLoadClosesTheirDialogsAndReceiver() {
        List<Runnable> loads = new ArrayList<>();
        // Queued loads are held in the list and run only when the test runs them.
        ShadowPausedAsyncTask.overrideExecutor(loads::add); // the loads wait until the screen is gone
        ImocPagerActivity imoc = open(R.id.imoc_1, "파고 예보", "일본", "남일본", "오가사와라");
        // One load is queued per tab.
        assertEquals(3, loads.size());
        int receivers = Screens.screenOnReceivers();
        // Destroying the screen must unregister exactly one screen-on receiver.
        Screens.destroy(imoc);
        assertEquals(receivers - 1, Screens.screenOnReceivers());
        assertNoLoadingDialog();
        // Loads that finish after the screen is gone must not leave a progress dialog showing.
        loads.forEach(Runnable::run);
        Screens.settle(300);
        assertNoLoadingDialog();
    }

    /**
     * The check scans every dialog shown so far; only a ProgressDialog that is still showing fails
     * it.
     */
    private static void assertNoLoadingDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }

    private static ImocPagerActivity open(int item, String title, String... tabs) {
        MainActivity main = Screens.start(MainActivity.class, new Intent());
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        ImocPagerActivity imoc = Screens.follow(main);
        // The action-bar title names the chart kind chosen in the drawer.
        assertEquals(title, imoc.getSupportActionBar().getTitle());
        TabLayout tabLayout = imoc.findViewById(R.id.imoc_tabLayout);
        assertEquals(tabs.length, tabLayout.getTabCount());
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(tabs[i], tabLayout.getTabAt(i).getText());
        }
        return imoc;
    }

    /**
     * A tab index maps to a fragment class: 0 to ImocFrag1, 1 to ImocFrag2, 2 to ImocFrag3. The
     * first attached fragment of that class gives the view; if none is attached, the
     * AssertionError is thrown.
     */
    private static View page(ImocPagerActivity imoc, int area) {
        Class<?>[] pages = {ImocFrag1.class, ImocFrag2.class, ImocFrag3.class};
        for (Fragment f : imoc.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == pages[area]) {
                return f.requireView();
            }
        }
        throw new AssertionError("no page " + area);
    }

    // The caption with the page's labels stripped, and the served image of that area in the PhotoView.
    private static void assertPage(View page, String caption, String image) throws Exception {
        TextView text = page.findViewById(R.id.date_jpText);
        ImageView photo = page.findViewById(R.id.frag_imgView);
        // The expected pixel comes from the PNG file under stubs/data/files/img named after the
        // area, for example cwm_0.png.
        byte[] png = Files.readAllBytes(Paths.get("stubs/data/files/img/" + image + ".png"));
        int color = BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(1, 1);
        // Only pixel (1,1) is compared. The failure message shows the expected caption next to the
        // shown one.
        assertTrue(caption + " / " + text.getText(), Screens.waitUntil(() -> text.getText().toString().trim().equals(caption)
                && photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(1, 1) == color));
    }

    private static String at(int hours) {
        // at(6) gives today's date at 15:00 followed by " JST", in the form yyyy/MM/dd HH:mm,
        // using the test machine's date.
        return LocalDate.now().atTime(9, 0).plusHours(hours).format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm")) + " JST";
    }
}
