/*
 * Installs input restrictions on EditText fields. Two of the methods set a single InputFilter that
 * drops any insertion containing emoji-range characters, or characters other than letters, digits,
 * underscore and the common CJK block. setEditTextRange pairs CashierInputFilter with a
 * TextWatcher that clamps the parsed value into [min, max] and passes each callback on to the
 * caller's watcher. Each setter replaces the field's existing filters.
 */
package com.dramerio.model.thridpart.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * 输入框的输入限制
 */
public class EditTextUtils {
    /** 只允许中英文、数字和下划线 */
    private static final Pattern SPECIAL = Pattern.compile("[^a-zA-Z0-9_\\u4E00-\\u9FA5]");
    /**
     * Matches surrogate pairs whose high half is U+D83C or U+D83D, plus the U+2600–U+27FF symbol
     * block.
     */
    private static final Pattern EMOJI = Pattern.compile("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]");

    /** 去掉特殊字符 */
    public static String stringFilter(String str) {
        if (str == null) {
            return "";
        }
        // Removes every disallowed character and then trims; a null input yields an empty string.
        return SPECIAL.matcher(str).replaceAll("").trim();
    }

    /** 不能输入表情 */
    public static void setEditTextFilter(EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The whole inserted chunk is judged at once, so pasting text that holds a single
                // emoji drops all of it.
                return EMOJI.matcher(source).find() ? "" : null;
            }
        }});
    }

    /** 不能输入特殊字符和表情 */
    public static void setEditTextInhibitInputSpeChat(EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // A pasted string that holds a single space or punctuation mark is dropped
                // entirely, not stripped.
                return SPECIAL.matcher(source).find() ? "" : null;
            }
        }});
    }

    /** 输入金额限制在 [min, max] 之间 (最多两位小数), 超出时改回上限; 之后交给 watcher */
    public static void setEditTextRange(final EditText editText, final double min, final double max, final TextWatcher watcher) {
        // Keeps input to digits with at most one point and two decimals, so the parse below
        // normally succeeds.
        editText.setFilters(new InputFilter[]{new CashierInputFilter()});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (watcher != null) {
                    watcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (watcher != null) {
                    watcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Empty text and a lone point are left as they are, so the user can keep typing.
                if (text.length() > 0 && !".".equals(text)) {
                    try {
                        double value = Double.parseDouble(text);
                        if (value > max) {
                            // For example, with max 100 a typed 150 becomes "100". The replace
                            // fires this watcher again with the clamped text, which is then in
                            // range and left unchanged.
                            s.replace(0, s.length(), CashierInputFilter.format(max));
                        } else if (value < min) {
                            s.replace(0, s.length(), CashierInputFilter.format(min));
                        }
                    } catch (NumberFormatException e) {
                        // Any text that Double cannot parse is cleared rather than clamped.
                        s.clear();
                    }
                }
                // Runs after clamping, so the caller's watcher sees the final value.
                if (watcher != null) {
                    watcher.afterTextChanged(s);
                }
            }
        });
    }
}
