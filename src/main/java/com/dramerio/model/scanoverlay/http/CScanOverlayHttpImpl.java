/*
 * Cancels network requests by passing the caller's request code straight to the shared HttpManager
 * instance; it keeps no state.
 */
package com.dramerio.model.scanoverlay.http;

import com.dramerio.model.thridpart.volley.BaseRequestDao;
import com.dramerio.model.thridpart.volley.HttpManager;

public class CScanOverlayHttpImpl implements BaseRequestDao {
    @Override
    public void cancelRequestCode(int requestCode) {
        HttpManager.getInstance().cancelRequestCode(requestCode);
    }
}
