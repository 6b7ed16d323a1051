/*
 * Base for traffic-statistics rows built on ExRowRecyclerView. It defines a view-type id for each
 * kind of row and keeps the context that subclasses use to inflate layouts. It also provides a
 * ten-color palette and helpers that build random opaque colors and format hour strings.
 */
package com.dramerio.model.traffic.adapter.row;

import android.content.Context;
import android.text.TextUtils;

import com.dramerio.model.view.row.ExRowRecyclerView;

import java.util.Random;

public abstract class TrafficStatisticsBaseRow extends ExRowRecyclerView {
    /**
     * View-type ids returned by subclasses from getViewType; for example, the pie row returns
     * ITEM_TYPE_DISTRIBUTION_PIE.
     */
    public static final int ITEM_TYPE_COMPARE_TITLE = 1;
    public static final int ITEM_TYPE_COMPARE_LIST = 2;
    public static final int ITEM_TYPE_TREND_TITLE = 3;
    public static final int ITEM_TYPE_TREND_COLUMN = 4;
    public static final int ITEM_TYPE_TREND_LINE = 5;
    public static final int ITEM_TYPE_DISTRIBUTION_TITLE = 6;
    public static final int ITEM_TYPE_DISTRIBUTION_PIE = 7;
    public static final int ITEM_TYPE_RANKING_LIST = 8;
    public static final int ITEM_TYPE_RANKING_ALL = 9;
    public static final int ITEM_TYPE_SPLIT = 10;

    protected Context mContext;

    /**
     * Fixed palette with alpha ff on every entry; the pie row gives these to its first ten slices,
     * in order.
     */
    protected static final String color1 = "#ff589dda";
    protected static final String color2 = "#ff5ac0bb";
    protected static final String color3 = "#fff1b447";
    protected static final String color4 = "#fff76360";
    protected static final String color5 = "#fff5e575";
    protected static final String color6 = "#ff8886e2";
    protected static final String color7 = "#ffe8bf92";
    protected static final String color8 = "#ffd978a5";
    protected static final String color9 = "#ffb0ca63";
    protected static final String color10 = "#ffeec8c3";
    public TrafficStatisticsBaseRow(Context context) {
        mContext = context;
    }

    /**
     * Builds #ffRRGGBB from three random values 0-255, each written as two uppercase hex digits; a
     * draw of 10 becomes "a", then "A", then "0A".
     */
    protected String randomColor() {
        // 生成16进制的随机数
        Random _Random = new Random();
        String _ColorStr0 = Integer.toHexString(_Random.nextInt(256));
        String _ColorStr1 = Integer.toHexString(_Random.nextInt(256));
        String _ColorStr2 = Integer.toHexString(_Random.nextInt(256));
        _ColorStr0 = _ColorStr0.toUpperCase();
        _ColorStr1 = _ColorStr1.toUpperCase();
        _ColorStr2 = _ColorStr2.toUpperCase();
        // Single-digit hex is padded so each channel is exactly two characters and the color keeps
        // eight hex digits.
        if (_ColorStr0.length() == 1)
            _ColorStr0 = '0' + _ColorStr0;
        if (_ColorStr1.length() == 1)
            _ColorStr1 = '0' + _ColorStr1;
        if (_ColorStr2.length() == 1)
            _ColorStr2 = '0' + _ColorStr2;
        // ff为alpha值, 如果不指定的话可能为0, 就什么都看不到了
        String color = "#ff" + _ColorStr0 + _ColorStr1 + _ColorStr2;
        return color;
    }

    /**
     * Turns an hour number into HH:00: "7" gives "07:00" and "15" gives "15:00"; null or empty
     * gives "", and non-numeric text makes Integer.parseInt throw NumberFormatException.
     */
    protected String formatHour(String hour) {
        if(TextUtils.isEmpty(hour)) {
            return "";
        } else {
            if(Integer.parseInt(hour) < 10) {
                return "0"+hour+":00";
            } else {
                return hour+":00";
            }
        }
    }
}
