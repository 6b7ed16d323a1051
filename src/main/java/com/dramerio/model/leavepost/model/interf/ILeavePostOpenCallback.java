package com.dramerio.model.leavepost.model.interf;

import com.dramerio.model.guard.model.interf.IGuardOpenCallback;

/**
 * 离岗模块沿用值岗（guard）的回调
 */
public interface ILeavePostOpenCallback<T> extends IGuardOpenCallback<T> {
}
