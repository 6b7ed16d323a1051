/*
 * List row that shows one group of pictures under a time label, with a thumbnail grid and two line
 * views. The owning list calls an updateItemView overload each time it binds the row. The second
 * overload also passes the selection map and delete mode to the grid adapter. Grid taps go to the
 * registered callback as a choose or a click, depending on the adapter's choose mode.
 */
package com.dramerio.model.leavepost.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.library.model.leavepost.R;
import com.dramerio.model.leavepost.adapter.LeavePostPictureGridAdapter;
import com.dramerio.model.leavepost.db.bean.IGuardPics;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.view.ComGridView;

import java.util.Map;

public class LeavePostPictureItemView extends LinearLayout implements AdapterView.OnItemClickListener{
    private LeavePostPictureGridAdapter mGridAdapter;
    private TextView mTvTime;
    private TextView mTvLine;
    private TextView mTvCircleLine;
    private ComGridView mCgvPics;
    private IShotPicItemCallback mCallback;

    public LeavePostPictureItemView(Context context) {
        this(context, null);
    }

    /**
     * Inflating comes first, then the adapter, then the listener, because each step needs views
     * from the one before.
     */
    public LeavePostPictureItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        fillAdapter(context);
        registListener();
    }

    private void initViews(Context context) {
        View.inflate(context, R.layout.itemview_leavepost_piclist_item, this);

        mTvTime = (TextView) findViewById(R.id.tv_itemview_picture_time);
        mCgvPics = (ComGridView) findViewById(R.id.gv_itemview_picture_grid);
        mTvLine = (TextView) findViewById(R.id.tv_itemview_user_line);
        mTvCircleLine = (TextView) findViewById(R.id.tv_itemview_user_circle_line);
    }

    private void fillAdapter(Context context) {
        mGridAdapter = new LeavePostPictureGridAdapter(context);
        mCgvPics.setAdapter(mGridAdapter);
    }

    private void registListener() {
        mCgvPics.setOnItemClickListener(this);
    }

    public void updateItemView(IGuardPics guardPics, boolean isLine, int type) {
        // Type 0 shows the getTimeYMDHM value and 1 the getTimeYMD value; any other type keeps the
        // label's previous text, which a reused row may still hold.
        switch (type) {
            case 0:
                mTvTime.setText(guardPics.getTimeYMDHM());
                break;
            case 1:
                mTvTime.setText(guardPics.getTimeYMD());
                break;
            default:
                break;
        }
        mGridAdapter.updateAdapter(guardPics.getPicList());
        // INVISIBLE rather than GONE keeps the space of both lines, so rows keep the same layout
        // whether or not the lines are drawn.
        mTvLine.setVisibility(isLine ? View.VISIBLE : View.INVISIBLE);
        mTvCircleLine.setVisibility(isLine ? View.VISIBLE : View.INVISIBLE);
    }

    public void updateItemView(IGuardPics guardPics, boolean isLine, Map<String, IShotPicture> map, boolean isDelete, int type) {
        switch (type) {
            case 0:
                mTvTime.setText(guardPics.getTimeYMDHM());
                break;
            case 1:
                mTvTime.setText(guardPics.getTimeYMD());
                break;
            default:
                break;
        }
        mGridAdapter.updateAdapter(guardPics.getPicList(), map, isDelete);
        mTvLine.setVisibility(isLine ? View.VISIBLE : View.INVISIBLE);
        mTvCircleLine.setVisibility(isLine ? View.VISIBLE : View.INVISIBLE);
    }

    public void addCallback(IShotPicItemCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (mCallback != null) {
            // Choose mode is read at tap time, so a mode change applies to the next tap; with no
            // callback the tap is ignored.
            if (mGridAdapter.isChoose()) {
                mCallback.onShotPicItemChoose(position, mGridAdapter.getItem(position));
            } else {
                mCallback.onShotPicItemClick(position, mGridAdapter.getItem(position));
            }
        }
    }

    public interface IShotPicItemCallback {
        void onShotPicItemChoose(int position, IShotPicture shotPicture);
        void onShotPicItemClick(int position, IShotPicture shotPicture);
    }
}
