/*
 * Input filter for amount fields: it rejects any insertion that contains a character other than a
 * digit or '.', or that would leave the field with a second point or more than two digits after
 * it. format turns a double into the plain text that EditTextUtils writes back when it clamps a
 * value.
 */
package com.dramerio.model.thridpart.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * 金额输入: 只能输入数字和一个小数点, 小数点后最多两位
 */
public class CashierInputFilter implements InputFilter {
    private static final int POINTER_LENGTH = 2;
    private static final Pattern NUMBER = Pattern.compile("[0-9.]*");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String input = source.subSequence(start, end).toString();
        if (!NUMBER.matcher(input).matches()) {
            return "";
        }
        // Builds the whole field as it would read after the edit, because the point rules apply to
        // the full text, not only to the inserted part.
        String result = dest.subSequence(0, dstart) + input + dest.subSequence(dend, dest.length());
        int point = result.indexOf('.');
        if (point >= 0) {
            if (result.indexOf('.', point + 1) >= 0) {
                return "";
            }
            // Counts the characters after the point; for example "12.345" has its point at index
            // 2, and 6 - 2 - 1 = 3 > 2, so the insertion is rejected.
            if (result.length() - point - 1 > POINTER_LENGTH) {
                return "";
            }
        }
        // Returning null keeps the insertion as typed; returning "" drops it.
        return null;
    }

    static String format(double value) {
        // 1000.0 becomes "1000" rather than "1E+3", because toPlainString follows
        // stripTrailingZeros.
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }
}
