/*
 * Plain id/name pair for a property, with both values stored as given and null until set. Unlike
 * CPicsEvent.CPicsProperty, it has no constructor taking values, so both fields are filled only
 * through the setters.
 */
package com.dramerio.model.patrolsysplan.db.bean;

public class CPropertyList implements IPropertyList {
    private String property_id;
    private String property_name;

    @Override
    public void setPropertyID(String propertyID) {
        this.property_id = propertyID;
    }

    @Override
    public String getPropertyID() {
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
}
