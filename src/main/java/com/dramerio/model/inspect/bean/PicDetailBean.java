/*
 * Serializable carrier of one picture's ids, times and URL. Its ids are ints while store_id is a
 * String. mEditMap is typed only as Map, so whether the bean serializes depends on the map
 * implementation assigned to it.
 */
package com.dramerio.model.inspect.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * 一张点检图片：点位、设备通道、图片及所属计划；打开图片详情、标记不合格时随 Intent 传递
 */
public class PicDetailBean implements Serializable {
    public int b_point_id;
    public int channel_id;
    public int device_auto_id;
    public int pic_id;
    public int plan_id;
    /** 1 查看，2 点检 */
    public int type;
    public String picUrl;
    public String last_update_time;
    public String point_name;
    public String screenshot_time;
    public String store_id;
    /** 编辑后图片的存储信息（pic_name、pic_bucket、pic_cloud_type、pic_capacity），没有编辑时为空 */
    public Map<String, String> mEditMap;
}
