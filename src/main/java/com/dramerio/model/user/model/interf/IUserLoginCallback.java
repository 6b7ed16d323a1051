package com.dramerio.model.user.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Result of login, logout, register and password requests.
 */
public interface IUserLoginCallback<T> {

    void onUserLoginSuccess(T t);

    void onUserLoginFailed(VolleyEntity volleyEntity);
}
