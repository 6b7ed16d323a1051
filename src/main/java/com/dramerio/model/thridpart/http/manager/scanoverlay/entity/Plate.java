/*
 * Plate is a mutable holder for one record in which every field is a String with a plain getter
 * and setter. No method validates, converts or links values, so each field keeps exactly the text
 * it was given and reads null until its setter is called. With no declared constructor, the
 * implicit no-argument one creates an all-null instance that callers fill field by field, the
 * shape that reflection-based mappers and bean tools expect.
 */
package com.dramerio.model.thridpart.http.manager.scanoverlay.entity;

public class Plate {

	/**
	 * id, appid, app_b_auto_id, b_auto_id, store_id and sDeviceID are independent strings, and
	 * nothing here checks that they are set, unique or consistent with one another.
	 */
	private String id;
	private String appid;
	private String app_b_auto_id;
	private String b_auto_id;
	private String store_id;
	/**
	 * Because sDeviceID starts with a lowercase letter followed by an uppercase one, its accessors
	 * are getSDeviceID and setSDeviceID. JavaBeans introspection keeps a name whose first two
	 * letters are both uppercase unchanged, so bean-based tools see the property SDeviceID while
	 * field-based tools see sDeviceID. The same split applies to lLaneID through lDriveStatus and
	 * to cVehicleColor, but not to pcData, ulRecordID or szCarPlate, whose second letter is
	 * lowercase.
	 */
	private String sDeviceID;

	private String alias;
	
	/**
	 * The fields from ulRecordID on are kept as text even where they may carry numbers, so the
	 * reader must do any parsing and handle null or unparsable values.
	 */
	private String ulRecordID;
	private String szCarPlate;
	private String szPassTime;
	private String lLaneID;
	private String lPlateType;
	private String lPlateColor;
	private String lVehicleColorDept;
	private String cVehicleColor;
	private String lVehicleSpeed;
	private String lLimitedSpeed;
	private String lMarkedSpeed;
	private String lDriveStatus;
	/**
	 * pcData and ulDataLen are set separately, and nothing in this class keeps the length in step
	 * with the data.
	 */
	private String pcData;
	private String ulDataLen;
	private String reliability;
	private String imgurl;
	private String state;
	private String arrive_num;
	/**
	 * The arrive, stay, leave, create and update fields are free-form strings with no format
	 * parsed or checked here, so sorting or comparing them depends on how the writer formatted
	 * them.
	 */
	private String arrive_date;
	private String arrive_hour;
	/**
	 * deviceIdLaneId is a separate field that is not derived from sDeviceID or lLaneID here, so
	 * setting either of those leaves it unchanged.
	 */
	private String deviceIdLaneId;
	private String stay_time;
	private String leaveTime;
	private String create_time;
	private String create_usec_time;
	private String last_update_date;
	private String type;
	private String es_id;
	private String parking_alias;
	private String tag_name;
	private String tag_id;
	private String group_name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getApp_b_auto_id() {
		return app_b_auto_id;
	}

	public void setApp_b_auto_id(String app_b_auto_id) {
		this.app_b_auto_id = app_b_auto_id;
	}

	public String getB_auto_id() {
		return b_auto_id;
	}

