/*
 * Plain grouping of a store with its camera channels; channels starts as an empty list, so it is
 * non-null unless reassigned.
 */
package com.dramerio.evaluation.bean;

import com.dramerio.model.thridpart.module.bean.IStoreChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店及其摄像头通道，远程考评选摄像头用
 */
public class StoreWithChannel {
    public String storeId;
    public String storeName;
    public List<IStoreChannel> channels = new ArrayList<>();
}
