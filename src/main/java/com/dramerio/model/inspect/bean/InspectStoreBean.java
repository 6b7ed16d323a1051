/*
 * Serializable store entry in a task's selection: id, name, two flags that start false, and a
 * devices list that starts empty rather than null.
 */
package com.dramerio.model.inspect.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 点检任务中选中的门店及其设备
 */
public class InspectStoreBean implements Serializable {
    public String store_id;
    public String store_name;
    public boolean ischoose;
    /** 门店下有设备的配置不完整或时间冲突 */
    public boolean hasError;
    public ArrayList<InspectDeviceBean> devices = new ArrayList<>();
}
