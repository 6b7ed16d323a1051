/*
 * Shared data body of CustomerPassengerDailyEntity and CustomerPassengerHourlyEntity, holding a
 * passenger series plus sex, age and identity series. The sex, age and identity lists all have the
 * same shape: a type label with a list of InfoBean points.
 */
package com.dramerio.model.membermanage.http.entity;


import java.io.Serializable;
import java.util.List;

/**
 * 客流按天/按小时分布的数据体：客流、性别、年龄、身份
 */
public class CustomerPassengerEntity implements Serializable {
    public List<PassengersBean> passengers;
    public List<SexBean> sex;
    public List<AgeBean> age;
    public List<IdentityBean> identity;

    /**
     * One point of the passenger series, pairing current_value with last_value for the same
     * current_date or hour.
     */
    public static class PassengersBean implements Serializable {
        public String current_date;
        public String hour;
        public String current_value;
        public String last_value;
    }

    /**
     * Single data point used by every breakdown list; it has both date and hour, so daily and
     * hourly series share one bean.
     */
    public static class InfoBean implements Serializable {
        public String date;
        public String hour;
        public String value;
    }

    public static class SexBean implements Serializable {
        public String type;
        public List<InfoBean> info;
    }

    public static class AgeBean implements Serializable {
        public String type;
        public List<InfoBean> info;
    }

    public static class IdentityBean implements Serializable {
        public String type;
        public List<InfoBean> info;
    }
}
