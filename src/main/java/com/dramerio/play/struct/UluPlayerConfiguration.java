/*
 * Groups two enums of integer codes for the play view: rotation in degrees and display-ratio mode.
 * getValue returns the code.
 */
package com.dramerio.play.struct;

/**
 * 播放画面配置：旋转角度与显示比例
 */
public class UluPlayerConfiguration {

    public enum Rotation {
        /**
         * Only 0 and 180 degrees are offered.
         */
        Rotation_0(0), Rotation_180(180);

        private final int mValue;

        Rotation(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Adaption 按视频原比例显示，FullScreen 铺满窗口
     */
    public enum Ratio {
        /**
         * The codes are 0 for the original ratio and 1 for filling the window.
         */
        Adaption(0), FullScreen(1);

        private final int mValue;

        Ratio(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }
}
