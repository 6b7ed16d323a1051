/*
 * Opens the store live page for the given message ID.
 */
package com.dramerio.model.thridpart.module.jump;

public interface IJumpStoreLiveProvider {

    void onJumpStoreLive(String messageID);
}
