package com.dramerio.model.guard.http.entity;

/**
 * 值岗告警图片：与离岗（leavepost）同一结构
 */
public class GuardPicsEntity extends com.dramerio.model.leavepost.http.entity.GuardPicsEntity {
}
