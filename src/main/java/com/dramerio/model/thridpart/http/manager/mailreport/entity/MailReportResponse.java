/*
 * Mail report subscription state: data wraps one status string, read through
 * getData().getStatus(); each getter only returns its field, so either may be null.
 */
package com.dramerio.model.thridpart.http.manager.mailreport.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * 邮件报表订阅状态
 */
public class MailReportResponse extends BaseEntity {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public String status;

        public String getStatus() {
            return status;
        }
    }
}
