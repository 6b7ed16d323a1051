/*
 * Contract for one store property, tying a property ID and name to a device ID, alias and channel
 * ID, with a last-update time.
 */
package com.dramerio.model.thridpart.module.bean;

public interface IStoreProperty {

    void setPropertyId(String propertyId);

    String getPropertyId();

    void setPropertyName(String propertyName);

    String getPropertyName();

    void setLastUpTime(String lastUpTime);

    String getLastUpTime();

    void setDeviceID(String deviceID);

    String getDeviceID();

    void setAlias(String deviceAlias);

    String getAlias();

    void setChannelID(String channelID);

    String getChannelID();
}
