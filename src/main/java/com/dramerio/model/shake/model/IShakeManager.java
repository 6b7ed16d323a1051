/*
 * Results come back as a list of IShakePics, or as a VolleyEntity on failure.
 */
package com.dramerio.model.shake.model;

import com.dramerio.model.shake.db.bean.IShakePics;
import com.dramerio.model.shake.model.interf.IShakePicsCallback;

import java.util.List;

/**
 * 摇一摇模块对外的请求接口。
 */
public interface IShakeManager {
    void requestShakePics(IShakePicsCallback<List<IShakePics>> callback);
}
