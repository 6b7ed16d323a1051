/*
 * Serializable visit record whose fields are all strings. The cursor fields let a list read paging
 * state from its last item.
 */
package com.dramerio.model.membermanage.bean;

import java.io.Serializable;

/**
 * 一条到店记录；翻页游标和序号由列表页写入
 */
public class StoreRecordBean implements Serializable {
    public String store_id;
    public String store_name;
    public String arrive_time;
    public String arrive_imgurl;
    public String allcount;
    public String current_cursor;
    public String next_cursor;
}
