/*
 * Accessor contract for an event property's id and name, implemented by CEventProperty.
 */
package com.dramerio.model.vrp.db.bean;

public interface IEventProperty {
    public void setPropertyID(String propertyID);

    public String getPropertyID();

    public void setPropertyName(String propertyName);

    public String getPropertyName();
}
