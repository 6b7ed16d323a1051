/*
 * Response of the first-message request: data holds one MessageItemInfo per fixed message
 * category, each in its own field, and the whole entity is handed to the caller's success
 * callback.
 */
package com.dramerio.model.message.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

public class MessageFirstEntity extends BaseEntity {

    public MessageFirst data;

    public static class MessageFirst{
        public MessageItemInfo face;
        public MessageItemInfo alarm;
        public MessageItemInfo human_alarm;
        public MessageItemInfo examine;
        public MessageItemInfo system;
        public MessageItemInfo shop_inspection;
        public MessageItemInfo detachment_detection;
        public MessageItemInfo event;
        public MessageItemInfo share;
        public MessageItemInfo spot_inspection;
        public MessageItemInfo black_list;
    }
}
