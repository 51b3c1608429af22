/*
 * Edit button of the flashcard viewer: passes the shown note and its folder to the editor under
 * the same extra names that the notes list uses.
 */
package helpers;

import android.content.Intent;
import android.view.View;

import com.app.studynotesmaker.activity.FlashCardCreateActivity;
import com.app.studynotesmaker.activity.FlashCardViewActivity;

/**
 * Opens the deck shown in the card editor.
 */
public class EditClickListener implements View.OnClickListener {
    public FlashCardViewActivity activity;

    public EditClickListener(FlashCardViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.getApplicationContext(), FlashCardCreateActivity.class);
        // Note is Serializable, which lets the whole object travel in the intent.
        intent.putExtra("noteObj", activity.note);
        intent.putExtra("folder", activity.folder);
        activity.startActivity(intent);
    }
}
