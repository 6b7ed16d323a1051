/*
 * Serialises a list to a JSON string with Gson and stores it in a SharedPreferences file, then
 * reads it back as a list of StoreNameAndIdsBean. An empty or null list is saved as an empty
 * string, which reads back as an empty list.
 */
package com.dramerio.model.thridpart.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.thridpart.fragment.StoreNameAndIdsBean;

import java.util.ArrayList;
import java.util.List;

public class ListDataSaveUtils {
    public final static String SP_KEY_STORES = "sp_key_stores";
    public final static String SP_preferenceName = "listdatesaveutils";
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;


    public ListDataSaveUtils(Context mContext, String preferenceName) {
        preferences = mContext.getSharedPreferences(preferenceName, 0);
        editor = preferences.edit();
    }

    public <T> void setDataList(String tag, List<T> datalist) {
        // clear() removes every key in the preference file, not just tag, so one file holds only
        // the list saved last.
        editor.clear();
        editor.putString(tag, "");
        editor.commit();
        if (null == datalist || datalist.size() <= 0)
            return;
        Gson gson = new Gson();
        //转换成json数据，再保存
        String strJson = gson.toJson(datalist);
        editor.clear();
        editor.putString(tag, strJson);
        editor.commit();
    }

    /**
     * Whatever type was saved, the JSON is read back as StoreNameAndIdsBean, so only lists of that
     * bean round-trip as expected.
     */
    public List<StoreNameAndIdsBean> getDataList(String tag)

    {

        List<StoreNameAndIdsBean> datalist = new ArrayList<>();

        String strJson = preferences.getString(tag, null);

        // 空串是 setDataList 保存空列表时写入的值
        if (null == strJson || strJson.isEmpty()) {

            return datalist;

        }

        Gson gson = new Gson();

        datalist = gson.fromJson(strJson, new TypeToken<List<StoreNameAndIdsBean>>() {
        }.getType());

        return datalist;

    }
}
