package com.dramerio.model.thridpart.http.manager.mailreport;

import com.dramerio.model.thridpart.http.Common;

public class MailReportCommon extends Common{

    public static String getUnNotifyUrl() {
        String url = builderUrl("http://standard.api.vendor.example" + API.UNNOTIFY, "1");
        return url;
    }

    public static String getNotifyUrl() {
        String url = builderUrl("http://standard.api.vendor.example" + API.NOTIFY, "1");
        return url;
    }

    public static String getNotifystatusUrl(){
        String url = builderUrl("http://standard.api.vendor.example" + API.NOTIFYSTATUS, "1");
        return url;
    }

    public static class API {
        static final String UNNOTIFY = "/keliu/email/unNotify?";
        static final String NOTIFY = "/keliu/email/notify?";
        static final String NOTIFYSTATUS = "/keliu/email/notifyStatus?";
    }
}
