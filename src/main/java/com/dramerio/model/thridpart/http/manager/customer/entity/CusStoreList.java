/*
 * Models one store entry in a customer-side store list: a store id, a name, a selection flag and a
 * list of devices, each device a nested CusDeviceBean. Only the id and the name back the
 * IStoreList contract. Every other IStoreList setter here discards its argument, and every other
 * getter returns a fixed value (null, false or an empty array), so callers reading those fields
 * through the interface get nothing from this type. The object and its device list are
 * Serializable, so both can be passed whole wherever Java serialization is used.
 */
package com.dramerio.model.thridpart.http.manager.customer.entity;

import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.bean.IStoreProperty;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CusStoreList implements IStoreList, Serializable {

    public String store_id;                // 店铺ID
    public String store_name;                // 店铺名
    /**
     * Selection flag, false by default; it is set through the three-argument constructor or
     * directly, since no accessor exists for it.
     */
    public boolean ischoose;
    /**
     * Starts as an empty list rather than null, so callers can add devices or iterate straight
     * after any constructor.
     */
    public ArrayList<CusDeviceBean> devicelist = new ArrayList<>();

    public CusStoreList() {

    }

    /**
     * Leaves ischoose false and devicelist empty.
     */
    public CusStoreList(String store_id, String store_name) {
        this.store_id = store_id;
        this.store_name = store_name;
    }

    public CusStoreList(String store_id, String store_name,boolean ischoose) {
        this.store_id = store_id;
        this.store_name = store_name;
        this.ischoose = ischoose;
    }

    @Override
    public String toString() {
        return "CusStoreList{" +
                "store_id='" + store_id + '\'' +
                ", store_name='" + store_name + '\'' +
                ", ischoose=" + ischoose +
                '}';
    }

    /**
     * Writes the same public field that the constructors set, so the setter and the constructors
     * stay in step.
     */
    public void setStoreId(String storeId) {
        store_id = storeId;
    }

    public String getStoreId() {
        return store_id;
    }

    public void setStoreName(String storeName) {
        store_name = storeName;
    }

    public String getStoreName() {
        return store_name;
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
    public void setMorePhone(String[] phones) {
    }

    /**
     * Returns a fresh zero-length array on each call rather than null, so callers can loop over it
     * without a null check.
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

    @Override
    public String paserSortLetter() {
        return null;
    }

    @Override
    public void setIsCollect(boolean isCollect) {
    }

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
    public void setLast_savetime(String last_savetime) {
    }

    @Override
    public String getLast_savetime() {
        return null;
    }

    @Override
    public void addPropertyList(IStoreProperty ipro) {
    }

    /**
     * Returns null, not an empty list, and addPropertyList keeps nothing, so callers must check
     * for null before iterating.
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
    public void setBranchCode(String branchCode) {
    }

    @Override
    public String getBranchCode() {
        return null;
    }

    @Override
    public void setUserID(String userId) {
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


    /**
     * Device entry held in devicelist; it is Serializable so that serializing the enclosing store
     * list also carries its devices.
     */
    public static class CusDeviceBean implements Serializable{
        public String deviceautoid;
        public String devicename;
        public String storeid;
        /**
         * Kept private, unlike the other fields, so reads go through getChannel_id and its
         * default.
         */
        private String channel_id;

        public String getChannel_id() {
            // Falls back to "1" when TextUtil.isEmpty judges the stored value empty; for example,
            // a stored "3" comes back as "3", while a value that TextUtil.isEmpty rejects comes
            // back as "1".
            return TextUtil.isEmpty(channel_id)?"1":channel_id;
        }

        /**
         * Stores the value as given; the default is applied only when reading.
         */
        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }
    }
}
