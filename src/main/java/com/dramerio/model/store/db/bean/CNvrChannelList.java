/*
 * Groups the channels of one NVR device under that device's ID, store ID, type, serial and model.
 * Callers append channel items with addNvrChannel and may then call sort to order them by channel
 * ID. getChannelList hands out the list itself, so changes made through it or by sort are seen by
 * every holder of that list.
 */
package com.dramerio.model.store.db.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CNvrChannelList implements INvrChannelList {
    private String                  device_id;
    private String                  store_id;
    private String                  type;
    private String                  sn;
    private String                  model;
    /**
     * Created empty here, so add, get and sort never see a null list.
     */
    private List<INvrChannelItem>   channel_list = new ArrayList<INvrChannelItem>();

    public CNvrChannelList() {
    }

    @Override
    public String getDeviceID() {
        return this.device_id;
    }

    @Override
    public void setDeviceID(String deviceID) {
        this.device_id = deviceID;
    }

    @Override
    public String getType() {
        return this.type;
    }

    @Override
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getSn() {
        return this.sn;
    }

    @Override
    public void setSn(String sn) {
        this.sn = sn;
    }

    @Override
    public String getStoreID() {
        return this.store_id;
    }

    @Override
    public void setStoreID(String storeID) {
        this.store_id = storeID;
    }

    @Override
    public String getModel() {
        return this.model;
    }

    @Override
    public void setModel(String model) {
        this.model = model;
    }

    @Override
    public List<INvrChannelItem> getChannelList() {
        return this.channel_list;
    }

    @Override
    public void addNvrChannel(INvrChannelItem nvrChannelItem) {
        this.channel_list.add(nvrChannelItem);
    }

    /**
     * Sorts in place by plain string comparison of channel IDs, not by number: IDs "2", "10", "1"
     * end up as "1", "10", "2". Every item compared needs a non-null channel ID, or compareTo
     * throws NullPointerException.
     */
    @Override
    public void sort() {
        Collections.sort(this.channel_list, new Comparator<INvrChannelItem>() {
            @Override
            public int compare(INvrChannelItem lhs, INvrChannelItem rhs) {
                return lhs.getChannelID().compareTo(rhs.getChannelID());
            }
        });
    }
}
