/*
 * Adapts a store to the IStoreList interface but keeps only two values, the store id and name,
 * which the constructor fills and the matching setters replace. Every other void method ignores
 * its argument. Every other value method returns a fixed default: false for getIsCollect and null
 * for everything else, including the phone array and the property list. A caller can pass this
 * object wherever an IStoreList is needed for id and name, but must treat every other field as
 * absent.
 */
package com.dramerio.model.event.db.bean;

import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.bean.IStoreProperty;

import java.util.List;

public class CStoreList implements IStoreList {

	private String store_id;
	private String store_name;

	/**
	 * Either argument may be null; it is stored as given and returned later by getStoreId or
	 * getStoreName.
	 */
	public CStoreList(String id, String name) {
		this.store_id = id;
		this.store_name = name;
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
	public void setStoreName(String name) {
		this.store_name = name;
	}

	@Override
	public String getStoreName() {
		return store_name;
	}

	/**
	 * Like every other setter below, this drops its argument, so a later getProv still returns
	 * null.
	 */
	@Override
	public void setProv(String pro) {

	}

	@Override
	public String getProv() {
		return null;
	}

	@Override
	public void setStoreCode(String code) {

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
	public void setShopowner(String owner) {

	}

	@Override
	public String getShoppowner() {
		return null;
	}

	@Override
	public void setShopownerPhone(String phone) {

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
	public void setStorePhone(String phone) {

	}

	@Override
	public String getStorePhone() {
		return null;
	}

	@Override
	public void setMorePhone(String[] phone) {

	}

	@Override
	public String[] getMorePhone() {
		return null;
	}

	@Override
	public void setStoreRemarks(String remarks) {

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
	public void setCreateTime(String time) {

	}

	@Override
	public String getCreateTime() {
		return null;
	}

	@Override
	public void setLastupTime(String time) {

	}

	@Override
	public String getLastUpTime() {
		return null;
	}

	/**
	 * Returns null whatever store_name holds, so no sort letter is derived here.
	 */
	@Override
	public String paserSortLetter() {
		return null;
	}

	@Override
	public void setIsCollect(boolean is) {

	}

	/**
	 * Always false, since setIsCollect keeps nothing.
	 */
	@Override
	public boolean getIsCollect() {
		return false;
	}

	@Override
	public void setStorePicture(String pic) {

	}

	@Override
	public String getStorePicture() {
		return null;
	}

	@Override
	public void setLast_savetime(String time) {

	}

	@Override
	public String getLast_savetime() {
		return null;
	}

	/**
	 * The property is discarded, not appended. getPropertyList below gives null rather than an
	 * empty list, so iterating its result without a null check throws NullPointerException.
	 */
	@Override
	public void addPropertyList(IStoreProperty property) {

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
	public void setBranchCode(String code) {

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
	public void setUserName(String name) {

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
