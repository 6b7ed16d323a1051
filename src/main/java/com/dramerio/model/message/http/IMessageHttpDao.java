/*
 * Declares the message HTTP calls used by CMessageNetwork, which creates CMessageHttpImpl as the
 * implementation. Each method returns nothing and reports through an OnRequestListener, typed with
 * the entity the response is read into, via onRequestSuccess or onRequestFailed.
 */
package com.dramerio.model.message.http;

import com.dramerio.model.message.http.entity.MessageFirstEntity;
import com.dramerio.model.message.http.entity.MessageHomepageFirstEntity;
import com.dramerio.model.message.http.entity.MessageItemEntity;
import com.dramerio.model.message.http.entity.MessageSettingsEntity;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseRequestDao;
import com.dramerio.model.thridpart.volley.OnRequestListener;

public interface IMessageHttpDao extends BaseRequestDao {

    void userBind(final String registrationID, OnRequestListener<BaseEntity> listener);

    void userUnbind(final String registrationID, OnRequestListener<BaseEntity> listener);

    void messageFirst(OnRequestListener<MessageFirstEntity> listener);

    void messageHomePageFirst(OnRequestListener<MessageHomepageFirstEntity> listener);

    void messageItemList(String cursor, int count, String type, OnRequestListener<MessageItemEntity> listener);

    void loadMessageSettings(OnRequestListener<MessageSettingsEntity> listener);

    void updateMessageSetting(String select, OnRequestListener<BaseEntity> listener);

    /**
     * CMessageNetwork passes its message id, type and widget id in the positions of info_id,
     * isLook and json.
     */
    void requestUpdateMessageState(String info_id, int isLook, String json, OnRequestListener<BaseEntity> listener);

}
