/*
 * Groups the pieces needed for a store stream: a live token, a playback token, the channel and a
 * customer string, each held by reference and returned as set. Nothing links the parts to each
 * other, and each getter returns null until its setter has been called.
 */
package com.dramerio.model.store.db.bean;

import com.dramerio.model.thridpart.module.bean.IStoreChannel;

public class CStoreToken implements IStoreToken {
    private IStoreTokenBack mIStoreTokenBack;
    private IStoreTokenLive mIStoreTokenLive;
    private IStoreChannel iStoreChannel;
    private String customer;

    @Override
    public void setLive(IStoreTokenLive live) {
        this.mIStoreTokenLive = live;
    }

    @Override
    public IStoreTokenLive getLive() {
        return this.mIStoreTokenLive;
    }

    /**
     * Paired with getStoreChannel, not a getChannel method.
     */
    @Override
    public void setChannel(IStoreChannel channel) {
        this.iStoreChannel = channel;
    }

    @Override
    public IStoreChannel getStoreChannel() {
        return this.iStoreChannel;
    }

    @Override
    public void setBack(IStoreTokenBack back) {
        this.mIStoreTokenBack = back;
    }

    @Override
    public IStoreTokenBack getBack() {
        return this.mIStoreTokenBack;
    }

    @Override
    public String getCustomer() {
        return this.customer;
    }

    @Override
    public void setCustomer(String customer) {
        this.customer = customer;
    }
}
