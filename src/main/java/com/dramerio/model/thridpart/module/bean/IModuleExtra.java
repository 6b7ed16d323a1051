/*
 * Declares accessors that attach an IModule, a widget id and a message id to one object.
 */
package com.dramerio.model.thridpart.module.bean;

import com.dramerio.model.thridpart.module.IModule;

public interface IModuleExtra {

    void setModule(IModule module);

    IModule getModule();

    void setMWidgetId(String widgetID);

    String getMWidgetId();

    void setMessageID(String messageID);

    String getMessageID();
}
