/*
 * Refreshes a view from a message, with a line flag and a request flag.
 */
package com.dramerio.model.thridpart.module.message;

public interface IMessageView {

    void updateMessageView(IMessage message, boolean isShowLine, boolean isRequest);
}
