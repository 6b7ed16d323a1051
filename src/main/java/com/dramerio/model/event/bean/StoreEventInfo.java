/*
 * A Serializable list element of StoreEventCountBean; these counts are ints, while the store's
 * eventCount is a String.
 */
package com.dramerio.model.event.bean;

import java.io.Serializable;

/**
 * 门店内一个事件类型的数量：总数与已处理数
 */
public class StoreEventInfo implements Serializable {

    public String propertyId;
    public String propertyName;
    public int totalCount;
    public int handleCount;

}
