/*
 * Called from the viewer's background button; the premium check comes first, so free users never
 * change the saved choice.
 */
package helpers;

import android.view.View;

import com.app.studynotesmaker.activity.FlashCardViewActivity;

/**
 * Premium: switches the card backgrounds between pictures and colours, keeps the choice in the
 * "theme" settings and redraws the cards. Free: the background premium dialog.
 */
public class BackgroundClickListener implements View.OnClickListener {
    public FlashCardViewActivity activity;

    public BackgroundClickListener(FlashCardViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.isPremium) {
            FlashCardViewActivity.showPremiumDialog(activity, true);
            return;
        }
        // Any value other than "Colors" switches to colours, so an unexpected saved value falls
        // back to colours.
        if (activity.cardBackground.equals("Colors")) {
            activity.cardBackground = "Pictures";
            activity.backgrounds = activity.backgroundsHolder.getPictureBackgrounds();
        } else {
            activity.cardBackground = "Colors";
            activity.backgrounds = activity.backgroundsHolder.getColorBackgrounds();
        }
        activity.prefsEditor.putString("cardBackground", activity.cardBackground);
        // commit writes synchronously, so the choice is stored before the cards are rebuilt.
        activity.prefsEditor.commit();
        // Kept before the adapter is replaced, so the pager can be put back on the same card
        // without animation.
        int position = activity.currentPosition;
        activity.viewPager.setAdapter(activity.new CardPagerAdapter());
        activity.viewPager.setCurrentItem(position, false);
        // Freshly built cards show their front.
        activity.isFrontShown = true;
    }
}
