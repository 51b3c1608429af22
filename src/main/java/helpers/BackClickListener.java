/*
 * Back arrow of the flashcard viewer: runs the activity's normal back handling, as the system back
 * key would.
 */
package helpers;

import android.view.View;

import com.app.studynotesmaker.activity.FlashCardViewActivity;

public class BackClickListener implements View.OnClickListener {
    public FlashCardViewActivity activity;

    public BackClickListener(FlashCardViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
