/*
 * Null-safe emptiness check for character sequences.
 */
package com.dramerio.model.thridpart.view.doubledateselector.Utils;

/**
 * 文本判断
 */
public class TextUtil {

    /**
     * @return 为null或长度为0时为true
     */
    public static boolean isEmpty(CharSequence str) {
        // Whitespace-only text counts as not empty.
        return str == null || str.length() == 0;
    }
}
