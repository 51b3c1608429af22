/*
 * Init callback of the viewer's TextToSpeech engine, which must have been assigned to activity.tts
 * before this runs.
 */
package helpers;

import android.speech.tts.TextToSpeech;

import com.app.studynotesmaker.activity.FlashCardViewActivity;

import java.util.Locale;

/**
 * Sets the speech language once the engine is ready.
 */
public class TtsInitListener implements TextToSpeech.OnInitListener {
    public FlashCardViewActivity activity;

    public TtsInitListener(FlashCardViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // Uses the device's default locale; if init fails, the language is never set.
            activity.tts.setLanguage(Locale.getDefault());
        }
    }
}
