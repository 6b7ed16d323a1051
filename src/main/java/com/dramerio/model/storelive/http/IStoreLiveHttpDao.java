/*
 * Declares the network requests for store live plans: list, add, edit, delete, share and switching
 * a plan on or off. Each method takes its fields as strings and reports through an
 * OnRequestListener typed to the entity the response parses into. Add, edit, delete and status
 * parse only into a BaseEntity.
 */
package com.dramerio.model.storelive.http;

import com.dramerio.model.storelive.http.entity.ShareStoreLiveEntity;
import com.dramerio.model.storelive.http.entity.StoreLiveListEntity;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseRequestDao;
import com.dramerio.model.thridpart.volley.OnRequestListener;

/**
 * 门店直播计划的网络请求。
 */
public interface IStoreLiveHttpDao extends BaseRequestDao {
    void requestStoreLiveList(OnRequestListener<StoreLiveListEntity> listener);

    void requestStoreLiveAdd(String store_id, String device_id, String device_auto_id, String channel_id, String open_time, OnRequestListener<BaseEntity> listener);

    /**
     * Takes the same fields as add, plus plan_id, which selects the plan to change.
     */
    void requestStoreLiveEdit(String store_id, String device_id, String device_auto_id, String channel_id, String open_time, String plan_id, OnRequestListener<BaseEntity> listener);

    void requestStoreLiveDel(String plan_id, OnRequestListener<BaseEntity> listener);

    void requestStoreLiveShare(String plan_id, OnRequestListener<ShareStoreLiveEntity> listener);

    void requestStoreLiveStatus(String plan_id, String plan_status, OnRequestListener<BaseEntity> listener);
}
