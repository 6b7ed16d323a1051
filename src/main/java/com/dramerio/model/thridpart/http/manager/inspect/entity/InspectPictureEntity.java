/*
 * Page of inspection pictures for one date: the date and paging fields are held as strings, and
 * piclist gathers PictureData entries, each keeping its source item in obj.
 */
package com.dramerio.model.thridpart.http.manager.inspect.entity;

import java.util.ArrayList;

/**
 * 点检图片按日期分组（本地组装，含分页信息）
 */
public class InspectPictureEntity {
    public String date;
    public String page_count;
    public String current_count;
    public String total_count;
    public Object prev_page;
    public String current_page;
    public String next_page;
    /**
     * Starts as an empty list, so callers can append pictures without a null check.
     */
    public ArrayList<PictureData> piclist = new ArrayList<>();

    public static class PictureData {
        public String date;
        public String url;
        /** 原始图片条目（普通点检或智能点检的 ItemsBean），点击时取回 */
        public Object obj;

        public void setObject(Object obj) {
            this.obj = obj;
        }
    }
}
