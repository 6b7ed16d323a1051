/*
 * Holds the parameters of a playback request in public, mutable fields. Constructors without a
 * seek_time set isLive to true and a rate. Those with a Calendar leave isLive false and rate 0 to
 * mark a time seek. The two longest constructors delegate to shorter ones, then add store_id and
 * real_device_auto_id.
 */
package com.dramerio.entity;

import java.util.Calendar;

public class PlayerSeekEntity {
    public String customer;
    public String device_name;
    public String device_auto_id;
    public int channel_id;
    public Calendar seek_time;
    public String token;
    /**
     * Field defaults are not live, rate 0 and valid true. Constructors that take no valid argument
     * keep valid true.
     */
    public boolean isLive = false;
    public int rate = 0;
    public boolean valid = true;
    public String store_id;
    public String real_device_auto_id;
    /**
     * Live form with only a name and a validity flag. All ID, token and store fields stay null and
     * channel_id stays 0.
     */
    public PlayerSeekEntity(String device_name,boolean valid){
        this.device_name = device_name;
        this.isLive = true;
        // 0x2BC is 700 in decimal. This is the only constructor that sets a fixed rate.
        this.rate = 0x2BC;
        this.valid = valid;
    }

    /**
     * Time-seek form: isLive and rate keep their defaults, false and 0.
     */
    public PlayerSeekEntity(String device_name,  Calendar seek_time,boolean valid) {
        this.device_name = device_name;
        this.seek_time = seek_time;
        this.valid = valid;
    }

    /**
     * Live form with a caller-given rate. valid stays true, and store_id and real_device_auto_id
     * stay null.
     */
    public PlayerSeekEntity(String device_name, String device_auto_id, int channel_id,String customer,String token, int rate) {
        this.device_name = device_name;
        this.isLive = true;
        this.rate = rate;
        this.device_auto_id = device_auto_id;
        this.channel_id = channel_id;
        this.customer = customer;
        this.token = token;
    }

    public PlayerSeekEntity(String device_name,String store_id, String device_auto_id, int channel_id,String customer,String token, int rate,String real_device_auto_id) {
        // Delegating first sets isLive and the rate, then the two extra IDs are added on top.
        this(device_name,device_auto_id,channel_id,customer,token,rate);
        this.store_id = store_id;
        this.real_device_auto_id = real_device_auto_id;
    }

    /**
     * Time-seek form with device and session details. isLive stays false and rate stays 0.
     */
    public PlayerSeekEntity(String device_name, Calendar seek_time, String device_auto_id, int channel_id,String customer,String token) {
        this.device_name = device_name;
        this.seek_time = seek_time;
        this.device_auto_id = device_auto_id;
        this.channel_id = channel_id;
        this.customer = customer;
        this.token = token;
    }

    public PlayerSeekEntity(String device_name, Calendar seek_time,String store_id, String device_auto_id, int channel_id,String customer,String token,String real_device_auto_id) {
        // Runs the time-seek constructor first, so isLive stays false, and then adds the store and
        // real device IDs.
        this(device_name,seek_time,device_auto_id,channel_id,customer,token);
        this.store_id = store_id;
        this.real_device_auto_id = real_device_auto_id;
    }

}
