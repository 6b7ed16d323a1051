package com.dramerio.model.store.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Result of a figure alarm detail request.
 */
public interface IFigureAlarm<T> {

    void onFigureAlarmSuccess(T t);

    void onFigureAlarmFailed(VolleyEntity volleyEntity);
}
