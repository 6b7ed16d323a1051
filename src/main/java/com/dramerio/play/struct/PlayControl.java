/*
 * Maps player control commands to the string each one sends, plus a nested enum of integer speed
 * levels.
 */
package com.dramerio.play.struct;

/**
 * 播放器控制（50031 指令的 switch 字段）
 */
public enum PlayControl {
    FastForward("fast");

    private final String mValue;

    PlayControl(String value) {
        mValue = value;
    }

    public String getValueString() {
        return mValue;
    }

    /**
     * 倍速等级：播放速度为 2 的 level 次方
     */
    public enum Speed {
        /**
         * For example, TwoAcceleration has level 1, giving 2^1 = 2x speed, and TwoDeceleration has
         * level -1, giving 2^-1 = 0.5x.
         */
        Normal(0), TwoAcceleration(1), ThreeAcceleration(2), FourAcceleration(3), TwoDeceleration(-1);

        private final int mValue;

        Speed(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }
}
