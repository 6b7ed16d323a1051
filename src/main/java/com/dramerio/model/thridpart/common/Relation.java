/*
 * Alarm source details: record id and time, channel alias, and the store, device and channel ids
 * that locate the channel.
 */
package com.dramerio.model.thridpart.common;

import java.io.Serializable;

/**
 * 人形报警推送里报警的设备通道与时间
 */
public class Relation implements Serializable {
    public String id;
    public String alarm_time;
    public String alias;
    public String store_id;
    public String device_auto_id;
    public String channel_id;
}
