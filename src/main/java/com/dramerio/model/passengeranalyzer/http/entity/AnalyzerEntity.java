/*
 * Model of a traffic response for a period. data carries totals for the period plus a list of rows
 * with entry, pass and leave counts. Every numeric value is a String, so callers must parse it and
 * handle null or non-numeric text themselves; nothing here converts or checks it. Only the list
 * and its rows have setters, which lets client code replace or edit rows after the response
 * arrives.
 */
package com.dramerio.model.passengeranalyzer.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 客流日统计
 */
public class AnalyzerEntity extends BaseEntity {
    /**
     * Default null; getData returns null when nothing was set.
     */
    private AnalyzerData data;

    public AnalyzerData getData() {
        return data;
    }

    public void setData(AnalyzerData data) {
        this.data = data;
    }

    /** 时段合计（进店、经过、进店率、营业额、成交率、客单价、连带率）与每日明细 */
    public static class AnalyzerData {
        /**
         * Totals stay as received; no code here ties them to the rows in list.
         */
        private String total_enter_count;
        private String total_pass_count;
        private String entry_rate;
        private String total_account;
        private String buy_rate;
        private String pct;
        private String apr;
        /**
         * Null when absent; setList stores the given reference as it is.
         */
        private List<AnalyzerDataItems> list;

        public String getTotal_enter_count() {
            return total_enter_count;
        }

        public String getTotal_pass_count() {
            return total_pass_count;
        }

        public String getEntry_rate() {
            return entry_rate;
        }

        public String getTotal_account() {
            return total_account;
        }

        public String getBuy_rate() {
            return buy_rate;
        }

        public String getPct() {
            return pct;
        }

        public String getApr() {
            return apr;
        }

        public List<AnalyzerDataItems> getList() {
            return list;
        }

        public void setList(List<AnalyzerDataItems> list) {
            this.list = list;
        }
    }

    /** 一天（或一小时）的进店、经过、离店人数 */
    public static class AnalyzerDataItems {
        /**
         * The date text is stored as given, and no format is checked.
         */
        private String date;
        private String enter_count;
        private String pass_count;
        private String leave_count;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getEnter_count() {
            return enter_count;
        }

        public void setEnter_count(String enter_count) {
            this.enter_count = enter_count;
        }

        public String getPass_count() {
            return pass_count;
        }

        public void setPass_count(String pass_count) {
            this.pass_count = pass_count;
        }

        public String getLeave_count() {
            return leave_count;
        }

        public void setLeave_count(String leave_count) {
            this.leave_count = leave_count;
        }
    }
}
