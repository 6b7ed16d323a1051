package com.dramerio.model.wechatvip.http.entity;

/**
 * EventBus 事件：会员核销成功后，跳到会员列表并刷新。
 */
public class JumpVipListAndRefreshEntity {
}
