/*
 * Carries a package-and-class name string and a widget id string, with no behavior of its own.
 */
package com.dramerio.view.entity;

public class WidgetBean {

	public String	packageclassname;	// 包名类
	public String	widgetId;			//控件id

	public WidgetBean(String packageclassname, String widgetId) {
		this.packageclassname = packageclassname;
		this.widgetId = widgetId;
	}
}
