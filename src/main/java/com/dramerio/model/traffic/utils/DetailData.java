/*
 * Group model for a detail list. The extend flag is kept on the client and is not parsed from the
 * server.
 */
package com.dramerio.model.traffic.utils;

import java.util.ArrayList;

/**
 * 车流详情的一组：标题（分组名或日期）、该组车辆数和组内各行
 */
public class DetailData {
    public String title;
    public String size;
    /**
     * 本地状态：该组是否展开
     */
    public boolean extend;
    public ArrayList<Detail> list = new ArrayList<>();

    public static class Detail {
        public String title;
        public String car;
        public String first;
        public String many;
        public String time;
    }
}
