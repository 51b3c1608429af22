/*
 * Subclassing TypeToken keeps the generic List<FlashCard> type at runtime, so Gson can read a
 * deck's JSON into cards.
 */
package helpers;

import com.app.studynotesmaker.activity.FlashCardViewActivity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import models.FlashCard;

/**
 * The type of a deck's content, a JSON list of cards.
 */
public class FlashCardListType extends TypeToken<List<FlashCard>> {

    public FlashCardListType(FlashCardViewActivity activity) {
    }
}
