/*
 * Declares the event service requests. Every method except requestDelEvent passes its result to an
 * OnRequestListener typed with the entity it receives. Inputs are plain ids and text, a field map,
 * or a QueryEventListParameterBean that holds the list filters.
 */
package com.dramerio.model.event.http;

import com.dramerio.model.event.db.bean.QueryEventListParameterBean;
import com.dramerio.model.event.http.entity.EventCountEntity;
import com.dramerio.model.event.http.entity.EventDetailEntity;
import com.dramerio.model.event.http.entity.EventListEntity;
import com.dramerio.model.event.http.entity.EventPropertyEntity;
import com.dramerio.model.event.http.entity.EventStoreEntity;
import com.dramerio.model.event.http.entity.SeriousEventPropertyEntity;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.EventCreateEntity;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseRequestDao;
import com.dramerio.model.thridpart.volley.OnRequestListener;

import java.util.Map;

public interface IEventHttpDao extends BaseRequestDao {
    // 获取异常列表数据
    void getEventList(int eventFlag, OnRequestListener<EventListEntity> listener);
    /**
     * Shares the filter bean type and the EventListEntity result type with getEventListV2.
     */
    void getTimeOutEventList(QueryEventListParameterBean queryEventListParameterBean, OnRequestListener<EventListEntity> listener);
    void getEventListV2(QueryEventListParameterBean queryEventListParameterBean, OnRequestListener<EventListEntity> listener);
	/*
     * //异常列表-店铺事件接口
	 * */
    void reuqestEventStore(String storeid, OnRequestListener<EventStoreEntity> listener);
    /**
     * Takes the same filter bean as the list queries, but its listener receives an
     * EventCountEntity.
     */
    void requestEventCount(QueryEventListParameterBean queryEventListParameterBean, OnRequestListener<EventCountEntity> listener);

	/*
	 * //异常列表-现场处理进度汇报-处理按钮
	 * */
    void requestEventDeal(String eventID, String handleStatus, String handleConclusion, OnRequestListener<BaseEntity> listener);

	/*
	 * //获取异常事件详情
	 * */
    void requestEventDetail(String eventID, OnRequestListener<EventDetailEntity> listener);

	/*
	 * //异常列表-现场处理进度汇报-评论按钮
	 * */
    void requestEventComment(String eventID, String content, OnRequestListener<BaseEntity> listener);

	/*
	 * //获取异常类型
	 */
    void requestEventProperty(String propertyIDs, OnRequestListener<EventPropertyEntity> listener);

    /*
	 * //获取重大事件异常类型
	 */
    void requestSeriousEventProperty(String propertyIDs, OnRequestListener<SeriousEventPropertyEntity> listener);

    // 添加异常
    void requestEventCreate(Map<String,String>map, OnRequestListener<EventCreateEntity> listener);

    /**
     * Unlike every other method here it takes no listener, so no result or error reaches the
     * caller through this call.
     */
    void requestDelEvent(String eventIDs);
}
