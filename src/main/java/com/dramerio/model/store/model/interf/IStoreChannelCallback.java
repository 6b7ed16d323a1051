package com.dramerio.model.store.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Result of a channel request or query.
 */
public interface IStoreChannelCallback<T> {

    void onStoreChannelSuccess(T t);

    void onStoreChannelFailed(VolleyEntity volleyEntity);
}
