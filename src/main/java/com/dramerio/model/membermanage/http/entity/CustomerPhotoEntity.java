/*
 * Holds one flat record of counts under data, all as Strings: visit-order buckets with plus
 * variants, age bands from age18 to age60plus, sex counts, and trade and user totals.
 */
package com.dramerio.model.membermanage.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

public class CustomerPhotoEntity extends BaseEntity {

    public DataBean data;

    /**
     * Both requestFaceCustomeranalysV3 and requestFaceAccurate_passenger reply with this entity,
     * so this one field set must cover both replies.
     */
    public static class DataBean {
        public String first;
        public String second;
        public String secondplus;
        public String firstplus;
        public String total_account;
        public String user_count;
        public String commodity_count;
        public String trade_count;
        public String female;
        public String age18;
        public String age25;
        public String age30;
        public String age35;
        public String age40;
        public String age45;
        public String age50;
        public String age55;
        public String age60;
        public String age60plus;
        public String third;
        public String thirdplus;
        public String fouth;
        public String fouthplus;
        public String all;
        public String male;
        public String black;
    }
}
