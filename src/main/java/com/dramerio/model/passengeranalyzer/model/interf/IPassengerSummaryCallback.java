/*
 * Success and failure callbacks for a passenger-summary request. Success carries a T, and failure
 * carries a VolleyEntity.
 */
package com.dramerio.model.passengeranalyzer.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

public interface IPassengerSummaryCallback<T> {

	void onPassengerSummarySuccess(T entity);

	void onPassengerSummaryFailed(VolleyEntity entity);

}
