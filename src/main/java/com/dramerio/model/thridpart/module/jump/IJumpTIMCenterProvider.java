/*
 * Opens the TIM center page for the given message ID.
 */
package com.dramerio.model.thridpart.module.jump;

public interface IJumpTIMCenterProvider {

    void onJumpTIMCenter(String messageID);
}
