/*
 * Response for one page of the message list: data carries the page's cursors and its items, which
 * CMessageNetwork turns into IMessageItemList objects.
 */
package com.dramerio.model.message.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

public class MessageItemEntity extends BaseEntity {

    private MessageItem data;

    public MessageItem getData() {
        return data;
    }

    public void setData(MessageItem messageItems) {
        this.data = messageItems;
    }

    /**
     * Ids linked to a message. Store, device and channel ids each have two spellings, and
     * CMessageNetwork prefers the form without underscores, falling back to the underscored one.
     */
    public static class MessageItemRelation {
        public String storeid;
        public String deciceautoid;
        public String channelid;
        public String picid;
        public String arrive_id;
        public String store_id;
        public String device_auto_id;
        public String channel_id;
        public String event_id;
        public String examine_id;
        public String alarm_time;
        public String alias;
        public String id;
        public String arrive_num;
        public String arrive_time;
        public String mark;
        public String user_id;
        public String group_name;
        public String start_time;
        public String end_time;
        public String plan_id;
        public String rule_result;//识别结果
    }

    /**
     * One page; each converted item receives both cursors of its page.
     */
    public static class MessageItem {
        public String current_cursor;
        public String next_cursor;
        public List<MessageItemInfo> items;
    }
}
