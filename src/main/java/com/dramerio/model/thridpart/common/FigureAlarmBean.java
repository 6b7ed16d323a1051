/*
 * Deserialized figure-alarm push: type fields, widget id, image list, and a Relation locating the
 * source channel.
 */
package com.dramerio.model.thridpart.common;

import java.io.Serializable;

/**
 * 人形报警推送的内容
 */
public class FigureAlarmBean implements Serializable {
    public String type;
    public String sub_type;
    public String widget_id;
    public String[] images;
    public Relation relation;
}
