package com.dramerio.model.university.view.banner;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 轮播图的布局：横向一页一张。
 */
public class BannerLayoutManager extends LinearLayoutManager {

    public BannerLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }
}
