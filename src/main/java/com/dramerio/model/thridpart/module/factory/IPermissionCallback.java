/*
 * Generic single-method callback that delivers a permission result of type T.
 */
package com.dramerio.model.thridpart.module.factory;

public interface IPermissionCallback<T> {

    void onPermissionResult(T t);
}
