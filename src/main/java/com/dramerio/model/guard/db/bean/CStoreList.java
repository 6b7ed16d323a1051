/*
 * Implements IStoreList while keeping only a store id and a store name, which the constructor sets
 * and the matching setters change. Every other setter ignores its argument, and every other getter
 * returns a fixed value: null for strings and the property list, false for getIsCollect and a new
 * empty array for getMorePhone. Code that reads any field other than id and name from this object
 * gets those defaults whatever was set before.
 */
package com.dramerio.model.guard.db.bean;

import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.bean.IStoreProperty;

import java.util.List;

public class CStoreList implements IStoreList {
    private String store_id;
    private String store_name;

    public CStoreList(String store_id, String store_name) {
        this.store_id = store_id;
        this.store_name = store_name;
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
    public void setStoreName(String store_name) {
        this.store_name = store_name;
    }

    @Override
    public String getStoreName() {
        return store_name;
    }

    /**
     * Ignored; getProv always returns null.
     */
    @Override
    public void setProv(String prov) {

    }

    @Override
    public String getProv() {
        return null;
    }

    /**
     * Ignored, like the other setters below apart from the id and name setters; each matching
     * getter returns null.
     */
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

    /**
     * Returns null whatever was passed to setShopowner.
     */
    @Override
    public String getShoppowner() {
        return null;
    }

    @Override
    public void setShopownerPhone(String shopowner_phone) {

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
    public void setStorePhone(String store_phone) {

    }

    @Override
    public String getStorePhone() {
        return null;
    }

    @Override
    public void setMorePhone(String[] more_phone) {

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
    public void setStoreRemarks(String store_remarks) {

    }

    @Override
    public String getStoreRemarks() {
        return null;
    }

    @Override
    public void setSortLetter(String sort_letter) {

    }

    @Override
    public String getSortLetter() {
        return null;
    }

    @Override
    public void setCreateTime(String create_time) {

    }

    @Override
    public String getCreateTime() {
        return null;
    }

    @Override
    public void setLastupTime(String lastup_time) {

    }

    @Override
    public String getLastUpTime() {
        return null;
    }

    /**
     * Returns null without reading any stored value.
     */
    @Override
    public String paserSortLetter() {
        return null;
    }

    @Override
    public void setIsCollect(boolean is_collect) {

    }

    @Override
    public boolean getIsCollect() {
        // Always false, since setIsCollect stores nothing.
        return false;
    }

    @Override
    public void setStorePicture(String store_picture) {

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
     * The added property is dropped, and getPropertyList returns null rather than a list
     * containing it.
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
    public void setBranchCode(String branch_code) {

    }

    @Override
    public String getBranchCode() {
        return null;
    }

    /**
     * Ignored, so getUserID and getUserName return null even after being set.
     */
    @Override
    public void setUserID(String user_id) {

    }

    @Override
    public String getUserID() {
        return null;
    }

    @Override
    public void setUserName(String user_name) {

    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public void setStoreStatus(String store_status) {

    }

    /**
     * Returns null whatever status was set.
     */
    @Override
    public String getStoreStatus() {
        return null;
    }
}
