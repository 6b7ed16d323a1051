/*
 * Holds a firmware check result: current and offered versions, the int needUpdate flag, and the
 * package's URL, size and hash beside an algorithm field, all strings.
 */
package com.dramerio.model.thridpart.http.manager.device.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 设备固件升级检查
 */
public class CheckUpEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public String currentVersion;
        public String updateVersion;
        // 1 有新版本，0 已是最新
        public int needUpdate;
        public String algorithm;
        public String file_hash;
        public String file_size;
        public String file_url;
    }
}
