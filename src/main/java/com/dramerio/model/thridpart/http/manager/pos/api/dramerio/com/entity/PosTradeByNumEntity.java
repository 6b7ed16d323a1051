/*
 * Page-numbered trades: data holds PosTrade items plus total_count, current_count and current_page
 * as strings; items starts as an empty list.
 */
package com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 按页的交易
 */
public class PosTradeByNumEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public List<PosTrade> items = new ArrayList<>();
        public String total_count;
        public String current_count;
        public String current_page;
    }
}
