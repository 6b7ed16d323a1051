/*
 * Push rules for customer-arrival messages: data lists rules, each with an id, a rule_type, the
 * last updater's real name and a rule body held as raw JSON text.
 */
package com.dramerio.model.thridpart.http.manager.message.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 顾客到店消息的推送规则
 */
public class CustomerMessagePushConfigEntity extends BaseEntity {
    public List<CustomerMessagePushConfigBean> data;

    public static class CustomerMessagePushConfigBean {
        public String id;
        public String rule_type;
        // 规则内容，JSON 文本（见 MessageRuleJsonBean）
        public String rule_json;
        public String last_update_real_name;
    }
}
