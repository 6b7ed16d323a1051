/*
 * Cached event property: an id and a display name, both strings.
 */
package com.dramerio.model.patrolsysplan.db.bean;


public interface IPropertyList {
    void setPropertyID(String propertyID);

    String getPropertyID();

    void setPropertyName(String propertyName);

    String getPropertyName();
}
