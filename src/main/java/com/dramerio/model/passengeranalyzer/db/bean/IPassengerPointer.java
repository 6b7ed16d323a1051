/*
 * One hour's figures: the setters take strings while the getters return ints, plus a getRate
 * value.
 */
package com.dramerio.model.passengeranalyzer.db.bean;

/**
 * 某小时的客流点：进店、离店、经过人次
 */
public interface IPassengerPointer {
    void setHour(String hour);

    int getHour();

    void setEnterCount(String enter_count);

    int getEnterCount();

    void setLeaveCount(String leave_count);

    int getLeaveCount();

    void setPassCount(String pass_count);

    int getPassCount();

    int getRate();
}
