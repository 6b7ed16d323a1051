package com.dramerio.model.university.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 评论里的表情（基本平面以外的字符）在提交时写成 \\uXXXX 形式，显示时再还原。
 */
public class EmojiUtil {

    private static final Pattern UNICODE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    public static String stringToUnicode(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isSurrogate(c)) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String unicodeToString(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = UNICODE.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(sb, String.valueOf((char) Integer.parseInt(matcher.group(1), 16)));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
