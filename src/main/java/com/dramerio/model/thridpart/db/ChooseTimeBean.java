/*
 * A chosen time range that can pass between components as a Parcelable. time holds the preset
 * code, and startTime and endTime apply to the custom choice.
 */
package com.dramerio.model.thridpart.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选择的时间段: time 为 0 今天、1 近一周、2 近一月、3 近三月、4 本学期、5 自定义 (取 startTime/endTime)
 */
public class ChooseTimeBean implements Parcelable {
    /**
     * 0 when built with the no-argument constructor, which selects the first preset.
     */
    private int time;
    private String startTime;
    private String endTime;

    public ChooseTimeBean() {
    }

    protected ChooseTimeBean(Parcel in) {
        // Reads the fields in the same order writeToParcel writes them: int, then start, then end.
        // Changing one order without the other scrambles the values.
        time = in.readInt();
        startTime = in.readString();
        endTime = in.readString();
    }

    public static final Creator<ChooseTimeBean> CREATOR = new Creator<ChooseTimeBean>() {
        @Override
        public ChooseTimeBean createFromParcel(Parcel in) {
            return new ChooseTimeBean(in);
        }

        @Override
        public ChooseTimeBean[] newArray(int size) {
            return new ChooseTimeBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Holds no file descriptors, so no special content flags are needed.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor's read order.
        dest.writeInt(time);
        dest.writeString(startTime);
        dest.writeString(endTime);
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
