/*
 * NEXT button of the introduction pager; it uses the activity's slideCount as the number of
 * slides.
 */
package k1;

import android.view.View;

import com.app.studynotesmaker.activity.IntroductionActivity;

/**
 * NEXT of the intro: the next slide, or finish on the last one.
 */
public class NextClickListener implements View.OnClickListener {
    public IntroductionActivity activity;

    public NextClickListener(IntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int next = activity.viewPager.getCurrentItem() + 1;
        // With slideCount 3, tapping on slide 1 goes to 2, and tapping on slide 2 gives 3, which
        // finishes the introduction.
        if (next < activity.slideCount) {
            activity.viewPager.setCurrentItem(next);
        } else {
            activity.finish();
        }
    }
}
