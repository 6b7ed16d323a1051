/*
 * A horizontal strip of plan pictures backed by PicsHListAdapter, refreshed through updateAdapter.
 */
package com.dramerio.model.patrolsysplan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.dramerio.model.patrolsysplan.R;
import com.dramerio.model.patrolsysplan.adapter.PicsHListAdapter;
import com.dramerio.model.patrolsysplan.db.bean.IPlanList;
import com.dramerio.model.thridpart.view.HorizontalListView;

import java.util.List;

public class PatrolSysListPicView extends LinearLayout {

    private HorizontalListView mHlvView;
    private PicsHListAdapter mListPicAdapter;

    public PatrolSysListPicView(Context context) {
        this(context, null);
    }

    public PatrolSysListPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        // initViews must run first, because fillAdapter attaches the adapter to the list view it
        // finds.
        fillAdapter();
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_patrolsys_index_picslist_view, this);
        mHlvView = (HorizontalListView) findViewById(R.id.hlv_patrolsys_list_pic);
    }

    public void updateAdapter(List<IPlanList> list) {
        mListPicAdapter.updateAdapter(list);
    }

    private void fillAdapter() {
        mListPicAdapter = new PicsHListAdapter(getContext());
        mHlvView.setAdapter(mListPicAdapter);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes every touch away from the child list. Unless this view is made
        // clickable, the touch is then passed up to the parent, so a tap on the pictures acts like
        // a tap on the enclosing card.
        return true;
    }
}
