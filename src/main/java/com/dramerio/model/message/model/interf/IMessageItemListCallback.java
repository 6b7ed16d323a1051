/*
 * Callback for paged message-list requests; both outcomes echo back the position the caller passed
 * with the request.
 */
package com.dramerio.model.message.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * 消息列表（游标分页）；position 为调用方关心的位置，列表请求时为 -1
 */
public interface IMessageItemListCallback<T> {
    void onMessageItemListHTTPSuccess(T t, int position);

    void onMessageItemListHTTPFailed(VolleyEntity entity, int position);
}
