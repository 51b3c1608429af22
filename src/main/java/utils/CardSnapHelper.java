package utils;

import androidx.recyclerview.widget.LinearSnapHelper;

/**
 * Snaps the row of mnemonic cards to the card nearest the centre.
 */
public class CardSnapHelper extends LinearSnapHelper {
}
