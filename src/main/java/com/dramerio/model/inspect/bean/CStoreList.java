/*
 * Implements IStoreList while holding only a store id and name, which the constructor sets and the
 * matching getters and setters read and write. Every other property of the interface is inert: its
 * setter discards the value, and its getter returns null, false or an empty array. Because it is
 * Serializable, an instance carries just those two strings when serialized. Any code that reads
 * other fields from an IStoreList received from here must cope with those empty results.
 */
package com.dramerio.model.inspect.bean;

import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.bean.IStoreProperty;

import java.io.Serializable;
import java.util.List;

public class CStoreList implements IStoreList,Serializable{
    private String store_id;
    private String store_name;
    /**
     * Neither argument is checked, so a null id or name is stored as given.
     */
    public CStoreList(String storeID,String storeName){
        this.store_id = storeID;
        this.store_name = storeName;
    }
    @Override
    public void setStoreId(String store_id) {
        this.store_id = store_id;
    }

    @Override
    public String getStoreId() {
        return store_id;
    }

    @Override
    public void setStoreName(String storename) {
        this.store_name = storename;
    }

    @Override
    public String getStoreName() {
        return store_name;
    }

    /**
     * From here on, setters discard their argument, so a value passed to them can never be read
     * back.
     */
    @Override
    public void setProv(String prov) {

    }

    @Override
    public String getProv() {
        return null;
    }

    @Override
    public void setStoreCode(String store_code) {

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
     * Returns a new empty array rather than null, so callers can loop over it without a null
     * check.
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
    public void setSortLetter(String letter) {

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
    public void setLastupTime(String lastTime) {

    }

    @Override
    public String getLastUpTime() {
        return null;
    }

    /**
     * Returns null, so no sort letter is ever derived from the store name.
     */
    @Override
    public String paserSortLetter() {
        return null;
    }

    @Override
    public void setIsCollect(boolean isCollect) {

    }

    /**
     * Always false, since setIsCollect stores nothing.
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

    /**
     * Added properties are dropped, and getPropertyList returns null rather than an empty list, so
     * callers must handle null.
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
    public void setStoreStatus(String store_status) {

    }

    @Override
    public String getStoreStatus() {
        return null;
    }
}
