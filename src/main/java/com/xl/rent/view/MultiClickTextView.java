/*
 * Builds a SpannableStringBuilder of an optional prefix and the names, with one ClickableSpan per
 * name, and installs LinkMovementMethod so taps reach those spans. Each span keeps its list
 * position and name and passes them to the listener given at build time.
 */
package com.xl.rent.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * TextView showing a list of names, each a separately clickable span.
 */
public class MultiClickTextView extends TextView {

    public interface OnSpanClick {
        void onSpanClicked(int position, String value);
    }

    public MultiClickTextView(Context context) {
        super(context);
    }

    public MultiClickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows prefix followed by the names joined with "、"; each name is drawn in spanColor and
     * reports its list position when tapped. highlightColor colours a pressed name's background
     * (0 = none).
     */
    public void setClickStringList(final OnSpanClick listener, List<String> list, final int spanColor,
                                   int highlightColor, String prefix) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (prefix != null) {
            text.append(prefix);
        }
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                // The separator is appended before the span starts, so tapping it reports nothing.
                text.append("、");
            }
            final int position = i;
            final String value = list.get(i);
            // Each span runs from here to the end of this name, e.g. with prefix "By " and names
            // "A","B", the spans are 3..4 and 5..6.
            int start = text.length();
            text.append(value);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onSpanClicked(position, value);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(spanColor);
                    // Replaces the default link look: the name's colour and no underline.
                    ds.setUnderlineText(false);
                }
            }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setHighlightColor(highlightColor);
        // Without this movement method, ClickableSpans receive no taps.
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(text);
    }
}
