/*
 * Unchecked exception that carries only a message, plus long codes that StorePlayerBuilder.builder
 * appends in hex to its error text when a required launch parameter is missing.
 */
package com.dramerio.model.util.player;

public class PlayException extends RuntimeException {
    private static final long serialVersionUID = -1866132102949435123L;
    /**
     * 支持
     */
    public static final long SUPPORT = 0x0000;
    /**
     * Key不支持该播放类型
     **/
    public static final long UN_PLAY_TYPE = 0x0001;
    /**
     * 不支持回放时间设置
     */
    public static final long UN_PLAYBACK_TIME = 0x0002;
    /**
     * 不支持该Key列表
     */
    public static final long UN_PLAY_KEY = 0x0003;
    /**
     * 人形报警播放不支持该key
     */
    public static final long UN_PLAY_HUMANOID_KEY = 0x0004;

    /**
     * The message goes straight to RuntimeException; no code is stored on the instance.
     */
    public PlayException(final String message) {
        super(message);
    }

}
