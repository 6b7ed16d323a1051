/*
 * Each entry pairs a function code with a widget id. IWidgetList caches these two fields plus a
 * widget class that this answer does not carry.
 */
package com.dramerio.model.permission.http.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * Answer of /role/user_widget_list: the widgets the user may use.
 */
public class WidgetListEntity extends BaseEntity {
    private List<WidgetListInfo> data;

    public List<WidgetListInfo> getData() {
        return data;
    }

    public static class WidgetListInfo {
        private String code;
        private String widget_id;

        public String getCode() {
            return code;
        }

        public String getWidget_id() {
            return widget_id;
        }
    }
}
