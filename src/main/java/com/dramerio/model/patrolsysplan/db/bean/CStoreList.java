/*
 * Implements the wide store interface but keeps only the store id and name given to the
 * constructor. Those two have working setters and getters. Every other setter discards its
 * argument, and every other getter returns a fixed value. Any field besides id and name reads as
 * null, false or an empty array, no matter what was set.
 */
package com.dramerio.model.patrolsysplan.db.bean;

import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.bean.IStoreProperty;

import java.util.List;

public class CStoreList implements IStoreList {

    private String store_id;
    private String store_name;

    /**
     * Only constructor, so both fields start with the caller's values, which may be null.
     */
    public CStoreList(String storeID, String storeName){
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
     * From here on the setters do nothing, so a value set and then read back is lost: setCity
     * followed by getCity still yields null.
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
    public void setMorePhone(String[] morePhone) {

    }

    /**
     * Returns a new empty array on each call rather than null, so callers can loop over it without
     * a null check, unlike the other getters here.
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
     * Returns null instead of deriving anything from the store name.
     */
    @Override
    public String paserSortLetter() {
        return null;
    }

    @Override
    public void setIsCollect(boolean isCollect) {
    }

    /**
     * Returns false whatever setIsCollect received.
     */
    @Override
    public boolean getIsCollect() {
        return false;
    }

    @Override
    public void setStorePicture(String storePicture) {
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

    @Override
    public void addPropertyList(IStoreProperty iStoreProperty) {

    }

    /**
     * Returns null, not an empty list, and addPropertyList drops its argument. Iterating the
     * result without a null check throws NullPointerException.
     */
    @Override
    public List<IStoreProperty> getPropertyList() {
        return null;
    }

    @Override
    public void setFlag(String subbranch) {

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
