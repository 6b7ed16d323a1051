/*
 * Enumerates the player's bottom panel types, each carrying a fixed int code from 0 to 11 that
 * equals its declaration order and is returned by getType.
 */
package com.dramerio.view.fragment;

/**
 * 播放页底部操作区的面板类型
 */
public enum FragmentType {
    Player_Default(0),
    PlayerPTZ_PTZ(1),
    PlayerPTZ_Multimedia(2),
    PlayerPTZ_Preset(3),
    PlayerPTZ_Preset_Add(4),
    PlayerPTZ_Preset_Select(5),
    PlayerHumanoid_Control(6),
    PlayerHumanoid_Disposal(7),
    PlayerHumanoid_Event(8),
    PlayerPosOverlay_Control(9),
    PlayerAppraisals_Control(10),
    PlayerScanOverlay(11);

    private final int mType;

    FragmentType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
