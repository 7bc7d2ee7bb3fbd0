package com.xl.rent.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Text helpers for descriptions and numeric input fields.
 */
public class TextUtil {
    private static final Pattern BLANK = Pattern.compile("\\s*|\t|\r|\n");

    /**
     * Removes spaces, tabs and line breaks, e.g. "两室\n 一厅" gives "两室一厅"; null stays null.
     */
    public static String replaceBlank(String str) {
        if (str == null) {
            return null;
        }
        return BLANK.matcher(str).replaceAll("");
    }

    /**
     * A watcher that keeps a number field from starting with 0: typing "0" or "05" leaves "" or "5".
     */
    public static TextWatcher unableZeroBeginTextWatcher(final EditText editText) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int zeros = 0;
                while (zeros < s.length() && s.charAt(zeros) == '0') {
                    zeros++;
                }
                if (zeros > 0) {
                    s.delete(0, zeros);
                    editText.setSelection(s.length());
                }
            }
        };
    }
}
