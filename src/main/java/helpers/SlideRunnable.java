/*
 * Repeating task that advances the premium store slider, using the activity's handler for timing.
 */
package helpers;

import com.app.studynotesmaker.activity.GetPremiumActivity;

/**
 * Moves the premium store's slides on, back to the first after the last, every 3 seconds.
 */
public class SlideRunnable implements Runnable {
    public GetPremiumActivity activity;
    public int count;

    public SlideRunnable(GetPremiumActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    @Override
    public void run() {
        // The modulo wraps the last slide back to the first: with count 3, slide 2 goes to 0.
        // count must be positive; 0 throws ArithmeticException.
        activity.pager.setCurrentItem((activity.pager.getCurrentItem() + 1) % count);
        // Reposts itself, so it keeps running until its callbacks are removed from the handler.
        activity.handler.postDelayed(this, 3000);
    }
}
