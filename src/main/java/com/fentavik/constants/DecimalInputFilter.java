/*
 * Limits a text field to a decimal number by building the text that an edit would produce and
 * testing it against a single pattern.
 */
package com.fentavik.constants;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 金额输入过滤：只允许数字和一个小数点，小数点后最多两位
 */
public class DecimalInputFilter implements InputFilter {

    private static final Pattern DECIMAL = Pattern.compile("\\d*(\\.\\d{0,2})?");

    /**
     * Rejects an edit (returns "") when the text it would produce is not a decimal with at most
     * two places; otherwise keeps it (returns null).
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // Example: with "12.3", typing "4" gives "12.34", which is kept, and typing "5" after that
        // gives "12.345", which is dropped. "" and "." both match, so the field can be cleared or
        // started with a point.
        return DECIMAL.matcher(result).matches() ? null : "";
    }
}
