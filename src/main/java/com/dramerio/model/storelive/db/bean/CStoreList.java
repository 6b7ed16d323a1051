/*
 * Adapts a store known only by id and name to the IStoreList interface of the third-party module.
 * Only store_id and store_name hold state: the constructor sets both and their setters may replace
 * them. Every other setter ignores its argument and every other getter returns a fixed value, so a
 * value passed to those setters is never read back.
 */
package com.dramerio.model.storelive.db.bean;

import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.bean.IStoreProperty;

import java.util.List;

public class CStoreList implements IStoreList{

    /**
     * Backs getStoreId; the constructor sets it and setStoreId may replace it, null included,
     * since nothing is checked.
     */
    private String store_id;
    private String store_name;

    /**
     * Both arguments are stored as given, with no null or empty check; no other interface field
     * gets a starting value because none is kept.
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
     * Returns a new zero-length array on each call rather than null, so callers can loop over it
     * without a null check, unlike the other getters here.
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
     * Returns null rather than deriving a letter from the store name, and getSortLetter is null as
     * well, so sorting by letter gets nothing from this class.
     */
    @Override
    public String paserSortLetter() {
        return null;
    }

    @Override
    public void setIsCollect(boolean isCollect) {

    }

    /**
     * Always false, whatever was last passed to setIsCollect.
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
     * The given property is dropped and getPropertyList still returns null afterwards, so a caller
     * that adds properties and then reads the list must handle null.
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
