package com.dramerio.model.university.view.banner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程轮播图：横向的 RecyclerView，一次翻一页，翻页停下后通知当前页。
 */
public class BannerPager extends RecyclerView {

    private List<OnPageChangeListener> mListeners = new ArrayList<>();
    private int mCurrent = -1;

    public BannerPager(Context context) {
        this(context, null);
    }

    public BannerPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    public void setBannerAdapter(BannerAdapter adapter) {
        setAdapter(adapter);
    }

    public BannerAdapter getBannerAdapter() {
        return (BannerAdapter) getAdapter();
    }

    public void notifyDataSetChanged() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && getLayoutManager() instanceof LinearLayoutManager) {
            int position = ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            if (position != NO_POSITION && position != mCurrent) {
                mCurrent = position;
                for (OnPageChangeListener listener : mListeners) {
                    listener.onPageSelected(position);
                }
            }
        }
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    /**
     * 轮播图的适配器：子类只需创建和填充页面。
     */
    public static abstract class BannerAdapter<VH extends BannerViewHolder> extends RecyclerView.Adapter<VH> {

        public abstract VH onCreateView(ViewGroup parent, int viewType);

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return onCreateView(parent, viewType);
        }
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {

        private SparseArray<View> mViews = new SparseArray<>();

        public BannerViewHolder(View itemView) {
            super(itemView);
        }

        public View getView(int id) {
            View view = mViews.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                mViews.put(id, view);
            }
            return view;
        }
    }
}
