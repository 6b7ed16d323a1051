/*
 * Holds the two flip flags of a rotation reply as plain strings. Values are not checked when set,
 * and both stay null until their setter runs.
 */
package com.dramerio.play.machine;

/**
 * 视频翻转状态（60001 应答）：水平与垂直翻转开关
 */
public class JRotate {
    private String mTurnHorizontal;
    private String mTurnVertical;

    public void setTurnHorizontal(String turnHorizontal) {
        mTurnHorizontal = turnHorizontal;
    }

    public void setTurnVertical(String turnVertical) {
        mTurnVertical = turnVertical;
    }

    public String getTurnHorizontal() {
        return mTurnHorizontal;
    }

    public String getTurnVertical() {
        return mTurnVertical;
    }
}
