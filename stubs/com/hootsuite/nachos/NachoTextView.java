/*
 * Stand-in for the chip input of the nachos library (not served by the registries here): an
 * EditText whose values are its text split at the chip terminators, trimmed, empties dropped.
 */
package com.hootsuite.nachos;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class NachoTextView extends EditText {
    public final StringBuilder terminators = new StringBuilder();

    public NachoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds a character that ends a chip; behaviour says what the terminator does (unused here). */
    public void addChipTerminator(char terminator, int behaviour) {
        terminators.append(terminator);
    }

    /**
     * Splits all the text at the terminators, so text not yet made into chips counts too; the
     * library's getChipValues returns only chips.
     */
    public List<String> getChipValues() {
        List<String> values = new ArrayList<>();
        String text = getText().toString();
        int start = 0;
        for (int i = 0; i <= text.length(); i++) {
            if (i == text.length() || terminators.indexOf(String.valueOf(text.charAt(i))) >= 0) {
                String value = text.substring(start, i).trim();
                if (!value.isEmpty()) {
                    values.add(value);
                }
                start = i + 1;
            }
        }
        return values;
    }

    public void setText(List<String> values) {
        setText(TextUtils.join(terminators.length() > 0 ? String.valueOf(terminators.charAt(0)) : "\n", values));
    }
}
