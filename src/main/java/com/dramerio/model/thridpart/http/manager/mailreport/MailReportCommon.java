/*
 * Builds the three mail-report endpoint URLs. Each getter joins a fixed host with a path constant
 * from the nested API class, then passes the result and the argument "1" to the inherited
 * builderUrl.
 */
package com.dramerio.model.thridpart.http.manager.mailreport;

import com.dramerio.model.thridpart.http.Common;

public class MailReportCommon extends Common{

    public static String getUnNotifyUrl() {
        return builderUrl("http://standard.api.vendor.example" + API.UNNOTIFY, "1");
    }

    public static String getNotifyUrl() {
        return builderUrl("http://standard.api.vendor.example" + API.NOTIFY, "1");
    }

    public static String getNotifystatusUrl(){
        return builderUrl("http://standard.api.vendor.example" + API.NOTIFYSTATUS, "1");
    }

    public static class API {
        static final String UNNOTIFY = "/keliu/email/unNotify?";
        static final String NOTIFY = "/keliu/email/notify?";
        static final String NOTIFYSTATUS = "/keliu/email/notifyStatus?";
    }
}
