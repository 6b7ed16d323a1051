/*
 * Plain holder whose two public string fields are set directly, with no accessors.
 */
package com.dramerio.model.scanoverlay.bean;

/**
 * 扫码提交时附带的商品信息（花纹、尺寸），以 JSON 字符串提交
 */
public class Extra {
    public String tread_pattern;
    public String tread_size;
}
