// Stand-in for the Tencent LiteAV "super player" (com.tencent.liteav.demo.play), not served by
// Maven: what to play.
package com.tencent.liteav.demo.play;

public class SuperPlayerModel {
    public String videoURL = "";
    public String title = "";
    public String placeholderImage;
}