	public void setB_auto_id(String b_auto_id) {
		this.b_auto_id = b_auto_id;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getSDeviceID() {
		return sDeviceID;
	}

	public void setSDeviceID(String sDeviceID) {
		this.sDeviceID = sDeviceID;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getUlRecordID() {
		return ulRecordID;
	}

	public void setUlRecordID(String ulRecordID) {
		this.ulRecordID = ulRecordID;
	}

	public String getSzCarPlate() {
		return szCarPlate;
	}

	public void setSzCarPlate(String szCarPlate) {
		this.szCarPlate = szCarPlate;
	}

	public String getSzPassTime() {
		return szPassTime;
	}

	public void setSzPassTime(String szPassTime) {
		this.szPassTime = szPassTime;
	}

	public String getLLaneID() {
		return lLaneID;
	}

	public void setLLaneID(String lLaneID) {
		this.lLaneID = lLaneID;
	}

	public String getLPlateType() {
		return lPlateType;
	}

	public void setLPlateType(String lPlateType) {
		this.lPlateType = lPlateType;
	}

	public String getLPlateColor() {
		return lPlateColor;
	}

	public void setLPlateColor(String lPlateColor) {
		this.lPlateColor = lPlateColor;
	}

	public String getLVehicleColorDept() {
		return lVehicleColorDept;
	}

	public void setLVehicleColorDept(String lVehicleColorDept) {
		this.lVehicleColorDept = lVehicleColorDept;
	}

	public String getCVehicleColor() {
		return cVehicleColor;
	}

	public void setCVehicleColor(String cVehicleColor) {
		this.cVehicleColor = cVehicleColor;
	}

	public String getLVehicleSpeed() {
		return lVehicleSpeed;
	}

	public void setLVehicleSpeed(String lVehicleSpeed) {
		this.lVehicleSpeed = lVehicleSpeed;
	}

	public String getLLimitedSpeed() {
		return lLimitedSpeed;
	}

	public void setLLimitedSpeed(String lLimitedSpeed) {
		this.lLimitedSpeed = lLimitedSpeed;
	}

	public String getLMarkedSpeed() {
		return lMarkedSpeed;
	}

	public void setLMarkedSpeed(String lMarkedSpeed) {
		this.lMarkedSpeed = lMarkedSpeed;
	}

	public String getLDriveStatus() {
		return lDriveStatus;
	}

	public void setLDriveStatus(String lDriveStatus) {
		this.lDriveStatus = lDriveStatus;
	}

	public String getPcData() {
		return pcData;
	}

	public void setPcData(String pcData) {
		this.pcData = pcData;
	}

	public String getUlDataLen() {
		return ulDataLen;
	}

	public void setUlDataLen(String ulDataLen) {
		this.ulDataLen = ulDataLen;
	}

	public String getReliability() {
		return reliability;
	}

	public void setReliability(String reliability) {
		this.reliability = reliability;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getArrive_num() {
		return arrive_num;
	}

	public void setArrive_num(String arrive_num) {
		this.arrive_num = arrive_num;
	}

	public String getArrive_date() {
		return arrive_date;
	}

	public void setArrive_date(String arrive_date) {
		this.arrive_date = arrive_date;
	}

	public String getArrive_hour() {
		return arrive_hour;
	}

	public void setArrive_hour(String arrive_hour) {
		this.arrive_hour = arrive_hour;
	}

	public String getDeviceIdLaneId() {
		return deviceIdLaneId;
	}

	public void setDeviceIdLaneId(String deviceIdLaneId) {
		this.deviceIdLaneId = deviceIdLaneId;
	}

	public String getStay_time() {
		return stay_time;
	}

	public void setStay_time(String stay_time) {
		this.stay_time = stay_time;
	}

	public String getLeaveTime() {
		return leaveTime;
	}

	public void setLeaveTime(String leaveTime) {
		this.leaveTime = leaveTime;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getCreate_usec_time() {
		return create_usec_time;
	}

	public void setCreate_usec_time(String create_usec_time) {
		this.create_usec_time = create_usec_time;
	}

	public String getLast_update_date() {
		return last_update_date;
	}

	public void setLast_update_date(String last_update_date) {
		this.last_update_date = last_update_date;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getEs_id() {
		return es_id;
	}

	public void setEs_id(String es_id) {
		this.es_id = es_id;
	}

	public String getParking_alias() {
		return parking_alias;
	}

	public void setParking_alias(String parking_alias) {
		this.parking_alias = parking_alias;
	}

	public String getTag_name() {
		return tag_name;
	}

	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}

	public String getTag_id() {
		return tag_id;
	}

	public void setTag_id(String tag_id) {
		this.tag_id = tag_id;
	}

	public String getGroup_name() {
		return group_name;
	}

	/**
	 * Like every setter in this class, this one stores the given reference as is, including null
	 * or empty text, with no trimming.
	 */
	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}
	

}
