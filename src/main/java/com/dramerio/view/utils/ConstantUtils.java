/*
 * Defines integer playback speed levels from zero to five, with normal speed set to level zero.
 */
package com.dramerio.view.utils;

public class ConstantUtils {
    public static final int PLAY_SPEED_ZERO = 0;
    public static final int PLAY_SPEED_ONE = 1;
    public static final int PLAY_SPEED_TWO = 2;
    public static final int PLAY_SPEED_THREE = 3;
    public static final int PLAY_SPEED_FOUR = 4;
    public static final int PLAY_SPEED_FIVE = 5;

    public static final int PLAY_SPEED_NORMAL = PLAY_SPEED_ZERO;
}
