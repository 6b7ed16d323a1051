package com.dramerio.model.user.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Result of editing the user or the password.
 */
public interface IUserEditCallback<T> {

    void onUserEditSuccess(T t);

    void onUserEditFailed(VolleyEntity volleyEntity);
}
