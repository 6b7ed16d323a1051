/*
 * A LinearLayout that inflates a date label above a ComGridView and backs the grid with its own
 * DjsjPictureGridAdapter. The constructor runs the setup in order: inflate, then attach the
 * adapter, then register the click listener; fillAdapter needs mCgvPics found by initViews.
 * updateItemView pushes one entry's date and piclist in. Grid taps go to the single
 * IPicItemCallback set through addCallback, with the PictureData read from the grid adapter at the
 * tapped position.
 */
package com.dramerio.model.inspect.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectPictureEntity;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.ComGridView;

public class DjsjPictureItemView extends LinearLayout implements AdapterView.OnItemClickListener {
    private TextView mTvTime;
    private ComGridView mCgvPics;

    private DjsjPictureGridAdapter mGridAdapter;
    private IPicItemCallback mCallback;

    public DjsjPictureItemView(Context context) {
        // Delegates with null attributes so creating the view in code and from XML run the same
        // setup.
        this(context, null);
    }

    public DjsjPictureItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        fillAdapter(context);
        registListener();
    }

    private void initViews(Context context) {
        // Inflating with this as the root attaches the layout's children directly to this view.
        View.inflate(context, R.layout.itemview_djsj_picture_item, this);
        mTvTime = (TextView) findViewById(R.id.tv_itemview_picture_time);
        mCgvPics = (ComGridView) findViewById(R.id.gv_itemview_picture_grid);
    }

    private void fillAdapter(Context context) {
        mGridAdapter = new DjsjPictureGridAdapter(context);
        mCgvPics.setAdapter(mGridAdapter);
    }

    private void registListener() {
        mCgvPics.setOnItemClickListener(this);
    }

    /**
     * A null entry leaves both the label and the grid as they were; an empty date clears the label. The date is read
     * as yyyy-MM-dd. Today and yesterday get "今天" and "昨天"; other dates show the raw string.
     */
    public void updateItemView(InspectPictureEntity iPictureList) {
        if (iPictureList != null) {
            String time = iPictureList.date;
            if (TextUtils.isEmpty(time)) {
                mTvTime.setText("");
            } else if (DateUtils.getInstance().isToday("yyyy-MM-dd", time)) {
                mTvTime.setText("今天");
            } else if (DateUtils.getInstance().isYesterday("yyyy-MM-dd", time)) {
                mTvTime.setText("昨天");
            } else
                mTvTime.setText(time);

            // A null piclist empties the grid, since the grid adapter treats null as an empty
            // list.
            mGridAdapter.updateAdapter(iPictureList.piclist);
        }
    }

    public void addCallback(IPicItemCallback callback) {
        mCallback = callback;
    }

    /**
     * The position is the grid cell index and is used to read the grid adapter's entry, which is
     * also what the callback receives.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mCallback != null)
            mCallback.onPicItemClick(position, mGridAdapter.getItem(position));
    }

    public interface IPicItemCallback {
        public void onPicItemClick(int position, InspectPictureEntity.PictureData iPictureData);
    }
}
