/*
 * Contract for a store's daily passenger record. It has accessors for id, date and name, a list of
 * hourly pointers that can be added to or cleared, a color index whose setter returns this for
 * chaining, and enter, leave and pass count getters.
 */
package com.dramerio.model.passengeranalyzer.db.bean;

import java.util.List;

/**
 * 一个门店一天的客流，由各小时的客流点组成
 */
public interface IPassenger {
    void setStoreId(String store_id);

    String getStoreId();

    void setDate(String date);

    String getDate();

    void setStoreName(String store_name);

    String getStoreName();

    void addPointer(IPassengerPointer pointer);

    void addPointer(List<IPassengerPointer> list);

    List<IPassengerPointer> getPointer();

    void cleanPointer();

    IPassenger setColorIndex(int color_index);

    int getColorIndex();

    int getEnterCount();

    int getLeaveCount();

    int getPassCount();
}
