package com.dramerio.model.passengeranalyzer.http.entity;

/**
 * POS 流水提交结果：isSuccess 表示请求已完成，code 为服务端结果
 */
public class PosCommitEntity {
    public boolean isSuccess;
    public String code;
    public String msg;
}
