/*
 * Result of starting a plan, where a failure passes the VolleyEntity rather than plain text.
 */
package com.dramerio.model.patrolsysplan.model.interf;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public interface IPlanStartCallback<T> {
    void onPlanStartSuccess(T t);

    void onPlanStartFailed(VolleyEntity volleyEntity);
}
