/*
 * Contract of the message manager implemented by CMessageManager: bind and unbind a registration
 * id, fetch the first messages per category, page through a message list by cursor, read message
 * settings and update a message's state. Every method returns nothing and delivers its result to
 * the callback or listener passed in.
 */
package com.dramerio.model.message.model;

import com.dramerio.model.message.bean.IMessageItemList;
import com.dramerio.model.message.http.entity.MessageFirstEntity;
import com.dramerio.model.message.http.entity.MessageHomepageFirstEntity;
import com.dramerio.model.message.http.entity.MessageSettingsEntity;
import com.dramerio.model.message.model.interf.IMessageFirstCallback;
import com.dramerio.model.message.model.interf.IMessageItemListCallback;
import com.dramerio.model.message.model.interf.IMessageSettingsCallback;
import com.dramerio.model.thridpart.module.jpush.IUserBindCallback;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;

import java.util.List;

public interface IMessageManager {

    void requestUserBind(String registrationID, IUserBindCallback callback);

    void requestUserUnbind(String registrationID, IUserBindCallback callback);

    void requestMessageFirst(IMessageFirstCallback<MessageFirstEntity> callback);

    void requestMessageHomePageFirst(IMessageFirstCallback<MessageHomepageFirstEntity>callback);

    /**
     * The callback receives converted IMessageItemList objects, not the raw response entity.
     */
    void requestMessageItemList(String cursor, int count, String type, IMessageItemListCallback<List<IMessageItemList>> callback);

    void requestMessageSettings(IMessageSettingsCallback<List<MessageSettingsEntity.MessageSettingInfo>> callback);

    void requestUpdateMessageState(String info_id, int isLook, String json, final BaseIF<BaseEntity> listener);

}
