/*
 * Generic callback that delivers a push update result of type T.
 */
package com.dramerio.model.thridpart.module.jpush;

public interface IJPushUpdateCallback<T> {

    void onStoreJPushSuccess(T t);
}
