/*
 * Opens the Sharedevice list page for the given message ID.
 */
package com.dramerio.model.thridpart.module.jump;

public interface IJumpSharedeviceListProvider {

    void onJumpSharedeviceList(String messageID);
}
