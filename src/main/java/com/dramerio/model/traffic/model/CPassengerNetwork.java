/*
 * Sends the passenger store-list request through the HTTP DAO and turns the reply into callback
 * calls. Code "0" means success. Any other code becomes a VolleyEntity built from that code and
 * message, and it takes the same failure path as a transport error.
 */
package com.dramerio.model.traffic.model;

import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.traffic.http.IPassengerHttpDao;
import com.dramerio.model.traffic.http.IPassengerHttpImpl;
import com.dramerio.model.traffic.http.entity.PassengerStoreEntity;
import com.dramerio.model.traffic.model.interf.IPassengerStoreListCallback;

public class CPassengerNetwork {
    private IPassengerHttpDao mIPassengerHttpDao = new IPassengerHttpImpl();

    public void passengerStoreList(IPassengerStoreListCallback callback) {
        mIPassengerHttpDao.passengerStoreList(new OnRequestListener<PassengerStoreEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, PassengerStoreEntity httpEntity) {
                // Comparing from the literal means a null code does not throw; it is treated as a
                // failure.
                if ("0".equals(httpEntity.getCode())) {
                    // With a null callback the result is dropped silently.
                    if (null != callback) {
                        callback.onPassengerStoreListSuccess(httpEntity);
                    }
                } else {
                    // This goes through this listener's own onRequestFailed, so server-side and
                    // transport failures reach the callback the same way.
                    onRequestFailed(requestCode, new VolleyEntity(httpEntity.getCode(), httpEntity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (null != callback) {
                    callback.onPassengerStoreListFailed(volleyEntity);
                }
            }
        });
    }

}
