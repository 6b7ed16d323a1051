/*
 * Two-outcome callback: a typed result on success, or the VolleyEntity on failure.
 */
package com.dramerio.model.membermanage.listener;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * 会员管理请求的结果回调
 */
public interface MemberCallBackListener<T> {
    void onRequestSuccess(T t);

    void onRequestFailed(VolleyEntity volleyEntity);
}
