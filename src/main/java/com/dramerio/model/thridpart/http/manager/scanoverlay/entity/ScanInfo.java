/*
 * Pairs a status with an optional payload: errCode and errMsg sit beside a nested Result that
 * holds the pattern name and the size name. All fields are private and exposed through getters
 * only.
 */
package com.dramerio.model.thridpart.http.manager.scanoverlay.entity;

/**
 * 条码查询结果：errCode 为 "0" 时 result 有商品的花纹和尺寸
 */
public class ScanInfo {
    private String errCode;
    private String errMsg;
    private Result result;

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String patternName;
        private String sizeName;

        public String getPatternName() {
            return patternName;
        }

        public String getSizeName() {
            return sizeName;
        }
    }
}
