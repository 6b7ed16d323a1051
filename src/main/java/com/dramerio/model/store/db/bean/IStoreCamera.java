/*
 * A camera bound to a store, with ids, serial, type, times, status and offline time, all set as
 * strings. getTypeId returns an int from the string given to setTypeId. Channels are appended one
 * StoreCameraEntity channel at a time.
 */
package com.dramerio.model.store.db.bean;

import com.dramerio.model.store.http.bean.StoreCameraEntity;
import java.util.List;

public interface IStoreCamera {

    void setStoreId(String storeID);

    String getStoreId();

    void setDeviceAutoId(String deviceAutoId);

    String getDeviceAutoId();

    void setDeviceSN(String sn);

    String getDeviceSN();

    void setTypeId(String typeID);

    int getTypeId();

    void setCreateTime(String time);

    String getCreateTime();

    void setStatus(String state);

    String getStatus();

    void setOffLineTime(String time);

    String getOffLineTime();

    void addChannel(StoreCameraEntity.StoreCameraChannel channel);

    List<StoreCameraEntity.StoreCameraChannel> getChannel();
}
