/*
 * Adds a channel list to the store record; the list is set and read as one whole List of
 * IStoreChannel.
 */
package com.dramerio.model.store.db.bean;

import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import java.util.List;

/**
 * A store together with its channels.
 */
public interface IStoreList2 extends IStoreList {

    void setChannelList(List<IStoreChannel> list);

    List<IStoreChannel> getChannelList();
}
