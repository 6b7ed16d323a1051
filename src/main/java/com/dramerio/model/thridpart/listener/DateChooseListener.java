/*
 * Commit is overloaded for a single date and for a range.
 */
package com.dramerio.model.thridpart.listener;

/**
 * 日期选择对话框的回调, 日期为 yyyy-MM-dd
 */
public interface DateChooseListener {
    void onDialogCommit(String date);

    void onDialogCommit(String startDate, String endDate);

    void onDialogCannel();
}
