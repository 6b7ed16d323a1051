/*
 * Turns event-related HTTP responses into the app's event model beans and hands them to
 * caller-supplied callbacks. Each public request method passes its arguments to the shared HTTP
 * DAO together with an anonymous listener. On success the listener checks the response code:
 * anything other than "0" is sent through its own onRequestFailed, and otherwise the entity fields
 * are copied into C* model objects. List responses flatten property lists into comma-joined
 * strings and count user entries whose read status is "0". The detail response also merges
 * appointed comments, read notices and a handler notice into one list sorted by parsed time, while
 * the property request posts its data on the EventBus instead of calling the callback.
 */
package com.dramerio.model.event.model;

import android.text.TextUtils;

import com.dramerio.model.event.db.bean.CEventComment;
import com.dramerio.model.event.db.bean.CEventCount;
import com.dramerio.model.event.db.bean.CEventDetail;
import com.dramerio.model.event.db.bean.CEventDevice;
import com.dramerio.model.event.db.bean.CEventHandle;
import com.dramerio.model.event.db.bean.CEventList;
import com.dramerio.model.event.db.bean.CEventProperty;
import com.dramerio.model.event.db.bean.CEventStore;
import com.dramerio.model.event.db.bean.CEventUser;
import com.dramerio.model.event.db.bean.IEventComment;
import com.dramerio.model.event.db.bean.IEventCount;
import com.dramerio.model.event.db.bean.IEventDetail;
import com.dramerio.model.event.db.bean.IEventDevice;
import com.dramerio.model.event.db.bean.IEventHandle;
import com.dramerio.model.event.db.bean.IEventList;
import com.dramerio.model.event.db.bean.IEventProperty;
import com.dramerio.model.event.db.bean.IEventStore;
import com.dramerio.model.event.db.bean.IEventUser;
import com.dramerio.model.event.db.bean.QueryEventListParameterBean;
import com.dramerio.model.event.http.IEventHttpDao;
import com.dramerio.model.event.http.IEventHttpImpl;
import com.dramerio.model.event.http.entity.EventCountEntity;
import com.dramerio.model.event.http.entity.EventDetailEntity;
import com.dramerio.model.event.http.entity.EventListEntity;
import com.dramerio.model.event.http.entity.EventPropertyEntity;
import com.dramerio.model.event.http.entity.EventStoreEntity;
import com.dramerio.model.event.model.interf.IEventCommentCallback;
import com.dramerio.model.event.model.interf.IEventCountCallback;
import com.dramerio.model.event.model.interf.IEventCreateCallback;
import com.dramerio.model.event.model.interf.IEventDealCallback;
import com.dramerio.model.event.model.interf.IEventDetailCallback;
import com.dramerio.model.event.model.interf.IEventListCallback;
import com.dramerio.model.event.model.interf.IEventPropertyCallback;
import com.dramerio.model.event.model.interf.IEventStoreCallback;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.manager.event.Inspect.entity.EventCreateEntity;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Apart from the DAO, the only field is a comparator that keeps no state, and every method builds
 * its own listener and result objects, so one instance can issue several requests.
 */
public class CEventNetwork {

    /**
     * HTTP access object used by every request method of this instance; the constructor sets it,
     * so it is non-null once construction has finished.
     */
    private IEventHttpDao mIEventHttpDao = null;

    /**
     * Always builds the concrete IEventHttpImpl; no other DAO can be passed in.
     */
    public CEventNetwork() {
        this.mIEventHttpDao = new IEventHttpImpl();
    }

