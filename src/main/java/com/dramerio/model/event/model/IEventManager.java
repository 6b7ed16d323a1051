package com.dramerio.model.event.model;

import com.dramerio.model.event.db.bean.IEventCount;
import com.dramerio.model.event.db.bean.IEventDetail;
import com.dramerio.model.event.db.bean.IEventHandle;
import com.dramerio.model.event.db.bean.IEventList;
import com.dramerio.model.event.db.bean.IEventProperty;
import com.dramerio.model.event.db.bean.IEventStore;
import com.dramerio.model.event.db.bean.QueryEventListParameterBean;
import com.dramerio.model.event.model.interf.IEventCommentCallback;
import com.dramerio.model.event.model.interf.IEventCountCallback;
import com.dramerio.model.event.model.interf.IEventCreateCallback;
import com.dramerio.model.event.model.interf.IEventDealCallback;
import com.dramerio.model.event.model.interf.IEventDetailCallback;
import com.dramerio.model.event.model.interf.IEventListCallback;
import com.dramerio.model.event.model.interf.IEventPropertyCallback;
import com.dramerio.model.event.model.interf.IEventStoreCallback;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.EventCreateEntity;

import java.util.List;
import java.util.Map;

/**
 * Event data operations. In CEventManager, load methods report cached data first, and only when it
 * is non-empty, then the network result, so one callback can fire twice. Refresh methods go to the
 * network only and cache what succeeds. Reload reads the cache only. Store, count, deal, comment,
 * detail and create always go to the network and are never cached. All results arrive through the
 * callbacks, which may be null. Anything touching the cache needs CEventManager.init first.
 * dealEvent does nothing in CEventManager and never calls its callback.
 */
public interface IEventManager {

    /**
     * 获取事件列表
     * @param eventFlag          当前页面事件类型
     * @param callback           事件列表回调
     */
    void loadEventList(int eventFlag, IEventListCallback<List<IEventList>> callback);

    /**
     * 刷新事件列表
     * @param eventFlag          当前页面事件类型
     * @param callback           事件列表回调
     */
    void refreshEventList(int eventFlag, IEventListCallback<List<IEventList>> callback);

    /**
     * 刷新事件列表
     */
    void refreshEventListV2(QueryEventListParameterBean queryEventListParameterBean,
            IEventListCallback<List<IEventList>> callback);

    /**
     * 刷新超时事件列表
     */
    void refreshTimeOutEventList(QueryEventListParameterBean queryEventListParameterBean,
            IEventListCallback<List<IEventList>> callback);

    /**
     * 重新获取事件列表(从数据库)
     * @param eventFlag          当前页面事件类型
     * @param callback           事件列表回调
     */
    void reloadEventList(int eventFlag, IEventListCallback<List<IEventList>> callback);

    /**
     * 更新事件处理状态
     * @param state              事件处理状态
     */
    void updateEventList(String eventID, String state);

    /**
     * 获取门店信息
     * @param callback           回调
     */
    void loadEventStore(String fields, IEventStoreCallback<IEventStore> callback);

    /**
     * 查询事件数量
     * @param callback           回调
     */
    void loadEventCount(QueryEventListParameterBean queryEventListParameterBean, IEventCountCallback<IEventCount> callback);

    /**
     *保存处理事件
     *@param eid          事件 id
     *@param option       处理选项
     *@param remarks      自定义内容
     *@param callback
     */
    void requestEventDeal(String eid, String option, String remarks, IEventDealCallback<Void> callback);

    /**
     *保存事件评论
     *@param eid          事件 id
     *@param content      评论内容
     *@param callback
     */
    void requestEventComment(String eid, String content, IEventCommentCallback<Void> callback);

    /**
     *获取事件详情
     *@param eid          事件 id
     *@param callback
     */
    void requestEventDetail(String eid, IEventDetailCallback<IEventDetail> callback);

    /**
     * 新建事件
     * @param callback           回调
     */
    void requestEventCreate(Map<String, String> parameters, IEventCreateCallback<EventCreateEntity> callback);

    /**
     * 获取事件属性列表
     * @param property_id        按属性id
     * @param callback           回调
     */
    void requestEventProperty(String property_id, IEventPropertyCallback<List<IEventProperty>> callback);

    /**
     * 处理事件
     * @param callback           回调
     */
    void dealEvent(Map<String, String> parameters, IEventDealCallback<IEventHandle> callback);
}
