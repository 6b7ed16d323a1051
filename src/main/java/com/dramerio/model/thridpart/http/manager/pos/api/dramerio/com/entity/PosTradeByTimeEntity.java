/*
 * Trades in a time range: data holds only the PosTrade items, with no paging fields.
 */
package com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 按时间段的交易
 */
public class PosTradeByTimeEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public List<PosTrade> items;
    }
}
