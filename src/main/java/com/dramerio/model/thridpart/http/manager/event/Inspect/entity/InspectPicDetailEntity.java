/*
 * Declares three nested beans (template, category and check item), each holding the next level in
 * an ArrayList. The entity declares no field of its own, so the beans are used as standalone
 * types. All three implement Serializable.
 */
package com.dramerio.model.thridpart.http.manager.event.Inspect.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 点检图片的检查模板：模板下的分类，分类下的检查项
 */
public class InspectPicDetailEntity extends BaseEntity {

    public static class TemplateBean implements Serializable {
        public String templates_id;
        public String title;
        public ArrayList<ContentBean> content;
    }

    public static class ContentBean implements Serializable {
        public String categories_id;
        public String title;
        public ArrayList<ItemBean> items;
    }

    public static class ItemBean implements Serializable {
        public String items_id;
        public String title;
    }
}
