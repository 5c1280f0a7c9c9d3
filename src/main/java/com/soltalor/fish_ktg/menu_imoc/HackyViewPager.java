/*
 * A ViewPager whose touch interception swallows the two exception types its superclass can throw
 * and then declines to intercept, leaving the event to child views.
 */
package com.soltalor.fish_ktg.menu_imoc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            // Touch-handling errors are ignored; the event is not intercepted
        }
        return false;
    }
}
