/*
 * A channel's presets as a Serializable list. Each Obj carries a number, a name, a status and two
 * flags, isChecked and isDefault, which both start false.
 */
package com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 通道的预置点列表
 */
public class PresetEntity extends BaseEntity implements Serializable {
    public List<Obj> data;

    public static class Obj implements Serializable {
        // 预置点编号
        public String number;
        public String name;
        // 0 未设置，1 已设置，-1 为列表里的“添加”项：new Obj() 即“添加”项，服务器的每项都带 status
        public int status = -1;
        public boolean isChecked;
        public boolean isDefault;
    }
}
