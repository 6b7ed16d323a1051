/*
 * Serializable holder of an image's file path and name.
 */
package com.dramerio.model.view.imgsel.bean;

import java.io.Serializable;

/**
 * 图片对象
 */
public class Image implements Serializable {
    public String path; //图片路径
    public String name; //图片名
}
