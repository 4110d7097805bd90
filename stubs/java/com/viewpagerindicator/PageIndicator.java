package com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for ViewPagerIndicator's page indicator interface (not served): an indicator that follows
 * a ViewPager.
 */
public interface PageIndicator {
    void setViewPager(ViewPager view);
}
