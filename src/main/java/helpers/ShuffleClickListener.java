/*
 * Shuffle button of the flashcard viewer; it resets the shared position and side fields before
 * rebuilding the pager.
 */
package helpers;

import android.view.View;

import com.app.studynotesmaker.activity.FlashCardViewActivity;

import java.util.Collections;

/**
 * Shuffles the deck and shows it again from the first card, front up.
 */
public class ShuffleClickListener implements View.OnClickListener {
    public FlashCardViewActivity activity;

    public ShuffleClickListener(FlashCardViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Shuffling uses the activity's Random, in place, on the list the pager reads.
        Collections.shuffle(activity.cards, activity.random);
        activity.currentPosition = 0;
        activity.isFrontShown = true;
        // A new adapter makes the pager show the first card again, in line with currentPosition 0.
        activity.viewPager.setAdapter(activity.new CardPagerAdapter());
    }
}
