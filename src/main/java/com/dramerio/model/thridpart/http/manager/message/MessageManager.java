/*
 * Sends requests that read and change the customer message push rules and the user's store
 * setting, reporting each result to a BaseIF listener. Every static method builds an HttpRequest
 * whose callback forwards to the listener and fills a NameValueUtils with only the non-empty
 * arguments. It then creates a POST or GET against a MessageCommon URL and enqueues it, so the
 * call returns before any result exists. The response code is not checked here, so any non-null
 * parsed response reaches onSuccess.
 */
package com.dramerio.model.thridpart.http.manager.message;

import android.text.TextUtils;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.message.entity.CustomerMessagePushConfigEntity;
import com.dramerio.model.thridpart.http.manager.message.entity.MessageUserStoreConfigEntity;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * All methods are static and keep no state, so the class is used without creating an instance.
 */
public class MessageManager {

    //顾客信息推送设置之--获取配置
    public static void requestCustomerMessagePushConfig(String storeid,
                                                        final BaseIF<CustomerMessagePushConfigEntity> listener) {
        // Every method below shares this callback shape. A non-null response goes to onSuccess,
        // while a null response is redirected into this callback's own onRequestFailed with null.
        // The listener then gets onFailed(null) and must accept a null VolleyEntity.
        HttpRequest<CustomerMessagePushConfigEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<CustomerMessagePushConfigEntity>() {
            @Override
            public void onRequestSuccess(CustomerMessagePushConfigEntity response) {
                if (null != response) {
                    if (null != listener) {
                        listener.onSuccess(response);
                    }
                } else {
                    onRequestFailed(null);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                // Guarding the listener here also covers the redirected null-response path, so a
                // null listener throws on neither route.
                if (null != listener) {
                    listener.onFailed(volleyEntity);
                }
            }
        });
        NameValueUtils utils = new NameValueUtils();
        // TextUtils.isEmpty is true for both null and "", so an absent or blank store id leaves
        // the parameter out instead of sending store_id with an empty value.
        if (!TextUtils.isEmpty(storeid)) {
            utils.put("store_id", storeid);
        }
        // POST carrying the collected parameters; if storeid was empty the map goes out with no
        // entries.
        Request<CustomerMessagePushConfigEntity> getRequest = request.createGsonRequestByPost(MessageCommon.getUrlCustomerMessagePushConfig(), utils.params, null, new TypeToken<CustomerMessagePushConfigEntity>() {
        });
        // Enqueueing only schedules the request; the response reaches the callback above later.
        HttpManager.getInstance().getRequestQueue()
                .add(getRequest);
    }

    //顾客信息推送设置之--添加配置
    public static void requestAddCustomerMessagePushConfig(String store_id, String rule_type,
                                                           String rule_json, final BaseIF<BaseEntity> listener) {
        HttpRequest<BaseEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (null != response) {
                    if (null != listener) {
                        listener.onSuccess(response);
                    }
                } else {
                    onRequestFailed(null);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onFailed(volleyEntity);
                }
            }
        });
        // Each of the three fields is checked on its own. For example, store_id "12", rule_type ""
        // and rule_json null send only store_id, so the server sees missing keys rather than empty
        // ones.
        NameValueUtils utils = new NameValueUtils();
        if (!TextUtils.isEmpty(store_id)) {
            utils.put("store_id", store_id);
        }
        if (!TextUtils.isEmpty(rule_type)) {
            utils.put("rule_type", rule_type);
        }
        if (!TextUtils.isEmpty(rule_json)) {
            utils.put("rule_json", rule_json);
        }
        Request<BaseEntity> getRequest = request.createGsonRequestByPost(MessageCommon.getUrlAddCustomerMessagePushConfig(), utils.params, null, new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue()
                .add(getRequest);
    }

    //顾客信息推送设置之--修改配置
    public static void requestUpdateCustomerMessagePushConfig(String id, String store_id, String rule_type, String rule_json, final BaseIF<BaseEntity> listener) {
        HttpRequest<BaseEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (null != response) {
                    if (null != listener) {
                        listener.onSuccess(response);
                    }
                } else {
                    onRequestFailed(null);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onFailed(volleyEntity);
                }
            }
        });
        NameValueUtils utils = new NameValueUtils();
        // The record id is optional too: passing null or "" sends the update with no id key at
        // all.
        if (!TextUtils.isEmpty(id)) {
            utils.put("id", id);
        }
        if (!TextUtils.isEmpty(store_id)) {
            utils.put("store_id", store_id);
        }
        if (!TextUtils.isEmpty(rule_type)) {
            utils.put("rule_type", rule_type);
        }
        if (!TextUtils.isEmpty(rule_json)) {
            utils.put("rule_json", rule_json);
        }
        Request<BaseEntity> getRequest = request.createGsonRequestByPost(MessageCommon.getUrlUpdateCustomerMessagePushConfig(), utils.params, null, new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue()
                .add(getRequest);
    }

    //顾客信息推送设置之--获取用户门店配置
    public static void requestCustomerUserStoreConfig(final BaseIF<MessageUserStoreConfigEntity> listener) {
        HttpRequest<MessageUserStoreConfigEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<MessageUserStoreConfigEntity>() {
            @Override
            public void onRequestSuccess(MessageUserStoreConfigEntity response) {
                if (null != response) {
                    if (null != listener) {
                        listener.onSuccess(response);
                    }
                } else {
                    onRequestFailed(null);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onFailed(volleyEntity);
                }
            }
        });
        // GET with no parameters of its own, unlike the POST methods in this class.
        Request<MessageUserStoreConfigEntity> getRequest = request.createGsonRequestByGet(MessageCommon.getUrlCustomerMessageStoreConfig(), new TypeToken<MessageUserStoreConfigEntity>() {
        });
        HttpManager.getInstance().getRequestQueue()
                .add(getRequest);
    }

    //顾客信息推送设置之--修改用户门店配置
    public static void requestUpdateCustomerUserStoreConfig(String storeid, final BaseIF<BaseEntity> listener) {
        HttpRequest<BaseEntity> request = new HttpRequest<>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if (null != response) {
                    if (null != listener) {
                        listener.onSuccess(response);
                    }
                } else {
                    onRequestFailed(null);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (null != listener) {
                    listener.onFailed(volleyEntity);
                }
            }
        });
        // Same empty check as the other methods: with storeid null or "", the update is posted
        // with no store_id.
        NameValueUtils utils = new NameValueUtils();
        if (!TextUtils.isEmpty(storeid)) {
            utils.put("store_id", storeid);
        }
        Request<BaseEntity> getRequest = request.createGsonRequestByPost(MessageCommon.getUrlUpdateCustomerMessageStoreConfig(), utils.params, null, new TypeToken<BaseEntity>() {
        });
        HttpManager.getInstance().getRequestQueue()
                .add(getRequest);
    }
}
