/*
 * Result callback for the request that lists stores with traffic devices.
 */
package com.dramerio.model.traffic.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.traffic.http.entity.PassengerStoreEntity;

public interface IPassengerStoreListCallback {
    void onPassengerStoreListSuccess(PassengerStoreEntity entity);

    void onPassengerStoreListFailed(VolleyEntity volleyEntity);
}
