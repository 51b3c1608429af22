/*
 * Turns each FlashCard of the caller's list into one inflated card row of a RecyclerView. The
 * adapter keeps the list it is given, not a copy, so whoever changes the cards must then notify
 * the adapter. Each row's remove control reports its card and current position through
 * cardListener, which callers set after construction.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.studynotesmaker.R;

import java.util.List;

import models.FlashCard;

/**
 * The mnemonic cards being made: each shows its question and its keyword -> word pairs, and its
 * remove control hands the card to cardListener.
 */
public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {

    public interface OnCardClickListener {
        void onCardClick(View view, FlashCard card, int position);
    }

    /**
     * The same list object the caller passed in, so removals made by the owner show up after a
     * notify call.
     */
    public List<FlashCard> cards;
    public Context context;
    /**
     * While this is null, taps on a remove control do nothing.
     */
    public OnCardClickListener cardListener;

    public CardAdapter(List<FlashCard> cards, Context context) {
        this.cards = cards;
        this.context = context;
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder {
        public TextView question;
        public TextView pairs;
        public View remove;

        public CardViewHolder(View view) {
            super(view);
            question = view.findViewById(R.id.card_question);
            pairs = view.findViewById(R.id.card_pairs);
            remove = view.findViewById(R.id.remove_card);
        }
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mnemonic_card, parent, false));
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        FlashCard card = cards.get(position);
        holder.question.setText(card.question);
        StringBuilder pairs = new StringBuilder();
        // Stops at the shorter of the two lists, so 3 keywords and 2 answers give 2 lines, and the
        // third keyword is not shown.
        for (int i = 0; i < card.keywords.size() && i < card.answers.size(); i++) {
            pairs.append(card.keywords.get(i)).append(" \u2192 ").append(card.answers.get(i)).append('\n');
        }
        // trim drops the last newline; a card with no pairs shows empty text.
        holder.pairs.setText(pairs.toString().trim());
        holder.remove.setOnClickListener(view -> {
            if (cardListener != null) {
                // The position is read when the control is tapped rather than at bind time, so it
                // stays correct after earlier cards are removed.
                cardListener.onCardClick(view, card, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }
}
