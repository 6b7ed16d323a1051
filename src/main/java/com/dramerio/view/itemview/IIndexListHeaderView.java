/*
 * Abstract header view for the home list; subclasses must supply addCallback, to forward header
 * events to a fragment, and showHeaderView, to load and display the header's data.
 */
package com.dramerio.view.itemview;

import android.content.Context;

import com.dramerio.model.thridpart.fragment.IFragmentCallback;
import com.dramerio.model.thridpart.view.BaseItemView;

/**
 * 首页列表头部视图：门店、在线数等概况
 */
public abstract class IIndexListHeaderView extends BaseItemView {

    public IIndexListHeaderView(Context context) {
        super(context);
    }

    /**
     * 点击等事件回调给所在的 Fragment
     */
    public abstract void addCallback(IFragmentCallback callback);

    /**
     * 加载并显示头部数据
     */
    public abstract void showHeaderView(Context context);
}
