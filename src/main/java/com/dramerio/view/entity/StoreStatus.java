package com.dramerio.view.entity;

/**
 * 门店状态筛选项：id 为状态码（-1 表示全部门店），name 为显示名
 */
public class StoreStatus {
    public int id;
    public String name;
}
