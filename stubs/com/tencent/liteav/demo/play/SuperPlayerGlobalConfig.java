// Stand-in for the Tencent LiteAV "super player" (com.tencent.liteav.demo.play), not served by
// Maven: settings shared by every player view (kept, not used by the stand-in player).
package com.tencent.liteav.demo.play;

public class SuperPlayerGlobalConfig {
    private static final SuperPlayerGlobalConfig sInstance = new SuperPlayerGlobalConfig();

    public boolean enableFloatWindow = true;
    public int maxCacheItem = 0;
    public boolean enableHWAcceleration = true;
    public int renderMode = 1;

    public static SuperPlayerGlobalConfig getInstance() {
        return sInstance;
    }
}
