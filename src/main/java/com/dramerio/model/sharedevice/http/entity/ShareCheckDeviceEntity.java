/*
 * getData is null unless the parser set it, so check it before reading the alias.
 */
package com.dramerio.model.sharedevice.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 检查设备能否被分享：返回设备的名称。
 */
public class ShareCheckDeviceEntity extends BaseEntity {

    private ShareCheckDevice data;

    public ShareCheckDevice getData() {
        return data;
    }

    public static class ShareCheckDevice {
        private String alias;

        public String getAlias() {
            return alias;
        }
    }
}
