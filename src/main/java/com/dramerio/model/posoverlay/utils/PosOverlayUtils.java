/*
 * String helpers that join store ids or names into comma-separated text and split such text back
 * into a list, for store and graph data.
 */
package com.dramerio.model.posoverlay.utils;

import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosOverlayGraphEntity;
import com.dramerio.model.thridpart.module.bean.IStoreList;

import java.util.ArrayList;
import java.util.List;

public class PosOverlayUtils {
	public static String getStoreIds(List<String> store_ids) {
		String stores = "";
		for (String store_id : store_ids) {
			stores = stores + "," + store_id;
		}
		// Each element is prefixed with a comma, so only the leading one is dropped: ["a","b"]
		// builds ",a,b" and returns "a,b"; an empty list returns "".
		return stores.replaceFirst(",", "");
	}

	public static ArrayList<String> getStoreIds(String store_ids) {
		ArrayList<String> stores = new ArrayList<>();

		// An empty input string yields a list holding one empty string, not an empty list.
		String[] store_ids_arr = store_ids.split(",");
		for (String store_id : store_ids_arr) {
			stores.add(store_id);
		}
		return stores;
	}

	public static String getStoreNames(ArrayList<String> store_ids, List<IStoreList> list) {
		String stores = "";
		for (String store_id : store_ids) {
			for (IStoreList store_list : list) {
				// Ids with no matching store are skipped, and only the first match per id is used,
				// so the result can be shorter than the id list.
				if (store_list.getStoreId().equals(store_id)) {
					stores = stores + "," + store_list.getStoreName();
					break;
				}
			}
		}
		return stores.replaceFirst(",", "");
	}

	public static String getSortStoreIds(List<PosOverlayGraphEntity.GraphStore> sort_by_store) {
		String store_ids = "";
		for (PosOverlayGraphEntity.GraphStore graphStore : sort_by_store) {
			store_ids = store_ids + "," + graphStore.store_id;
		}
		return store_ids.replaceFirst(",", "");
	}
}
