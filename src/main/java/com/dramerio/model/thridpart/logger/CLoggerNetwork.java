/*
 * Sends a log text through ILoggerImpl and turns the reply into one of two ILoggerCallback calls.
 */
package com.dramerio.model.thridpart.logger;

import com.dramerio.model.thridpart.logger.http.ILoggerDao;
import com.dramerio.model.thridpart.logger.http.ILoggerImpl;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public class CLoggerNetwork {
    private ILoggerDao mLoggerDao;

    public CLoggerNetwork() {
        mLoggerDao = new ILoggerImpl();
    }

    public void requestLogger(String text, final ILoggerCallback callback) {
        mLoggerDao.requestLogger(text, new OnRequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(int cmdId, BaseEntity baseEntity) {
                // A reply whose code is not "0" is sent to this listener's own failure path with
                // the reply's code and message, so the caller sees onLoggerFailed. Only code "0"
                // counts as success.
                if (!"0".equals(baseEntity.getCode())) {
                    onRequestFailed(cmdId, new VolleyEntity(baseEntity.getCode(), baseEntity.getMsg()));
                } else {
                    // The callback may be null; the outcome is then dropped.
                    if (callback != null) {
                        callback.onLoggerSuccess();
                    }
                }
            }

            @Override
            public void onRequestFailed(int cmdId, VolleyEntity entity) {
                if (callback != null) {
                    callback.onLoggerFailed(entity);
                }
            }
        });
    }
}
