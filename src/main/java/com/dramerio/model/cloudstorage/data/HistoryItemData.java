/*
 * Mutable holder with one getter and one setter per field and no logic. Numbers default to 0 and
 * strings to null until set, and the accessor names keep the underscored field names.
 */
package com.dramerio.model.cloudstorage.data;

/**
 * 购买记录列表的一行：设备名称、套餐价格、时长、保存周期、起止时间和使用状态
 * （Constants.HIS_USING / HIS_TO_BE_USE / HIS_USED）。
 */
public class HistoryItemData {
    private String device_name;
    /**
     * The price is held as a float.
     */
    private float sold_price;
    private int duration;
    /**
     * Cycle, type and duration are plain ints with no unit or range check here.
     */
    private int cloud_cycle;
    private int cloud_type;
    /**
     * Start and end times are kept as the strings given; they are not parsed or checked against
     * each other.
     */
    private String start_time;
    private String end_time;
    private int useState;

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public float getSold_price() {
        return sold_price;
    }

    public void setSold_price(float sold_price) {
        this.sold_price = sold_price;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getCloud_cycle() {
        return cloud_cycle;
    }

    public void setCloud_cycle(int cloud_cycle) {
        this.cloud_cycle = cloud_cycle;
    }

    public int getCloud_type() {
        return cloud_type;
    }

    public void setCloud_type(int cloud_type) {
        this.cloud_type = cloud_type;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getUseState() {
        return useState;
    }

    public void setUseState(int useState) {
        this.useState = useState;
    }
}
