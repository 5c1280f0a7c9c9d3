/*
 * Checks under Robolectric that two entry points in MainActivity go through a gate driven by a
 * counter, stored in the shared preferences file 'pref_int' under 'sangsoo' and preset before the
 * activity starts. Each test seeds a count, then assertGate taps twice and compares the screen
 * opened directly with the one opened after the ad closes.
 */
package com.soltalor.fish_ktg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdGateTest {

    @Test
    public void drawerItemShowsAdPastItsThresholdThenOpensItsScreen() {
        MainActivity main = mainWithCount(15);
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        assertGate(main, 15, () -> menu.performIdentifierAction(R.id.nav_5, 0));
    }

    @Test
    public void tab4ButtonShowsAdPastItsThresholdThenOpensItsScreen() {
        MainActivity main = mainWithCount(16);
        assertGate(main, 16, main.findViewById(R.id.suon_img)::performClick);
    }

    private static MainActivity mainWithCount(int count) {
        // commit writes synchronously, so the count is in place before the activity is started.
        RuntimeEnvironment.getApplication().getSharedPreferences("pref_int", 0).edit().putInt("sangsoo", count).commit();
        return Screens.start(MainActivity.class, null);
    }

    private static int count() {
        // -1 means the key is absent.
        return RuntimeEnvironment.getApplication().getSharedPreferences("pref_int", 0).getInt("sangsoo", -1);
    }

    /** At the threshold a tap opens the screen and counts; the next tap shows the ad, resets, and its close opens that screen. */
    private static void assertGate(Activity main, int count, Runnable tap) {
        tap.run();
        // Kept so it can be compared later with the screen that closing the ad opens.
        Intent direct = shadowOf(main).getNextStartedActivity();
        assertEquals(count + 1, count());
        tap.run();
        // The gated tap starts no activity; the launch waits until the ad is closed.
        assertNull(shadowOf(main).getNextStartedActivity());
        // The dialog is looked up only after settling.
        Screens.settle(100);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertEquals(0, count());
        // Closing the ad is what should start the held-back launch, which is checked after another
        // settle.
        ad.findViewById(android.R.id.closeButton).performClick();
        Screens.settle(100);
        Intent afterAd = shadowOf(main).getNextStartedActivity();
        // The component and the title and param extras must all match, so the path through the ad
        // opens exactly what the direct tap opened.
        assertEquals(direct.getComponent(), afterAd.getComponent());
        assertEquals(direct.getStringExtra("title"), afterAd.getStringExtra("title"));
        assertEquals(direct.getStringExtra("param"), afterAd.getStringExtra("param"));
    }
}
