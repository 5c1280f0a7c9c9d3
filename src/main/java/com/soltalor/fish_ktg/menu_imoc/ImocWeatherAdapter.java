/*
 * Creates ImocPagerActivity's fragments by position, each time as a new instance, with only the
 * selected page resumed.
 */
package com.soltalor.fish_ktg.menu_imoc;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * ImocPagerActivity's pages in tab order. The third is shown only when tabCount is 3.
 */
public class ImocWeatherAdapter extends FragmentPagerAdapter {

    private final int tabCount;

    public ImocWeatherAdapter(FragmentManager fm, int tabCount) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabCount = tabCount;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new ImocFrag1();
            case 1:
                return new ImocFrag2();
            // Every position from 2 up returns ImocFrag3; with tabCount 2 it is never asked for,
            // and with tabCount 3 it is the last page.
            default:
                return new ImocFrag3();
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
