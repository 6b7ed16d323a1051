/*
 * Serializable pairing of a channel list with a trade, so both can travel together, for example as
 * an extra.
 */
package com.dramerio.model.posoverlay.utils;

import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTrade;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectorTradeCameraEntity implements Serializable {
    public List<IStoreChannel> mChannelList;
    public PosTrade mTrade;

    public SelectorTradeCameraEntity(List<IStoreChannel> list, PosTrade trade) {
        mChannelList = new ArrayList<>();
        mChannelList.clear();
        // The entries are copied into a new list, so later changes to the caller's list do not
        // reach this object; a null list fails here.
        mChannelList.addAll(list);
        mTrade = trade;
    }
}
