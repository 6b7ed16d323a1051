package com.dramerio.model.figurewarming.model;

/**
 * 人形告警方案沿用值岗（guard）的回调
 */
public interface IGuardADDCallback<T> extends com.dramerio.model.guard.model.interf.IGuardADDCallback<T> {
}
