package com.dramerio.model.store.model.interf;

import com.dramerio.model.store.db.bean.IStoreToken;
import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Play tokens of one channel, with the position the caller asked for.
 */
public interface IStoreDeviceTokenPositionCallback<T> {

    void onStoreDeviceTokenSuccess(int position, IStoreToken iStoreToken);

    void onStoreDeviceTokenFailed(int position, VolleyEntity volleyEntity);
}
