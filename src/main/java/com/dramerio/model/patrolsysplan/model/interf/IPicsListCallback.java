/*
 * Cached and network picture lists arrive through separate methods, and a network failure hands
 * over the VolleyEntity.
 */
package com.dramerio.model.patrolsysplan.model.interf;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public interface IPicsListCallback<T> {
    void onPicsListDBSuccess(T t);

    void onPicsListHTTPSuccess(T t);

    void onPicsListHTTPFailed(VolleyEntity volleyEntity);
}
