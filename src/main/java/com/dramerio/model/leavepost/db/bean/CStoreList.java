/*
 * Fills the store-list interface with only a store ID and name. Every other setter discards its
 * argument, and every other getter returns a fixed empty value. The object can be passed where a
 * full store is expected, but only the ID and name ever come back.
 */
package com.dramerio.model.leavepost.db.bean;

import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.bean.IStoreProperty;

import java.util.List;

public class CStoreList implements IStoreList {

    /**
     * Set by the constructor or setStoreId, and read back by getStoreId.
     */
    private String store_id;
    private String store_name;

    /**
     * The constructor is the normal way to build one; the ID and name can also be changed later
     * through their setters.
     */
    public CStoreList(String storeID, String storeName) {
        store_id = storeID;
        store_name = storeName;
    }

    @Override
    public void setStoreId(String storeId) {
        store_id = storeId;
    }

    @Override
    public String getStoreId() {
        return store_id;
    }

    @Override
    public void setStoreName(String storeName) {
        store_name = storeName;
    }

    @Override
    public String getStoreName() {
        return store_name;
    }

    /**
     * Discarded, so getProv still returns null afterwards. The same holds for each setter below
     * except those for ID and name.
     */
    @Override
    public void setProv(String prov) {}

    @Override
    public String getProv() {
        return null;
    }

    @Override
    public void setStoreCode(String storeCode) {}

    @Override
    public String getStoreCode() {
        return null;
    }

    @Override
    public void setCity(String city) {}

    @Override
    public String getCity() {
        return null;
    }

    @Override
    public void setArea(String area) {}

    @Override
    public String getArea() {
        return null;
    }

    @Override
    public void setShopowner(String shopowner) {}

    /**
     * The getter names here are spelled differently from their setters, so the interface's
     * spelling must be kept when the interface changes.
     */
    @Override
    public String getShoppowner() {
        return null;
    }

    @Override
    public void setShopownerPhone(String shopownerPhone) {}

    @Override
    public String getShoppownerPhone() {
        return null;
    }

    @Override
    public void setMeasure(String measure) {}

    @Override
    public String getMeasure() {
        return null;
    }

    @Override
    public void setAddress(String address) {}

    @Override
    public String getAddress() {
        return null;
    }

    @Override
    public void setStorePhone(String storePhone) {}

    @Override
    public String getStorePhone() {
        return null;
    }

    @Override
    public void setMorePhone(String[] morePhone) {}

    @Override
    public String[] getMorePhone() {
        // Returns a fresh empty array rather than null, so callers can loop over it without a null
        // check.
        return new String[0];
    }

    @Override
    public void setStoreRemarks(String storeRemarks) {}

    @Override
    public String getStoreRemarks() {
        return null;
    }

    @Override
    public void setSortLetter(String letter) {}

    @Override
    public String getSortLetter() {
        return null;
    }

    @Override
    public void setCreateTime(String createTime) {}

    @Override
    public String getCreateTime() {
        return null;
    }

    @Override
    public void setLastupTime(String lastUpTime) {}

    @Override
    public String getLastUpTime() {
        return null;
    }

    /**
     * Returns null, so any sorting by letter must handle a null key for these stores.
     */
    @Override
    public String paserSortLetter() {
        return null;
    }

    @Override
    public void setIsCollect(boolean isCollect) {}

    /**
     * Always false, because setIsCollect discards its argument.
     */
    @Override
    public boolean getIsCollect() {
        return false;
    }

    @Override
    public void setStorePicture(String storePicture) {}

    @Override
    public String getStorePicture() {
        return null;
    }

    @Override
    public void setLast_savetime(String last_savetime) {}

    @Override
    public String getLast_savetime() {
        return null;
    }

    /**
     * Properties passed here are dropped, and the getter below never returns them.
     */
    @Override
    public void addPropertyList(IStoreProperty iStoreProperty) {}

    @Override
    public List<IStoreProperty> getPropertyList() {
        // Returns null, not an empty list, so callers must check for null before iterating.
        return null;
    }

    @Override
    public void setFlag(String flag) {}

    @Override
    public String getFlag() {
        return null;
    }

    @Override
    public void setBranchCode(String branchCode) {}

    @Override
    public String getBranchCode() {
        return null;
    }

    @Override
    public void setUserID(String userid) {}

    /**
     * Always null, even after setUserID, because the setter keeps nothing.
     */
    @Override
    public String getUserID() {
        return null;
    }

    @Override
    public void setUserName(String userName) {}

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public void setStoreStatus(String storeStatus) {}

    @Override
    public String getStoreStatus() {
        // Always null, so a caller that filters stores by status gets no value from these.
        return null;
    }
}
