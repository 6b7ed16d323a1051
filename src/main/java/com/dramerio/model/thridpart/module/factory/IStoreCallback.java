/*
 * Generic callback that hands back a store list of type T.
 */
package com.dramerio.model.thridpart.module.factory;

public interface IStoreCallback<T> {

    void onDeliveryStoreList(T t);
}