    /**
     * Fetches the event list for an integer flag. The flag is captured by the listener and written
     * onto each resulting item as a string, so flag 2 becomes "2".
     */
    public void requestEventList(final int eventFlag, final IEventListCallback<List<IEventList>> callback) {
        // Results arrive through this listener, not as a return value; when callback is null the
        // response is still mapped, but nobody is told the outcome.
        mIEventHttpDao.getEventList(eventFlag, new OnRequestListener<EventListEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, EventListEntity eventBeen) {
                if (!"0".equals(eventBeen.getCode())) {    // code 不为0表示 请求失败
                    // Sends a server-side error code down the same path as a transport failure, so
                    // the caller only ever sees onEventListHTTPFailed with the server's message;
                    // the return skips the mapping below.
                    onRequestFailed(requestCode, new VolleyEntity(eventBeen.getCode(), eventBeen.getMsg()));
                    return;
                }
                // A fresh list per response; items are appended in the order the server sent them.
                List<IEventList> newList = new ArrayList<IEventList>();
                for (EventListEntity.EventDesc data : eventBeen.getData().getItems()) {
                    IEventList iEventList = new CEventList();
                    iEventList.setEventID(data.getEvent_id());
                    iEventList.setUserID(data.getUser_id());
                    iEventList.setStoreID(data.getStore_id());
                    iEventList.setStoreName(data.getStore_name());
                    iEventList.setEventType(data.getEvent_type());
                    iEventList.setEventTypeName(data.getEvent_type_name());
                    iEventList.setEventStatus(data.getEvent_status());
                    iEventList.setPicID(data.getPic_id());
                    iEventList.setPicUrl(data.getPic_url());
                    iEventList.setCreateTime(data.getCreate_time());

                    List<EventDetailEntity.EventProperty> listProperty = data.getProperty_list();
                    // Each id and name is written with a leading comma, and replaceFirst then
                    // strips only the first one: ids 3 and 7 build ",3,7", which becomes "3,7".
                    // With a null or empty property list both setters are skipped.
                    if (listProperty != null && listProperty.size() != 0) {
                        StringBuilder property_ids = new StringBuilder();
                        StringBuilder property_name = new StringBuilder();
                        for (EventDetailEntity.EventProperty property : listProperty) {
                            property_ids.append(",").append(property.getProperty_id());
                            property_name.append(",").append(property.getProperty_name());
                        }
                        iEventList.setPropertyIDS(property_ids.toString().replaceFirst(",", ""));
                        iEventList.setPropertyNames(property_name.toString().replaceFirst(",", ""));
                    }

                    List<EventDetailEntity.EventUserInfo> userList = data.getUser_list();
                    // Counts users whose read status is exactly "0"; null, empty or any other
                    // value is not counted. For statuses "0", "1", null, "0" the count is 2.
                    // Without users the count setter is not called.
                    if (userList != null && userList.size() > 0) {
                        int readStatusCount = 0;
                        for (EventDetailEntity.EventUserInfo eventUserInfo : userList) {
                            if (!TextUtils.isEmpty(eventUserInfo.getRead_status()) && eventUserInfo.getRead_status().equals("0")) {
                                readStatusCount++;
                            }
                        }
                        iEventList.setReadStatusCount(readStatusCount);
                    }
                    iEventList.setEventFlag(eventFlag + "");
                    // The raw user entities are stored as well, so the item carries both the count
                    // and the full list it was taken from.
                    iEventList.setUserList(data.getUser_list());
                    newList.add(iEventList);
                }
                if (callback != null) {
                    callback.onEventListHTTPSuccess(newList);
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (callback != null) {
                    callback.onEventListHTTPFailed(volleyEntity.getMsg());
                }
            }
        });
    }

    /**
     * Same mapping as requestEventList, with extra fields, for the time-out query described by the
     * parameter bean; results go to the time-out specific callback methods.
     */
    public void requestTimeOutEventList(QueryEventListParameterBean queryEventListParameterBean, final IEventListCallback<List<IEventList>> callback) {
        mIEventHttpDao.getTimeOutEventList(queryEventListParameterBean, new OnRequestListener<EventListEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, EventListEntity eventBeen) {
                if (!"0".equals(eventBeen.getCode())) {    // code 不为0表示 请求失败
                    onRequestFailed(requestCode, new VolleyEntity(eventBeen.getCode(), eventBeen.getMsg()));
                    return;
                }
                List<IEventList> newList = new ArrayList<IEventList>();
                for (EventListEntity.EventDesc data : eventBeen.getData().getItems()) {
                    IEventList iEventList = new CEventList();
                    // Every item built here is marked as a time-out event, which the other two
                    // list methods never set.
                    iEventList.setTimeOutEvent(true);
                    iEventList.setEventID(data.getEvent_id());
                    iEventList.setUserID(data.getUser_id());
                    iEventList.setStoreID(data.getStore_id());
                    iEventList.setStoreName(data.getStore_name());
                    iEventList.setEventType(data.getEvent_type());
                    iEventList.setEventTypeName(data.getEvent_type_name());
                    // The cursor belongs to the whole page, so the same value is copied onto every
                    // item of that page.
                    iEventList.setNextCursor(eventBeen.getData().getNext_cursor());
                    iEventList.setEventStatus(data.getEvent_status());
                    iEventList.setLiftStatus(data.getLife_status());
                    iEventList.setAlias(data.getAlias());
                    iEventList.setPicID(data.getPic_id());
                    iEventList.setPicUrl(data.getPic_url());
                    iEventList.setCreateTime(data.getCreate_time());

                    // Same comma-joining as in requestEventList: the leading comma added before
                    // the first entry is removed by replaceFirst.
                    List<EventDetailEntity.EventProperty> listProperty = data.getProperty_list();
                    if (listProperty != null && listProperty.size() != 0) {
                        StringBuilder property_ids = new StringBuilder();
                        StringBuilder property_name = new StringBuilder();
                        for (EventDetailEntity.EventProperty property : listProperty) {
                            property_ids.append(",").append(property.getProperty_id());
                            property_name.append(",").append(property.getProperty_name());
                        }
                        iEventList.setPropertyIDS(property_ids.toString().replaceFirst(",", ""));
                        iEventList.setPropertyNames(property_name.toString().replaceFirst(",", ""));
                    }

                    List<EventDetailEntity.EventUserInfo> userList = data.getUser_list();
                    // Same count of users whose read status is "0"; the setter is skipped when
                    // there are no users.
                    if (userList != null && userList.size() > 0) {
                        int readStatusCount = 0;
                        for (EventDetailEntity.EventUserInfo eventUserInfo : userList) {
                            if (!TextUtils.isEmpty(eventUserInfo.getRead_status()) && eventUserInfo.getRead_status().equals("0")) {
                                readStatusCount++;
                            }
                        }
                        iEventList.setReadStatusCount(readStatusCount);
                    }
                    // The flag comes from the bean's type field, read when the response arrives;
                    // changing that field on the same bean before the response changes the flag
                    // written onto the items.
                    iEventList.setEventFlag(queryEventListParameterBean.type + "");
                    iEventList.setUserList(data.getUser_list());
                    // Score and picture info are copied here and in requestEventListV2, but not in
                    // requestEventList.
                    iEventList.setScore(data.getScore());
                    iEventList.setPicInfoList(data.getPic_info());
                    newList.add(iEventList);
                }
                if (callback != null) {
                    // Uses onTimeOutEventListSuccess and onTimeOutEventListFail rather than the
                    // generic list callbacks, so one callback object can tell the two result kinds
                    // apart.
                    callback.onTimeOutEventListSuccess(newList);
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (callback != null) {
                    callback.onTimeOutEventListFail(volleyEntity.getMsg());
                }
            }
        });
    }

    /**
     * Parameter-bean version of the list request: same mapping plus alias, handle, life status,
     * score, picture info and both cursors. Results go to the same callback methods as
     * requestEventList.
     */
    public void requestEventListV2(QueryEventListParameterBean queryEventListParameterBean, final IEventListCallback<List<IEventList>> callback) {
        mIEventHttpDao.getEventListV2(queryEventListParameterBean, new OnRequestListener<EventListEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, EventListEntity eventBeen) {
                if (!"0".equals(eventBeen.getCode())) {    // code 不为0表示 请求失败
                    onRequestFailed(requestCode, new VolleyEntity(eventBeen.getCode(), eventBeen.getMsg()));
                    return;
                }
                List<IEventList> newList = new ArrayList<IEventList>();
                for (EventListEntity.EventDesc data : eventBeen.getData().getItems()) {
                    IEventList iEventList = new CEventList();
                    iEventList.setAlias(data.getAlias());
                    iEventList.setEventHandle(data.getHandle());
                    iEventList.setEventID(data.getEvent_id());
                    iEventList.setUserID(data.getUser_id());
                    iEventList.setStoreID(data.getStore_id());
                    iEventList.setStoreName(data.getStore_name());
                    iEventList.setEventType(data.getEvent_type());
                    iEventList.setEventTypeName(data.getEvent_type_name());
                    iEventList.setNextCursor(eventBeen.getData().getNext_cursor());
                    // Both the current and the next page cursor are copied onto each item, so any
                    // single item is enough to know the page position.
                    iEventList.setCurrentCursor(eventBeen.getData().getCurrent_cursor());
                    iEventList.setEventStatus(data.getEvent_status());
                    iEventList.setLiftStatus(data.getLife_status());
                    iEventList.setPicID(data.getPic_id());
                    iEventList.setPicUrl(data.getPic_url());
                    iEventList.setCreateTime(data.getCreate_time());

                    List<EventDetailEntity.EventProperty> listProperty = data.getProperty_list();
                    // Property ids and names are flattened with the same leading-comma-then-strip
                    // method used by the other list requests.
                    if (listProperty != null && listProperty.size() != 0) {
                        StringBuilder property_ids = new StringBuilder();
                        StringBuilder property_name = new StringBuilder();
                        for (EventDetailEntity.EventProperty property : listProperty) {
                            property_ids.append(",").append(property.getProperty_id());
                            property_name.append(",").append(property.getProperty_name());
                        }
                        iEventList.setPropertyIDS(property_ids.toString().replaceFirst(",", ""));
                        iEventList.setPropertyNames(property_name.toString().replaceFirst(",", ""));
                    }

                    List<EventDetailEntity.EventUserInfo> userList = data.getUser_list();
                    // Counts users whose read status is exactly "0"; null or empty statuses are
                    // skipped before the comparison.
                    if (userList != null && userList.size() > 0) {
                        int readStatusCount = 0;
                        for (EventDetailEntity.EventUserInfo eventUserInfo : userList) {
                            if (!TextUtils.isEmpty(eventUserInfo.getRead_status()) && eventUserInfo.getRead_status().equals("0")) {
                                readStatusCount++;
                            }
                        }
                        iEventList.setReadStatusCount(readStatusCount);
                    }
                    // As in the time-out list, the flag is the bean's type read at response time,
                    // not a separate argument.
                    iEventList.setEventFlag(queryEventListParameterBean.type + "");
                    iEventList.setUserList(data.getUser_list());
                    iEventList.setScore(data.getScore());
                    iEventList.setPicInfoList(data.getPic_info());
                    newList.add(iEventList);
                }
                if (callback != null) {
                    callback.onEventListHTTPSuccess(newList);
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (callback != null) {
                    callback.onEventListHTTPFailed(volleyEntity.getMsg());
                }
            }
        });
    }

    /**
     * Fetches per-store statistics for one store id and delivers a single CEventStore rather than
     * a list.
     */
    public void requestEventStore(String storeID, final IEventStoreCallback<IEventStore> callback) {
        mIEventHttpDao.reuqestEventStore(storeID, new OnRequestListener<EventStoreEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, EventStoreEntity eventStoreEntity) {
                // A non-"0" code goes to onRequestFailed, so callers get only the message string,
                // never the code.
                if (!"0".equals(eventStoreEntity.getCode())) {
                    onRequestFailed(requestCode, new VolleyEntity(eventStoreEntity.getCode(), eventStoreEntity.getMsg()));
                } else {
                    EventStoreEntity.EventStore eventStore = eventStoreEntity.getData();
                    IEventStore iEventStore = new CEventStore();
                    // Five pairs are copied one-to-one: overall, auto-inspect, motion-detect,
                    // PC-screenshot and app-screenshot, each with an event count and a handle
                    // count.
                    iEventStore.setEventCount(eventStore.getEvent_count());
                    iEventStore.setHandleCount(eventStore.getHandle_count());
                    iEventStore.setAutoInspectEventCount(eventStore.getAuto_inspect_event_count());
                    iEventStore.setAutoInspectHandleCount(eventStore.getAuto_inspect_handle_count());
                    iEventStore.setMotionDetectEventCount(eventStore.getMotion_detect_event_count());
                    iEventStore.setMotionDetectHandleCount(eventStore.getMotion_detect_handle_count());

                    iEventStore.setPcScreenshotEventCount(eventStore.getPc_screenshot_event_count());
                    iEventStore.setPcScreenshotHandleCount(eventStore.getPc_screenshot_handle_count());
                    iEventStore.setAppScreenshotEventCount(eventStore.getApp_screenshot_event_count());
                    iEventStore.setAppScreenshotHandleCount(eventStore.getApp_screenshot_handle_count());

                    if (callback != null) {
                        callback.onEventStoreHTTPSuccess(iEventStore);
                    }
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (callback != null) {
                    callback.onEventStoreHTTPFailed(volleyEntity.getMsg());
                }
            }
        });
    }

    /**
     * Fetches counts for the query in the bean and copies the four values my, wait, all and
     * destroy into one CEventCount.
     */
    public void requestEventCount(QueryEventListParameterBean queryEventListParameterBean, final IEventCountCallback<IEventCount> callback) {
        mIEventHttpDao.requestEventCount(queryEventListParameterBean, new OnRequestListener<EventCountEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, EventCountEntity eventCountEntity) {
                if (!"0".equals(eventCountEntity.getCode())) {
                    onRequestFailed(requestCode, new VolleyEntity(eventCountEntity.getCode(), eventCountEntity.getMsg()));
                } else {
                    EventCountEntity.EventCount eventCount = eventCountEntity.getData();
                    IEventCount iEventCount = new CEventCount();
                    iEventCount.setMy(eventCount.getMy());
                    iEventCount.setWait(eventCount.getWait());
                    iEventCount.setAll(eventCount.getAll());
                    iEventCount.setDestroy(eventCount.getDestroy());
                    if (callback != null) {
                        callback.onEventCountHTTPSuccess(iEventCount);
                    }
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (callback != null) {
                    callback.onEventCountHTTPFailed(volleyEntity.getMsg());
                }
            }
        });
    }

    /**
     * Submits a result and conclusion for one event. The callback is typed Void, so success passes
     * null; failure passes the whole VolleyEntity, keeping both code and message, unlike the list
     * methods, which pass only the message.
     */
    public void requestEventDeal(String eventID, String result, String conclusion, final IEventDealCallback<Void> callback) {
        mIEventHttpDao.requestEventDeal(eventID, result, conclusion, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, BaseEntity baseEntity) {
                if (!"0".equals(baseEntity.getCode())) {
                    onRequestFailed(requestCode, new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                } else {
                    if (callback != null) {
                        callback.onEventDealSuccess(null);
                    }
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (callback != null) {
                    callback.onEventDealFailed(volleyEntity);
                }
            }
        });
    }

    /**
     * Posts a comment text for an event; success carries no payload and failure hands over the
     * VolleyEntity, as in requestEventDeal.
     */
    public void requestEventComment(String eventID, String content, final IEventCommentCallback<Void> callback) {
        mIEventHttpDao.requestEventComment(eventID, content, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, BaseEntity baseEntity) {
                if (!"0".equals(baseEntity.getCode())) {
                    onRequestFailed(requestCode, new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                } else {
                    if (callback != null) {
                        callback.onEventCommentSuccess(null);
                    }
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (callback != null) {
                    callback.onEventCommentFailed(volleyEntity);
                }
            }
        });
    }

    /**
     * Fetches one event and builds a CEventDetail holding scalar fields, optional device and
     * handle objects, properties, users, audit entries and two comment lists, of which only the
     * main one is merged and sorted.
     */
    public void requestEventDetail(String eventID, final IEventDetailCallback<IEventDetail> callback) {
        mIEventHttpDao.requestEventDetail(eventID, new OnRequestListener<EventDetailEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, EventDetailEntity eventDetailNewEntity) {
                if (!"0".equals(eventDetailNewEntity.getCode())) {
                    onRequestFailed(requestCode, new VolleyEntity(eventDetailNewEntity.getCode(), eventDetailNewEntity.getMsg()));
                } else {
                    IEventDetail iEventDetail = new CEventDetail();
                    // A "0" code with no data is still reported as a failure, with a VolleyEntity
                    // built from the text "error".
                    if (eventDetailNewEntity.getData() != null) {
                        iEventDetail.setPicInfoEventDetailV31(eventDetailNewEntity.getData().getPic_info());
                        EventDetailEntity.EventDetail eventDetail = eventDetailNewEntity.getData();
                        iEventDetail.setEventID(eventDetail.getEvent_id());
                        iEventDetail.setUesrID(eventDetail.getUser_id());
                        iEventDetail.setLockUserId(eventDetail.getLock_user_id());
                        iEventDetail.setRealName(eventDetail.getReal_name());
                        iEventDetail.setMobiles(eventDetail.getMobile());
                        iEventDetail.setAvatar(eventDetail.getAvatar());
                        iEventDetail.setEventType(eventDetail.getEvent_type());
                        iEventDetail.setEventTypeName(eventDetail.getEvent_type_name());
                        iEventDetail.setEventStatus(eventDetail.getEvent_status());
                        iEventDetail.setEventDescription(eventDetail.getEvent_description());
                        iEventDetail.setCreateTime(eventDetail.getCreate_time());
                        iEventDetail.setStoreID(eventDetail.getStore_id());
                        iEventDetail.setStoreName(eventDetail.getStore_name());
                        iEventDetail.setStoreAddress(eventDetail.getStore_address());
                        iEventDetail.setShopowner(eventDetail.getShopowner());
                        iEventDetail.setShopownerPhone(eventDetail.getShopowner_phone());
                        iEventDetail.setPicID(eventDetail.getPic_id());
                        iEventDetail.setScreenshotTime(eventDetail.getScreenshot_time());
                        iEventDetail.setPicUrl(eventDetail.getPic_url());
                        iEventDetail.setDeviceAutoID(eventDetail.getDevice_auto_id());
                        iEventDetail.setChannelID(eventDetail.getChannel_id());
                        iEventDetail.setDevicePropertyID(eventDetail.getDevice_property_id());
                        iEventDetail.setDevicePropertyName(eventDetail.getDevice_property_name());
                        iEventDetail.setDevicePropertyRemarks(eventDetail.getDevice_property_remarks());

                        // The device and handle sub-objects are created only when the response
                        // contains them; the handler notice further down checks getEventHandle for
                        // null for this reason.
                        EventDetailEntity.EventDevice eventDevice = eventDetail.getDevice();
                        if (eventDevice != null) {
                            IEventDevice iEventDevice = new CEventDevice();
                            iEventDevice.setDeviceAutoID(eventDevice.getDevice_auto_id());
                            iEventDevice.setDevicePropertyID(eventDevice.getDevice_property_id());
                            iEventDevice.setChannelID(eventDevice.getChannel_id());
                            iEventDevice.setAlias(eventDevice.getAlias());
                            iEventDetail.setEventDevice(iEventDevice);
                        }

                        EventDetailEntity.EventHandle eventHandle = eventDetail.getHandle();
                        if (eventHandle != null) {
                            IEventHandle iEventHandle = new CEventHandle();
                            iEventHandle.setUserID(eventHandle.getUser_id());
                            iEventHandle.setRealName(eventHandle.getReal_name());
                            iEventHandle.setMobile(eventHandle.getMobile());
                            iEventHandle.setRoleAutoID(eventHandle.getRole_auto_id());
                            iEventHandle.setRolesName(eventHandle.getRoles_name());
                            iEventHandle.setHandleTime(eventHandle.getHandle_time());
                            iEventHandle.setHandleResult(eventHandle.getHandle_result());
                            iEventHandle.setHandleConclusion(eventHandle.getHandle_conclusion());
                            iEventHandle.setAvatar(eventHandle.getAvatar());
                            iEventDetail.setEventHandle(iEventHandle);
                        }

                        // Unlike the list methods, the detail keeps properties as separate
                        // CEventProperty objects instead of comma-joined strings.
                        List<EventDetailEntity.EventProperty> listProperty = eventDetail.getProperty_list();
                        if (listProperty != null && listProperty.size() != 0) {
                            for (EventDetailEntity.EventProperty property : listProperty) {
                                iEventDetail.addPropertyList(new CEventProperty(property.getProperty_id(), property.getProperty_name()));
                            }
                        }

                        List<EventDetailEntity.EventUserInfo> listUserInfo = eventDetail.getUser_list();
                        // Read notices are collected here and merged into the main comment list
                        // later, so reads and comments appear in one time-ordered list.
                        List<IEventComment> readMsgUserList = new ArrayList<IEventComment>();
                        if (listUserInfo != null && listUserInfo.size() != 0) {
                            for (EventDetailEntity.EventUserInfo eventUserInfo : listUserInfo) {
                                IEventUser iEventUser = new CEventUser();
                                // A notice is made only for status "1" with a non-empty real name;
                                // a user with status "1" and an empty name gets no notice but is
                                // still added to the user list below.
                                if (!TextUtils.isEmpty(eventUserInfo.getRead_status()) && eventUserInfo.getRead_status().equals("1") && !TextUtils.isEmpty(eventUserInfo.getReal_name())) {
                                    IEventComment iEventComment = new CEventComment();
                                    // The notice keeps the name with an "@" prefix, the read time
                                    // parsed to milliseconds as the sort key, and the raw
                                    // read-time string.
                                    iEventComment.setReadEventUser("@" + eventUserInfo.getReal_name());
                                    iEventComment.setReadEventUTCTime(getUtcTime(eventUserInfo.getRead_time()));
                                    iEventComment.setReadEventLocalTime(eventUserInfo.getRead_time());
                                    readMsgUserList.add(iEventComment);
                                }
                                iEventUser.setUserID(eventUserInfo.getUser_id());
                                iEventUser.setRealName(eventUserInfo.getReal_name());
                                iEventUser.setMobiles(eventUserInfo.getMobile());
                                iEventUser.setAvatar(eventUserInfo.getAvatar());
                                iEventUser.setFlag(eventUserInfo.getFlag());
                                iEventDetail.addEventUserList(iEventUser);
                            }
                        }
                        // Audit entries are read straight from the entity field and added as-is,
                        // without conversion to a model bean.
                        List<EventDetailEntity.AuditInfo> auditInfosList = eventDetail.audit_list;
                        if (auditInfosList != null && auditInfosList.size() > 0) {
                            for (EventDetailEntity.AuditInfo item : auditInfosList) {
                                iEventDetail.addAuditInfo(item);
                            }
                        }

                        // Appointed comments also get their comment time parsed into the sort key,
                        // so they interleave with read notices when the list is sorted.
                        List<EventDetailEntity.EventCommentList> listCommemtMain = eventDetail.getAppoint_comment_list();
                        if (listCommemtMain != null && listCommemtMain.size() != 0) {
                            for (EventDetailEntity.EventCommentList eventCommentList : listCommemtMain) {
                                IEventComment iEventComment = new CEventComment();
                                iEventComment.setUserID(eventCommentList.getUser_id());
                                iEventComment.setRealName(eventCommentList.getReal_name());
                                iEventComment.setMobiles(eventCommentList.getMobile());
                                iEventComment.setContent(eventCommentList.getContent());
                                iEventComment.setAvatar(eventCommentList.getAvatar());
                                iEventComment.setReadEventUTCTime(getUtcTime(eventCommentList.getComment_time()));
                                iEventComment.setCommentTime(eventCommentList.getComment_time());
                                iEventComment.setPic_Id(eventCommentList.getPic_id());
                                iEventComment.setPic_URL(eventCommentList.getPic_url());
                                iEventDetail.addEventCommentMain(iEventComment);
                            }
                            // Read notices go after the appointed comments; the sort further down
                            // sets the final order.
                            iEventDetail.getEventCommentMain().addAll(readMsgUserList);

                            // When the event status is "1" and a handle exists, one more entry
                            // names the handler and uses the handle time as its sort key; status
                            // "1" without a handle adds nothing.
                            if (!TextUtils.isEmpty(iEventDetail.getEventStatus()) && iEventDetail.getEventStatus().equals("1")) {
                                IEventComment iEventComment = new CEventComment();
                                if (iEventDetail.getEventHandle() != null) {
                                    iEventComment.setEventHandleUser(iEventDetail.getEventHandle().getRealName());
                                    iEventComment.setReadEventUTCTime(getUtcTime(iEventDetail.getEventHandle().getHandleTime()));
                                    iEventDetail.addEventCommentMain(iEventComment);
                                }
                            }
                        } else {
                            // Without appointed comments the main list holds only the read notices
                            // and possibly the handler notice; the steps match the branch above.
                            iEventDetail.getEventCommentMain().addAll(readMsgUserList);

                            if (!TextUtils.isEmpty(iEventDetail.getEventStatus()) && iEventDetail.getEventStatus().equals("1")) {
                                IEventComment iEventComment = new CEventComment();
                                if (iEventDetail.getEventHandle() != null) {
                                    iEventComment.setEventHandleUser(iEventDetail.getEventHandle().getRealName());
                                    iEventComment.setReadEventUTCTime(getUtcTime(iEventDetail.getEventHandle().getHandleTime()));
                                    iEventDetail.addEventCommentMain(iEventComment);
                                }
                            }
                        }

                        // Orders the main list by ascending parsed time. List sorting is stable,
                        // so entries with equal times keep the order appointed comments, read
                        // notices, handler notice, and entries whose time failed to parse (0) come
                        // first. For example, a comment at 5000 ms and a read at 3000 ms end up as
                        // read, then comment.
                        Collections.sort(iEventDetail.getEventCommentMain(), readMsgComparator);

                        // Other comments get no sort key and are not sorted; they stay in server
                        // order and are kept apart from the main list.
                        List<EventDetailEntity.EventCommentList> listCommemtOther = eventDetail.getOther_comment_list();
                        if (listCommemtOther != null && listCommemtOther.size() != 0) {
                            for (EventDetailEntity.EventCommentList eventCommentList : listCommemtOther) {
                                IEventComment iEventComment = new CEventComment();
                                iEventComment.setUserID(eventCommentList.getUser_id());
                                iEventComment.setRealName(eventCommentList.getReal_name());
                                iEventComment.setMobiles(eventCommentList.getMobile());
                                iEventComment.setContent(eventCommentList.getContent());
                                iEventComment.setAvatar(eventCommentList.getAvatar());
                                iEventComment.setCommentTime(eventCommentList.getComment_time());
                                iEventComment.setPic_Id(eventCommentList.getPic_id());
                                iEventComment.setPic_URL(eventCommentList.getPic_url());
                                iEventDetail.addEventCommentOther(iEventComment);
                            }
                        }
                        if (callback != null) {
                            callback.onEventDetailSuccess(iEventDetail);
                        }
                    } else {
                        // Reached when the code is "0" but data is missing; the caller gets the
                        // same failure callback as for server errors.
                        onRequestFailed(requestCode, new VolleyEntity("error"));
                    }
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (callback != null) {
                    callback.onEventDetailFailed(volleyEntity);
                }
            }
        });
    }

    /**
     * Shared by every detail request of this instance; it holds no state, so reusing it is fine.
     * Long.compare avoids the overflow that subtracting two longs could cause.
     */
    Comparator<IEventComment> readMsgComparator = new Comparator<IEventComment>() {
        @Override
        public int compare(IEventComment obj1, IEventComment obj2) {
            return Long.compare(obj1.getReadEventUTCTime(), obj2.getReadEventUTCTime());
        }
    };

    /**
     * Converts a "yyyy-MM-dd HH:mm:ss" string to epoch milliseconds, reading it in the default
     * time zone, because the pattern carries no zone. Null, empty and unparseable input all return
     * 0, so such entries sort first under readMsgComparator.
     */
    private long getUtcTime(String time) {
        long l = 0;
        SimpleDateFormat formatter = null;
        if (!TextUtils.isEmpty(time)) {
            // A new formatter is created on every call, so no formatter instance is shared between
            // calls. HH is the 24-hour field; a value without seconds fails to parse and yields 0.
            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;
            try {
                // A parse error is printed and swallowed; date then stays null, and the method
                // returns 0.
                date = formatter.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                l = date.getTime();
            }
        }
        return l;
    }

    /**
     * Creates an event from the given form parameters, passed to the DAO unchanged. On success the
     * callback receives the raw EventCreateEntity rather than a mapped bean.
     */
    public void requestEventCreate(Map<String, String> params, final IEventCreateCallback<EventCreateEntity> callback) {
        mIEventHttpDao.requestEventCreate(params, new OnRequestListener<EventCreateEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, EventCreateEntity baseEntity) {
                if (!"0".equals(baseEntity.getCode())) {
                    onRequestFailed(requestCode, new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                } else {
                    if (callback != null) {
                        callback.onEventCreateSuccess(baseEntity);
                    }
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (callback != null) {
                    callback.onEventCreateFailed(volleyEntity);
                }
            }
        });
    }

    /**
     * Looks up properties for the given id string. Success does not reach the callback: the
     * response data is posted on the default EventBus, so only subscribers for that data type
     * receive it, and the callback sees only failures.
     */
    public void requestEventProperty(String propertyIds, final IEventPropertyCallback<List<IEventProperty>> callback) {
        mIEventHttpDao.requestEventProperty(propertyIds, new OnRequestListener<EventPropertyEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, EventPropertyEntity eventPropertyEntity) {

                if (!"0".equals(eventPropertyEntity.getCode())) {
                    onRequestFailed(requestCode, new VolleyEntity(eventPropertyEntity.getCode(), eventPropertyEntity.getMsg()));
                } else {
                    // The data object is posted unconverted, so subscribers work with the HTTP
                    // entity type, not IEventProperty.
                    EventBus.getDefault().post(eventPropertyEntity.getData());
                }
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (callback != null) {
                    callback.onEventPropertyHTTPFailed(volleyEntity);
                }
            }
        });
    }
}
