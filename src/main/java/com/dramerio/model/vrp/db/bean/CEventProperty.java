/*
 * Plain mutable holder for one event property's id and name. CVRPNetwork creates one from each
 * network result, and the database layer caches it.
 */
package com.dramerio.model.vrp.db.bean;

public class CEventProperty implements IEventProperty {

    private String property_id;
    private String property_name;

    /**
     * The no-argument form leaves both fields null until the setters run.
     */
    public CEventProperty() {
        super();
    }

    public CEventProperty(String propertyID, String propertyName) {
        this.property_id = propertyID;
        this.property_name = propertyName;
    }

    @Override
    public void setPropertyID(String propertyID) {
        this.property_id = propertyID;
    }

    @Override
    public String getPropertyID() {
        return property_id;
    }

    @Override
    public void setPropertyName(String propertyName) {
        this.property_name = propertyName;
    }

    @Override
    public String getPropertyName() {
        return property_name;
    }
}
