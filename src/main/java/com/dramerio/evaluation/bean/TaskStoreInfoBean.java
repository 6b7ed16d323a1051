/*
 * Exposes a store's id and name through the IStoreList interface using two public fields, which
 * callers may also assign directly without the setters. With only the default constructor, both
 * fields start null until set. Every IStoreList member other than the id and name pair stores
 * nothing: its setter drops the argument and its getter returns null, false or an empty array.
 * Serialization therefore carries only the two strings.
 */
package com.dramerio.evaluation.bean;

import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.bean.IStoreProperty;

import java.io.Serializable;
import java.util.List;

public class TaskStoreInfoBean  implements Serializable,IStoreList{
    public String store_id;
    public String store_name;

    @Override
    public void setStoreId(String strStoreId) {
        // Writes the same public field that callers can assign directly, so the getter sees a
        // value set either way.
        this.store_id=strStoreId;
    }

    @Override
    public String getStoreId() {
        return store_id;
    }

    @Override
    public void setStoreName(String strStoreName) {
        this.store_name=strStoreName;
    }

    @Override
    public String getStoreName() {
        return store_name;
    }

    @Override
    public void setProv(String str) {

    }

    /**
     * Null regardless of setProv, because no province is held.
     */
    @Override
    public String getProv() {
        return null;
    }

    @Override
    public void setStoreCode(String str) {

    }

    @Override
    public String getStoreCode() {
        return null;
    }

    @Override
    public void setCity(String str) {

    }

    @Override
    public String getCity() {
        return null;
    }

    @Override
    public void setArea(String str) {

    }

    @Override
    public String getArea() {
        return null;
    }

    @Override
    public void setShopowner(String str) {

    }

    /**
     * Null; setShopowner and setShopownerPhone both discard their input, so both owner getters
     * always return null.
     */
    @Override
    public String getShoppowner() {
        return null;
    }

    @Override
    public void setShopownerPhone(String shopownerphone) {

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
    public void setStorePhone(String storephone) {

    }

    @Override
    public String getStorePhone() {
        return null;
    }

    @Override
    public void setMorePhone(String[] morephone) {

    }

    @Override
    public String[] getMorePhone() {
        // Returns a new empty array rather than null on each call, so iterating the result needs
        // no null check.
        return new String[0];
    }

    @Override
    public void setStoreRemarks(String storeremarks) {

    }

    @Override
    public String getStoreRemarks() {
        return null;
    }

    @Override
    public void setSortLetter(String str) {

    }

    @Override
    public String getSortLetter() {
        return null;
    }

    @Override
    public void setCreateTime(String createtime) {

    }

    @Override
    public String getCreateTime() {
        return null;
    }

    @Override
    public void setLastupTime(String lastuptime) {

    }

    @Override
    public String getLastUpTime() {
        return null;
    }

    /**
     * Computes nothing from store_name and returns null.
     */
    @Override
    public String paserSortLetter() {
        return null;
    }

    @Override
    public void setIsCollect(boolean isCollect) {

    }

    /**
     * Always false, because setIsCollect does not record its value.
     */
    @Override
    public boolean getIsCollect() {
        return false;
    }

    @Override
    public void setStorePicture(String url) {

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
     * Drops the property, since there is no list to add it to.
     */
    @Override
    public void addPropertyList(IStoreProperty property) {

    }

    /**
     * Null even after addPropertyList has been called, so a caller looping over the result must
     * check for null first.
     */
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
    public void setBranchCode(String s) {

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
    public void setStoreStatus(String storestatus) {

    }

    /**
     * Null, like every accessor except those for the id and name.
     */
    @Override
    public String getStoreStatus() {
        return null;
    }
}
