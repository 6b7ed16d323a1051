package com.dramerio.view.adapter;

/**
 * 相册列表（图片/视频）的选择状态
 */
public interface UserAlbumIF {

    /**
     * 当前选中的条数
     */
    int getChooseSize();
}
