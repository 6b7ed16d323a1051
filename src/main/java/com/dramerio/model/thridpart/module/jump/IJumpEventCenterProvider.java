/*
 * Opens the event center for a message ID, in a new task if asked.
 */
package com.dramerio.model.thridpart.module.jump;

public interface IJumpEventCenterProvider {

    void onJumpEventCenter(String messageID, boolean isNewTask);
}
