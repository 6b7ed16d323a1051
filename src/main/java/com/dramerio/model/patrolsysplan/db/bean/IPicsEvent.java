/*
 * Cached event tied to a captured picture. It holds the event, user, store, time and picture
 * fields as strings, plus a property list that is built one id and name pair at a time.
 */
package com.dramerio.model.patrolsysplan.db.bean;

import java.util.List;

public interface IPicsEvent {
    void setEventID(String eventID);

    String getEventID();

    void setEventType(String eventType);

    String getEventType();

    void setEventStatus(String eventStatus);

    String getEventStatus();

    void setUserID(String userID);

    String getUserID();

    void setStoreID(String storeID);

    String getStoreID();

    void setStoreName(String storeName);

    String getStoreName();

    void setCreateTime(String createTime);

    String getCreateTime();

    void setPicID(String picID);

    String getPicID();

    void setPicUrl(String picUrl);

    String getPicUrl();

    /**
     * Each call adds one pair, which getPropertyList then returns as a CPicsEvent.CPicsProperty
     * item.
     */
    void addPropertyList(String propertyID, String propertyName);

    List<CPicsEvent.CPicsProperty> getPropertyList();

    String getPropertyName();
}
