/*
 * Store search list that reuses SearchTradeAdapter's behavior unchanged, adding only a
 * constructor.
 */
package com.dramerio.model.thridpart.adapter;

import android.content.Context;

/**
 * 门店搜索的历史和结果列表, 与交易搜索列表相同 (高亮搜索词)
 */
public class SearchStoreAdapter extends SearchTradeAdapter {
    public SearchStoreAdapter(Context context) {
        super(context);
    }
}
