/*
 * Plan lists from cache and from the network use separate methods, and only the network path
 * reports failure, with the VolleyEntity.
 */
package com.dramerio.model.patrolsysplan.model.interf;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public interface IPlanListCallback<T> {
    void onPlanListDBSuccess(T t);

    void onPlanListHTTPSuccess(T t);

    void onPlanListHTTPFailed(VolleyEntity volleyEntity);
}
