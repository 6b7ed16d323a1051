/*
 * Describes one human-figure alarm: store, device channel and alias, picture, alarm time and
 * handling flag, plus boxes locating figures on the picture. The class and its boxes implement
 * Serializable.
 */
package com.dramerio.model.thridpart.http.manager.figure.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 人形告警
 */
public class FigureItemEntity implements Serializable {
    public String id;
    public String store_id;
    public String store_name;
    public String device_auto_id;
    public String channel_id;
    public String alias;
    public String pic;
    public String alarm_time;
    // "0" 未处理
    public String is_deal;
    // 人形在图片上的区域（像素）
    public List<Coordinate> coordinates;

    /**
     * Each box is four ints, so a missing value reads as 0.
     */
    public static class Coordinate implements Serializable {
        public int x;
        public int y;
        public int w;
        public int h;
    }
}
