/*
 * Extends nothing and keeps only code and msg, both strings.
 */
package com.dramerio.model.thridpart.http.manager.evaluation.entity;

/**
 * 删除考评记录的结果 {"code":"0","msg":"..."}
 */
public class KpDelBean {
    public String code;
    public String msg;
}
