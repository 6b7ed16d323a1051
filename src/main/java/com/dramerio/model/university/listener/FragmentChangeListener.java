package com.dramerio.model.university.listener;

/**
 * 首页各个 Fragment 通知宿主 Activity：显示/隐藏加载框，切换到课程页。
 */
public interface FragmentChangeListener {
    void showLoading();

    void hideLoading();

    void toCoursePage(boolean needRefresh);
}
