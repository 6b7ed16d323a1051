/*
 * Models the customer-composition reply. Under data it holds return-customer daily and hourly
 * series, age top-3 and distribution, new versus old customers, customer versus member identity,
 * and male versus female. Each comparison block follows one pattern: an arrive part with a num and
 * rate per side, and a distribute part with one dated value list per side. Because each block
 * declares its own same-shaped classes, the X suffixes (DistributeBean up to DistributeBeanXXX)
 * just tell those copies apart and do not mark nesting depth.
 */
package com.dramerio.model.membermanage.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

public class ReturnCustomerAnalyseEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        /**
         * Both lists in this block pair a current value with a last value and a circle_rate; daily
         * rows also carry both dates, while hourly rows carry one hour.
         */
        public ReturnCustomerBean return_customer;

        /**
         * The JSON key ages maps to AgeBean, whose distribute list uses DistributeBeanXX, not the
         * DistributeBean of the new/old block.
         */
        public AgeBean ages;

        public CustomerContrastBean customer_contrast;

        public IdentityBean identity;

        public SexBean sex;
    }

    public static class ReturnCustomerBean {

        public List<DailyBean> daily;

        public List<HourlyBean> hourly;
    }

    public static class DailyBean {
        public String current_date;
        public String current_value;
        public String last_date;
        public String last_value;
        public String circle_rate;
    }

    public static class HourlyBean {
        public String hour;
        public String current_value;
        public String last_value;
        public String circle_rate;
    }

    public static class AgeBean {

        public List<Top3Bean> top3;

        public List<DistributeBeanXX> distribute;
    }

    public static class Top3Bean {
        public String ages;
        public String value;
    }

    public static class DistributeBeanXX {
        public String ages;
        public String old_man;
        public String new_man;
    }

    public static class CustomerContrastBean {

        public ArriveBean arrive;

        /**
         * This distribute is DistributeBean, holding separate new_man and old_man lists of
         * date/value pairs.
         */
        public DistributeBean distribute;
    }

    public static class ArriveBean {

        public NewBean new_man;

        public OldBean old_man;
    }

    public static class NewBean {
        public String num;
        public String rate;
    }

    public static class OldBean {
        public String num;
        public String rate;
    }

    public static class DistributeBean {

        public List<NewBeanX> new_man;

        public List<OldBeanX> old_man;
    }

    public static class NewBeanX {
        public String date;
        public String value;
    }

    public static class OldBeanX {
        public String date;
        public String value;
    }

    public static class IdentityBean {

        public ArriveBeanXX arrive;

        /**
         * Identity pairs ArriveBeanXX with DistributeBeanXXX, so the suffix counts differ even
         * inside one block; check each field's own type.
         */
        public DistributeBeanXXX distribute;
    }

    public static class ArriveBeanXX {

        public CustomerBean customer;

        public MemberBean member;
    }

    public static class CustomerBean {
        public String num;
        public String rate;
    }

    /**
     * This nested MemberBean is not com.dramerio.model.membermanage.bean.MemberBean. Inside this file
     * the short name means this num/rate pair.
     */
    public static class MemberBean {
        public String num;
        public String rate;
    }

    public static class DistributeBeanXXX {

        public List<CustomerBeanX> customer;

        public List<MemberBeanX> member;
    }

    public static class CustomerBeanX {
        public String date;
        public String value;
    }

    public static class MemberBeanX {
        public String date;
        public String value;
    }

    public static class SexBean {

        public ArriveBeanX arrive;

        /**
         * Sex pairs ArriveBeanX with DistributeBeanX, its male and female lists holding date/value
         * pairs like the other blocks.
         */
        public DistributeBeanX distribute;
    }

    public static class ArriveBeanX {

        public MaleBean male;

        public FemaleBean female;
    }

    public static class MaleBean {
        public String num;
        public String rate;
    }

    public static class FemaleBean {
        public String num;
        public String rate;
    }

    public static class DistributeBeanX {

        public List<MaleBeanX> male;

        public List<FemaleBeanX> female;
    }

    public static class MaleBeanX {
        public String date;
        public String value;
    }

    public static class FemaleBeanX {
        public String date;
        public String value;
    }
}
