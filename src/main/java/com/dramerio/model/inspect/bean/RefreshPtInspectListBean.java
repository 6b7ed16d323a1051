/*
 * Event with a single success flag, set through the constructor.
 */
package com.dramerio.model.inspect.bean;

/**
 * EventBus 消息：普通点检任务新增或编辑后刷新任务列表
 */
public class RefreshPtInspectListBean {
    public boolean isSuccess;

    public RefreshPtInspectListBean(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
