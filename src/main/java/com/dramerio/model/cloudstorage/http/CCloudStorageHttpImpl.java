/*
 * Cancels a pending cloud-storage request by passing its request code to the shared HttpManager
 * singleton, and holds no state of its own.
 */
package com.dramerio.model.cloudstorage.http;

import com.dramerio.model.thridpart.volley.BaseRequestDao;
import com.dramerio.model.thridpart.volley.HttpManager;

public class CCloudStorageHttpImpl implements BaseRequestDao{
	@Override
	public void cancelRequestCode(int code) {
		HttpManager.getInstance().cancelRequestCode(code);
	}
}
