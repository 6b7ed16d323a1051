/*
 * Lets a clicked module view report a message ID back to its caller.
 */
package com.dramerio.model.thridpart.module;

public interface IModuleViewCallback {

    void onModuleViewClickToResult(String messageID);
}
