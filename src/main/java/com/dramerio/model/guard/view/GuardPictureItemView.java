/*
 * One timeline row of the guard picture list: a time label, a grid of pictures and two connector
 * lines. The constructor inflates the layout, attaches a PlanPictureGridAdapter and listens for
 * grid clicks. The two updateItemView overloads rebind the row for plain viewing or for selection
 * mode. Grid clicks go to the IShotPicItemCallback as either a plain click or a choose, depending
 * on the adapter's mode at that moment.
 */
package com.dramerio.model.guard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.guard.R;
import com.dramerio.model.guard.adapter.PlanPictureGridAdapter;
import com.dramerio.model.guard.db.bean.IGuardPics;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.view.ComGridView;

import java.util.Map;

public class GuardPictureItemView extends LinearLayout implements AdapterView.OnItemClickListener {

    private TextView mTvTime;
    private TextView mTvLine;
    private TextView mTvCircleLine;

    private ComGridView mCgvPics;
    private PlanPictureGridAdapter mGridAdapter;

    private IShotPicItemCallback mCallback;

    public GuardPictureItemView(Context context) {
        this(context, null);
    }

    public GuardPictureItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The order matters: the views must be found before the adapter and listener are attached
        // to mCgvPics, or the grid would still be null.
        initViews(context);
        fillAdapter(context);
        registListener();
    }

    private void initViews(Context context) {
        View.inflate(context, R.layout.itemview_guard_piclist_item, this);
        mTvTime = (TextView) findViewById(R.id.tv_itemview_picture_time);
        mCgvPics = (ComGridView) findViewById(R.id.gv_itemview_picture_grid);
        mTvLine = (TextView) findViewById(R.id.tv_itemview_user_line);
        mTvCircleLine = (TextView) findViewById(R.id.tv_itemview_user_circle_line);
    }

    private void fillAdapter(Context context) {
        mGridAdapter = new PlanPictureGridAdapter(context);
        mCgvPics.setAdapter(mGridAdapter);
    }

    private void registListener() {
        mCgvPics.setOnItemClickListener(this);
    }

    public void updateItemView(IGuardPics iPictureList, boolean isShowLine, int type) {
        // 0: show date and time, 1: show date only
        switch (type) {
            case 0:
                mTvTime.setText(iPictureList.getTimeYMDHM());
                break;
            case 1:
                mTvTime.setText(iPictureList.getTimeYMD());
                break;
        }
        // This overload passes only the picture list, so the adapter gets no selection map or mode
        // here.
        mGridAdapter.updateAdapter(iPictureList.getPicList());
        // INVISIBLE rather than GONE keeps the space of the lines, so hiding them does not shift
        // the row's layout.
        mTvLine.setVisibility(isShowLine ? VISIBLE : INVISIBLE);
        mTvCircleLine.setVisibility(isShowLine ? VISIBLE : INVISIBLE);
    }

    public void updateItemView(IGuardPics iPictureList, boolean isShowLine, Map<String, IShotPicture> mChooseHashMap, boolean isChoose, int type) {
        // Same time rule as the other overload: 0 shows date and time, 1 shows the date only, and
        // any other value leaves the label unchanged.
        switch (type) {
            case 0:
                mTvTime.setText(iPictureList.getTimeYMDHM());
                break;
            case 1:
                mTvTime.setText(iPictureList.getTimeYMD());
                break;
        }
        // The shared selection map and mode flag go to the adapter, whose isChoose later decides
        // how clicks are routed.
        mGridAdapter.updateAdapter(iPictureList.getPicList(), mChooseHashMap, isChoose);
        mTvLine.setVisibility(isShowLine ? VISIBLE : INVISIBLE);
        mTvCircleLine.setVisibility(isShowLine ? VISIBLE : INVISIBLE);
    }

    public void addCallback(IShotPicItemCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no callback registered, grid clicks are ignored.
        if (mCallback == null) {
            return;
        }
        // The adapter's mode at click time picks the route: in selection mode the item goes to
        // onShotPicItemChoose, otherwise to onShotPicItemClick, and position is the index within
        // this row's grid.
        if (mGridAdapter.isChoose()) {
            mCallback.onShotPicItemChoose(position, mGridAdapter.getItem(position));
        } else {
            mCallback.onShotPicItemClick(position, mGridAdapter.getItem(position));
        }
    }

    public interface IShotPicItemCallback {
        void onShotPicItemClick(int position, IShotPicture iShotPicture);
        void onShotPicItemChoose(int position, IShotPicture iShotPicture);
    }

}
