/*
 * Serializable so that it can travel as an Intent extra, which requires each propertyList element
 * to be Serializable too, as StoreEventInfo is.
 */
package com.dramerio.model.event.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一个门店的事件统计：门店及其各事件类型的数量（经 Intent 传给门店统计明细页）
 */
public class StoreEventCountBean implements Serializable {

    public String storeId;
    public String storeName;
    public String eventCount;
    public List<StoreEventInfo> propertyList;

}
