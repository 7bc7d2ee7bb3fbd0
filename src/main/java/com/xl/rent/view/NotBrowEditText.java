/*
 * Text field that strips emoji-range characters from every insertion, using an input filter added
 * in the constructor after any filters the base class already set. setWordsNumber adds a length
 * limit and keeps a TextView showing "length/max" in step with the text.
 */
package com.xl.rent.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

/**
 * EditText that refuses emoji ("表情") input; setWordsNumber adds a length limit and a
 * "count/max" counter.
 */
public class NotBrowEditText extends EditText {

    /**
     * Returns null to accept the inserted text unchanged, or a copy with emoji removed. For "a😀b",
     * reaching the emoji at index 1 starts kept as "a", then "b" is appended, giving "ab". An
     * all-emoji insertion yields an empty builder, so nothing is inserted.
     */
    private static final InputFilter NO_EMOJI = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = null;
            // Steps by code point rather than by char, so both halves of a surrogate pair are
            // dropped together.
            for (int i = start; i < end; ) {
                int cp = Character.codePointAt(source, i);
                int len = Character.charCount(cp);
                if (isEmoji(cp)) {
                    if (kept == null) {
                        kept = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (kept != null) {
                    kept.appendCodePoint(cp);
                }
                i += len;
            }
            return kept;
        }
    };

    /**
     * Any code point above U+FFFF counts, so every supplementary character is removed, not only
     * emoji. The BMP ranges add symbol blocks plus the joiner and combining marks that build emoji
     * sequences.
     */
    static boolean isEmoji(int cp) {
        return Character.isSupplementaryCodePoint(cp)
                || (cp >= 0x2600 && cp <= 0x27BF)   // misc symbols, dingbats
                || (cp >= 0x2B00 && cp <= 0x2BFF)   // arrows and stars
                || (cp >= 0xFE00 && cp <= 0xFE0F)   // variation selectors
                || cp == 0x200D || cp == 0x20E3;    // joiner, keycap
    }

    public NotBrowEditText(Context context) {
        this(context, null);
    }

    public NotBrowEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super(), so filters from XML attributes are already in place and addFilter
        // keeps them.
        addFilter(NO_EMOJI);
    }

    /** Keeps the filters set so far (e.g. android:maxLength) and adds filter. */
    private void addFilter(InputFilter filter) {
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = filter;
        setFilters(filters);
    }

    /**
     * Each call appends another length filter and another watcher. The counter is set once here
     * because the watcher only fires on later edits; both the counter and LengthFilter count
     * UTF-16 chars.
     */
    public void setWordsNumber(final TextView counter, final int max) {
        addFilter(new InputFilter.LengthFilter(max));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                counter.setText(s.length() + "/" + max);
            }
        });
        counter.setText(length() + "/" + max);
    }
}
