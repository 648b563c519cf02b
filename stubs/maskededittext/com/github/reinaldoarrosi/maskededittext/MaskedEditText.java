// Stand-in for MaskedEditText (reinaldoarrosi): an EditText that fits what is typed into a mask.
package com.github.reinaldoarrosi.maskededittext;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.widget.EditText;
import androidx.annotation.NonNull;

/**
 * Mask characters: 9 a digit, A a letter, * a letter or digit, ? anything; any other character is
 * a fixed one (\ makes the next character fixed). The text shows the fixed characters up to the
 * last typed one; the hint shows the whole mask with the placeholder where input goes.
 */
public class MaskedEditText extends EditText {
    private final StringBuilder cells = new StringBuilder();
    private final StringBuilder fixed = new StringBuilder(); // 'f' for a fixed cell, ' ' for an input cell
    private final char placeholder;
    private boolean formatting;

    public MaskedEditText(@NonNull Context context, @NonNull String mask, char placeholder) {
        super(context);
        this.placeholder = placeholder;
        for (int i = 0; i < mask.length(); i++) {
            char c = mask.charAt(i);
            boolean escaped = c == '\\' && i + 1 < mask.length();
            cells.append(escaped ? mask.charAt(++i) : c);
            fixed.append(escaped || "9A*?".indexOf(c) < 0 ? 'f' : ' ');
        }
        StringBuilder hint = new StringBuilder();
        for (int i = 0; i < cells.length(); i++) {
            hint.append(isFixed(i) ? cells.charAt(i) : placeholder);
        }
        setHint(hint);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                formatting = true;
                String text = format(input(s));
                if (!text.contentEquals(s)) {
                    s.replace(0, s.length(), text);
                }
                setSelection(s.length());
                formatting = false;
            }
        });
    }

    /** The text as shown (removeMask false) or only the typed characters (removeMask true). */
    public Editable getText(boolean removeMask) {
        return removeMask ? new SpannableStringBuilder(input(getText())) : getText();
    }

    private boolean isFixed(int cell) {
        return fixed.charAt(cell) == 'f';
    }

    private static boolean accepts(char cell, char c) {
        switch (cell) {
            case '9': return Character.isDigit(c);
            case 'A': return Character.isLetter(c);
            case '*': return Character.isLetterOrDigit(c);
            default: return true;
        }
    }

    // The typed characters: those that are neither the fixed character of their cell nor the placeholder,
    // fitted in order into the input cells (a character no cell takes is dropped).
    private String input(CharSequence text) {
        StringBuilder typed = new StringBuilder();
        int cell = nextInputCell(0);
        for (int k = 0; k < text.length() && cell < cells.length(); k++) {
            char c = text.charAt(k);
            boolean inPlace = k < cells.length() && isFixed(k) && cells.charAt(k) == c;
            if (!inPlace && c != placeholder && accepts(cells.charAt(cell), c)) {
                typed.append(c);
                cell = nextInputCell(cell + 1);
            }
        }
        return typed.toString();
    }

    private int nextInputCell(int from) {
        int cell = from;
        while (cell < cells.length() && isFixed(cell)) {
            cell++;
        }
        return cell;
    }

    // The mask filled with the typed characters, ending at the last of them.
    private String format(String typed) {
        StringBuilder out = new StringBuilder();
        StringBuilder pending = new StringBuilder();
        int next = 0;
        for (int cell = 0; cell < cells.length() && next < typed.length(); cell++) {
            if (isFixed(cell)) {
                pending.append(cells.charAt(cell));
            } else {
                out.append(pending).append(typed.charAt(next++));
                pending.setLength(0);
            }
        }
        return out.toString();
    }
}
