/*
 * Plain carrier of two ints with no constructor, so both read 0 until set.
 */
package com.dramerio.model.inspect.bean;

/**
 * 点检详情某一页的图片数，由页面发到 EventBus
 */
public class ParamCount {
    public int type;
    public int count;
}
