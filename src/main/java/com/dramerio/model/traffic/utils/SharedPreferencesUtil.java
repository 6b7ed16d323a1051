/*
 * Stores the search history as one comma-joined string under "search_history" in the private
 * "traffic" preferences file. It reads the history back by splitting that string on commas.
 */
package com.dramerio.model.traffic.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class SharedPreferencesUtil {
    public static ArrayList<String> getSearchHistory(Context context) {
        ArrayList<String> historys = new ArrayList<>();
        SharedPreferences sp = context.getSharedPreferences("traffic", Context.MODE_PRIVATE);
        String history = sp.getString("search_history", null);
        // A missing or empty value gives an empty list.
        if (!TextUtils.isEmpty(history)) {
            String[] temps = history.split(",");
            historys.addAll(Arrays.asList(temps));
        }
        return historys;
    }

    /**
     * ["a","b"] is saved as "a,b". An entry that itself contains a comma comes back as two
     * entries. apply() writes in the background and returns at once.
     */
    public static void saveSearchHistory(Context context, ArrayList<String> historys) {
        StringBuilder sb = new StringBuilder();

        for (String str : historys) {
            sb.append(str).append(",");
        }
        // drop the trailing separator, if any
        String history = sb.length() > 0 ? sb.toString().substring(0, sb.length() - 1) : "";
        SharedPreferences sp = context.getSharedPreferences("traffic", Context.MODE_PRIVATE);
        sp.edit().putString("search_history", history).apply();
    }
}
