/*
 * Zones drawn on a device's picture. Each DataBean has an id, a name and an ordered list of
 * integer x/y vertices forming its polygon.
 */
package com.dramerio.model.hotzoneanalysis.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 设备画面上划定的热区（多边形顶点为背景图上的像素坐标）
 */
public class HotZoneEntity extends BaseEntity {
    public List<DataBean> data;

    public static class DataBean {
        public String id;
        public String pointarea_name;
        public List<PointareaCoordinateBean> pointarea_coordinate;

        public static class PointareaCoordinateBean {
            public int x;
            public int y;
        }

        /**
         * Omits the coordinate list, so logs show only the id and name.
         */
        @Override
        public String toString() {
            return "DataBean{id=" + id + ", pointarea_name=" + pointarea_name + "}";
        }
    }
}
