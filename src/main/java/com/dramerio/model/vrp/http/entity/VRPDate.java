/*
 * Holds a VRP result, per-property statistics plus overall totals, both as parsed from the
 * response and as cached in the database. CVRPManager treats a null or empty property list as no
 * cached data.
 */
package com.dramerio.model.vrp.http.entity;

import java.util.List;

public class VRPDate {
    private List<VRPProperty> property_statistics;
    private VRPTotalStatistics total_statistics;

    public List<VRPProperty> getProperty_statistics() {
        return property_statistics;
    }

    public void setProperty_statistics(List<VRPProperty> property_statistics) {
        this.property_statistics = property_statistics;
    }

    public VRPTotalStatistics getTotal_statistics() {
        return total_statistics;
    }

    public void setTotal_statistics(VRPTotalStatistics total_statistics) {
        this.total_statistics = total_statistics;
    }
}
