/*
 * Carries one store's full record: identity, location, contact details, owner and staff fields,
 * timestamps, a favourite flag, and its property and channel lists. Nearly every method is a plain
 * setter or getter over its own field. The exception is paserSortLetter, which derives the store's
 * index letter from its name through SortLetterUtils and writes it to sort_letter, overwriting any
 * value given to setSortLetter. The class is Serializable, so serializing it succeeds only when
 * the property and channel objects held in its lists are serializable too.
 */
package com.dramerio.model.store.db.bean;

import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.module.bean.IStoreProperty;
import com.dramerio.model.util.SortLetterUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CStoreList implements IStoreList2, Serializable {
    private String store_id;
    private String store_name;
    private String sort_letter;
    private String create_time;
    private String last_uptime;
    /**
     * Starts as an empty list so addPropertyList can append without setup. getPropertyList returns
     * this same list, so changes a caller makes to it show up here.
     */
    private List<IStoreProperty> list_property = new ArrayList<>();
    private boolean mIsCollect;
    private String mFlag;
    /**
     * Unlike the property list, this is null until setChannelList is called, and it then holds the
     * caller's list itself.
     */
    private List<IStoreChannel> mChannelList;
    private String branch_code;

    private String prov;
    private String store_code;
    private String city;
    private String area;
    private String shopowner;
    private String shopowner_phone;
    private String measure;
    private String addr;
    private String store_phone;
    private String store_picture;
    /**
     * Stored and returned as the same array reference passed to setMorePhone.
     */
    private String more_phone[];
    private String store_remarks;
    /**
     * Separate from last_uptime: setLastupTime/getLastUpTime and setLast_savetime/getLast_savetime
     * each touch only their own field.
     */
    private String last_savetime;
    private String storeStatus;
    private String user_id;//员工id
    private String user_name;//员工name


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
    public void setSortLetter(String sortLetter) {
        this.sort_letter = sortLetter;
    }

    @Override
    public String getSortLetter() {
        return this.sort_letter;
    }

    @Override
    public void setCreateTime(String createTime) {
        this.create_time = createTime;
    }

    @Override
    public String getCreateTime() {
        return this.create_time;
    }

    @Override
    public void setLastupTime(String lastUpTime) {
        this.last_uptime = lastUpTime;
    }

    @Override
    public String getLastUpTime() {
        return this.last_uptime;
    }


    /**
     * Favourite flag, false by default and changed only through setIsCollect.
     */
    @Override
    public void setIsCollect(boolean isCollect) {
        this.mIsCollect = isCollect;
    }

    @Override
    public boolean getIsCollect() {
        return this.mIsCollect;
    }

    /**
     * Falls back to "#" when the name is null or blank, or when the first pinyin letter is not A-Z
     * after upper-casing. In every case the result is also written to sort_letter.
     */
    @Override
    public String paserSortLetter() {
        if (this.store_name != null && this.store_name.trim().length() != 0) {
            String pinyin = SortLetterUtils.getInstance().parserWordsToPinyin(this.store_name);
            // The characters 长 and 重 each have two readings. These branches swap in the reading
            // used in such names when the converter returns the other one, so "长沙店" sorts under C
            // rather than Z.
            if (this.store_name.startsWith("长") && pinyin.startsWith("zhang")) {
                pinyin = pinyin.replaceFirst("zhang", "chang");
            } else if (this.store_name.startsWith("重庆") && pinyin.startsWith("zhong")) {
                pinyin = pinyin.replaceFirst("zhong", "chong");
            }
            // Takes the first character of the pinyin. For example, "重庆店" becomes "chong..." after
            // the swap above and gives "C".
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // A name whose pinyin starts with a digit or a symbol fails this check and drops
            // through to "#".
            if (sortString.matches("[A-Z]")) {
                this.sort_letter = sortString;
                return this.sort_letter;
            }
        }

        this.sort_letter = "#";
        return this.sort_letter;
    }

    @Override
    public void setProv(String prov) {
        this.prov = prov;
    }

    @Override
    public String getProv() {
        return this.prov;
    }

    @Override
    public void setStoreCode(String storeCode) {
        this.store_code = storeCode;
    }

    @Override
    public String getStoreCode() {
        return this.store_code;
    }

    @Override
    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String getCity() {
        return this.city;
    }

    @Override
    public void setArea(String area) {
        this.area = area;
    }

    @Override
    public String getArea() {
        return this.area;
    }

    @Override
    public void setShopowner(String shopowner) {
        this.shopowner = shopowner;
    }

    @Override
    public String getShoppowner() {
        return this.shopowner;
    }

    @Override
    public void setShopownerPhone(String shopownerPhone) {
        this.shopowner_phone = shopownerPhone;
    }

    @Override
    public String getShoppownerPhone() {
        return this.shopowner_phone;
    }

    @Override
    public void setMeasure(String measure) {
        this.measure = measure;
    }

    @Override
    public String getMeasure() {
        return this.measure;
    }

    @Override
    public void setAddress(String address) {
        this.addr = address;
    }

    @Override
    public String getAddress() {
        return this.addr;
    }

    @Override
    public void setStorePhone(String storePhone) {
        this.store_phone = storePhone;
    }

    @Override
    public String getStorePhone() {
        return this.store_phone;
    }

    @Override
    public void setMorePhone(String[] str) {
        this.more_phone = str;
    }

    @Override
    public String[] getMorePhone() {
        return this.more_phone;
    }

    @Override
    public void setStoreRemarks(String storeRemarks) {
        this.store_remarks = storeRemarks;
    }

    @Override
    public String getStoreRemarks() {
        return this.store_remarks;
    }

    @Override
    public void setStorePicture(String picture) {
        this.store_picture = picture;
    }

    @Override
    public String getStorePicture() {
        return this.store_picture;
    }

    @Override
    public void setLast_savetime(String lastTime) {
        this.last_savetime = lastTime;
    }

    @Override
    public String getLast_savetime() {
        return this.last_savetime;
    }

    @Override
    public void addPropertyList(IStoreProperty property) {
        list_property.add(property);
    }

    @Override
    public List<IStoreProperty> getPropertyList() {
        return list_property;
    }

    /**
     * Stored as given; nothing in this class reads or interprets the flag.
     */
    @Override
    public void setFlag(String flag) {
        this.mFlag = flag;
    }

    @Override
    public String getFlag() {
        return this.mFlag;
    }

    @Override
    public void setChannelList(List<IStoreChannel> list) {
        this.mChannelList = list;
    }

    @Override
    public List<IStoreChannel> getChannelList() {
        return this.mChannelList;
    }

    @Override
    public void setBranchCode(String branchCode) {
        this.branch_code = branchCode;
    }

    @Override
    public String getBranchCode() {
        return this.branch_code;
    }

    @Override
    public void setUserID(String userID) {
        this.user_id = userID;
    }

    @Override
    public String getUserID() {
        return this.user_id;
    }

    @Override
    public void setUserName(String userName) {
        this.user_name = userName;
    }

    @Override
    public String getUserName() {
        return this.user_name;
    }

    @Override
    public void setStoreStatus(String storeStatus) {
        this.storeStatus = storeStatus;
    }

    @Override
    public String getStoreStatus() {
        return this.storeStatus;
    }
}
