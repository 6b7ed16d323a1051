/*
 * City picker that loads areas from CStoreManager, prepends a pinned entry and shows them in a
 * letter-grouped list with a side bar and a floating header. The header shows a grey hot-city
 * label for the "★" section and a coloured letter for any other section. Tapping a city returns
 * its id and name with RESULT_OK, and the right title button returns an empty id with the
 * all-cities label. Back returns RESULT_CANCELED with no data. A side-bar touch sets a one-shot
 * flag, and every other scroll updates the header, the circle and the header's push-up offset.
 */
package com.dramerio.view.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.CStoreArea;
import com.dramerio.model.store.db.bean.IStoreArea;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreAreaCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.view.LetterSideBarView;
import com.dramerio.model.thridpart.view.PullToRefreshView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.adapter.StoreCityAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表界面
 */
public class StoreCityActivity extends BaseTitleBarActivity implements LetterSideBarView.OnTouchLetterListener, AbsListView.OnScrollListener, StoreCityAdapter.OnCityClickListener {
    private StoreCityAdapter mCityAdapter;

    private PullToRefreshView mRefreshView;
    private ListView mListView;
    private LetterSideBarView mSideBarView;
    private TextView mTvTitle;

    /**
     * Top row from the previous onScroll. When data arrives it is read once to pick the side-bar
     * circle letter.
     */
    private int mLastFirstVisibleItem;
    private boolean mIsExecuteTouch = false;
    /**
     * Position that the last side-bar touch resolved to, or -1. onScroll checks it for the pinned
     * section at 0.
     */
    private int mClickPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_city);

        initViews();
        fillAdapter();
        registListener();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvCenter, TextView tvLeft, TextView tvRight) {
        super.onChangedTitleBarStyle(tvCenter, tvLeft, tvRight);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.info_store_city_all);
        tvCenter.setText(R.string.info_store_city);
    }

    private void initViews() {
        mRefreshView = (PullToRefreshView) findViewById(R.id.ptrv_store_city_list);
        mListView = (ListView) findViewById(R.id.lv_store_city_list);
        mSideBarView = (LetterSideBarView) findViewById(R.id.lsbv_store_city_letter);
        mTvTitle = (TextView) findViewById(R.id.tv_store_city_title);

        mRefreshView.setLockAndKickBackRefresh(true, true);
        mRefreshView.setLockAndKickBackLoadMore(true, false);
    }

    private void fillAdapter() {
        mCityAdapter = new StoreCityAdapter(this);
        mListView.setAdapter(mCityAdapter);

        // Loading starts here, after the adapter is attached. The failure callback does nothing,
        // so the list and side bar stay empty.
        CStoreManager.getInstance().queryStoreArea("2", new IStoreAreaCallback<List<IStoreArea>>() {

            @Override
            public void onStoreAreaSuccess(List<IStoreArea> t) {
                List<IStoreArea> list = new ArrayList<IStoreArea>();
                // The pinned entry goes first, so it takes position 0 ahead of every fetched area.
                // It carries "★", the value that setTitleTextColorAndTextCount checks.
                list.add(new CStoreArea("0000", "00", "热门国内城市", "2", "2015-07-18 16:21:57", "★", 1));
                list.addAll(t);
                mCityAdapter.updateAdapter(list);

                String sortLetter = mCityAdapter.getSortLetter(mLastFirstVisibleItem);
                // The header starts on position 0, the pinned entry. The circle uses the letter at
                // mLastFirstVisibleItem, which is 0 unless a scroll has already run.
                setTitleTextColorAndTextCount(0);

                mSideBarView.updateSortLetterList(mCityAdapter.getSortLetterList());
                mSideBarView.updateSortLetterCircle(sortLetter);
            }

            @Override
            public void onStoreAreaFailed(VolleyEntity volleyEntity) {
            }
        });
    }

    /**
     * Reads the sort letter at position from the adapter. "★" gives grey text with the hot-city
     * string; any other letter is shown as it is, in the accent colour.
     */
    private void setTitleTextColorAndTextCount(int position) {
        String sortLetter = mCityAdapter.getSortLetter(position);
        Resources res = getResources();
        if ("★".equals(sortLetter)) {
            mTvTitle.setTextColor(res.getColor(R.color.textcolor_858585));
            mTvTitle.setText(res.getString(R.string.info_store_city_hot));
        } else {
            mTvTitle.setTextColor(res.getColor(R.color.textcolor_3ed3e9));
            mTvTitle.setText(sortLetter);
        }
    }

    private void registListener() {
        mSideBarView.setOnTouchLetterListener(this);
        mListView.setOnScrollListener(this);
        mCityAdapter.setOnCityClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back returns no intent, and StoreAllListActivity acts only on RESULT_OK.
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTouchLetterChanged(String letter) {
        mClickPosition = mCityAdapter.convertLetterS2P(letter.charAt(0));
        // A result of -1 means no row has that letter, so the list stays put, but the flag is
        // still set.
        if (-1 != mClickPosition) mListView.setSelection(mClickPosition);
        mIsExecuteTouch = true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mIsExecuteTouch) {
            // After a jump the header uses the row below the top one, except when the pinned
            // section at 0 was chosen. For example, a touch resolving to 12 with row 12 on top
            // shows the letter of row 13, while position 0 shows row 0.
            setTitleTextColorAndTextCount(mClickPosition == 0 ? 0 : firstVisibleItem + 1);
            mIsExecuteTouch = false;
        } else {
            // Header text and circle change only when a new row reaches the top. The margin is
            // reset so a header that was pushed up returns to its place.
            if (firstVisibleItem != mLastFirstVisibleItem) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mTvTitle.getLayoutParams();
                mlp.topMargin = 0;
                mTvTitle.setLayoutParams(mlp);
                setTitleTextColorAndTextCount(firstVisibleItem);
                mSideBarView.updateSortLetterCircle(mCityAdapter.getSortLetter(firstVisibleItem));
            }

            mLastFirstVisibleItem = firstVisibleItem;
            // The next row's letter is mapped back to a position; a match means that row starts a
            // section, which pushes the header up.
            int nextP = mCityAdapter.convertLetterS2P(mCityAdapter.convertLetterP2S(firstVisibleItem + 1));
            if (nextP == firstVisibleItem + 1) {
                View childView = view.getChildAt(0);
                if (childView != null) {
                    int titleHeight = mTvTitle.getHeight();
                    int bottom = childView.getBottom();
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mTvTitle.getLayoutParams();
                    // A header height of 40 and a first-row bottom of 25 give topMargin -15,
                    // sliding the header up 15 px.
                    if (bottom < titleHeight) mlp.topMargin = bottom - titleHeight;
                    else mlp.topMargin = 0;
                    mTvTitle.setLayoutParams(mlp);
                }
            }
        }
    }

    @Override
    public void onCityClick(IStoreArea iStoreArea) {
        Intent data = new Intent();
        data.putExtra("city_id", iStoreArea.getAreaId());
        data.putExtra("city_name", iStoreArea.getAreaName());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onTitleBarClickRight(View v) {
        Intent data = new Intent();
        data.putExtra("city_id", "");
        // Sent as RESULT_OK with an empty city_id and the all-cities label, so the caller reloads
        // by an empty id.
        data.putExtra("city_name", getString(R.string.info_store_city_all));
        setResult(RESULT_OK, data);
        finish();
    }
}
