/*
 * Contract for one store record: identity and code, location, owner and phone contacts, picture,
 * remarks, timestamps, a collect flag, a status and a list of store properties. Every value is a
 * string except the collect flag, the extra phone array and the property list.
 */
package com.dramerio.model.thridpart.module.bean;

import java.util.List;

public interface IStoreList {

    void setStoreId(String storeId);

    String getStoreId();

    void setStoreName(String storeName);

    String getStoreName();

    void setProv(String prov);

    String getProv();

    void setStoreCode(String storeCode);

    String getStoreCode();

    void setCity(String city);

    String getCity();

    void setArea(String area);

    String getArea();

    void setShopowner(String shopowner);

    /**
     * Getter for the value stored by setShopowner; its name is spelled differently from the
     * setter, so search for both.
     */
    String getShoppowner();

    void setShopownerPhone(String shopownerPhone);

    /**
     * Getter paired with setShopownerPhone, with the same spelling difference.
     */
    String getShoppownerPhone();

    void setMeasure(String measure);

    String getMeasure();

    void setAddress(String address);

    String getAddress();

    void setStorePhone(String storePhone);

    String getStorePhone();

    void setMorePhone(String[] phones);

    String[] getMorePhone();

    void setStoreRemarks(String storeRemarks);

    String getStoreRemarks();

    void setSortLetter(String sortLetter);

    String getSortLetter();

    void setCreateTime(String createTime);

    String getCreateTime();

    void setLastupTime(String lastUpTime);

    String getLastUpTime();

    String paserSortLetter();

    void setIsCollect(boolean isCollect);

    boolean getIsCollect();

    void setStorePicture(String picture);

    String getStorePicture();

    void setLast_savetime(String lastTime);

    String getLast_savetime();

    /**
     * Takes one property per call, while getPropertyList returns the whole list.
     */
    void addPropertyList(IStoreProperty iStoreProperty);

    List<IStoreProperty> getPropertyList();

    void setFlag(String flag);

    String getFlag();

    void setBranchCode(String branchCode);

    String getBranchCode();

    void setUserID(String userID);

    String getUserID();

    void setUserName(String userName);

    String getUserName();

    void setStoreStatus(String storeStatus);

    String getStoreStatus();
}
