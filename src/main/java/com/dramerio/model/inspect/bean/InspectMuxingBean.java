/*
 * Serializable entry naming one model by name and id, with its own list of InspectTimeBean times;
 * the no-argument constructor leaves both strings null.
 */
package com.dramerio.model.inspect.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 智能点检模型及其执行时间
 */
public class InspectMuxingBean implements Serializable {
    public String model_name;
    public String model_id;
    /** 在预置位的模型列表中已选过 */
    public boolean isExit;
    public ArrayList<InspectTimeBean> times = new ArrayList<>();

    public InspectMuxingBean() {
    }

    public InspectMuxingBean(String model_name, String model_id) {
        this.model_name = model_name;
        this.model_id = model_id;
    }
}
