/*
 * One message as received, with every value held as text, unread_count included; relation holds
 * linked ids and may be null, which CMessageNetwork handles.
 */
package com.dramerio.model.message.http.entity;

public class MessageItemInfo {
    public String message_id;
    public String widget_id;
    public String type;
    public String create_time;
    public String[] images;
    public String title;
    public String text;
    public String format_text;
    public String unread_count;
    public String stat;

    public MessageItemEntity.MessageItemRelation relation;
}
