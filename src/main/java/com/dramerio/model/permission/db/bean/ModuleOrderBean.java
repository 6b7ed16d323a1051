/*
 * Carries one widget entry of the module-order response as plain public strings.
 * CPermissionManager pulls these out of each ModuleItem's detail list and stores them through
 * CPermissionDatabase. The hide check is its only logic.
 */
package com.dramerio.model.permission.db.bean;

public class ModuleOrderBean {
    public String widget_type_id;
    public String widget_e_name;
    public String type_name;
    public String widget;
    public String widget_id;
    public String open;
    public String status;
    public String order;
    public String hide;
    public String deadline;
    public String reg_status;
    public String recommend;

    /**
     * Leaves out widget_type_id, widget_e_name, deadline, reg_status and recommend.
     */
    @Override
    public String toString() {
        return "ModuleOrderBean{" +
                "widget_id='" + widget_id + '\'' +
                ", widget='" + widget + '\'' +
                ", type_name='" + type_name + '\'' +
                ", open='" + open + '\'' +
                ", status='" + status + '\'' +
                ", order='" + order + '\'' +
                ", hide='" + hide + '\'' +
                '}';
    }

    /**
     * True only for the exact string "1"; null, "0" or " 1" all give false.
     */
    public boolean isHide() {
        return "1".equals(hide);
    }
}
