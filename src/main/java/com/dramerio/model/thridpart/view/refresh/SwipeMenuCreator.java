/*
 * Callback that fills a freshly created SwipeMenu with items; it receives no row position.
 */
package com.dramerio.model.thridpart.view.refresh;

/**
 * 为列表项创建侧滑菜单
 */
public interface SwipeMenuCreator {
    void onCreateSwipeMenu(SwipeMenu menu);
}
