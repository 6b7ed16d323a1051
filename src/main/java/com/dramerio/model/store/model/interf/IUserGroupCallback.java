package com.dramerio.model.store.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Result of a store group request or query.
 */
public interface IUserGroupCallback<T> {

    void onUserGroupSuccess(T t);

    void onUserGroupFailed(VolleyEntity volleyEntity);
}
