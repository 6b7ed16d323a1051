/*
 * Plain mutable holder for one module's runtime settings; every field is public and stays null or
 * false until a caller assigns it.
 */
package com.dramerio.model.thridpart.module.bean;

/**
 * 模块的运行时配置：由 ModuleMgrUtils 按服务端的模块列表和用户权限填写
 */
public class CModuleOtherConfigs {
    /**
     * 模块类的完整类名
     */
    public String packageclassname;
    public String widget_id;
    public String code;
    /**
     * 用户有此模块的权限
     */
    public boolean hasPermission;
    /**
     * 企业开通了此模块
     */
    public boolean hasModule;
    /**
     * 服务端给出的模块名称
     */
    public String moduleTitle;
    /**
     * 推荐顺序，大于 0 时在首页靠前
     */
    public String recommend;
}
