/*
 * Callback for a passenger entry result, delivered as an AnalyzerEntity.
 */
package com.dramerio.model.passengeranalyzer.model.interf;

import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerEntity;

public interface CPassengerNetworkDelegate {

	void onPassengerIntoSuccessToServer(AnalyzerEntity entity);

}
