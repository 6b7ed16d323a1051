package com.dramerio.model.university.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表条目之间的间距：左右各留 horizontal，上下各留 vertical（像素）。
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int mHorizontal;
    private int mVertical;

    public SpaceItemDecoration(int horizontal, int vertical) {
        this.mHorizontal = horizontal;
        this.mVertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mHorizontal, mVertical, mHorizontal, mVertical);
    }
}
