/*
 * Serializable record of one device channel chosen for an inspection task, with the InspectYzwBean
 * entries attached to it and any times it already had.
 */
package com.dramerio.model.inspect.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 点检任务中选中的设备（通道）及其预置位
 */
public class InspectDeviceBean implements Serializable {
    public String store_id;
    public String device_auto_id;
    public String channel_id;
    public String device_alias;
    /** "6" 为手机摄像头 */
    public String device_type;
    /** "1" 表示设备支持预置位 */
    public String has_yuzhiweis;
    /** 任务编辑时设备已有的执行时间 */
    public ArrayList<String> times = new ArrayList<>();
    public ArrayList<InspectYzwBean> yzwList = new ArrayList<>();

    /**
     * The literal is on the left, so a null has_yuzhiweis gives false instead of throwing.
     */
    public boolean isSupportYzw() {
        return "1".equals(has_yuzhiweis);
    }
}
