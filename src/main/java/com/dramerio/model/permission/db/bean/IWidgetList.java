/*
 * Cached widget permission made of a function code, a widget id and a widget class name, all
 * strings.
 */
package com.dramerio.model.permission.db.bean;

public interface IWidgetList {

    void setCode(String codes);

    String getCode();

    void setWidgetID(String widgetID);

    String getWidgetID();

    void setWidgetClass(String widgetClass);

    String getWidgetClass();
}
