/*
 * Response body for push settings: data lists groups, each with an id, a category key in title and
 * an int status flag.
 */
package com.dramerio.model.message.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 各消息分组的推送设置（user/unpush_list）；status 0 推送，1 不推送
 */
public class MessageSettingsEntity extends BaseEntity {

    public List<MessageSettingInfo> data;

    public static class MessageSettingInfo implements Serializable {
        public String id;
        public String title;
        public int status;
    }
}
