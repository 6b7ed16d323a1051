/*
 * Lists the axes a zoom can act on, either one alone or both together.
 */
package lecho.lib.hellocharts.gesture;

public enum ZoomType {
    HORIZONTAL, VERTICAL, HORIZONTAL_AND_VERTICAL
}
