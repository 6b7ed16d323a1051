package com.dramerio.model.figurewarming.model;

/**
 * 人形告警方案沿用值岗（guard）的回调
 */
public interface IGuardEditCallback<T> extends com.dramerio.model.guard.model.interf.IGuardEditCallback<T> {
}
