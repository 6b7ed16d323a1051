/*
 * Holds how an alarm was handled: deal_way as a string code and free-text contents. Both the
 * entity and Data implement Serializable.
 */
package com.dramerio.model.thridpart.http.manager.figure.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;

/**
 * 人形告警的处理内容
 */
public class FigureDealEntity extends BaseEntity implements Serializable {
    public Data data;

    public static class Data implements Serializable {
        // "0" 未处理
        public String deal_way;
        public String contents;
    }
}
