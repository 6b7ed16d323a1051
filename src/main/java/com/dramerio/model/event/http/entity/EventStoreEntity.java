/*
 * Extends BaseEntity with one data field holding an EventStore of event tallies. The tallies are
 * kept as strings exactly as set: an overall total and handled count, plus an event/handled pair
 * for each of four categories (auto inspection, motion detection, app screenshots and PC
 * screenshots). Nothing converts, checks or sums the counts; the outer class only carries the
 * payload.
 */
package com.dramerio.model.event.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

public class EventStoreEntity extends BaseEntity {

    /**
     * Null until setData is called, and getData returns it as stored, so callers must handle a
     * missing payload themselves.
     */
    private EventStore data;

    public EventStore getData() {
        return data;
    }

    public void setData(EventStore data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so every EventStore instance needs an enclosing
     * EventStoreEntity to be constructed. Counts are Strings, so parsing them to numbers, and
     * handling null or non-numeric text, is left to whoever reads them.
     */
    public class EventStore{
        /**
         * The backing field for getEvent_count and setEvent_count. No accessor carries the
         * total_count name, so code that goes through accessors sees this value as event_count.
         */
        private String total_count;
        private String handle_count;
        private String auto_inspect_event_count;
        private String auto_inspect_handle_count;
        private String motion_detect_event_count;
        private String motion_detect_handle_count;
        private String app_screenshot_event_count;
        private String app_screenshot_handle_count;
        private String pc_screenshot_event_count;
        private String pc_screenshot_handle_count;

        /**
         * Returns total_count, the same value that setEvent_count writes.
         */
        public String getEvent_count() {
            return total_count;
        }

        public void setEvent_count(String event_count) {
            this.total_count = event_count;
        }

        public String getHandle_count() {
            return handle_count;
        }

        public void setHandle_count(String handle_count) {
            this.handle_count = handle_count;
        }

        public String getAuto_inspect_event_count() {
            return auto_inspect_event_count;
        }

        public void setAuto_inspect_event_count(String auto_inspect_event_count) {
            this.auto_inspect_event_count = auto_inspect_event_count;
        }

        public String getAuto_inspect_handle_count() {
            return auto_inspect_handle_count;
        }

        public void setAuto_inspect_handle_count(String auto_inspect_handle_count) {
            this.auto_inspect_handle_count = auto_inspect_handle_count;
        }

        public String getMotion_detect_event_count() {
            return motion_detect_event_count;
        }

        public void setMotion_detect_event_count(String motion_detect_event_count) {
            this.motion_detect_event_count = motion_detect_event_count;
        }

        public String getMotion_detect_handle_count() {
            return motion_detect_handle_count;
        }

        public void setMotion_detect_handle_count(String motion_detect_handle_count) {
            this.motion_detect_handle_count = motion_detect_handle_count;
        }

        public String getPc_screenshot_event_count() {
            return pc_screenshot_event_count;
        }

        public void setPc_screenshot_event_count(String pc_screenshot_event_count) {
            this.pc_screenshot_event_count = pc_screenshot_event_count;
        }

        public String getPc_screenshot_handle_count() {
            return pc_screenshot_handle_count;
        }

        public void setPc_screenshot_handle_count(String pc_screenshot_handle_count) {
            this.pc_screenshot_handle_count = pc_screenshot_handle_count;
        }

        public String getApp_screenshot_event_count() {
            return app_screenshot_event_count;
        }

        public void setApp_screenshot_event_count(String app_screenshot_event_count) {
            this.app_screenshot_event_count = app_screenshot_event_count;
        }

        public String getApp_screenshot_handle_count() {
            return app_screenshot_handle_count;
        }

        public void setApp_screenshot_handle_count(String app_screenshot_handle_count) {
            this.app_screenshot_handle_count = app_screenshot_handle_count;
        }

    }
}
