/*
 * The response model for one event's detail, wrapped in BaseEntity with the payload under data.
 * Almost every field is private, with a getter only and no constructor, so only reflection fills
 * them, and renaming a snake_case field can break that mapping. EventDetail nests a device, a
 * handle record, and lists of pictures, properties, participants, audits and two kinds of comment,
 * each modelled by a sibling static class. EventListEntity.EventDesc reuses EventHandle,
 * EventProperty and EventUserInfo, and IEventProperty reuses EventPropertyCateDetail, so changes
 * here reach those types.
 */
package com.dramerio.model.event.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 事件详情（event/detail），其中的子结构也被事件列表、事件类型模板复用
 */
public class EventDetailEntity extends BaseEntity {

    /**
     * Null when the response carries no data object.
     */
    private EventDetail data;

    public EventDetail getData() {
        return data;
    }

    /**
     * 事件详情
     */
    public static class EventDetail {
        /**
         * These four user fields sit at event level, apart from the same four fields inside handle
         * and in each user_list and comment entry.
         */
        private String user_id;
        private String real_name;
        private String mobile;
        private String avatar;

        public String getUser_id() {
            return user_id;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAvatar() {
            return avatar;
        }

        /**
         * Ids, type and status are all Strings even where the values look numeric, so checks on
         * them must be string comparisons.
         */
        private String event_id;
        private String lock_user_id;
        private String event_type;
        private String event_type_name;
        private String event_status;
        private String event_description;
        private String create_time;
        private String store_id;
        private String store_name;
        private String store_address;
        private String shopowner;
        private String shopowner_phone;
        /**
         * These single-picture fields and the pic_info list below are independent fields, and
         * nothing here keeps them consistent.
         */
        private String pic_id;
        private String screenshot_time;
        private String pic_url;
        private String device_auto_id;
        private String channel_id;
        /**
         * device_property_id also appears inside device; the two are separate copies filled on
         * their own.
         */
        private String device_property_id;
        private String device_property_name;
        private String device_property_remarks;

        public String getEvent_id() {
            return event_id;
        }

        public String getLock_user_id() {
            return lock_user_id;
        }

        public String getEvent_type() {
            return event_type;
        }

        public String getEvent_type_name() {
            return event_type_name;
        }

        public String getEvent_status() {
            return event_status;
        }

        public String getEvent_description() {
            return event_description;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getStore_address() {
            return store_address;
        }

        public String getShopowner() {
            return shopowner;
        }

        public String getShopowner_phone() {
            return shopowner_phone;
        }

        public String getPic_id() {
            return pic_id;
        }

        public String getScreenshot_time() {
            return screenshot_time;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getDevice_auto_id() {
            return device_auto_id;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public String getDevice_property_id() {
            return device_property_id;
        }

        public String getDevice_property_name() {
            return device_property_name;
        }

        public String getDevice_property_remarks() {
            return device_property_remarks;
        }

        /**
         * Each of these references, lists included, may be null rather than empty when the
         * response leaves it out, so check for null before iterating.
         */
        private List<PicInfoEventDetail> pic_info;
        private EventDevice device;
        private EventHandle handle;
        private List<EventProperty> property_list;
        private List<EventUserInfo> user_list;
        /**
         * Unlike its siblings, public with no getter, so callers read it directly.
         */
        public List<AuditInfo> audit_list;
        /**
         * Both comment lists hold EventCommentList elements; no ordering between the two is
         * defined here.
         */
        private List<EventCommentList> appoint_comment_list;
        private List<EventCommentList> other_comment_list;

        public List<PicInfoEventDetail> getPic_info() {
            return pic_info;
        }

        public EventDevice getDevice() {
            return device;
        }

        public EventHandle getHandle() {
            return handle;
        }

        public List<EventProperty> getProperty_list() {
            return property_list;
        }

        public List<EventUserInfo> getUser_list() {
            return user_list;
        }

        public List<EventCommentList> getAppoint_comment_list() {
            return appoint_comment_list;
        }

        public List<EventCommentList> getOther_comment_list() {
            return other_comment_list;
        }
    }

    /**
     * 事件关联的设备
     */
    public static class EventDevice {
        /**
         * The same ids as the matching top-level EventDetail fields, kept as a separate nested
         * copy.
         */
        private String device_auto_id;
        private String device_property_id;
        private String channel_id;

        public String getDevice_auto_id() {
            return device_auto_id;
        }

        public String getDevice_property_id() {
            return device_property_id;
        }

        public String getChannel_id() {
            return channel_id;
        }

        /**
         * Also carried per event by EventListEntity.EventDesc and per picture by
         * EventListEntity.EventPicInfo.
         */
        private String alias;

        public String getAlias() {
            return alias;
        }

    }

    /**
     * 事件处理人及处理结果
     */
    public static class EventHandle {
        private String user_id;
        private String real_name;
        private String mobile;
        private String avatar;

        public String getUser_id() {
            return user_id;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAvatar() {
            return avatar;
        }

        /**
         * Role, time, result and conclusion stay raw Strings; the handle time is not parsed into a
         * date here.
         */
        private String role_auto_id;
        private String roles_name;
        private String handle_time;
        private String handle_result;
        private String handle_conclusion;

        public String getRole_auto_id() {
            return role_auto_id;
        }

        public String getRoles_name() {
            return roles_name;
        }

        public String getHandle_time() {
            return handle_time;
        }

        public String getHandle_result() {
            return handle_result;
        }

        public String getHandle_conclusion() {
            return handle_conclusion;
        }

    }

    /**
     * 事件属性（类型）
     */
    public static class EventProperty {
        /**
         * One of only two nested classes with setters, the other being EventPropertyCateDetail, so
         * instances can be built in code as well as filled from responses.
         */
        private String property_id;
        private String property_name;

        public String getProperty_id() {
            return property_id;
        }

        public void setProperty_id(String property_id) {
            this.property_id = property_id;
        }

        public String getProperty_name() {
            return property_name;
        }

        public void setProperty_name(String property_name) {
            this.property_name = property_name;
        }
    }

    /**
     * 事件参与人（read_status "1" 表示已读）
     */
    public static class EventUserInfo {
        /**
         * read_status is a String, so the read check is a string comparison with "1"; read_time is
         * likewise an unparsed String.
         */
        private String read_status;
        private String real_name;
        private String read_time;
        private String user_id;
        private String mobile;
        private String avatar;
        private String flag;

        public String getRead_status() {
            return read_status;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getRead_time() {
            return read_time;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getFlag() {
            return flag;
        }

    }

    /**
     * 评论
     */
    public static class EventCommentList {
        private String user_id;
        private String real_name;
        private String mobile;
        private String avatar;
        /**
         * A comment's picture is given by pic_id and pic_url, and either may be null.
         */
        private String pic_id;
        private String pic_url;

        public String getUser_id() {
            return user_id;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getPic_id() {
            return pic_id;
        }

        public String getPic_url() {
            return pic_url;
        }

        /**
         * comment_time is a raw String, not a parsed timestamp.
         */
        private String content;
        private String comment_time;

        public String getContent() {
            return content;
        }

        public String getComment_time() {
            return comment_time;
        }

    }

    /**
     * 图片审核记录
     */
    public static class AuditInfo {
        /**
         * Only the id is kept for each audit record, in a public field with no getter.
         */
        public String audit_id;

    }

    /**
     * 事件图片
     */
    public static class PicInfoEventDetail {
        /**
         * Public fields read directly, one entry per picture, with the same attributes as
         * EventDetail's top-level single-picture fields.
         */
        public String channel_id;
        public String device_auto_id;
        public String screenshot_time;
        public String pic_id;
        public String device_property_id;
        public String pic_url;

    }

    /**
     * 事件类型模板：分类列表
     */
    public static class EventPropertyCategories {
        /**
         * May be null when the template has no categories field.
         */
        private List<EventPropertyCateDetail> categories;

        public List<EventPropertyCateDetail> getCategories() {
            return categories;
        }
    }

    /**
     * 事件类型模板中的一个分类及其属性
     */
    public static class EventPropertyCateDetail {
        private String category_id;
        private String category_name;

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public String getCategory_name() {
            return category_name;
        }

        /**
         * Each category holds EventProperty id and name pairs; setProperties keeps the passed list
         * by reference and does not copy it.
         */
        private List<EventProperty> properties;

        public List<EventProperty> getProperties() {
            return properties;
        }

        public void setProperties(List<EventProperty> properties) {
            this.properties = properties;
        }
    }
}
