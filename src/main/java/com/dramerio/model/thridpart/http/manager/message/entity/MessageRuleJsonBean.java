/*
 * Rule body read from rule_json: customer filters on VIP flag, sex, age and arrival recency,
 * frequency, count and days, all kept as strings.
 */
package com.dramerio.model.thridpart.http.manager.message.entity;

/**
 * 推送规则内容（规则 JSON）
 */
public class MessageRuleJsonBean {
    public String isvip;
    public String sex;
    public String age;
    public String last_arrive_time_now;
    public String arrive_frequency;
    public String arrive_num;
    public String arrive_day;
}
