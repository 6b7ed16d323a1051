/*
 * Process-wide manager for the cloud-storage module, built lazily through a holder class. The
 * instance is therefore created on the first getInstance call, and class initialization makes that
 * creation thread-safe. It owns a request-cancelling helper, and its init takes a context and a
 * user name but has an empty body.
 */
package com.dramerio.model.cloudstorage.model;

import android.content.Context;

import com.dramerio.model.cloudstorage.http.CCloudStorageHttpImpl;
import com.dramerio.model.thridpart.base.module.ModelBaseManager;

public class CCloudStorageManager extends ModelBaseManager {
    private CCloudStorageHttpImpl mIPosOverlayHttpDao = new CCloudStorageHttpImpl();

    public static CCloudStorageManager getInstance()
    {
        return CCloudStorageManagerHolder.mgr;
    }

    private static class CCloudStorageManagerHolder {
        private static final CCloudStorageManager mgr = new CCloudStorageManager();
    }

    public void init(Context context, String userName)
    {

    }
}
