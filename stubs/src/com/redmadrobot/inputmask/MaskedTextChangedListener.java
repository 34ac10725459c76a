/*
 * Stand-in for the input-mask library (com.redmadrobot.inputmask), which no registry serves: the
 * members the app calls, written from its callers. It keeps a field's text in the shape of a mask
 * such as "+7 [000] [000]-[00]-[00]": inside brackets [0] takes one digit and [A] one letter;
 * every character outside brackets is put in as it is, or kept where the text already has it.
 * Characters a slot does not take are dropped, and the text ends where the mask ends. Typing
 * (not deleting) also adds the fixed characters that follow, as does taking the focus.
 */
package com.redmadrobot.inputmask;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public class MaskedTextChangedListener implements TextWatcher, View.OnFocusChangeListener {

    /** Told after each change whether every slot is filled, and the slots' characters. */
    public interface ValueListener {
        void onTextChanged(boolean maskFilled, String extractedValue);
    }

    private static final char DIGIT = '0';
    private static final char LETTER = 'A';

    private final EditText field;
    private final ValueListener listener;
    /** The mask, one character a place, and whether each place is a slot (DIGIT or LETTER). */
    private final StringBuilder mask = new StringBuilder();
    private final StringBuilder slots = new StringBuilder();

    private String formatted = "";
    private int caret;
    private boolean filled;
    private String value = "";

    public MaskedTextChangedListener(String format, EditText field, ValueListener listener) {
        this.field = field;
        this.listener = listener;
        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            if (c != '[') {
                mask.append(c);
                slots.append(' ');
                continue;
            }
            int end = format.indexOf(']', i);
            if (end < 0) {
                throw new IllegalArgumentException("No ] after [ in " + format);
            }
            for (int j = i + 1; j < end; j++) {
                char kind = format.charAt(j);
                // Only [0] and [A] are taken here, whereas the library also knows optional and
                // alphanumeric slots such as [9], [a], [_] and [-], and braces for fixed
                // characters kept in the value.
                if (kind != DIGIT && kind != LETTER) {
                    throw new IllegalArgumentException("Unsupported slot [" + kind + "] in " + format);
                }
                mask.append(kind);
                slots.append('x');
            }
            i = end;
        }
    }

    /** Sets formatted, caret, filled and value for the text with its caret. */
    private void apply(CharSequence text, int textCaret, boolean typing) {
        StringBuilder out = new StringBuilder();
        StringBuilder extracted = new StringBuilder();
        int next = 0;
        int outCaret = 0;
        int place = 0;
        for (; place < mask.length(); place++) {
            char m = mask.charAt(place);
            boolean consumed = false;
            if (slots.charAt(place) == ' ') {
                if (next < text.length() && text.charAt(next) == m) {
                    next++;
                    consumed = true;
                } else if (next >= text.length() && !typing) {
                    break;
                }
                out.append(m);
            } else {
                while (next < text.length() && !takes(m, text.charAt(next))) {
                    next++;
                }
                if (next >= text.length()) {
                    break;
                }
                out.append(text.charAt(next));
                extracted.append(text.charAt(next));
                next++;
                consumed = true;
            }
            // The caret follows what came of the text before it, and, when typing, the fixed
            // characters put in right after.
            if (next < textCaret || (next == textCaret && (consumed || typing))) {
                outCaret = out.length();
            }
        }
        formatted = out.toString();
        caret = outCaret;
        filled = place == mask.length();
        value = extracted.toString();
    }

    private static boolean takes(char slot, char c) {
        return slot == DIGIT ? Character.isDigit(c) : Character.isLetter(c);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean deleting = before > 0 && count == 0;
        apply(s, deleting ? start : start + count, !deleting);
    }

    @Override
    public void afterTextChanged(Editable s) {
        field.removeTextChangedListener(this);
        s.replace(0, s.length(), formatted);
        field.setSelection(Math.min(caret, field.getText().length()));
        field.addTextChangedListener(this);
        if (listener != null) {
            listener.onTextChanged(filled, value);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            return;
        }
        String text = field.getText().toString();
        apply(text, text.length(), true);
        field.setText(formatted);
        field.setSelection(Math.min(caret, field.getText().length()));
        if (listener != null) {
            listener.onTextChanged(filled, value);
        }
    }
}
