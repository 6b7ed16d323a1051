/*
 * Holds one user widget record (a permission code, a widget id and a widget class), the item type
 * that the permission database stores and that queryAllUserWidget returns.
 */
package com.dramerio.model.permission.db.bean;

/**
 *
 * @desc 用户控件数据
 *
 *
 */
public class CWidgetList implements IWidgetList{

    private String code;
    private String widget_id;
    private String widget_class;

    public CWidgetList() {
    }

    /**
     * Sets only the widget class, so code and widget id stay null until their setters run.
     */
    public CWidgetList(String widgetClass) {
        widget_class = widgetClass;
    }

    @Override
    public void setCode(String codes) {
        code = codes;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public void setWidgetID(String widgetID) {
        widget_id = widgetID;
    }

    @Override
    public String getWidgetID() {
        return widget_id;
    }

    @Override
    public void setWidgetClass(String widgetClass) {
        widget_class = widgetClass;
    }

    @Override
    public String getWidgetClass() {
        return widget_class;
    }

    /**
     * Prints only code and widget id; widget_class is left out of the text.
     */
    @Override
    public String toString() {
        return "CWidgetList{" +
                "code='" + code + '\'' +
                ", widget_id='" + widget_id + '\'' +
                '}';
    }
}
