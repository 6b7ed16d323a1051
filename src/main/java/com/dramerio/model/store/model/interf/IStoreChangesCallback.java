package com.dramerio.model.store.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Stores changed since a last update time.
 */
public interface IStoreChangesCallback<T, D, S> {

    void onStoreChangesSuccess(T changes, D deleted, S lastUpTime);

    void onStoreChangesFailed(VolleyEntity volleyEntity);
}
