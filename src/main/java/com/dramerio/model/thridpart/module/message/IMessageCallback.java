/*
 * Callback that hands an updated IMessage to its listener.
 */
package com.dramerio.model.thridpart.module.message;

public interface IMessageCallback {

    void onUpdateMessage(IMessage message);
}
