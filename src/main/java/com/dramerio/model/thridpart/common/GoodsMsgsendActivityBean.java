/*
 * Serializable event that holds only the int flag read by its receivers.
 */
package com.dramerio.model.thridpart.common;

import java.io.Serializable;

/**
 * 播放页商品消息发送结果的事件, flag 区分结果
 */
public class GoodsMsgsendActivityBean implements Serializable {
    public int flag;
}
