/*
 * Groups one store id with a copied list of its channels and an overlay count that starts at zero.
 */
package com.dramerio.model.posoverlay.utils;

import com.dramerio.model.thridpart.module.bean.IStoreChannel;

import java.util.ArrayList;
import java.util.List;

public class StoreChannelExpandableList {
    public String storeId;
    public List<IStoreChannel> channels;
    public int overlayNum = 0;

    public StoreChannelExpandableList(String id, List<IStoreChannel> list) {
        channels = new ArrayList<IStoreChannel>();
        storeId = id;
        channels.clear();
        channels.addAll(list);
    }
}
