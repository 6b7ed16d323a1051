/*
 * Device preset positions: data lists beans, and each bean carries its own list of preset strings,
 * so reading them takes two levels of lists.
 */
package com.dramerio.model.thridpart.http.manager.inspect.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;
import java.util.List;

/**
 * 设备的预置位
 */
public class InspectDeviceYzwEntity extends BaseEntity {
    public List<DataBean> data;

    public static class DataBean {
        public List<String> yuzhiwes;
    }
}
