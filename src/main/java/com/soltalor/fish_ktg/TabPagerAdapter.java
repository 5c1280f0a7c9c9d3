/*
 * Creates MainActivity's tab fragments by position for a ViewPager, building a new instance each
 * time it is asked.
 */
package com.soltalor.fish_ktg;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * MainActivity's pages in tab order. The fifth (물흐름) is shown only when tabCount is 5.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private final int tabCount;

    public TabPagerAdapter(FragmentManager fm, int tabCount) {
        // With this behaviour only the selected page reaches RESUMED, and the other pages stop at
        // STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabCount = tabCount;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new TabFragment1();
            case 1:
                return new TabFragment2();
            case 2:
                return new TabFragment3();
            case 3:
                return new TabFragment4();
            // Every position from 4 up returns TabFragment5, and the pager asks only for positions
            // below getCount, which is tabCount.
            default:
                return new TabFragment5();
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
