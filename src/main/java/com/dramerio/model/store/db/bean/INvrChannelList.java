/*
 * Holds a device's id, type, serial, store and model together with its channel items. The items
 * are added one at a time and read back as a list through getChannelList.
 */
package com.dramerio.model.store.db.bean;

import java.util.List;

public interface INvrChannelList {

    String getDeviceID();

    void setDeviceID(String deviceID);

    String getType();

    void setType(String type);

    String getSn();

    void setSn(String sn);

    String getStoreID();

    void setStoreID(String storeID);

    String getModel();

    void setModel(String model);

    List<INvrChannelItem> getChannelList();

    void addNvrChannel(INvrChannelItem nvrChannelItem);

    void sort();
}
