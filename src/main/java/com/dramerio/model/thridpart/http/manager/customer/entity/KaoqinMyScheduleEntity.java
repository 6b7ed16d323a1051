/*
 * Response body for a user's attendance schedule: data carries the form type, holiday rule, start
 * date and defined schedules, each with WorksBean work periods; getSchedule picks one schedule out
 * by id.
 */
package com.dramerio.model.thridpart.http.manager.customer.entity;

import android.text.TextUtils;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class KaoqinMyScheduleEntity extends BaseEntity {

    public KaoqinMyScheduleBean data;

    public static class KaoqinMyScheduleBean {

        public boolean isAddSuccess;//成功的情况

        public String  form_type;//1什么都没有;2日历;3自定义
        public String  allow_official_holiday;//0不允许 1允许
        public String schedule;
        public String start_date;
        public String rest_time;
        public ArrayList<SchedulesBean> schedules;
        public String[] arrangement;


        /**
         * Returns the first entry with an equal schedule_id, or null when the id is empty, the
         * list is null or empty, or no entry matches; with entries "a" and "b", the argument "b"
         * yields the second.
         */
        public SchedulesBean getSchedule(String schedule_id){
            SchedulesBean bean =null;
            if(!TextUtils.isEmpty(schedule_id) &&schedules!=null && !schedules.isEmpty()){
                for(SchedulesBean schedulesBean :schedules){
                    // The argument is already known to be non-empty, so an entry with a null
                    // schedule_id cannot make equals throw.
                    if(schedule_id.equals(schedulesBean.schedule_id)){
                        return schedulesBean;
                    }
                }
            }
            return bean;
        }
    }

    /**
     * Non-static inner class, unlike WorksBean, so each instance is tied to an enclosing
     * KaoqinMyScheduleEntity.
     */
    public class SchedulesBean {
        public String schedule_id;
        public String title;
        public String work_count;
        public String absent_buffer_minutes;
        public String  late_buffer_minutes;
        public List<WorksBean> works;
    }

    public static class WorksBean {
        public String work_end_time;
        public String work_start_time;
        public String rest_start_time;
        public String rest_end_time;
    }
}
