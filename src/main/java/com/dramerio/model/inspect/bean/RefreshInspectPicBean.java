/*
 * Event holding a success flag and a type string; only the constructor sets them, though the
 * fields stay public and writable.
 */
package com.dramerio.model.inspect.bean;

/**
 * EventBus 消息：普通点检图片处理后刷新对应类型（"1"/"2"/"3"）的图片列表
 */
public class RefreshInspectPicBean {
    public boolean isSuccess;
    public String type;

    public RefreshInspectPicBean(boolean isSuccess, String type) {
        this.isSuccess = isSuccess;
        this.type = type;
    }
}
