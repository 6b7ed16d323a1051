package com.dramerio.model.thridpart.http.manager.message;

import com.dramerio.model.thridpart.http.Common;

public class MessageCommon extends Common {

    public static String getUrlCustomerMessagePushConfig() {
        String url = builderUrl("http://website.api.vendor.example" + API.customer_message_push_config, "1");
        return url;
    }

    public static String getUrlAddCustomerMessagePushConfig() {
        String url = builderUrl("http://website.api.vendor.example" + API.add_customer_message_push_config, "1");
        return url;
    }

    public static String getUrlUpdateCustomerMessagePushConfig() {
        String url = builderUrl("http://website.api.vendor.example" + API.update_customer_message_push_config, "1");
        return url;
    }

    public static String getUrlCustomerMessageStoreConfig() {
        String url = builderUrl("http://website.api.vendor.example" + API.customer_message_user_store_config, "1");
        return url;
    }

    public static String getUrlUpdateCustomerMessageStoreConfig() {
        String url = builderUrl("http://website.api.vendor.example" + API.update_customer_message_user_store_config, "1");
        return url;
    }

    public static class API {
        static final String customer_message_push_config = "/facemessage/customer_message_push_config?";
        static final String add_customer_message_push_config = "/facemessage/add_customer_message_push_config?";
        static final String update_customer_message_push_config = "/facemessage/update_customer_message_push_config?";
        static final String customer_message_user_store_config = "/facemessage/customer_message_user_store_config?";
        static final String update_customer_message_user_store_config = "/facemessage/update_customer_message_user_store_config?";
    }

}
