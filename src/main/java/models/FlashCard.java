/*
 * Shared card model for both kinds of deck, read from a deck's JSON content.
 */
package models;

import java.util.List;

/**
 * One card of a flashcard deck (question and answer, each text or image) or of a mnemonic deck
 * (question, keywords and one word for each keyword).
 */
public class FlashCard {
    public String id;
    public String question;
    public String answer;
    public String questionImage;
    public String answerImage;
    /**
     * Paired with keywords by index; the card adapter shows only as many pairs as the shorter list
     * holds.
     */
    public List<String> answers;
    public List<String> keywords;
}
