/*
 * Bundles the live and playback token records with their channel and a customer string; the
 * channel is set by setChannel and read by getStoreChannel.
 */
package com.dramerio.model.store.db.bean;

import com.dramerio.model.thridpart.module.bean.IStoreChannel;

public interface IStoreToken {

    void setLive(IStoreTokenLive live);

    IStoreTokenLive getLive();

    void setChannel(IStoreChannel channel);

    IStoreChannel getStoreChannel();

    void setBack(IStoreTokenBack back);

    IStoreTokenBack getBack();

    String getCustomer();

    void setCustomer(String customer);
}
