/*
 * Template reference with an id and a title; the constructor sets only the id, so title stays null
 * for items built in code.
 */
package com.dramerio.evaluation.bean;

/**
 * 考评模板
 */
public class TemplateItem {
    private String template_id;
    private String title;

    public TemplateItem(String template_id) {
        this.template_id = template_id;
    }

    public String getTemplate_id() {
        return template_id;
    }

    public String getTitle() {
        return title;
    }
}
