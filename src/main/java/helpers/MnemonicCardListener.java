/*
 * Listener for the mnemonic editor's card list; it works on the activity's own cards list, the
 * same one the adapter shows.
 */
package helpers;

import android.view.View;

import com.app.studynotesmaker.activity.MnemonicCreateActivity;

import adapters.CardAdapter;
import models.FlashCard;

/**
 * Removes the tapped mnemonic card and redraws the list, hiding it when no card is left.
 */
public class MnemonicCardListener implements CardAdapter.OnCardClickListener {
    public MnemonicCreateActivity activity;

    public MnemonicCardListener(MnemonicCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCardClick(View view, FlashCard card, int position) {
        // Removes by object equality; FlashCard has no equals of its own, so the exact tapped
        // instance is removed.
        activity.cards.remove(card);
        // Redraws the whole list, because the adapter holds the same list that just changed.
        activity.adapter.notifyDataSetChanged();
        activity.questionListLayout.setVisibility(activity.cards.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
