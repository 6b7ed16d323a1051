/*
 * Only one axis can be chosen, since there is no value for both.
 */
package lecho.lib.hellocharts.gesture;

/**
 * 图表在可滚动的父容器中时，由图表自己消费的滑动方向
 */
public enum ContainerScrollType {
    HORIZONTAL, VERTICAL
}
