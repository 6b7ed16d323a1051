package com.dramerio.model.user.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Result of the app upgrade check.
 */
public interface IAppUpgradeCallback<T> {

    void onAppUpgradeSuccess(T t);

    void onAppUpgradeFailed(VolleyEntity volleyEntity);
}
