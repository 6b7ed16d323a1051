/*
 * Serializable pairing of a store list with a binding entity, letting both be passed as one
 * object.
 */
package com.dramerio.model.posoverlay.utils;

import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosOverlayBindEntity;
import com.dramerio.model.thridpart.module.bean.IStoreList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectorTradeEntity implements Serializable {
    public List<IStoreList> mStoreList;
    public PosOverlayBindEntity mBindingEntity;

    public SelectorTradeEntity(List<IStoreList> list, PosOverlayBindEntity entity) {
        mStoreList = new ArrayList<>();
        mStoreList.clear();
        // The constructor copies the entries into its own list rather than keeping the caller's
        // list, so a null argument throws here.
        mStoreList.addAll(list);
        mBindingEntity = entity;
    }
}
