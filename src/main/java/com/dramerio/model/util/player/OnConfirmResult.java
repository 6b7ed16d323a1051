package com.dramerio.model.util.player;

/**
 * 确认框结果：true 为确认，false 为取消
 */
public interface OnConfirmResult {

    void confirmResult(boolean confirm);
}
