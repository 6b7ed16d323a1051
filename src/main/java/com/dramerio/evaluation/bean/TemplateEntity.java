/*
 * Response wrapper for one cursor page of templates. Callers read getData().getItems(), and
 * getNext_cursor() gives the cursor value for the following page.
 */
package com.dramerio.evaluation.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * 考评模板列表（business/examine/template/cursor），按游标翻页；success 由请求方设置
 */
public class TemplateEntity extends BaseEntity {
    /**
     * Transient, so serializers that honor the modifier skip it; false until the requester sets
     * it.
     */
    private transient boolean success;
    private TemplateObj data;

    public static class TemplateObj {
        private String next_cursor;
        private List<TemplateItem> items;

        public String getNext_cursor() {
            return next_cursor;
        }

        public List<TemplateItem> getItems() {
            return items;
        }
    }

    /**
     * Null when no data object was set.
     */
    public TemplateObj getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
