/*
 * Describes one image folder: its name, path, cover image and the images in it. Two folders are
 * equal when their paths match, ignoring case.
 */
package com.dramerio.model.view.imgsel.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 文件夹对象
 */
public class Folder implements Serializable {
    public String       name;   //当前文件夹的名字
    public String       path;   //当前文件夹的路径
    public Image        cover;  //当前文件夹需要要显示的缩略图，默认为最近的一次图片
    public List<Image>  images; //当前文件夹下所有图片的集合

    @Override
    public boolean equals(Object o) {
        // A non-Folder argument fails the cast and falls back to identity comparison.
        try {
            Folder other = (Folder) o;
            return path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
