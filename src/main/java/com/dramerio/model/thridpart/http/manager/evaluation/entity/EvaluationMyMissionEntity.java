/*
 * Describes a list of missions. Data gives counts and items, and each Item carries timing, stores,
 * submissions and child missions. My_submit and Visibale_store_submit share one shape of examine,
 * store and user ids. Data, My_submit, Visibale_store_submit and Children_mission are inner
 * classes, so an instance can only be created through an enclosing object, while Item and Store
 * are static.
 */
package com.dramerio.model.thridpart.http.manager.evaluation.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class EvaluationMyMissionEntity extends BaseEntity {

    public Data data;

    public class Data {
        public String current_count;//1",
        public String total_count;//1",
        public List<Item> items;
    }

    public static class Item {
        public String mission_id;//785799f7e96c4bfdad556510725c48e3",
        public String title;//1",
        public String value_type;//2",
        public String frequencg;//7",
        public String cycle;//xxxxx",
        public String start_time;//2015-06-30 10:00:00",
        public String end_time;//2015-06-30 10:00:00",

        public ArrayList<Store> stores;

        public ArrayList<My_submit> my_submit;
        public ArrayList<Visibale_store_submit> visibale_store_submit;

        /**
         * submit_count and examine_count are stored text counts, not sizes computed here from
         * my_submit or the other lists, so they can differ from those lists.
         */
        public String submit_count;//xxxxx",

        public ArrayList<Children_mission> children_mission;
        public String examine_count;
        public String exceed_status;// 0 时间未到，1 时间开始，2 超时
    }

    public static class Store {
        public String store_id;//785799f7e96c4bfdad556510725c48e3",
        public String store_name;//xxxxx",
        public String store_code;//xxxxx",
    }

    public class My_submit {
        public String examine_id;//785799f7e96c4bfdad556510725c48e3",
        public String store_id;//xxxxx",
        public String user_id;//xxxxx",
    }

    public class Visibale_store_submit {
        public String examine_id;//785799f7e96c4bfdad556510725c48e3",
        public String store_id;//xxxxx",
        public String user_id;//xxxxx",
    }

    public class Children_mission {
        public String mission_id;//785799f7e96c4bfdad556510725c48e3",
        public String start_time;//xxxxx",
        public String end_time;//xxxxx",
    }
}
