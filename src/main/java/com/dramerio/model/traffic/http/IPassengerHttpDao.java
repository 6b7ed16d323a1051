/*
 * Request calls for the stores that have traffic devices, plus cancellation by request code.
 */
package com.dramerio.model.traffic.http;

import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.traffic.http.entity.PassengerStoreEntity;

public interface IPassengerHttpDao {
    void cancelRequestCode(int requestCode);

    void passengerStoreList(OnRequestListener<PassengerStoreEntity> listener);
}
