/*
 * A fixed grid of popular cities for a city picker. The view shows a title and a grid, fills the
 * grid from a hard-coded list of nine areas, and forwards the area of a tapped cell to an optional
 * OnCityClickListener. The constructor builds the adapter and the list once. Each showItemView
 * call hands that same list to the adapter, so the object the caller passes has no effect.
 */
package com.dramerio.view.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.CStoreArea;
import com.dramerio.model.store.db.bean.IStoreArea;
import com.dramerio.model.thridpart.view.BaseItemView;
import com.dramerio.model.thridpart.view.ComGridView;
import com.dramerio.view.adapter.StoreCityAdapter;
import com.dramerio.view.adapter.StoreCityHotAdapter;

import java.util.ArrayList;
import java.util.List;

public class StoreCityHotItemView extends BaseItemView implements AdapterView.OnItemClickListener {


    private TextView mTvTitle;
    private ComGridView mGridView;
    private StoreCityHotAdapter mHotAdapter;
    private StoreCityAdapter.OnCityClickListener mListener;
    /**
     * Built once by createList and never replaced in this class; the same instance goes to the
     * adapter on every showItemView call.
     */
    private List<IStoreArea> list;

    public StoreCityHotItemView(Context context) {
        this(context, null);
    }

    public StoreCityHotItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // fillAdapter reads mGridView, which only prepareViews assigns, so the views must exist
        // once the superclass constructor returns. createList must also run before any
        // showItemView call, or the adapter would receive a null list.
        fillAdapter(context);

        createList();
    }

    private void fillAdapter(Context context) {
        mHotAdapter = new StoreCityHotAdapter(context);
        mGridView.setAdapter(mHotAdapter);
    }

    public void setOnCityClickListener(StoreCityAdapter.OnCityClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void prepareViews(Context context) {

        createViewFormXml(context, R.layout.itemview_store_city_hot, this);

        mTvTitle = (TextView) findViewById(R.id.tv_itemview_store_city_title);
        mGridView = (ComGridView) findViewById(R.id.cgv_itemview_store_city_hot);

        mGridView.setOnItemClickListener(this);
    }

    /**
     * The object argument is ignored. Only isShowTitle varies, and GONE hides the fixed title
     * without leaving space for it.
     */
    @Override
    public void showItemView(Object object, boolean isShowTitle) {

        mTvTitle.setText("热门国内城市");
        mTvTitle.setVisibility(isShowTitle ? VISIBLE : GONE);

        mHotAdapter.updateAdapter(list);
    }

    /**
     * The adapter's item at the tapped position is cast to IStoreArea. With no listener set, the
     * tap does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mListener != null) {
                mListener.onCityClick((IStoreArea) mHotAdapter.getItem(position));
            }
    }


    /**
     * Each entry takes a four-digit area code, with its first two digits repeated as the second
     * argument (3101 and 31 for the first). Next come the city name and a single capital letter,
     * and the remaining arguments are the same for every entry. The order of the add calls is the
     * order handed to the adapter.
     */
    private void createList(){
        list = new ArrayList<>();
        list.add(new CStoreArea("3101",
                "31",
                "上海",
                "2",
                "2015-07-18 16:21:57",
                "S",
                1));
        list.add(new CStoreArea("1101",
                "11",
                "北京",
                "2",
                "2015-07-18 16:21:57",
                "B",
                1));

        list.add(new CStoreArea("3301",
                "33",
                "杭州",
                "2",
                "2015-07-18 16:21:57",
                "H",
                1));
        list.add(new CStoreArea("4401",
                "44",
                "广州",
                "2",
                "2015-07-18 16:21:57",
                "G",
                1));
        list.add(new CStoreArea("3201",
                "32",
                "南京",
                "2",
                "2015-07-18 16:21:57",
                "N",
                1));
        list.add(new CStoreArea("3205",
                "32",
                "苏州",
                "2",
                "2015-07-18 16:21:57",
                "S",
                1));
        list.add(new CStoreArea("4403",
                "44",
                "深圳",
                "2",
                "2015-07-18 16:21:57",
                "S",
                1));

        list.add(new CStoreArea("5101",
                "51",
                "成都",
                "2",
                "2015-07-18 16:21:57",
                "C",
                1));
        list.add(new CStoreArea("5001",
                "50",
                "重庆",
                "2",
                "2015-07-18 16:21:57",
                "C",
                1));
    }
}
