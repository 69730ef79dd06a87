/*
 * Marks the first occurrence of a query in a string with a translucent dark background span.
 */
package com.cyranex.quotes;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;

public class SpannableStringSelector {

    public static CharSequence highlightMatch(String source, String matchString) {
        CharSequence charSequence = source;
        // Only source is lowercased, so matchString must be lowercase to be found. For example,
        // source "Love wins" with query "love" gives matchStart 0 and a span from 0 to 4.
        int matchStart = source.toLowerCase().indexOf(matchString);
        if (matchStart != -1) {
            // match found
            Spannable spannable = new SpannableString(source);
            BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.parseColor("#30000000"));
            spannable.setSpan(backgroundColorSpan, matchStart, matchStart + matchString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            charSequence = spannable;
        }
        return  charSequence;
    }
}
