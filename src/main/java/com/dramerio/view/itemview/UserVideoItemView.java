/*
 * A time-labelled group of videos built the same way as UserPictureItemView; it inflates the same
 * item layout but fills the grid with a UserVideoGridAdapter. The constructor inflates the layout,
 * attaches the adapter and registers for grid taps, in that order, because each step uses views
 * found by the previous one. Taps reach an IShotPicItemCallback as a selection or a plain click
 * according to the adapter's mode. The items passed to it are IShotPicture values, just as in the
 * picture view.
 */
package com.dramerio.view.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IPictureList;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.view.ComGridView;
import com.dramerio.view.adapter.UserVideoGridAdapter;

import java.util.Map;

public class UserVideoItemView extends LinearLayout implements AdapterView.OnItemClickListener {

    private UserVideoGridAdapter mGridAdapter;
    private TextView mTvTime, mTvLine, mTvLineCircle;
    private ComGridView mCgvPics;

    private IShotPicItemCallback mCallback;


    public UserVideoItemView(Context context) {
        this(context, null);
    }

    public UserVideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
        fillAdapter(context);
        registListener();

    }

    private void initViews(Context context) {

        // Reuses the picture item layout, so the ids looked up below are the same ones
        // UserPictureItemView uses.
        View.inflate(context, R.layout.itemview_user_picture_item, this);

        mTvTime = (TextView) findViewById(R.id.tv_itemview_picture_time);
        mCgvPics = (ComGridView) findViewById(R.id.gv_itemview_picture_grid);
        mTvLine = (TextView) findViewById(R.id.tv_itemview_user_line);
        mTvLineCircle = (TextView) findViewById(R.id.tv_itemview_user_circle_line);
    }

    private void fillAdapter(Context context) {
        mGridAdapter = new UserVideoGridAdapter(context);
        mCgvPics.setAdapter(mGridAdapter);
    }

    private void registListener() {
        mCgvPics.setOnItemClickListener(this);
    }

    public void updateItemView(IPictureList pictureList, boolean isShowLine) {

        mTvTime.setText(pictureList.getPictureTime());

        mGridAdapter.updateAdapter(pictureList.getPictureList());

        // INVISIBLE keeps the space of both lines, so the grid stays in place when they are
        // hidden.
        mTvLine.setVisibility(isShowLine ? VISIBLE : INVISIBLE);
        mTvLineCircle.setVisibility(isShowLine ? VISIBLE : INVISIBLE);

    }

    /**
     * Passes the chosen map and the mode flag to the adapter. onItemClick then decides between a
     * choose and a click by asking the adapter through isChoose.
     */
    public void updateItemView(IPictureList pictureList, boolean isShowLine, Map<String, IShotPicture> choose, boolean isChoose) {

        mTvTime.setText(pictureList.getPictureTime());

        mGridAdapter.updateAdapter(pictureList.getPictureList(), choose, isChoose);

        mTvLine.setVisibility(isShowLine ? VISIBLE : INVISIBLE);
        mTvLineCircle.setVisibility(isShowLine ? VISIBLE : INVISIBLE);

    }

    public void addCallback(IShotPicItemCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // With no callback set, taps are dropped. The reported item is the adapter's entry at the
        // tapped position.
        if (mCallback != null) {
            if (mGridAdapter.isChoose()) {
                mCallback.onShotPicItemChoose(position, mGridAdapter.getItem(position));
            } else {
                mCallback.onShotPicItemClick(position, mGridAdapter.getItem(position));
            }
        }
    }

    /**
     * Separate from UserPictureItemView's interface of the same name. A listener passed to
     * addCallback here must implement this nested type.
     */
    public interface IShotPicItemCallback {

        public void onShotPicItemClick(int position, IShotPicture shotPicture);

        public void onShotPicItemChoose(int position, IShotPicture shotPicture);

    }
}
