/*
 * Forwards cancellation of a request, identified by its request code, to the shared HttpManager
 * instance; it adds no behavior of its own.
 */
package com.dramerio.model.university.http;

import com.dramerio.model.thridpart.volley.BaseRequestDao;
import com.dramerio.model.thridpart.volley.HttpManager;

public class CUniversityHttpImpl implements BaseRequestDao {
    @Override
    public void cancelRequestCode(int requestCode) {
        HttpManager.getInstance().cancelRequestCode(requestCode);
    }
}
