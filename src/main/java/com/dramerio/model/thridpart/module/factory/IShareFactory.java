/*
 * Starts sharing a text message from the given context.
 */
package com.dramerio.model.thridpart.module.factory;

import android.content.Context;

public interface IShareFactory {

    void startShare(Context context, String msg);
}
