/*
 * Reports how a token request ended: success delivers an IStoreToken, not the raw
 * StoreDeviceTokenEntity, and failure delivers the VolleyEntity. Unlike the other callbacks here,
 * it takes no type parameter.
 */
package com.dramerio.model.store.model.interf;

import com.dramerio.model.store.db.bean.IStoreToken;
import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Play tokens of one channel.
 */
public interface IStoreDeviceTokenCallback {

    void onStoreDeviceTokenSuccess(IStoreToken iStoreToken);

    void onStoreDeviceTokenFailed(VolleyEntity volleyEntity);
}
