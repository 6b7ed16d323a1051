/*
 * Holds one entry of a store viewing history as plain mutable fields, implementing IStoreHistory
 * with direct setters and getters. Callers build it with one of the constructors, or the
 * no-argument one, and fill in the rest through setters. Nothing is validated, and any field left
 * unset stays null, or false for the two flags. Two getters derive values instead of returning a
 * field: a display label that joins store and property name, and a key that joins the store,
 * device and channel identifiers.
 */
package com.dramerio.model.store.db.bean;

public class CStoreHistory implements IStoreHistory {
    private String store_id;
    private String store_name;
    private String store_image;
    private String last_savetime;
    private String property_name;
    private String channel_id;
    private String device_auto_id;
    private boolean isVirtual;

    /**
     * The online flag starts false and the offline time starts null; no constructor sets them,
     * only setIsOnLine and setOffLineTime change them.
     */
    private boolean mIsOnLine;
    private String mOffLineTime;


    public CStoreHistory() {
    }

    public CStoreHistory(String storeID, String picPath, String lastSaveTime) {
        this.store_id = storeID;
        this.store_image = picPath;
        this.last_savetime = lastSaveTime;
    }

    /**
     * Same as the three-argument constructor, but also sets the property name that
     * getStoreAndPropertyName later joins.
     */
    public CStoreHistory(String storeID, String picPath, String lastSaveTime, String alias) {
        this.store_id = storeID;
        this.store_image = picPath;
        this.last_savetime = lastSaveTime;
        this.property_name = alias;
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
    public void setChannelID(String channelID) {
        this.channel_id = channelID;
    }

    @Override
    public String getChannelID() {
        return this.channel_id;
    }

    @Override
    public void setDeviceAutoID(String deviceAutoID) {
        this.device_auto_id = deviceAutoID;
    }

    @Override
    public String getDeviceAutoID() {
        return this.device_auto_id;
    }

    @Override
    public void setStoreImage(String storeImage) {
        this.store_image = storeImage;
    }

    @Override
    public String getStoreImage() {
        return this.store_image;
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
    public void setPropertyName(String propertyName) {
        this.property_name = propertyName;
    }

    @Override
    public String getPropertyName() {
        return this.property_name;
    }

    @Override
    public void setLastSaveTime(String lastSaveTime) {
        this.last_savetime = lastSaveTime;
    }

    @Override
    public String getLastSaveTime() {
        return this.last_savetime;
    }

    @Override
    public String getStoreAndPropertyName() {
        // Joins with a slash and no null check, so with store name "A" and the property name unset
        // the result is "A/null".
        return this.store_name + "/" + this.property_name;
    }


    @Override
    public void setIsOnLine(boolean isOnline) {
        this.mIsOnLine = isOnline;
    }

    @Override
    public boolean isOnLine() {
        return mIsOnLine;
    }

    @Override
    public void setOffLineTime(String offlineTime) {
        this.mOffLineTime = offlineTime;
    }

    @Override
    public String getOffLineTime() {
        return mOffLineTime;
    }

    @Override
    public void setVirtual(boolean virtual) {
        this.isVirtual = virtual;
    }

    @Override
    public boolean isVirtual() {
        return this.isVirtual;
    }


    @Override
    public String getModuleKey() {
        // Concatenates the three identifiers with no separator: store "s1", device "7" and channel
        // "2" give "s172". An unset part appears as the text "null".
        return store_id + device_auto_id + channel_id;
    }
}
