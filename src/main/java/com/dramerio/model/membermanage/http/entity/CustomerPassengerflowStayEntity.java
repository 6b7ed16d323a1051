/*
 * Stay-duration response: data groups total and average duration series with four distributions,
 * by stay minutes, by age, by sex and by identity. Stay and age distributions are label/value
 * pairs. Sex and identity distributions share NumRateBean, so each type carries a num and a rate
 * under avg.
 */
package com.dramerio.model.membermanage.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class CustomerPassengerflowStayEntity extends BaseEntity implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        public DurationBean duration;
        public List<StayDistributeBean> stay_distribute;
        public List<AgeDistributeBean> age_distribute;
        public List<SexDistributeBean> sex_distribute;
        public List<IdentiyDistributeBean> identiy_distribute;
    }

    /**
     * total and avg are parallel date/value series with identical row shapes, kept as separate
     * types.
     */
    public static class DurationBean implements Serializable {
        public List<TotalBean> total;
        public List<AvgBean> avg;
    }

    public static class TotalBean implements Serializable {
        public String date;
        public String value;
    }

    public static class AvgBean implements Serializable {
        public String date;
        public String value;
    }

    public static class StayDistributeBean implements Serializable {
        public String minutes;
        public String value;
    }

    public static class AgeDistributeBean implements Serializable {
        public String ages;
        public String value;
    }

    /**
     * Shared by the sex and identity distributions; changing it changes both.
     */
    public static class NumRateBean implements Serializable {
        public String num;
        public String rate;
    }

    public static class SexDistributeBean implements Serializable {
        public String type;
        public NumRateBean avg;
    }

    public static class IdentiyDistributeBean implements Serializable {
        public String type;
        public NumRateBean avg;
    }
}
