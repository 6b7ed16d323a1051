/*
 * Escapes text for insertion into SQL string literals, in two strengths.
 */
package com.dramerio.model.util;

/**
 * SQL 语句拼接用的转义
 */
public class StringUtils {

    /**
     * 用于 LIKE ... escape '/'：转义 / % _ [ ] 和单引号；null 原样返回
     */
    public static String getSpecialCharacter(String str) {
        if (str == null) {
            return null;
        }
        // The slash is doubled first, so the escape slashes added after it are not doubled again:
        // "5%/a" becomes "5/%//a".
        return str.replace("/", "//")
                .replace("'", "''")
                .replace("%", "/%")
                .replace("_", "/_")
                .replace("[", "/[")
                .replace("]", "/]");
    }

    /**
     * 用于等值比较：只转义单引号；null 原样返回
     */
    public static String getSpecialCharacter2(String str) {
        if (str == null) {
            return null;
        }
        return str.replace("'", "''");
    }
}
