/*
 * Turns the listener callbacks of IMessageHttpDao into the feature callbacks the app passes in.
 * For most requests, a response whose code is not "0" is sent into the same listener's
 * onRequestFailed with a VolleyEntity made from its code and msg. Transport errors and server-side
 * rejections therefore reach the caller through one failure path. The list request also copies
 * each received message into an IMessageItemList. Every callback is checked for null before use,
 * so passing null simply drops the result.
 */
package com.dramerio.model.message.model;

import com.dramerio.model.message.bean.CMessageItemList;
import com.dramerio.model.message.bean.IMessageItemList;
import com.dramerio.model.message.http.CMessageHttpImpl;
import com.dramerio.model.message.http.IMessageHttpDao;
import com.dramerio.model.message.http.entity.MessageFirstEntity;
import com.dramerio.model.message.http.entity.MessageHomepageFirstEntity;
import com.dramerio.model.message.http.entity.MessageItemEntity;
import com.dramerio.model.message.http.entity.MessageItemInfo;
import com.dramerio.model.message.http.entity.MessageSettingsEntity;
import com.dramerio.model.message.model.interf.IMessageFirstCallback;
import com.dramerio.model.message.model.interf.IMessageItemListCallback;
import com.dramerio.model.message.model.interf.IMessageSettingCallback;
import com.dramerio.model.message.model.interf.IMessageSettingsCallback;
import com.dramerio.model.thridpart.module.jpush.IUserBindCallback;
import com.dramerio.model.thridpart.view.doubledateselector.Utils.TextUtil;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class CMessageNetwork {

    /**
     * Created once in the constructor and used by every request.
     */
    private IMessageHttpDao mIMessageHttpDao;

    /**
     * Each CMessageNetwork gets its own DAO instance; CMessageManager creates a single
     * CMessageNetwork, so one DAO serves every request made through the manager.
     */
    public CMessageNetwork() {
        mIMessageHttpDao = new CMessageHttpImpl();
    }

    public void requestMessageFirst(final IMessageFirstCallback<MessageFirstEntity> callback) {
        // The entity is passed on without checking its code, so a response with a nonzero code
        // still arrives at onMessageFirstHTTPSuccess.
        mIMessageHttpDao.messageFirst(new OnRequestListener<MessageFirstEntity>() {
            @Override
            public void onRequestSuccess(int requestcode, MessageFirstEntity messageFirstEntity) {
                if (callback != null)
                    callback.onMessageFirstHTTPSuccess(messageFirstEntity);
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity entity) {
                if (callback != null)
                    callback.onMessageFirstHTTPFailed(entity);
            }
        });
    }

    public void requestMessageHomePageFirst(final IMessageFirstCallback<MessageHomepageFirstEntity> callback) {
        // Same as requestMessageFirst: there is no code check, and success and failure go to the
        // same first-message callback methods.
        mIMessageHttpDao.messageHomePageFirst(new OnRequestListener<MessageHomepageFirstEntity>() {
            @Override
            public void onRequestSuccess(int requestcode, MessageHomepageFirstEntity messageFirstEntity) {
                if (callback != null)
                    callback.onMessageFirstHTTPSuccess(messageFirstEntity);
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity entity) {
                if (callback != null)
                    callback.onMessageFirstHTTPFailed(entity);
            }
        });
    }
    public void requestMessageItemList(String cursor, int count, String type, final IMessageItemListCallback<List<IMessageItemList>> callback) {
        mIMessageHttpDao.messageItemList(cursor, count, type, new OnRequestListener<MessageItemEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, MessageItemEntity messageItemEntity) {
                // A nonzero code is redirected to this listener's own onRequestFailed, and the
                // return keeps the mapping below from running on a rejected page.
                if (!"0".equals(messageItemEntity.getCode())) {
                    onRequestFailed(requestCode, new VolleyEntity(messageItemEntity.getCode(), messageItemEntity.getMsg()));
                    return;
                }
                MessageItemEntity.MessageItem messageItem = messageItemEntity.getData();
                // Both cursors are read once per page and copied into every item, e.g. a page of
                // three items gives all three the same current and next cursor.
                String current_cursor = messageItem.current_cursor;
                String next_cursor = messageItem.next_cursor;
                List<IMessageItemList> newList = new ArrayList<>();
                // Items keep the order of the received list, and one IMessageItemList is made per
                // item.
                for (MessageItemInfo messageItemInfo : messageItem.items) {
                    IMessageItemList iMessageItemList = new CMessageItemList();
                    iMessageItemList.setMessageID(messageItemInfo.message_id);
                    iMessageItemList.setWidgetID(messageItemInfo.widget_id);
                    iMessageItemList.setType(messageItemInfo.type);
                    iMessageItemList.setText(messageItemInfo.text);
                    iMessageItemList.setTitle(messageItemInfo.title);
                    iMessageItemList.setImages(messageItemInfo.images);
                    // create_time and stat are copied as the text received; no parsing happens
                    // here.
                    iMessageItemList.setCreateTime(messageItemInfo.create_time);
                    iMessageItemList.setCurrentCursor(current_cursor);
                    iMessageItemList.setNextCursor(next_cursor);
                    iMessageItemList.setStat(messageItemInfo.stat);
                    MessageItemEntity.MessageItemRelation ralation = messageItemInfo.relation;
                    // Relation fields are copied only when a relation object exists; otherwise the
                    // else branch fills six ids with the empty string.
                    if (ralation != null) {
                        iMessageItemList.setPicid(ralation.picid);
                        iMessageItemList.setEventID(ralation.event_id);
                        iMessageItemList.setExamineId(ralation.examine_id);
                        // The server sends ids in either spelling; fall back to the underscored one, then to ""
                        String storeid = ralation.storeid;
                        String store_id = ralation.store_id;
                        // Example: storeid empty and store_id "12" stores "12"; storeid "7" wins
                        // whatever store_id holds; both empty stores an empty string rather than
                        // null.
                        if (TextUtil.isEmpty(storeid)) {
                            storeid = TextUtil.isEmpty(store_id) ? "" : store_id;
                        }
                        iMessageItemList.setStoreid(storeid);
                        String deviceautoid = ralation.deciceautoid;
                        String device_auto_id = ralation.device_auto_id;
                        // Same fallback for the device id: deciceautoid first, then
                        // device_auto_id, then the empty string.
                        if (TextUtil.isEmpty(deviceautoid)) {
                            deviceautoid = TextUtil.isEmpty(device_auto_id) ? "" : device_auto_id;
                        }
                        iMessageItemList.setDeciceautoid(deviceautoid);
                        String channelid = ralation.channelid;
                        String channel_id = ralation.channel_id;
                        // Same fallback for the channel id: channelid first, then channel_id.
                        if (TextUtil.isEmpty(channelid)) {
                            channelid = TextUtil.isEmpty(channel_id) ? "" : channel_id;
                        }
                        iMessageItemList.setChannelid(channelid);
                        // The remaining relation fields have a single spelling and are copied as
                        // they are, with no fallback, so they can stay null.
                        iMessageItemList.setArrive_id(ralation.arrive_id);
                        iMessageItemList.setAlarmTime(ralation.alarm_time);
                        iMessageItemList.setAlias(ralation.alias);
                        iMessageItemList.setId(ralation.id);
                        iMessageItemList.setArrive_num(ralation.arrive_num);
                        iMessageItemList.setArrive_time(ralation.arrive_time);
                        iMessageItemList.setMark(ralation.mark);
                        iMessageItemList.setUser_id(ralation.user_id);
                        iMessageItemList.setGroup_name(ralation.group_name);
                        iMessageItemList.setStart_time(ralation.start_time);
                        iMessageItemList.setEnd_time(ralation.end_time);
                        iMessageItemList.setFaceRuleJson(ralation.rule_result);
                    } else {
                        // Store, device, channel, picture, event and examine ids are set to the
                        // empty string; the other relation-based fields are not set on this path.
                        iMessageItemList.setStoreid("");
                        iMessageItemList.setDeciceautoid("");
                        iMessageItemList.setChannelid("");
                        iMessageItemList.setPicid("");
                        iMessageItemList.setEventID("");
                        iMessageItemList.setExamineId("");
                    }
                    newList.add(iMessageItemList);
                }
                // The list is delivered only after all items are converted; -1 is passed as the
                // second argument on both success and failure.
                if (callback != null)
                    callback.onMessageItemListHTTPSuccess(newList, -1);
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (callback != null)
                    callback.onMessageItemListHTTPFailed(volleyEntity, -1);
            }
        });
    }

    public void requestUserBind(String registrationID, final IUserBindCallback callback) {
        mIMessageHttpDao.userBind(registrationID, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, BaseEntity baseEntity) {
                // If the code is "0" but callback is null, the else branch runs and calls
                // onRequestFailed, which then does nothing because it also checks for null.
                if ("0".equals(baseEntity.getCode()) && callback != null)
                    callback.onUserBindSuccess();
                else
                    onRequestFailed(requestCode, new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                // The failure callback takes no arguments, so the code and message in volleyEntity
                // are not passed on.
                if (callback != null)
                    callback.onUserBindFailed();
            }
        });
    }

    /**
     * Unbinding reports through the same IUserBindCallback methods as binding, so
     * onUserBindSuccess also signals a successful unbind.
     */
    public void requestUserUnbind(String registrationID, final IUserBindCallback callback) {
        mIMessageHttpDao.userUnbind(registrationID, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, BaseEntity baseEntity) {
                if ("0".equals(baseEntity.getCode()) && callback != null)
                    callback.onUserBindSuccess();
                else
                    onRequestFailed(requestCode, new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (callback != null)
                    callback.onUserBindFailed();
            }
        });
    }

    public void requestMessageSettings(final IMessageSettingsCallback<List<MessageSettingsEntity.MessageSettingInfo>> callback) {
        mIMessageHttpDao.loadMessageSettings(new OnRequestListener<MessageSettingsEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, MessageSettingsEntity messageSettingsEntity) {
                // On success only the data list is passed on, not the whole entity.
                if ("0".equals(messageSettingsEntity.getCode()) && callback != null)
                    callback.onMessageSettingsHTTPSuccess(messageSettingsEntity.data);
                else
                    onRequestFailed(requestCode, new VolleyEntity(messageSettingsEntity.getCode(), messageSettingsEntity.getMsg()));
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                // Only the message text reaches the caller; the code is dropped.
                if (callback != null)
                    callback.onMessageSettingsHTTPFailed(volleyEntity.getMsg());
            }
        });
    }

    /**
     * Success carries no payload; failure carries only the message text, as in
     * requestMessageSettings.
     */
    public void requestMessageSetting(String select, final IMessageSettingCallback callback){
        mIMessageHttpDao.updateMessageSetting(select, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, BaseEntity baseEntity) {
                // As with binding, a null callback sends a code "0" response through
                // onRequestFailed, where the null check stops it.
                if("0".equals(baseEntity.getCode()) && callback != null)
                    callback.onMessageSettingHTTPSuccess();
                else
                    onRequestFailed(requestCode, new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (callback != null)
                    callback.onMessageSettingHTTPFailed(volleyEntity.getMsg());
            }
        });
    }

    /**
     * messageID, type and widgetID go to the DAO in the positions named info_id, isLook and json.
     * The listener gets the whole BaseEntity on success and the VolleyEntity on failure.
     */
    public void requestUpdateMessageState(String messageID, int type, String widgetID, final BaseIF<BaseEntity> listener) {
        mIMessageHttpDao.requestUpdateMessageState(messageID, type, widgetID, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(int requestCode, BaseEntity baseEntity) {
                // A null listener with code "0" also takes the else branch, and onRequestFailed
                // then ignores it.
                if ("0".equals(baseEntity.getCode()) && listener != null)
                    listener.onSuccess(baseEntity);
                else
                    onRequestFailed(requestCode, new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));

            }

            @Override
            public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
                if (listener != null)
                    listener.onFailed(volleyEntity);
            }
        });
    }

}
