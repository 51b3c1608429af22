/*
 * Repaints the premium store's dot row whenever its slider settles on a new page.
 */
package com.app.studynotesmaker.activity;

import androidx.viewpager.widget.ViewPager;

/**
 * Redraws the premium store's dots for the slide shown.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public GetPremiumActivity activity;

    public PageChangeListener(GetPremiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The dot count comes from the slider adapter each time, and position marks which dot is
        // current.
        activity.setupDots(activity.dotsLayout, activity.sliderAdapter.getCount(), position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
