/*
 * Parsed answer of the intelligent-capture picture request. Data wraps a result list one level
 * deeper than PicsListEntity does. Each result carries picture, plan, store, property, device and
 * channel ids, with pic_info and type where PicsListInfo has pic_url.
 */
package com.dramerio.model.patrolsysplan.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * 智能抓取的图片
 */
public class IntelligentEntity extends BaseEntity {
    /**
     * The list sits under data.result, so a reader has to handle null at both levels, because
     * neither is initialized here.
     */
    private IntelligentPics data;

    public IntelligentPics getData() {
        return data;
    }

    public static class IntelligentPics {
        private List<IntelligentResult> result;

        public List<IntelligentResult> getResult() {
            return result;
        }
    }

    /**
     * Nested beside IntelligentPics rather than inside it, so it is referenced as
     * IntelligentEntity.IntelligentResult.
     */
    public static class IntelligentResult {
        private String id;
        private String pic_id;
        private String plan_id;
        private String store_id;
        private String property_id;
        private String device_auto_id;
        private String channel_id;
        /**
         * Picture information as a string, since this type has no pic_url field.
         */
        private String pic_info;
        private String type;
        private String create_time;
        /**
         * Both timestamps stay as strings, and no date parsing happens in this class.
         */
        private String screenshot_time;

        public String getId() {
            return id;
        }

        public String getPic_id() {
            return pic_id;
        }

        public String getPlan_id() {
            return plan_id;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getProperty_id() {
            return property_id;
        }

        public String getDevice_auto_id() {
            return device_auto_id;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public String getPic_info() {
            return pic_info;
        }

        public String getType() {
            return type;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getScreenshot_time() {
            return screenshot_time;
        }
    }
}
