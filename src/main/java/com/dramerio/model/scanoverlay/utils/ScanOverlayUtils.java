/*
 * Converts between comma-joined strings and lists of store ids, and maps chosen ids to a
 * comma-joined string of store names.
 */
package com.dramerio.model.scanoverlay.utils;

import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosOverlayGraphEntity;
import com.dramerio.model.thridpart.module.bean.IStoreList;

import java.util.ArrayList;
import java.util.List;

public class ScanOverlayUtils {
   /**
    * Prefixes every id with a comma and then drops the first comma, so ["3","7"] gives "3,7" and
    * an empty list gives "".
    */
   public static String getStoreIds(List<String> storeids){
       String result="";
       for (String storeid : storeids) {
               result+=","+storeid;
       }
       result=result.replaceFirst(",","");
       return result;
   }
    /**
     * String.split drops trailing empty pieces, so "3,7," gives [3, 7], but "" gives one empty
     * entry and a null argument throws.
     */
    public static ArrayList<String> getStoreIds(String store_ids) {
        ArrayList<String> stores=new ArrayList<>();
        for (String store_id : store_ids.split(",")) {
            stores.add(store_id);
        }
       return stores;
    }

    /**
     * Keeps the order of chooseStores and uses the first store whose id matches; ids with no match
     * in storeList add nothing to the result.
     */
    public static String getStoreNames(ArrayList<String> chooseStores, List<IStoreList> storeList) {
        String result="";
        for (String store_id : chooseStores) {
            for (IStoreList listBean : storeList) {
                    if(listBean.getStoreId().equals(store_id)){
                        result+=","+listBean.getStoreName();
                        break;
                    }
            }
        }
        result=result.replaceFirst(",","");
        return result;
    }

    /**
     * Uses the same leading-comma join as getStoreIds, over each entry's store_id in list order.
     */
    public static String getSortStoreIds(List<PosOverlayGraphEntity.GraphStore> sort_by_store) {
        String result="";
        for (PosOverlayGraphEntity.GraphStore graphStore : sort_by_store) {
            result+=","+graphStore.store_id;
        }
        result=result.replaceFirst(",","");
        return result;
    }
}
