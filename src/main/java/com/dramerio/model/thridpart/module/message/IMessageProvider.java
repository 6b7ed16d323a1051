/*
 * Declares a provider that builds a message view for a Fragment, updates it from a boolean flag,
 * and accepts a callback.
 */
package com.dramerio.model.thridpart.module.message;

import android.support.v4.app.Fragment;
import android.view.View;

public interface IMessageProvider {
    View createMessageView(Fragment fragment);

    void updateMessage(boolean isInternet);

    void setCallBack(IMessageCallback callback);
}
