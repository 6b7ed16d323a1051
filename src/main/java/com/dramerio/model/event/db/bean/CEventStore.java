/*
 * Holds per-store event statistics as strings: an overall event count and handled count, then the
 * same pair for each of four sources (auto inspection, motion detection, PC screenshots and app
 * screenshots). Each getter returns the stored string untouched, so callers must parse numbers
 * themselves and handle null for any count never set. Nothing here ties the totals to the
 * per-source counts.
 */
package com.dramerio.model.event.db.bean;

public class CEventStore implements IEventStore {

    private String event_count;// 所有事件
    /**
     * Each handle count pairs with the event count of the same source; nothing here checks that a
     * handled count stays at or below its event count.
     */
    private String handle_count;
    /**
     * The auto inspection, motion detection and screenshot fields repeat the event and handle pair
     * for each source and follow the same rules as the totals.
     */
    private String auto_inspect_event_count;
    private String auto_inspect_handle_count;
    private String motion_detect_event_count;
    private String motion_detect_handle_count;
    private String pc_screenshot_event_count;
    private String pc_screenshot_handle_count;
    private String app_screenshot_event_count;
    private String app_screenshot_handle_count;


    @Override
    public String getEventCount() {
        // Returns the string as set, so a count that was never set comes back as null, not as "0".
        return event_count;
    }

    @Override
    public void setEventCount(String eventCount) {
        // Stores the text without checking that it is numeric.
        this.event_count = eventCount;
    }

    @Override
    public String getHandleCount() {
        return handle_count;
    }

    @Override
    public void setHandleCount(String handleCount) {
        this.handle_count = handleCount;
    }

    @Override
    public String getAutoInspectEventCount() {
        return auto_inspect_event_count;
    }

    @Override
    public void setAutoInspectEventCount(String autoInspectEventCount) {
        this.auto_inspect_event_count = autoInspectEventCount;
    }

    @Override
    public String getAutoInspectHandleCount() {
        return auto_inspect_handle_count;
    }

    @Override
    public void setAutoInspectHandleCount(String autoInspectHandleCount) {
        this.auto_inspect_handle_count = autoInspectHandleCount;
    }

    @Override
    public String getMotionDetectEventCount() {
        return motion_detect_event_count;
    }

    @Override
    public void setMotionDetectEventCount(String motionDetectEventCount) {
        this.motion_detect_event_count = motionDetectEventCount;
    }

    @Override
    public String getMotionDetectHandleCount() {
        return motion_detect_handle_count;
    }

    @Override
    public void setMotionDetectHandleCount(String motionDetectHandleCount) {
        this.motion_detect_handle_count = motionDetectHandleCount;
    }

    @Override
    public String getPcScreenshotEventCount() {
        return pc_screenshot_event_count;
    }

    @Override
    public void setPcScreenshotEventCount(String pcScreenshotEventCount) {
        this.pc_screenshot_event_count = pcScreenshotEventCount;
    }

    @Override
    public String getPcScreenshotHandleCount() {
        return pc_screenshot_handle_count;
    }

    @Override
    public void setPcScreenshotHandleCount(String pcScreenshotHandleCount) {
        this.pc_screenshot_handle_count = pcScreenshotHandleCount;
    }

    @Override
    public String getAppScreenshotEventCount() {
        return app_screenshot_event_count;
    }

    @Override
    public void setAppScreenshotEventCount(String appScreenshotEventCount) {
        this.app_screenshot_event_count = appScreenshotEventCount;
    }

    @Override
    public String getAppScreenshotHandleCount() {
        return app_screenshot_handle_count;
    }

    @Override
    public void setAppScreenshotHandleCount(String appScreenshotHandleCount) {
        this.app_screenshot_handle_count = appScreenshotHandleCount;
    }
}
