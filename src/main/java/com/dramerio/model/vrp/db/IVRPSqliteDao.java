/*
 * Data-access contract for reading and wholesale replacing stored event properties and VRP
 * statistics.
 */
package com.dramerio.model.vrp.db;

import com.dramerio.model.vrp.db.bean.IEventProperty;
import com.dramerio.model.vrp.http.entity.VRPDate;

import java.util.List;

public interface IVRPSqliteDao {
    public List<IEventProperty> queryEventProperty(String id);

    public void replaceEventProperty(List<IEventProperty> list);

    public void replaceVRPList(VRPDate vrpp);

    public VRPDate queryAllVRPList();
}
