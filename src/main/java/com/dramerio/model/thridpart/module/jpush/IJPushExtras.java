/*
 * Typed view of the extra fields in a push message: store, arrival and user values, rule result,
 * plan ID, type and sub type, widget ID, image array and examineId. The arrival values are
 * strings, while the plan, type, sub type and widget IDs are ints. Each one has a getter and
 * setter pair.
 */
package com.dramerio.model.thridpart.module.jpush;

public interface IJPushExtras {

    String getStore_id();

    void setStore_id(String store_id);

    String getArrive_id();

    void setArrive_id(String arrive_id);

    String getGroup_name();

    void setGroup_name(String group_name);

    String getArrive_time();

    void setArrive_time(String arrive_time);

    String getArrive_num();

    void setArrive_num(String arrive_num);

    String getUser_id();

    void setUser_id(String user_id);

    String getRule_result();

    void setRule_result(String rule_result);

    void setPlanID(int planID);

    int getPlanID();

    void setType(int type);

    int getType();

    void setSubType(int sub_type);

    int getSubType();

    void setWidgetID(int _widget_id);

    int getWidgetID();

    void setArrayImage(String[] arrayImage);

    String[] getArrayImage();

    void setExamineId(String examineId);

    String getExamineId();
}
