package com.dramerio.model.guard.http.entity;

/**
 * 方案的告警接收人：与离岗（leavepost）同一结构
 */
public class GuardReceiverEntity extends com.dramerio.model.leavepost.http.entity.GuardReceiverEntity {
}
