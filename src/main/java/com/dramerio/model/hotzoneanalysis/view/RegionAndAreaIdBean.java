/*
 * Pairs a zone id with its android.graphics.Region, so a touch point can be matched to an area
 * with Region.contains(x, y).
 */
package com.dramerio.model.hotzoneanalysis.view;

import android.graphics.Region;

/**
 * 热区在视图上的点击区域及其 id
 */
public class RegionAndAreaIdBean {
    public String areaid;
    public Region re;
}
