/*
 * Callbacks for a store-list request. Success delivers the list of IStoreList items, and failure
 * delivers the VolleyEntity describing the error.
 */
package com.dramerio.model.passengeranalyzer.model.interf;

import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.List;

public interface IPassengerStoreListCallback {

	void onPassengerStoreListSuccess(List<IStoreList> list);

	void onPassengerStoreListFailed(VolleyEntity entity);

}
