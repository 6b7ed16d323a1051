/*
 * Builds the URLs for the customer message push settings. Each getter joins a fixed host with one
 * path from the nested API class and passes it, with the argument "1", to the inherited
 * builderUrl. Three getters cover reading, adding and updating push rules, and two cover reading
 * and updating the user's store setting.
 */
package com.dramerio.model.thridpart.http.manager.message;

import com.dramerio.model.thridpart.http.Common;

public class MessageCommon extends Common {

    public static String getUrlCustomerMessagePushConfig() {
        return builderUrl("http://website.api.vendor.example" + API.customer_message_push_config, "1");
    }

    public static String getUrlAddCustomerMessagePushConfig() {
        return builderUrl("http://website.api.vendor.example" + API.add_customer_message_push_config, "1");
    }

    public static String getUrlUpdateCustomerMessagePushConfig() {
        return builderUrl("http://website.api.vendor.example" + API.update_customer_message_push_config, "1");
    }

    public static String getUrlCustomerMessageStoreConfig() {
        return builderUrl("http://website.api.vendor.example" + API.customer_message_user_store_config, "1");
    }

    public static String getUrlUpdateCustomerMessageStoreConfig() {
        return builderUrl("http://website.api.vendor.example" + API.update_customer_message_user_store_config, "1");
    }

    /**
     * Each path is appended straight to the host, so it must keep its leading "/" or it would
     * merge into the host name; each also ends in "?".
     */
    public static class API {
        static final String customer_message_push_config = "/facemessage/customer_message_push_config?";
        static final String add_customer_message_push_config = "/facemessage/add_customer_message_push_config?";
        static final String update_customer_message_push_config = "/facemessage/update_customer_message_push_config?";
        static final String customer_message_user_store_config = "/facemessage/customer_message_user_store_config?";
        static final String update_customer_message_user_store_config = "/facemessage/update_customer_message_user_store_config?";
    }

}
