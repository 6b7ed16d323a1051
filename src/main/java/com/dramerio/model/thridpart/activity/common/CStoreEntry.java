/*
 * Holds a store's id and name behind the IStoreList interface and serializes them, while every
 * other property of that interface gives back a fixed value. Setters other than those for the id
 * and the name discard their argument. The matching getters return null, except getMorePhone,
 * which returns an empty array, and getIsCollect, which returns false.
 */
package com.dramerio.model.thridpart.activity.common;

import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.bean.IStoreProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, so an instance can travel in an Intent or Bundle, but only the two
 * string fields carry state through that round trip.
 */
public class CStoreEntry implements IStoreList,Serializable {
    /**
     * Backing field for getStoreId and setStoreId; the constructor sets it, and it is null if the
     * caller passes null.
     */
    private String store_id;
    private String store_name;
    /**
     * Stores both arguments as given, with no check for null or empty values.
     */
    public CStoreEntry(String storeID, String storeName) {
        super();
        this.store_id = storeID;
        this.store_name = storeName;
    }
    @Override
    public void setStoreId(String storeId) {
        this.store_id = storeId;

    }

    @Override
    public String getStoreId() {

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

    /**
     * Ignored: no province is kept, so getProv still returns null after this call.
     */
    @Override
    public void setProv(String prov) {

    }

    @Override
    public String getProv() {

        return null;
    }

    @Override
    public void setStoreCode(String storeCode) {

    }

    @Override
    public String getStoreCode() {

        return null;
    }

    @Override
    public void setCity(String city) {

    }

    @Override
    public String getCity() {

        return null;
    }

    @Override
    public void setArea(String area) {

    }

    @Override
    public String getArea() {

        return null;
    }

    @Override
    public void setShopowner(String shopowner) {

    }

    @Override
    public String getShoppowner() {

        return null;
    }

    @Override
    public void setShopownerPhone(String shopownerPhone) {

    }

    @Override
    public String getShoppownerPhone() {

        return null;
    }

    @Override
    public void setMeasure(String measure) {

    }

    @Override
    public String getMeasure() {

        return null;
    }

    @Override
    public void setAddress(String address) {

    }

    @Override
    public String getAddress() {

        return null;
    }

    @Override
    public void setStorePhone(String storePhone) {

    }

    @Override
    public String getStorePhone() {

        return null;
    }

    @Override
    public void setMorePhone(String[] morePhones) {

    }

    /**
     * Returns a new zero-length array rather than null, so callers can loop over it without a null
     * check; setMorePhone does not change this.
     */
    @Override
    public String[] getMorePhone() {

        return new String[0];
    }

    @Override
    public void setStoreRemarks(String storeRemarks) {

    }

    @Override
    public String getStoreRemarks() {

        return null;
    }

    @Override
    public void setSortLetter(String sortLetter) {

    }

    @Override
    public String getSortLetter() {

        return null;
    }

    @Override
    public void setCreateTime(String createTime) {

    }

    @Override
    public String getCreateTime() {

        return null;
    }

    @Override
    public void setLastupTime(String lastUpTime) {

    }

    @Override
    public String getLastUpTime() {

        return null;
    }

    /**
     * Always returns null; no sort letter is derived from the store name here.
     */
    @Override
    public String paserSortLetter() {

        return null;
    }

    @Override
    public void setIsCollect(boolean isCollect) {

    }

    /**
     * Always false, whatever setIsCollect received.
     */
    @Override
    public boolean getIsCollect() {

        return false;
    }

    @Override
    public void setStorePicture(String picture) {

    }

    @Override
    public String getStorePicture() {

        return null;
    }

    @Override
    public void setLast_savetime(String lastTime) {

    }

    @Override
    public String getLast_savetime() {

        return null;
    }

    /**
     * Discards the property. getPropertyList returns null, not an empty list, so callers that
     * iterate it must check for null first.
     */
    @Override
    public void addPropertyList(IStoreProperty iStoreProperty) {

    }

    @Override
    public List<IStoreProperty> getPropertyList() {

        return null;
    }

    @Override
    public void setFlag(String flag) {

    }

    @Override
    public String getFlag() {

        return null;
    }

    @Override
    public void setBranchCode(String branchCode) {

    }

    @Override
    public String getBranchCode() {

        return null;
    }

    @Override
    public void setUserID(String userID) {

    }

    @Override
    public String getUserID() {

        return null;
    }

    @Override
    public void setUserName(String userName) {

    }

    @Override
    public String getUserName() {

        return null;
    }

    @Override
    public void setStoreStatus(String storeStatus) {

    }

    @Override
    public String getStoreStatus() {

        return null;
    }

}
