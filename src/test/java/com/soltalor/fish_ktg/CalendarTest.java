/*
 * Drives the calendar screen opened from MainActivity's nav_5 drawer item through
 * WebPagesTest.open and checks the URLs its WebView loads. One test walks the month arrows to both
 * ends of the year and then refreshes. The other changes three settings in a dialog and checks the
 * reload, the text zoom and the stored preference.
 */
package com.soltalor.fish_ktg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    /**
     * Read from the clock when each test instance is made, so the expected URLs follow whichever
     * month the run happens in.
     */
    private final String month = new SimpleDateFormat("yyyy-MM").format(new Date());

    @Test
    public void monthPageMovesWithinTheYearAndRefreshes() {
        AppCompatActivity calendar = WebPagesTest.open(Screens.start(MainActivity.class, null), R.id.nav_5);
        WebView web = calendar.findViewById(R.id.calendar_webView);
        assertEquals("인천항 물때달력", calendar.getSupportActionBar().getTitle());
        // The first load is expected to be the current month with menu=2.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("vc1.jsp?idx=158-" + month + "&menu=2"));
        // Both finish hooks are fired for the first page before any arrow is tapped.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        // Walking forward from any month stops at December, so the URL ends with this year's -12.
        walk(calendar.findViewById(R.id.calendar_next));
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith(month.substring(0, 4) + "-12&menu=2"));
        // Walking back from December stops at January, and the label shows the zero-padded month
        // as well.
        walk(calendar.findViewById(R.id.calendar_prev));
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith(month.substring(0, 4) + "-01&menu=2"));
        assertEquals(month.substring(0, 4) + "년 01월", ((TextView) calendar.findViewById(R.id.cal_monthdate)).getText().toString());
        // Refresh goes back to the current month, not the month on screen.
        shadowOf(calendar).clickMenuItem(R.id.calendar_refresh);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("idx=158-" + month + "&menu=2"));
    }

    @Test
    public void settingsDialogSetsMenuTextSizeAndZoom() {
        AppCompatActivity calendar = WebPagesTest.open(Screens.start(MainActivity.class, null), R.id.nav_5);
        WebView web = calendar.findViewById(R.id.calendar_webView);
        shadowOf(calendar).clickMenuItem(R.id.calendar_settings);
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        // rg_btn4 chooses menu 4, and after one press of plus the text zoom is expected to be 102.
        settings.findViewById(R.id.rg_btn4).performClick();
        settings.findViewById(R.id.cal_plus).performClick();
        ((Switch) settings.findViewById(R.id.cal_zoom)).setChecked(false);
        // OK applies all three choices, closes the dialog and reloads the page with menu=4.
        settings.findViewById(R.id.calok_btn).performClick();
        assertFalse(settings.isShowing());
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("idx=158-" + month + "&menu=4"));
        assertEquals(102, web.getSettings().getTextZoom());
        assertFalse(web.getSettings().getBuiltInZoomControls());
        // The menu choice is stored as the string '4' in settings_pref.
        assertEquals("4", RuntimeEnvironment.getApplication().getSharedPreferences("settings_pref", 0).getString("menu", ""));
    }

    /** Taps the arrow as a user would, each page finishing, until the arrow no longer takes taps. */
    private static void walk(View arrow) {
        // At most twelve taps, enough to cross a whole year from any month, and the loop stops
        // early once the arrow stops taking clicks.
        for (int i = 0; i < 12 && arrow.isClickable(); i++) {
            arrow.performClick();
            Screens.settle(0);
        }
        // Fails if twelve taps never make the arrow stop taking clicks.
        assertFalse(arrow.isClickable());
    }
}
