/*
 * Success and failure callbacks for a passenger-detail request, with the success payload typed by
 * T.
 */
package com.dramerio.model.passengeranalyzer.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

public interface IPassengerDetailCallback<T> {

	void onPassengerDetailSuccess(T entity);

	void onPassengerDetailFailed(VolleyEntity entity);

}
