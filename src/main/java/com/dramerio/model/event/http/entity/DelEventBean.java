/*
 * A mutable holder with public fields: a success flag plus a code and a message string.
 */
package com.dramerio.model.event.http.entity;

/**
 * 删除事件的结果，通过 EventBus 发给事件列表
 */
public class DelEventBean {
    public boolean isSuccess;
    public String code;
    public String msg;
}
