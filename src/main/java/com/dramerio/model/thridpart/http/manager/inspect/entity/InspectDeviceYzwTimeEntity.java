/*
 * Holds device and channel entries, each with its list of already-taken execute times, and answers
 * whether a given time is still free for one device and channel.
 */
package com.dramerio.model.thridpart.http.manager.inspect.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.Iterator;
import java.util.List;

/**
 * 预置位已存在的执行时间
 */
public class InspectDeviceYzwTimeEntity extends BaseEntity {

    /**
     * device_auto_id : 2
     * channel_id : 1
     * exists_execute_time : ["2017-08-25 19:08","2017-08-25 19:09"]
     */

    public List<DataBean> data;

    public static class DataBean {
        public String device_auto_id;
        public String channel_id;
        public List<String> exists_execute_time;

    }

    /**
     * Returns false when the given time already exists for the matching device and channel.
     */
    public boolean isOk(String executeTime, String device_auto_id, String channel_id) {
        // Starts as true, so null or empty data, or no entry matching both device and channel,
        // means the time is free.
        boolean isOK = true;
        if (data != null && !data.isEmpty()) {
            for (DataBean dataBean : data) {
                if (dataBean.device_auto_id.equals(device_auto_id) && dataBean.channel_id.equals(channel_id)) {
                    for (String time : dataBean.exists_execute_time) {
                        // Exact string match: for an entry with device "2", channel "1" and times
                        // [a, b], isOk(b, "2", "1") returns false and isOk(c, "2", "1") returns
                        // true.
                        if (time.equals(executeTime)) {
                            isOK = false;
                            break;
                        }
                    }
                    // The inner break leaves only the time loop; this break also stops the scan of
                    // later entries once a clash is found.
                    if (!isOK) {
                        break;
                    }
                }
            }
        }
        return isOK;
    }
}
