package com.dramerio.model.store.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Result of adding or removing a favourite store.
 */
public interface IStoreCollectStateCallback<T> {

    void onStoreCollectADDSuccess(T t);

    void onStoreCollectADDFailed(VolleyEntity volleyEntity);

    void onStoreCollectDELSuccess(T t);

    void onStoreCollectDELFailed(VolleyEntity volleyEntity);
}
