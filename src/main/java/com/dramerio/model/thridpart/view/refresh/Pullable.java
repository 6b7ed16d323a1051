package com.dramerio.model.thridpart.view.refresh;

/**
 * 可拉动的内容View：判断当前能否下拉刷新、上拉加载
 */
public interface Pullable {
    /**
     * 判断是否可以下拉，如果不需要下拉功能可以直接return false
     */
    boolean canPullDown();

    /**
     * 判断是否可以上拉，如果不需要上拉功能可以直接return false
     */
    boolean canPullUp();
}
