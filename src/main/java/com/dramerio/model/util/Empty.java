/*
 * Decides whether any object counts as empty by checking its runtime type in turn, with a shared
 * singleton as the entry point; notNullOrEmpty and getNotNullString build on the same null rule.
 */
package com.dramerio.model.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 判空工具：null、空字符串、空集合、空 Map、空数组都算空
 */
public class Empty {
    private static final Empty mInstance = new Empty();

    public static Empty getInstance() {
        return mInstance;
    }

    public boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        // Reflection covers primitive arrays such as int[] as well as object arrays; any other
        // type, including a number zero, counts as non-empty.
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        return false;
    }

    public boolean notNullOrEmpty(Object obj) {
        return !isEmpty(obj);
    }

    public String getNotNullString(String str) {
        return str == null ? "" : str;
    }
}
