/*
 * Builds a SpannableString of the text with a foreground color span over each match of the key.
 */
package com.dramerio.model.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 搜索结果高亮
 */
public class SpannableStringUtils {

    /**
     * 把 text 中所有出现的 key 染成 color（不区分大小写）
     */
    public static SpannableString matcherSearchTextAll(int color, String text, String key) {
        SpannableString ss = new SpannableString(text == null ? "" : text);
        // The empty-key guard matters: indexOf for "" would never move past index, so the loop
        // would not end.
        if (text == null || key == null || key.length() == 0) {
            return ss;
        }
        String lower = text.toLowerCase();
        String lowerKey = key.toLowerCase();
        int index = lower.indexOf(lowerKey);
        while (index >= 0) {
            ss.setSpan(new ForegroundColorSpan(color), index, index + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes at the end of each match, so matches never overlap: key "aa" in
            // "aaa" colors only positions 0 to 2.
            index = lower.indexOf(lowerKey, index + key.length());
        }
        return ss;
    }
}
