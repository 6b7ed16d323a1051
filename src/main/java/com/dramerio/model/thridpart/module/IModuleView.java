/*
 * Declares the two calls a module entry view gets: an update and a click.
 */
package com.dramerio.model.thridpart.module;

/**
 * 模块入口视图
 */
public interface IModuleView {

    void onModuleUpdate(boolean isShowLine);

    void onModuleClick(IModuleViewCallback callback, boolean isFromDiscover);
}
