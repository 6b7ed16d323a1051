/*
 * Holds one message as four mutable fields, an ID, a title, a time string and an untyped payload,
 * exposed through the IMessage getters and setters. Nothing is validated or converted, so each
 * value, including null, is returned exactly as stored.
 */
package com.dramerio.model.thridpart.module.message;

public class CMessage implements IMessage {
    private String message_id;
    private String message_title;
    private String message_time;
    /**
     * Typed as Object, so readers must cast it back to whatever type the sender stored.
     */
    private Object message_object;

    /**
     * Leaves all four fields null until the setters run.
     */
    public CMessage() {

    }

    public CMessage(String messageID, String messageTitle, String messageTime, Object messageObject) {
        this.message_id = messageID;
        this.message_title = messageTitle;
        this.message_time = messageTime;
        this.message_object = messageObject;
    }

    @Override
    public void setMessageID(String messageID) {
        this.message_id = messageID;
    }

    @Override
    public String getMessageID() {
        return this.message_id;
    }

    @Override
    public void setMessageTitle(String messageTitle) {
        this.message_title = messageTitle;
    }

    @Override
    public String getMessageTitle() {
        return this.message_title;
    }

    @Override
    public void setMessageTime(String messageTime) {
        this.message_time = messageTime;
    }

    @Override
    public String getMessageTime() {
        return this.message_time;
    }

    @Override
    public void setMessageObject(Object messageObject) {
        this.message_object = messageObject;
    }

    @Override
    public Object getMessageObject() {
        return this.message_object;
    }
}
