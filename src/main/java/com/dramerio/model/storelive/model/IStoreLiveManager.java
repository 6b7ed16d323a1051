/*
 * Store live plan requests as the rest of the app calls them: the same six operations as the HTTP
 * layer, but each result comes back through its own success and failed callback interface. Only
 * the list call is typed with data (StoreLiveListEntity). Add, edit, delete, share and status are
 * typed Void, so their success callbacks carry no payload.
 */
package com.dramerio.model.storelive.model;

import com.dramerio.model.storelive.http.entity.StoreLiveListEntity;
import com.dramerio.model.storelive.model.interf.IStoreLiveAddCallback;
import com.dramerio.model.storelive.model.interf.IStoreLiveDelCallback;
import com.dramerio.model.storelive.model.interf.IStoreLiveEditCallback;
import com.dramerio.model.storelive.model.interf.IStoreLiveListCallback;
import com.dramerio.model.storelive.model.interf.IStoreLiveShareCallback;
import com.dramerio.model.storelive.model.interf.IStoreLiveStatusCallback;

/**
 * 门店直播模块对外的请求接口。
 */
public interface IStoreLiveManager {
    void requestStoreLiveList(IStoreLiveListCallback<StoreLiveListEntity> callback);

    void requestStoreLiveAdd(String store_id, String device_id, String device_auto_id, String channel_id, String open_time, IStoreLiveAddCallback<Void> callback);

    void requestStoreLiveEdit(String store_id, String device_id, String device_auto_id, String channel_id, String open_time, String plan_id, IStoreLiveEditCallback<Void> callback);

    void requestStoreLiveDel(String plan_id, IStoreLiveDelCallback<Void> callback);

    void requestStoreLiveShare(String plan_id, IStoreLiveShareCallback<Void> callback);

    /**
     * plan_status is passed here as a string, while the list entity reports the same switch as an
     * int where 1 means on.
     */
    void requestStoreLiveStatus(String plan_id, String plan_status, IStoreLiveStatusCallback<Void> callback);
}
