/*
 * Holds three numeric values as strings and parses each one to a long on every read. A malformed
 * value is therefore only noticed when it is read, not when it is set.
 */
package com.dramerio.model.store.db.bean;

public class CStoreTokenCloud implements IStoreTokenCloud {
    /**
     * Kept unparsed; the setters store any string without checking it.
     */
    private String mCycle;
    private String mEndTime;
    private String mServerTime;

    @Override
    public void setCycle(String cycles) {
        this.mCycle = cycles;
    }

    /**
     * Each getter follows the same pattern: "86400" gives 86400, while null or non-numeric text
     * prints a stack trace and gives 0.
     */
    @Override
    public long getCycle() {
        long _cycles = 0;
        try {
            _cycles = Long.parseLong(this.mCycle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _cycles;
    }

    @Override
    public void setEndTime(String endTime) {
        this.mEndTime = endTime;
    }

    @Override
    public long getEndTime() {
        long _endTime = 0;
        try {
            _endTime = Long.parseLong(this.mEndTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _endTime;
    }

    @Override
    public void setServerTime(String serverTime) {
        this.mServerTime = serverTime;
    }

    @Override
    public long getServerTime() {
        long _serverTime = 0;
        try {
            _serverTime = Long.parseLong(this.mServerTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _serverTime;
    }

}
