/*
 * Cloud cycle, end time and server time are set as strings and read back as longs.
 */
package com.dramerio.model.store.db.bean;

public interface IStoreTokenCloud {

    void setCycle(String cycles);

    long getCycle();

    void setEndTime(String endTime);

    long getEndTime();

    void setServerTime(String serverTime);

    long getServerTime();
}
