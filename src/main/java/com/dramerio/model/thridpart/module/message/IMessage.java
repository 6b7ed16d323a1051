/*
 * Message record: the ID, title and time are strings, and the payload is an untyped Object that
 * callers must cast.
 */
package com.dramerio.model.thridpart.module.message;

public interface IMessage {

    void setMessageID(String messageID);

    String getMessageID();

    void setMessageTitle(String messageTitle);

    String getMessageTitle();

    void setMessageTime(String messageTime);

    String getMessageTime();

    void setMessageObject(Object messageObject);

    Object getMessageObject();
}
