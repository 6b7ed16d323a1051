/*
 * Adapts the HTTP layer's results for CVRPManager. For event properties it checks the response
 * code, converts each EventProperty into a CEventProperty, and reports the list through
 * IEventPropertyCallback. VRP requests go straight through to the DAO with the caller's BaseIF
 * callback.
 */
package com.dramerio.model.vrp.model;

import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.vrp.db.bean.CEventProperty;
import com.dramerio.model.vrp.db.bean.IEventProperty;
import com.dramerio.model.vrp.http.IVRPHttpDao;
import com.dramerio.model.vrp.http.IVRPHttpImpl;
import com.dramerio.model.vrp.http.entity.EventProperty;
import com.dramerio.model.vrp.http.entity.EventPropertyEntity;
import com.dramerio.model.vrp.http.entity.VRPEntity;
import com.dramerio.model.vrp.model.interf.BaseIF;
import com.dramerio.model.vrp.model.interf.IEventPropertyCallback;

import java.util.ArrayList;
import java.util.List;

public class CVRPNetwork {
    private IVRPHttpDao mVRPHttpDao;

    public CVRPNetwork() {
        // The HTTP implementation is fixed at construction.
        this.mVRPHttpDao = new IVRPHttpImpl();
    }

    public void requestEventProperty( String propertyIds, final IEventPropertyCallback<List<IEventProperty>> callback) {
        mVRPHttpDao.requestEventProperty(propertyIds, new OnRequestListener<EventPropertyEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, EventPropertyEntity eventPropertyEntity) {
                // Any code other than the string "0" is routed to onRequestFailed with the
                // server's code and message, so a delivered response with a bad status still
                // reaches the caller as a failure.
                if (!"0".equals(eventPropertyEntity.getCode())) {
                    onRequestFailed(requestCode, new VolleyEntity(eventPropertyEntity.getCode(), eventPropertyEntity.getMsg()));
                } else {
                    List<IEventProperty> newList = new ArrayList<>();
                    List<EventProperty> list = eventPropertyEntity.getData();
                    // A null or empty data list is reported as success with an empty list, never
                    // null.
                    if (list == null || list.size() == 0) {
                        if (callback != null) {
                            callback.onEventPropertyHTTPSuccess(newList);
                        }
                        return;
                    }

                    for (EventProperty eventProPerty : list) {
                        // Copies only the id and name strings into a new CEventProperty.
                        IEventProperty eventProperty = new CEventProperty(eventProPerty.getProperty_id(), eventProPerty.getProperty_name());
                        newList.add(eventProperty);
                    }
                    if (callback != null) {
                        callback.onEventPropertyHTTPSuccess(newList);
                    }
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (callback != null) {
                    callback.onEventPropertyHTTPFailed(volleyEntity);
                }
            }
        });
    }

    /**
     * No conversion happens here; CVRPManager inspects the VRPEntity itself.
     */
    public void requestVRP( String pros, String stores,  String beginTime, String endTime, BaseIF<VRPEntity> callback) {
        mVRPHttpDao.requestVRP(pros, stores, beginTime, endTime,callback);
    }
}
