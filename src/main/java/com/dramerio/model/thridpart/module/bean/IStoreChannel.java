package com.dramerio.model.thridpart.module.bean;

import java.io.Serializable;
import java.util.Map;

public class IStoreChannel implements Serializable{

	/**
	 * Fixed serial version id; changing it makes instances serialized earlier fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 21455356667888L;

    public static final String key = "IStoreChannel";

    private String channel_id;
    private String device_auto_id;
    private String property_id;
    private String store_id;
    private String last_uptime;
    private String property_name;
    private String store_name;
    private String upload_rate;
    private String offline_time;
    private boolean channel_online;
    private String device_pic_path;
    private String device_pic_url;
    private String device_alias;
    private boolean device_flag;
    private String device_sn;
    private String device_type;
    private boolean channel_type;
    private int device_index;
    /**
     * Only changed through setFictitiousDevice; neither constructor sets it, so it starts false.
     */
    private boolean isFictitiousDevice;

    public IStoreChannel(){
    }

    /**
     * A null map leaves every field at its default. The map fills only eleven fields, and the
     * alias is read from the key "alias". Device flag, serial number, type, index, channel type
     * and picture fields stay at their defaults. channel_online is true only when the value is
     * exactly "1", so "true", "0" or a missing key give false.
     */
    public IStoreChannel(Map<String, String> map){
        if(null != map) {
            device_auto_id = map.get("device_auto_id");
            property_id = map.get("property_id");
            property_name = map.get("property_name");
            upload_rate = map.get("upload_rate");
            last_uptime = map.get("last_uptime");
            store_id = map.get("store_id");
            store_name = map.get("store_name");
            offline_time = map.get("offline_time");
            channel_online = "1".equals(map.get("channel_online"));
            device_alias = map.get("alias");
            channel_id = map.get("channel_id");
        }
    }

    public void setChannelID(String channelID) {
        channel_id = channelID;
    }

    public String getChannelID() {
        return channel_id;
    }

    public void setStoreId(String storeId){
    	store_id = storeId;
    }
    
    public String getStoreId(){
    	return store_id;
    }
    
    public void setDeviceAutoId(String deviceAutoId){
    	device_auto_id = deviceAutoId;
    }
    
    public String getDeviceAutoId(){
    	return device_auto_id;
    }
    
    public void setPropertyId(String propertyId){
    	property_id = propertyId;
    }
    
    /**
     * Spelled getPropretyId, not getPropertyId; callers must use this exact name.
     */
    public String getPropretyId(){
    	return property_id;
    }
    
    public void setLastUpTime(String lastUpTime){
    	last_uptime = lastUpTime;
    }
    
    public String getLastUpTime(){
    	return last_uptime;
    }

    public void setUpLoadRate(String upLoadRate){
        upload_rate = upLoadRate;
    }

    /**
     * Parsed on each call. For example, "15" gives 15, while a null, empty or non-numeric rate
     * gives 0 and prints a stack trace.
     */
    public int getUpLoadRate(){
        return parseInt(upload_rate);
    }

    public void setPropertyName(String propertyName){
        property_name = propertyName;
    }

    public String getPropertyName(){
        return property_name;
    }

    public void setStoreName(String storeName){
        store_name = storeName;
    }

    public String getStoreName(){
        return store_name;
    }

    /**
     * Catches any exception from Integer.parseInt and returns 0. Integer.parseInt does not trim,
     * so " 5" with a space also yields 0.
     */
    public int parseInt(String upLoadRate){
        int upLoadTmp = 0;
        try{
            upLoadTmp = Integer.parseInt(upLoadRate);
        }catch(Exception e){
            e.printStackTrace();
        }
        return upLoadTmp;
    }

    public void setOnLine(boolean isOnLine){
        channel_online = isOnLine;
    }

    public boolean isOnLine(){
        return channel_online;
    }

    public void setOffLineTime(String offlineTime){
        offline_time = offlineTime;
    }

    public String getOffLineTime(){
        return offline_time;
    }

    public void setDevicePicUrl(String picUrl) {
        device_pic_url = picUrl;
    }

    public String getDevicePicUrl() {
        return device_pic_url;
    }

    public void setDevicePicPath(String picPath) {
        device_pic_path = picPath;
    }

    public String getDevicePicPath() {
        return device_pic_path;
    }

    /**
     * Plain string concatenation with no separator; for example, store "12", device "3" and
     * channel "4" give "1234", and a null id adds the text "null".
     */
    public String getModuleKey(){
        return store_id + device_auto_id + channel_id;
    }

    public void setAlias(String alias){
        device_alias = alias;
    }

    public String getAlias(){
        return device_alias;
    }

    /**
     * Only the exact string "1" sets the flag; null or anything else clears it.
     */
    public void setDeviceFlag(String flag){
        device_flag = "1".equals(flag) ? true : false;
    }

    public boolean isDeviceFlag(){
        return device_flag;
    }

    public void setDeviceSN(String sn){
        device_sn = sn;
    }

    public String getDeviceSN(){
        return device_sn;
    }

    public void setDeviceType(String type){
        device_type = type;
    }

    public String getDeviceType(){
        return device_type;
    }

    public void setChannelType(boolean channelType){
        channel_type = channelType;
    }

    public boolean isChannelType(){
        return channel_type;
    }

    /**
     * Null or non-numeric input sets the index to 0 instead of throwing.
     */
    public void setIndex(String index){
        try{
            device_index = Integer.parseInt(index);
        }catch (Exception e){
            device_index = 0;
        }
    }

    /**
     * Returned in canonical decimal form, so an index set as "07" comes back as "7".
     */
    public String getIndex(){
        return String.valueOf(device_index);
    }

    public void setFictitiousDevice(boolean isFictitiousDevice){
        this.isFictitiousDevice = isFictitiousDevice;
    }

    /**
     * A boolean getter with a get prefix, not an is prefix.
     */
    public boolean getFictitiousDevice(){
        return isFictitiousDevice;
    }

}
