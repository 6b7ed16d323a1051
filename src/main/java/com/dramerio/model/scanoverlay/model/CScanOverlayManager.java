/*
 * Exposes one shared manager, built on first use, that holds a helper for cancelling requests.
 */
package com.dramerio.model.scanoverlay.model;

import android.content.Context;

import com.dramerio.model.scanoverlay.http.CScanOverlayHttpImpl;
import com.dramerio.model.thridpart.base.module.ModelBaseManager;

public class CScanOverlayManager extends ModelBaseManager {

    /**
     * Class loading runs this initializer once, on the first getInstance call, so creation is lazy
     * and thread-safe without explicit locking.
     */
    private static class CScanOverlayManagerHolder {
        private static final CScanOverlayManager mgr = new CScanOverlayManager();
    }

    public static CScanOverlayManager getInstance() {
        return CScanOverlayManagerHolder.mgr;
    }
    private CScanOverlayHttpImpl mIPosOverlayHttpDao;

    public CScanOverlayManager() {
        mIPosOverlayHttpDao = new CScanOverlayHttpImpl();
    }

    public void init(Context context, String userId) {

    }
}
