/*
 * Contract for the two cache-then-network requests; the callback may receive a DB success before
 * its HTTP success or failure.
 */
package com.dramerio.model.vrp.model;

import com.dramerio.model.vrp.db.bean.IEventProperty;
import com.dramerio.model.vrp.http.entity.VRPDate;
import com.dramerio.model.vrp.model.interf.IEventPropertyCallback;

import java.util.List;

public interface IVRPManager {
    void requestEventProperty(String propertyID, IEventPropertyCallback<List<IEventProperty>> callback);

    void requestVRP(String pros, String stores, String beginTime, String endTime, IEventPropertyCallback<VRPDate> callback);
}
