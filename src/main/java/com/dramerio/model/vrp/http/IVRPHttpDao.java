/*
 * Contract for the two VRP network calls, with cancellation inherited from BaseRequestDao;
 * IVRPHttpImpl implements it.
 */
package com.dramerio.model.vrp.http;

import com.dramerio.model.thridpart.volley.BaseRequestDao;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.vrp.http.entity.EventPropertyEntity;
import com.dramerio.model.vrp.http.entity.VRPEntity;
import com.dramerio.model.vrp.model.interf.BaseIF;

public interface IVRPHttpDao extends BaseRequestDao {
    void requestEventProperty(String propertyIds, OnRequestListener<EventPropertyEntity> listener);

    /**
     * Reports through BaseIF rather than OnRequestListener, so no request code reaches the caller.
     */
    void requestVRP(String pros, String stores, String beginTime, String endTime, BaseIF<VRPEntity> callback);
}
