/*
 * Opens the patrol system page for the given message ID.
 */
package com.dramerio.model.thridpart.module.jump;

public interface IJumpPatrolSystemProvider {

    void onJumpPatrolSystem(String messageID);
}
