/*
 * Opens the message list page for the given message ID.
 */
package com.dramerio.model.thridpart.module.jump;

public interface IJumpMessageListProvider {

    void onJumpMessageList(String messageID);
}
