/*
 * Response envelope parsed into a subclass that adds its own data field. Callers read code and msg
 * to judge success.
 */
package com.dramerio.model.thridpart.volley;

/**
 * 服务端返回的外层结构 {"code":"0","msg":"..."}，code 为 "0" 表示成功；data 由子类定义。
 */
public class BaseEntity {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
