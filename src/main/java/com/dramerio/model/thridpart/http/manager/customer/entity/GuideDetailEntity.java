/*
 * Response body for one guide's detail: data holds the guide's profile, agent fields and store,
 * plus a nested AgentManBean for the bound agent.
 */
package com.dramerio.model.thridpart.http.manager.customer.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;

/**
 * 导购详情
 */
public class GuideDetailEntity extends BaseEntity {

    public GuiderDetailBean data;

    public static class GuiderDetailBean implements Serializable{

        public static final String AGENT_CLOSE = "0";//代理功能关闭
        public static final String AGENT_OPEN = "1";//代理功能打开

        public String name;
        public String b_auto_id;
        public String agent_man_id;
        public String sex;
        public String age;
        public String mobile;
        public String user_id;
        public String img_url;
        public String mark;
        /**
         * Held as a string, so checks against AGENT_CLOSE and AGENT_OPEN must use equals rather
         * than ==.
         */
        public String agent_state;
        public String bind_account;
        public String total_bind_customers;
        public AgentManBean agent_man;
        public String store_id;
        public String store_name;

        public boolean isAgentOpenSuccess;//代理人开启是否成功
        public boolean isSetAgentUserSuccess;//设置代理人是否成功

        /**
         * Declared as a non-static inner class, so each instance keeps a reference to its
         * enclosing GuiderDetailBean, and serializing it serializes that bean as well.
         */
        public class AgentManBean implements Serializable{

            public String user_id;
            public String name;
            public String bind_acount;
        }
    }
}
