/*
 * Serializable entry that carries both a time list and a model list under one name.
 */
package com.dramerio.model.inspect.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 预置位：普通点检下挂执行时间，智能点检下挂模型
 */
public class InspectYzwBean implements Serializable {
    public String name;
    /** 在设备的预置位列表中已选过 */
    public boolean isExit;
    /**
     * Both lists start empty, so callers can add to them without a null check.
     */
    public ArrayList<InspectTimeBean> timelist = new ArrayList<>();
    public ArrayList<InspectMuxingBean> mubanlist = new ArrayList<>();

    public InspectYzwBean() {
    }

    public InspectYzwBean(String name) {
        this.name = name;
    }
}
