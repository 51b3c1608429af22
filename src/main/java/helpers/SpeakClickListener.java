/*
 * Speak button of the flashcard viewer; it reads currentPosition and isFrontShown, which the page
 * listener and the flip logic keep up to date.
 */
package helpers;

import android.speech.tts.TextToSpeech;
import android.view.View;

import com.app.studynotesmaker.activity.FlashCardViewActivity;

import models.FlashCard;

/**
 * Premium: speaks the side of the current card that is shown. Free: the audio premium dialog.
 */
public class SpeakClickListener implements View.OnClickListener {
    public FlashCardViewActivity activity;

    public SpeakClickListener(FlashCardViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.isPremium) {
            FlashCardViewActivity.showPremiumDialog(activity, false);
            return;
        }
        FlashCard card = activity.cards.get(activity.currentPosition);
        // Front up gives the question text, otherwise the answer text.
        String text = activity.isFrontShown ? card.question : card.answer;
        // QUEUE_FLUSH cuts off anything still being spoken, and the card id tags the utterance.
        activity.tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, card.id);
    }
}
