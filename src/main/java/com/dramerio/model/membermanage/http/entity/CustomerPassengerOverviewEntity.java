/*
 * Carries the passenger-flow overview reply. data holds three blocks, arrive, stay and zitai, each
 * with a total, a circle_rate and a start and end date.
 */
package com.dramerio.model.membermanage.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

public class CustomerPassengerOverviewEntity extends BaseEntity {

    public DataBean data;

    public static class DataBean {

        public ArriveBean arrive;

        public StayBean stay;

        public ZitaiBean zitai;

        public static class ArriveBean {
            public String total;
            public String last_total;
            public String circle_rate;
            public String start_date;
            public String end_date;
        }

        public static class StayBean {
            public String total;
            public String last_total;
            public String circle_rate;
            public String start_date;
            public String end_date;
        }

        /**
         * Unlike arrive and stay, this block declares no last_total, so code showing a
         * previous-period total cannot read one from zitai.
         */
        public static class ZitaiBean {
            public String total;
            public String circle_rate;
            public String start_date;
            public String end_date;
        }
    }
}
