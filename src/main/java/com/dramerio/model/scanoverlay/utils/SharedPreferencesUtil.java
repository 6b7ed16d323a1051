/*
 * Saves a search history as one comma-joined string under the search_history key of the private
 * scan_overlay preferences file, and splits it back into a list on read.
 */
package com.dramerio.model.scanoverlay.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;

public class SharedPreferencesUtil {
    public  static ArrayList<String> getSearchHistory(Context context) {
        ArrayList<String> historys=new ArrayList<>();

        SharedPreferences sp = context.getSharedPreferences("scan_overlay", Context.MODE_PRIVATE);
        String history= sp.getString("search_history",null);
        // A missing or empty value yields an empty list, which is also what saving an empty list
        // reads back as.
        if(!TextUtils.isEmpty(history)){
            for (String str : history.split(",")) {
                historys.add(str);
            }
        }
        return historys;
    }

    /**
     * Entries must not contain commas, because a later read would split them into separate items;
     * commit writes synchronously.
     */
    public  static void saveSearchHistory(Context context,ArrayList<String> historys) {
        StringBuilder sb=new StringBuilder();
        for (String str : historys) {
            sb.append(str).append(",");
        }
        // drop the trailing comma
        String result = sb.length() > 0 ? sb.toString().substring(0, sb.length() - 1) : "";
        SharedPreferences sp = context.getSharedPreferences("scan_overlay", Context.MODE_PRIVATE);
        sp.edit().putString("search_history",result).commit();
    }


}
