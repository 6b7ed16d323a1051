/*
 * Process-wide singleton that holds one instance of the overlay HTTP implementation. The instance
 * is created lazily on the first getInstance call, and that HTTP object is built once in the
 * private constructor.
 */
package com.dramerio.model.posoverlay.model;

import android.content.Context;

import com.dramerio.model.posoverlay.http.CPosOverlayHttpImpl;
import com.dramerio.model.thridpart.base.module.ModelBaseManager;

public class CPosOverlayManager extends ModelBaseManager {
    private static volatile CPosOverlayManager instance;
    private CPosOverlayHttpImpl mIPosOverlayHttpDao;

    private CPosOverlayManager() {
        mIPosOverlayHttpDao = new CPosOverlayHttpImpl();
    }

    public static CPosOverlayManager getInstance() {
        // Double-checked locking: the volatile field plus the second null test inside the lock
        // ensure only one instance is built when threads race.
        if (instance == null) {
            synchronized (CPosOverlayManager.class) {
                if (instance == null) {
                    instance = new CPosOverlayManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context, String userName) {
    }
}
