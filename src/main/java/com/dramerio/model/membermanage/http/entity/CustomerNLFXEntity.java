/*
 * Response wrapper whose data holds one NLFXBean, which carries one string per age band named by
 * its field, from age10 up to age60plus.
 */
package com.dramerio.model.membermanage.http.entity;


import java.io.Serializable;

public class CustomerNLFXEntity extends MemeberBaseEntity implements Serializable {
    public NLFXBean data;

    public static class NLFXBean implements Serializable {
        public String age10;
        public String age20;
        public String age30;
        public String age40;
        public String age60;
        public String age60plus;
    }
}
