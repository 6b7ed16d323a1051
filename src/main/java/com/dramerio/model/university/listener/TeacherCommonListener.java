package com.dramerio.model.university.listener;

/**
 * 讲师直播页通用提示框的确定/取消。
 */
public interface TeacherCommonListener {
    void onClickOk();

    void onClickCancel();
}
