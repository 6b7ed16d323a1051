/*
 * Requests sharing the same integer code are cancelled together.
 */
package com.dramerio.model.thridpart.volley;

/**
 * 请求接口的公共部分：按请求码（请求的 tag）取消请求
 */
public interface BaseRequestDao {
    void cancelRequestCode(int requestCode);
}
