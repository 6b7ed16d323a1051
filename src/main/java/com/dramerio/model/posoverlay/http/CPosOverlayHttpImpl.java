/*
 * Implements the request-cancel contract by handing the request code to the shared HTTP manager.
 */
package com.dramerio.model.posoverlay.http;

import com.dramerio.model.thridpart.volley.BaseRequestDao;
import com.dramerio.model.thridpart.volley.HttpManager;

public class CPosOverlayHttpImpl implements BaseRequestDao {

	@Override
	public void cancelRequestCode(int code) {
		HttpManager.getInstance().cancelRequestCode(code);
	}
}
