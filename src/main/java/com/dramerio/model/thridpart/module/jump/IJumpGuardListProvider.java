/*
 * Opens the guard list page for the given message ID.
 */
package com.dramerio.model.thridpart.module.jump;

public interface IJumpGuardListProvider {

    void onJumpGuardList(String messageID);
}
