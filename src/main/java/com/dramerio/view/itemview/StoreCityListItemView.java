/*
 * One row of a city list. showItemView stores the given area, shows its name, and shows its sort
 * letter as a section title only when asked. A tap on the row's clickable layout passes the stored
 * area to an optional OnCityClickListener.
 */
package com.dramerio.view.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.CStoreArea;
import com.dramerio.model.store.db.bean.IStoreArea;
import com.dramerio.model.thridpart.view.BaseItemView;
import com.dramerio.view.adapter.StoreCityAdapter;

public class StoreCityListItemView extends BaseItemView implements View.OnClickListener {

    private TextView mTvTitle, mTvName;
    private RelativeLayout mRlClick;
    private IStoreArea mIStoreArea;

    private StoreCityAdapter.OnCityClickListener mListener;

    public StoreCityListItemView(Context context) {
        this(context, null);
    }

    public StoreCityListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // mRlClick is assigned only in prepareViews, so the views must be in place once the
        // superclass constructor returns.
        registListener();
    }

    private void registListener() {
        mRlClick.setOnClickListener(this);
    }

    public void setOnCityClickListener(StoreCityAdapter.OnCityClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void prepareViews(Context context) {


        createViewFormXml(context, R.layout.itemview_store_city_list, this);

        mTvTitle = (TextView) findViewById(R.id.tv_itemview_store_city_title);

        mTvName = (TextView) findViewById(R.id.tv_itemview_store_city_list_name);

        mRlClick = (RelativeLayout) findViewById(R.id.rl_itemview_store_city_click);

    }

    @Override
    public void showItemView(Object object, boolean isShowTitle) {

        // The object must be a CStoreArea, not merely any IStoreArea, or the cast throws. The
        // stored value is what onClick reports later.
        mIStoreArea = (CStoreArea) object;

        mTvName.setText(mIStoreArea.getAreaName());
        mTvTitle.setText(mIStoreArea.getSortLetter());
        mTvTitle.setVisibility(isShowTitle ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {

        // Only the row layout registers this listener, so the id check only guards against other
        // views calling in.
        if (v.getId() != R.id.rl_itemview_store_city_click)
            return;

        if (mListener != null) {
            mListener.onCityClick(mIStoreArea);
        }
    }

}
