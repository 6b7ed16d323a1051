/*
 * Declares setter/getter pairs for a store history entry, plus two derived values: a combined
 * store/property name and a module key. CStoreHistory implements them over plain fields, joining
 * the names with a slash and concatenating the identifiers.
 */
package com.dramerio.model.store.db.bean;

public interface IStoreHistory {
    void setStoreID(String storeID);

    String getStoreID();

    void setChannelID(String channelID);

    String getChannelID();

    void setDeviceAutoID(String deviceAutoID);

    String getDeviceAutoID();

    void setStoreImage(String storeImage);

    String getStoreImage();

    void setStoreName(String storeName);

    String getStoreName();

    void setPropertyName(String propertyName);

    String getPropertyName();

    void setLastSaveTime(String lastSaveTime);

    String getLastSaveTime();

    String getStoreAndPropertyName();

    void setIsOnLine(boolean isOnline);

    boolean isOnLine();

    void setOffLineTime(String offLineTime);

    String getOffLineTime();

    void setVirtual(boolean virtual);

    boolean isVirtual();

    String getModuleKey();
}
