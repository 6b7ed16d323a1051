/*
 * Implements the store-list interface while keeping only a store id and a store name. Every other
 * setter discards its argument. Every other getter returns a fixed value: null for strings and for
 * the property list, false for the collect flag, and an empty array for the extra phones. Code
 * that reads the other fields from an instance of this class will get these fixed values, whatever
 * was set before.
 */
package com.dramerio.model.passengeranalyzer.db.bean;

import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.bean.IStoreProperty;

import java.util.List;

public  class CStoreList implements IStoreList {

    /**
     * The only state this class keeps; both stay null until a constructor or setter assigns them.
     */
    private String store_id;
    private String store_name;

    public CStoreList() {

    }

    /**
     * Leaves the name null; setStoreName can fill it in later.
     */
    public CStoreList(String storeID) {
        this.store_id = storeID;
    }

    public CStoreList(String storeID, String storeName) {
        this.store_id = storeID;
        this.store_name = storeName;
    }

    @Override
    public void setStoreId(String storeId) {
        this.store_id = storeId;
    }

    @Override
    public String getStoreId() {
        return store_id;
    }

    @Override
    public void setStoreName(String storeName) {
        this.store_name = storeName;
    }

    @Override
    public String getStoreName() {
        return store_name;
    }

    /**
     * Like every setter below except the id and name ones, this ignores its value, so a later
     * getProv still returns null.
     */
    @Override
    public void setProv(String prov) {

    }

    /**
     * Returns null however the object was set up, so callers must handle a null province.
     */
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
    public void setShopowner(String shopownerPhon) {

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
    public void setMorePhone(String[] morePhone) {

    }

    /**
     * This getter gives a new empty array instead of null, so callers can loop over it without a
     * null check.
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
    public void setLastupTime(String lastupTime) {

    }

    @Override
    public String getLastUpTime() {
        return null;
    }

    /**
     * Returns null rather than working out any letter, whatever sort letter was set.
     */
    @Override
    public String paserSortLetter() {
        return null;
    }

    @Override
    public void setIsCollect(boolean isCollect) {

    }

    @Override
    public boolean getIsCollect() {
        // Always false, so an instance never reports itself as collected even after
        // setIsCollect(true).
        return false;
    }

    @Override
    public void setStorePicture(String storepicture) {

    }

    @Override
    public String getStorePicture() {
        return null;
    }

    @Override
    public void setLast_savetime(String last_savetime) {

    }

    @Override
    public String getLast_savetime() {
        return null;
    }

    /**
     * The given property is dropped; nothing is kept for getPropertyList.
     */
    @Override
    public void addPropertyList(IStoreProperty propertyList) {

    }

    @Override
    public List<IStoreProperty> getPropertyList() {
        // Returns null rather than an empty list, so iterating the result without a check throws
        // NullPointerException.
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
    public void setBranchCode(String branchcode) {

    }

    @Override
    public String getBranchCode() {
        return null;
    }

    @Override
    public void setUserID(String userid) {

    }

    @Override
    public String getUserID() {
        return null;
    }

    @Override
    public void setUserName(String username) {

    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public void setStoreStatus(String store_status) {

    }

    /**
     * Null as well, so no store status is ever reported.
     */
    @Override
    public String getStoreStatus() {
        return null;
    }

}
