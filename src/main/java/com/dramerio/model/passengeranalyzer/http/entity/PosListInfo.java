/*
 * Serializable record of one POS entry: store, date, totals and counts, all as strings. The four
 * paging fields have setters, but only next_cursor has a getter, so code can copy paging values
 * onto a record after parsing and read back only the next cursor.
 */
package com.dramerio.model.passengeranalyzer.http.entity;

import java.io.Serializable;

/**
 * 一条 POS 流水；分页信息由列表页抄到每一条上
 */
public class PosListInfo implements Serializable {
    private String id;
    private String store_name;
    private String date;
    private String total_account;
    private String total_invoice_count;
    private String total_commodity_count;
    private String page_count;
    private String current_count;
    private String current_cursor;
    /**
     * The only paging value with a getter; page_count, current_count and current_cursor can be set
     * but not read through this class.
     */
    private String next_cursor;

    public String getId() {
        return id;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getDate() {
        return date;
    }

    public String getTotal_account() {
        return total_account;
    }

    public String getTotal_invoice_count() {
        return total_invoice_count;
    }

    public String getTotal_commodity_count() {
        return total_commodity_count;
    }

    public void setPage_count(String page_count) {
        this.page_count = page_count;
    }

    public void setCurrent_count(String current_count) {
        this.current_count = current_count;
    }

    public void setCurrent_cursor(String current_cursor) {
        this.current_cursor = current_cursor;
    }

    public String getNext_cursor() {
        return next_cursor;
    }

    public void setNext_cursor(String next_cursor) {
        this.next_cursor = next_cursor;
    }
}
