/*
 * Pairs a player log record with its lookup key; LoggerManager reassigns the public key in place.
 */
package com.dramerio.model.thridpart.logger;

import com.dramerio.model.thridpart.logger.bean.CLoggerInfo;

public class LoggerInfo {
    public String key;
    public CLoggerInfo value;

    public LoggerInfo(String key, CLoggerInfo value) {
        this.key = key;
        this.value = value;
    }
}
