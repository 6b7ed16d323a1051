/*
 * Holds one store camera's identifiers, status and times as strings, plus its list of channel
 * entries from StoreCameraEntity. The channel list is created in the constructor and grows only
 * through addChannel; getChannel returns that same list. getTypeId is the one derived value and
 * turns the stored type string into an int.
 */
package com.dramerio.model.store.db.bean;

import com.dramerio.model.store.http.bean.StoreCameraEntity;

import java.util.ArrayList;
import java.util.List;

public class CStoreCamera implements IStoreCamera {

    private String          store_id;
    private String          sn;
    private String          type_id;
    private String          create_time;
    private String          status;
    private String          device_auto_id;
    private String          offline_time;
    private List<StoreCameraEntity.StoreCameraChannel> channels;

    public CStoreCamera() {
        this.channels = new ArrayList<StoreCameraEntity.StoreCameraChannel>();
    }

    @Override
    public void setStoreId(String storeID) {
        this.store_id = storeID;
    }

    @Override
    public String getStoreId() {
        return this.store_id;
    }

    @Override
    public void setDeviceAutoId(String deviceAutoId) {
        this.device_auto_id = deviceAutoId;
    }

    @Override
    public String getDeviceAutoId() {
        return this.device_auto_id;
    }

    @Override
    public void setDeviceSN(String sn) {
        this.sn = sn;
    }

    @Override
    public String getDeviceSN()
    {
        return this.sn;
    }

    @Override
    public void setTypeId(String typeID) {
        this.type_id = typeID;
    }

    /**
     * Falls back to 0 whenever parsing fails. "5" gives 5, while null, "", " 5" (no trimming) and
     * "99999999999" (beyond int range) all give 0, so a failed parse cannot be told apart from a
     * stored "0".
     */
    @Override
    public int getTypeId() {
        int typeId = 0;
        try {
            typeId = Integer.parseInt(this.type_id);
        }catch (Exception e){
        }
        return typeId;
    }

    @Override
    public void setCreateTime(String time) {
        this.create_time = time;
    }

    @Override
    public String getCreateTime() {
        return this.create_time;
    }

    @Override
    public void setStatus(String state) {
        this.status = state;
    }

    @Override
    public String getStatus() {
        return this.status;
    }

    @Override
    public void setOffLineTime(String time) {
        this.offline_time = time;
    }

    @Override
    public String getOffLineTime() {
        return this.offline_time;
    }

    /**
     * Has no null check; a null entry is stored like any other.
     */
    @Override
    public void addChannel(StoreCameraEntity.StoreCameraChannel channel) {
        this.channels.add(channel);
    }

    @Override
    public List<StoreCameraEntity.StoreCameraChannel> getChannel() {
        return this.channels;
    }

}
