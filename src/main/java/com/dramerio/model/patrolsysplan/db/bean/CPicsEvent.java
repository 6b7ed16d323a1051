/*
 * Holds one picture event as plain string fields plus a growing list of id/name property pairs.
 * Callers fill it through the setters and addPropertyList, then read it back. getPropertyName
 * flattens the list into one display string. No field is checked or converted, so any value not
 * yet set reads back as null.
 */
package com.dramerio.model.patrolsysplan.db.bean;

import java.util.ArrayList;
import java.util.List;

public class CPicsEvent implements IPicsEvent {

    private String event_id;
    private String event_type;
    private String event_status;
    private String user_id;
    private String pic_id;
    private String pic_url;
    private String store_id;
    private String store_name;
    private String create_time;

    /**
     * Starts empty rather than null, so getPropertyList and getPropertyName work before any
     * property is added. getPropertyList returns this same list object, so changes made through it
     * show up here.
     */
    private List<CPicsProperty> property_list = new ArrayList<>();

    @Override
    public void setEventID(String eventID) {
        this.event_id = eventID;
    }

    @Override
    public String getEventID() {
        return this.event_id;
    }

    @Override
    public void setEventType(String eventType) {
        this.event_type = eventType;
    }

    @Override
    public String getEventType() {
        return this.event_type;
    }

    @Override
    public void setEventStatus(String eventStatus) {
        this.event_status = eventStatus;
    }

    @Override
    public String getEventStatus() {
        return this.event_status;
    }

    @Override
    public void setUserID(String userID) {
        this.user_id = userID;
    }

    @Override
    public String getUserID() {
        return this.user_id;
    }

    @Override
    public void setStoreID(String storeID) {
        this.store_id = storeID;
    }

    @Override
    public String getStoreID() {
        return this.store_id;
    }

    @Override
    public void setStoreName(String storeName) {
        this.store_name = storeName;
    }

    @Override
    public String getStoreName() {
        return this.store_name;
    }

    @Override
    public void setCreateTime(String createTime) {
        this.create_time = createTime;
    }

    @Override
    public String getCreateTime() {
        return this.create_time;
    }

    @Override
    public void setPicID(String picID) {
        this.pic_id = picID;
    }

    @Override
    public String getPicID() {
        return this.pic_id;
    }

    @Override
    public void setPicUrl(String picUrl) {
        this.pic_url = picUrl;
    }

    @Override
    public String getPicUrl() {
        return this.pic_url;
    }

    @Override
    public void addPropertyList(String propertyID, String propertyName) {
        // Each call appends a new pair without checking for duplicates, so adding the same id
        // twice leaves two entries.
        this.property_list.add(new CPicsProperty(propertyID, propertyName));
    }

    @Override
    public List<CPicsProperty> getPropertyList() {
        return property_list;
    }

    @Override
    public String getPropertyName() {
        // Joins every property name in list order, each followed by two spaces, so names "A" and
        // "B" give "A  B  " with a trailing separator. An empty list gives "", and a null name is
        // appended as the text "null".
        StringBuilder stringBuilder = new StringBuilder();
        for(CPicsProperty cPicsProperty : property_list){
            stringBuilder.append(cPicsProperty.getPropertyName()).append("  ");
        }

        return stringBuilder.toString();
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing CPicsEvent, and
     * addPropertyList creates them through it. The no-argument constructor leaves both fields
     * null.
     */
    public class CPicsProperty{

        private String property_id;
        private String property_name;

        public CPicsProperty(){

        }
        public CPicsProperty(String propertyID, String propertyName){
            this.property_id = propertyID;
            this.property_name = propertyName;
        }

        public String getPropertyID() {
            return property_id;
        }

        public void setPropertyID(String propertyId) {
            this.property_id = propertyId;
        }

        public String getPropertyName() {
            return property_name;
        }

        public void setPropertyName(String propertyName) {
            this.property_name = propertyName;
        }
    }

}
