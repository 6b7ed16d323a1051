/*
 * Holds one store property that also names a device. The constructors fill the device id and set
 * both the property name and the alias to the same given name. Every field can later be replaced
 * through its setter. Name and alias are separate fields, so changing one after construction
 * leaves the other as it was.
 */
package com.dramerio.model.patrolsysplan.db.bean;

import com.dramerio.model.thridpart.module.bean.IStoreProperty;

public class CStoreProperty implements IStoreProperty{

    private String property_id;
    private String property_name;
    private String last_uptime;
    private String device_auto_id;
    private String device_alias;
    private String channel_id;

    /**
     * The property id is not set here. getPropertyId therefore
     * stays null until setPropertyId is called, while getDeviceID returns the value at once.
     */
    public CStoreProperty(String deviceAutoId, String propertyName){
        this.device_auto_id = deviceAutoId;
        this.property_name = propertyName;
        this.device_alias = propertyName;
    }

    /**
     * Same as the two-argument form but also sets the channel id, which otherwise stays null. The
     * property id and last update time still start null.
     */
    public CStoreProperty(String deviceAutoId, String propertyName, String channelID){
        this.device_auto_id = deviceAutoId;
        this.property_name = propertyName;
        this.device_alias = propertyName;
        this.channel_id = channelID;
    }

    @Override
    public void setPropertyId(String propertyId) {
        this.property_id = propertyId;
    }

    @Override
    public String getPropertyId() {
        return this.property_id;
    }

    @Override
    public void setPropertyName(String propertyName) {
        this.property_name = propertyName;
    }

    @Override
    public String getPropertyName() {
        return this.property_name;
    }

    @Override
    public void setLastUpTime(String lastUpTime) {
        this.last_uptime = lastUpTime;
    }

    @Override
    public String getLastUpTime() {
        return this.last_uptime;
    }

    @Override
    public void setDeviceID(String deviceID) {
        // Writes the same field the constructors fill with deviceAutoId, so getDeviceID returns
        // whichever value came last.
        this.device_auto_id = deviceID;
    }

    @Override
    public String getDeviceID() {
        return this.device_auto_id;
    }

    @Override
    public void setAlias(String deviceAlias) {
        this.device_alias = deviceAlias;
    }

    @Override
    public String getAlias() {
        return this.device_alias;
    }

    @Override
    public void setChannelID(String channelID) {
        this.channel_id = channelID;
    }

    @Override
    public String getChannelID() {
        return this.channel_id;
    }
}
