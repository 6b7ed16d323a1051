/*
 * Declares the one shake picture list request, which delivers a ShakePicsEntity through the given
 * OnRequestListener.
 */
package com.dramerio.model.shake.http;

import com.dramerio.model.shake.http.entity.ShakePicsEntity;
import com.dramerio.model.thridpart.volley.BaseRequestDao;
import com.dramerio.model.thridpart.volley.OnRequestListener;

/**
 * 摇一摇的网络请求。
 */
public interface IShakeHttpDao extends BaseRequestDao {
    void shakePicsList(OnRequestListener<ShakePicsEntity> listener);
}
