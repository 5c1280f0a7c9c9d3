/*
 * Follows the launch path with fixed real-time waits rather than conditions. It waits 600 ms for
 * the splash to hand over, then 4 s for MainActivity's background loads to fill the screen, before
 * reading the toolbar title, tab titles, place and visible texts. The window is drawn at a 360×720
 * dp xhdpi size under native graphics, so the bitmap holds rendered pixels.
 */
package com.soltalor.fish_ktg;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: launches the launcher activity under Robolectric, follows the splash
 * screen to MainActivity, prints what the screen shows and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Built without an intent, as the launcher would start it, so MainActivity gets only what
        // the splash hands on.
        Activity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        Screens.settle(600);
        MainActivity main = Screens.follow(intro);
        // Four seconds give the network and chart loads time to arrive. Shorter waits may print a
        // partly filled screen.
        Screens.settle(4000);

        Toolbar toolbar = main.findViewById(R.id.toolbar);
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        System.out.println("== " + main.getClass().getSimpleName() + ": " + toolbar.getTitle());
        StringBuilder tabTitles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Titles are joined with " | ", so tabs A and B print as "A | B".
            tabTitles.append(i == 0 ? "" : " | ").append(tabs.getTabAt(i).getText());
        }
        System.out.println("== tabs: " + tabTitles);
        System.out.println("== place: " + MainActivity.name + " (" + MainActivity.addr + ")");
        System.out.println("== screen texts:");
        // Only views that are shown and lie at least partly on screen are printed, one line per
        // non-empty text, with line breaks inside a text turned into spaces.
        System.out.print(Screens.texts(main.getWindow().getDecorView()));
        // The system property "screenshot" can redirect the PNG. Otherwise it goes to
        // target/screenshot.png.
        String file = System.getProperty("screenshot", "target/screenshot.png");
        Screens.screenshot(main, file);
        System.out.println("== screenshot: " + file);
    }
}
