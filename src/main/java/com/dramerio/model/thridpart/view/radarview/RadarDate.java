/*
 * Plain data holder for one radar series: a color and one value per axis, both public and unset by
 * default.
 */
package com.dramerio.model.thridpart.view.radarview;

import java.util.List;

/**
 * 雷达图的一组数据：颜色和各轴上的值
 */
public class RadarDate {
    public int color;
    public List<Float> data;
}
