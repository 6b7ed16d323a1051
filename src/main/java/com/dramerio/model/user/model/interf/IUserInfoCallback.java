package com.dramerio.model.user.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Result of a user info request or query.
 */
public interface IUserInfoCallback<T> {

    void onUserInfoSuccess(T t);

    void onUserInfoFailed(VolleyEntity volleyEntity);
}
