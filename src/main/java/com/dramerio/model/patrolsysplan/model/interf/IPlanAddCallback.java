/*
 * Result of adding a plan, where a failure passes the whole VolleyEntity rather than a message.
 */
package com.dramerio.model.patrolsysplan.model.interf;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public interface IPlanAddCallback<T> {
    void onPlanAddSuccess(T t);

    void onPlanAddFailed(VolleyEntity volleyEntity);
}
