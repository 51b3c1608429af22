/*
 * Runs on every page change of the flashcard viewer's pager, writing the new position and side
 * straight into the activity's fields that the speak and shuffle handlers read.
 */
package com.app.studynotesmaker.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the viewer's current card and the side it shows in step with the page, and stops speech.
 */
public class CardPageChangeListener implements ViewPager.OnPageChangeListener {
    public FlashCardViewActivity activity;

    public CardPageChangeListener(FlashCardViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (activity.tts != null) {
            activity.tts.stop();
        }
        activity.currentPosition = position;
        // A page with no entry in cardViews counts as front up; otherwise the card is front up
        // unless its back view is visible.
        activity.isFrontShown = position >= activity.cardViews.size()
                || activity.cardViews.get(position).back.getVisibility() != View.VISIBLE;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
