/*
 * Turns Chinese text into plain ASCII pinyin through one lazily built ICU transliterator shared by
 * all callers.
 */
package com.dramerio.model.util;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（用于按首字母排序、生成文件名）
 */
public class SortLetterUtils {
    private static SortLetterUtils mInstance;
    private Transliterator mTransliterator;

    public static synchronized SortLetterUtils getInstance() {
        if (mInstance == null) {
            mInstance = new SortLetterUtils();
        }
        return mInstance;
    }

    private SortLetterUtils() {
        // Han-Latin gives toned syllables separated by spaces and Latin-ASCII strips the tone
        // marks, so 张三 becomes "zhang san" before the spaces are removed.
        mTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
    }

    /**
     * 转成不带声调、不带空格的拼音，其它字符原样保留；null 返回空串
     */
    public String parserWordsToPinyin(String words) {
        if (words == null) {
            return "";
        }
        // Every space is removed, including spaces already in the input, so "a b" gives "ab".
        return mTransliterator.transliterate(words).replace(" ", "");
    }

    /**
     * 结果为空时返回 defaultValue
     */
    public String parserWordsToPinyin(String words, String defaultValue) {
        String pinyin = parserWordsToPinyin(words);
        // Null and "" input both end up returning the default.
        return pinyin.length() == 0 ? defaultValue : pinyin;
    }
}
