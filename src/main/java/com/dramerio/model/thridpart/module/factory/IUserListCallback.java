/*
 * Reports user data loaded from the database or over HTTP, or an HTTP failure.
 */
package com.dramerio.model.thridpart.module.factory;

import com.dramerio.model.thridpart.volley.VolleyEntity;

public interface IUserListCallback<T> {

    void onUserListDBSuccess(T t);

    void onUserListHTTPSuccess(T t);

    void onUserListHTTPFailed(VolleyEntity volleyEntity);
}
