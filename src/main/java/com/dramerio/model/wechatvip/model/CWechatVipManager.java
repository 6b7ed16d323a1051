/*
 * Holds one lazily created manager for this module, and that manager owns one CWechatVipHttpImpl,
 * built in the private constructor.
 */
package com.dramerio.model.wechatvip.model;

import android.content.Context;

import com.dramerio.model.thridpart.base.module.ModelBaseManager;
import com.dramerio.model.wechatvip.http.CWechatVipHttpImpl;

public class CWechatVipManager extends ModelBaseManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile CWechatVipManager instance;

    private CWechatVipHttpImpl mIWechatVipHttpDao;

    private CWechatVipManager() {
        mIWechatVipHttpDao = new CWechatVipHttpImpl();
    }

    public static CWechatVipManager getInstance() {
        if (instance == null) {
            synchronized (CWechatVipManager.class) {
                // Checked again under the lock, so two threads that both saw null still create
                // only one manager.
                if (instance == null) {
                    instance = new CWechatVipManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context, String identityID) {

    }
}
