/*
 * Shows a member's tags in a grid, built locally from the member's comma-separated tag_name with
 * no network request. The member comes from getInstance or setMemeber. setMemeber rebuilds the
 * grid at once, and a pull on the refresh layout rebuilds it from the same bean. loadInfo uses
 * mListAdapter, so it must only run after initUI has created the adapter.
 */
package com.dramerio.model.membermanage.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.adapter.MMMemberBqAdapter;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.membermanage.bean.MemberBqBean;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableGridView;

import java.util.ArrayList;
import java.util.List;

public class BqFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener {

    // parms
    MemberBean memeber;
    private boolean mIsFirst = true;

    private PullToRefreshLayout refresh_layout;
    private PullableGridView lv_grid;
    MMMemberBqAdapter mListAdapter;

    List<MemberBqBean> mList = new ArrayList<>();

    /**
     * The bean is kept only in a field, not in the arguments. A fragment the system recreates
     * therefore has a null member, and loadInfo does nothing until setMemeber is called.
     */
    public static BqFragment getInstance(MemberBean bean) {
        BqFragment pf = new BqFragment();
        pf.memeber = bean;
        return pf;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_bq;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        initView();
        fillAdapter();
        registListener();
        mIsFirst = false;
    }

    public void loadInfo() {
        if (memeber != null) {
            mList.clear();
            // Both tag_id and tag_name must be non-empty. Empty pieces are skipped, so "A,,B"
            // yields two tags, A and B.
            if (!TextUtils.isEmpty(memeber.tag_id) && !TextUtils.isEmpty(memeber.tag_name)) {
                String[] names = memeber.tag_name.split(",");
                if (names != null && names.length > 0) {
                    for (String name : names) {
                        if (!TextUtils.isEmpty(name)) {
                            MemberBqBean bqbean = new MemberBqBean(name);
                            mList.add(bqbean);
                        }
                    }
                }
            }
            // Runs even when mList is empty, so a member without tags clears any tags shown
            // earlier.
            mListAdapter.updateAdapter(mList);
        }
    }

    private void initView() {
        refresh_layout = (PullToRefreshLayout) v.findViewById(R.id.refresh_layout);
        lv_grid = (PullableGridView) v.findViewById(R.id.lv_grid);
        // Pulling on the grid itself is turned off in both directions.
        lv_grid.setCanPullUpAndDown(false, false);
    }

    private void fillAdapter() {
        mListAdapter = new MMMemberBqAdapter(getActivity());
        lv_grid.setAdapter(mListAdapter);
    }

    private void registListener() {
        refresh_layout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        loadInfo();
    }

    /**
     * The tags come from one bean, so there is nothing more to page in.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }

    /**
     * Stores the bean and rebuilds the grid at once.
     */
    public void setMemeber(MemberBean memeber) {
        this.memeber = memeber;
        loadInfo();
    }
}
