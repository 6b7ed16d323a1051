/*
 * One list row of the picture library: a date header above a grid of picture thumbnails. The
 * constructor inflates the layout, finds the header and grid, and installs a grid adapter whose
 * callback forwards clicks and choose events to whatever callback addCallback last set.
 * updateItemView labels the header today, yesterday or the raw date. It then hands the pictures
 * and the choose-mode flag to the grid adapter.
 */
package com.dramerio.patrolshop.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PlatrolPlanTukuList;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.ComGridView;
import com.dramerio.patrolshop.R;
import com.dramerio.patrolshop.adapter.PatrolPlanTuKuListAdapter;
import com.dramerio.patrolshop.adapter.PatrolPlanTukuListItemGridViewAdapter;

public class PatrolPlanTukuListItemView extends LinearLayout {

    private TextView mTvTime;
    private ComGridView mCgvPics;
    private PatrolPlanTukuListItemGridViewAdapter mGridAdapter;
    /**
     * Outer callback set through addCallback; while it is null, grid clicks and choose events are
     * dropped.
     */
    private PatrolPlanTuKuListAdapter.IPictureListCallback mCallback;


    public PatrolPlanTukuListItemView(Context context) {
        this(context, null);
    }

    public PatrolPlanTukuListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initViews must run before fillAdapter, which needs mCgvPics to attach the adapter.
        initViews(context);
        fillAdapter(context);
        registListener();
    }

    /**
     * 添加view
     */
    private void initViews(Context context) {
        View.inflate(context, R.layout.item_patrolplantukulistitem, this);
        mTvTime = (TextView) findViewById(R.id.tv_itemview_picture_time);
        mCgvPics = (ComGridView) findViewById(R.id.gv_itemview_picture_grid);
    }

    /**
     * 填充适配器(图片)
     */
    private void fillAdapter(Context context) {
        mGridAdapter = new PatrolPlanTukuListItemGridViewAdapter(context);
        mCgvPics.setAdapter(mGridAdapter);
        // Registered once; mCallback is read on each event, so addCallback may be called after
        // construction or replace an earlier callback.
        mGridAdapter.addCallBack(new PatrolPlanTuKuListAdapter.IPictureListCallback() {
            @Override
            public void onPictureListClick(PlatrolPlanTukuList.PlatrolPlanTukuBean iPictureList, int position) {
                if(mCallback != null) {
                    mCallback.onPictureListClick(iPictureList, position);
                }
            }

            @Override
            public void onPictureChoose(PlatrolPlanTukuList.PlatrolPlanTukuBean iPictureList, int position) {
                if(mCallback != null) {
                    mCallback.onPictureChoose(iPictureList, position);
                }
            }
        });
    }

    /**
     * 注册监听器
     */
    private void registListener() {
    }

    public void updateItemView(PlatrolPlanTukuList iPictureList, boolean showChooseImg) {
        // A null list or empty date returns early, leaving the previous header text and grid
        // contents untouched.
        if(iPictureList == null || TextUtils.isEmpty(iPictureList.date)) {
            return;
        }

        String time = iPictureList.date;
        // The date is parsed as yyyy-MM-dd: today's date shows 今天, the day before shows 昨天, and
        // any other date is shown as given.
        if(DateUtils.getInstance().isToday("yyyy-MM-dd", time)) {
            mTvTime.setText("今天");
        } else if(DateUtils.getInstance().isYesterday("yyyy-MM-dd", time)) {
            mTvTime.setText("昨天");
        } else {
            mTvTime.setText(time);
        }

        // showChooseImg goes to the grid adapter together with the picture list.
        mGridAdapter.updateAdapter(iPictureList.list, showChooseImg);
    }

    public void addCallback(PatrolPlanTuKuListAdapter.IPictureListCallback callback) {
        mCallback = callback;
    }
}
