/*
 * Keeps one lazily created instance of this ModelBaseManager subclass, built on the first
 * getInstance call and returned by every later call.
 */
package com.dramerio.patrolshop.model;

import android.content.Context;

import com.dramerio.model.thridpart.base.module.ModelBaseManager;

public class CPatrolShopManager extends ModelBaseManager {

    private static CPatrolShopManager instance;

    private CPatrolShopManager() {
    }

    public static CPatrolShopManager getInstance() {
        if (instance == null) {
            instance = new CPatrolShopManager();
        }
        return instance;
    }

    public void init(Context context, String userName) {

    }

}
