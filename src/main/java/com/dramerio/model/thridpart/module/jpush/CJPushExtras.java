/*
 * Holds the extra fields of a push message. It has public key-name constants and mutable fields
 * with getters and setters that implement IJPushExtras. The keys "plan_id", "images", "widget_id",
 * "examine_id", "type", "sub_type", "rule_result" and "user_id" are spelled exactly like their
 * matching fields. Every method only reads or writes one field, so the object keeps no checks and
 * no derived state.
 */
package com.dramerio.model.thridpart.module.jpush;

public class CJPushExtras implements IJPushExtras {
    public static final String JSON_TYPE = "type";
    public static final String JSON_SUBTYPE = "sub_type";
    /**
     * JSON_TARGET, JSON_RELATION and the notification-id key below have no field of their own in
     * this class.
     */
    public static final String JSON_TARGET = "target";
    public static final String JSON_RELATION = "relation";
    public static final String JSON__ALIYUN_NOTIFICATION_ID_ = "_ALIYUN_NOTIFICATION_ID_";
    /**云管家*/
    public static final String JSON_PLANID = "plan_id";
    public static final String JSON_IMAGES = "images";
    public static final String JSON_WIDGETID = "widget_id";
    public static final String JSON_EXAMINE_ID = "examine_id";

    public static final String JSON_rule_result = "rule_result";
    public static final String JSON_user_id = "user_id";
    /**
     * These are public and also have getters and setters, so code can write them directly or
     * through the interface, and both paths reach the same field.
     */
    public String rule_result, user_id;// 检测结果
    /**
     * store_id through arrive_num are public strings with plain accessors. They stay null until
     * set.
     */
    public String store_id;
    public String arrive_id;
    public String group_name;
    public String arrive_time;
    public String arrive_num;


    @Override
    public String getStore_id() {
        return store_id;
    }

    @Override
    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    @Override
    public String getArrive_id() {
        return arrive_id;
    }

    @Override
    public void setArrive_id(String arrive_id) {
        this.arrive_id = arrive_id;
    }

    @Override
    public String getGroup_name() {
        return group_name;
    }

    @Override
    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    @Override
    public String getArrive_time() {
        return arrive_time;
    }

    @Override
    public void setArrive_time(String arrive_time) {
        this.arrive_time = arrive_time;
    }

    @Override
    public String getArrive_num() {
        return arrive_num;
    }

    @Override
    public void setArrive_num(String arrive_num) {
        this.arrive_num = arrive_num;
    }

    public CJPushExtras() {
    }

    /**
     * Sets only type. sub_type, widget_id and plan_id stay 0, and all strings and images stay
     * null, until their setters run.
     */
    public CJPushExtras(int _type) {
        this.type = _type;
    }

    /**
     * Private, unlike the string fields above, so outside code reaches them only through the
     * IJPushExtras accessors.
     */
    private int widget_id;
    /**
     * setArrayImage keeps the caller's array reference and getArrayImage returns that same array,
     * so a change to its elements on either side shows on the other.
     */
    private String[] images;
    private int plan_id;

    @Override
    public String getUser_id() {
        return user_id;
    }

    @Override
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String getRule_result() {
        return rule_result;
    }

    @Override
    public void setRule_result(String rule_result) {
        this.rule_result = rule_result;
    }

    @Override
    public void setPlanID(int planID) {
        plan_id = planID;
    }

    @Override
    public int getPlanID() {
        return plan_id;
    }

    /**
     * Also assigned by the int constructor. The no-argument constructor leaves it at 0.
     */
    private int type;
    private int sub_type;
    private String examine_id;

    @Override
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setSubType(int sub_type) {
        this.sub_type = sub_type;
    }

    @Override
    public int getSubType() {
        return sub_type;
    }

    @Override
    public void setWidgetID(int _widget_id) {
        widget_id = _widget_id;
    }

    @Override
    public int getWidgetID() {
        return widget_id;
    }

    @Override
    public void setArrayImage(String[] arrayImage) {
        this.images = arrayImage;
    }

    @Override
    public String[] getArrayImage() {
        return images;
    }

    @Override
    public void setExamineId(String examineId) {
        this.examine_id = examineId;
    }

    @Override
    public String getExamineId() {
        return examine_id;
    }


}
