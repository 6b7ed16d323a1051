// Stand-in for the Graffiti doodle library (cn.hzw.graffiti), which no registry serves: an item
// (text or sticker) that can be selected on the picture; this stand-in makes none.
package cn.hzw.graffiti;

public interface GraffitiSelectableItem {
}
