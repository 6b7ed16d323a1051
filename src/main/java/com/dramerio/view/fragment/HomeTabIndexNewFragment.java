/*
 * Builds the home index page as one vertical stack inside a pull-to-refresh layout. The stack
 * holds a header, the member views, then the message views. The views come from ModuleMgrUtils
 * once in onCreate, so the same instances are reused on every refresh and every view recreation. A
 * refresh rebuilds the stack and asks IStoreInfoImpl for the online rate. The reply comes back
 * over EventBus, so registration in onCreate and removal in onDestroy must stay paired. Clicks
 * raised by the header arrive through IFragmentCallback and switch the HomeTabActivity host to its
 * store tab.
 */
package com.dramerio.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.store.http.IStoreInfoDao;
import com.dramerio.model.store.http.IStoreInfoImpl;
import com.dramerio.model.store.http.bean.StoreOnLineRateEntity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.fragment.IFragmentCallback;
import com.dramerio.model.thridpart.module.message.IMemeberView;
import com.dramerio.model.thridpart.module.message.IMessageView;
import com.dramerio.model.thridpart.utils.NetworkUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.statusbar.StatusBarUtil;
import com.dramerio.view.activity.HomeTabActivity;
import com.dramerio.view.itemview.IIndexListHeaderView;
import com.dramerio.view.itemview.IndexAnyanListHeaderView;
import com.dramerio.view.itemview.IndexListHeaderView;
import com.dramerio.view.utils.ModuleMgrUtils;

import java.util.List;

public class HomeTabIndexNewFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener,
        IFragmentCallback, PullToRefreshLayout.OnRefreshDistanceListener {
    private PullToRefreshLayout mRefreshLayout;
    private LinearLayout mLinearLayout;
    /**
     * Each element must implement IMemeberView, and each element of the next list IMessageView,
     * because loadMessageFromModule casts them without checking.
     */
    private List<View> mMemeberProviders;
    private List<View> mListProviders;
    private IIndexListHeaderView mIndexHeaderView;
    /**
     * Lives on the fragment instance, so it survives view recreation and only the first initData
     * triggers autoRefresh.
     */
    private boolean mIsFirst = true;
    private IStoreInfoDao iStoreInfoDao;

    RelativeLayout rel_include_titlebar_layout;
    TextView tv_include_titlebar_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mListProviders = ModuleMgrUtils.getInstance().getMessageIndex(this);
        mMemeberProviders = ModuleMgrUtils.getInstance().getMemeberIndex(this);
        EventBus.getDefault().register(this);
        iStoreInfoDao = new IStoreInfoImpl();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_hometab_index_new;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        mRefreshLayout = (PullToRefreshLayout) v.findViewById(R.id.refresh_layout);
        mLinearLayout = (LinearLayout) v.findViewById(R.id.ll_index_layout);
        mIndexHeaderView = new IndexAnyanListHeaderView(act);
        initTitle();
    }

    private void initTitle() {
        rel_include_titlebar_layout = (RelativeLayout) v.findViewById(R.id.rel_include_titlebar_layout);
        tv_include_titlebar_title = (TextView) v.findViewById(R.id.tv_include_titlebar_title);
        StatusBarUtil.setViewPadingTop(getActivity(),rel_include_titlebar_layout);
        tv_include_titlebar_title.setText(R.string.info_hometab_index);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (mIsFirst) {
            mIsFirst = false;
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnRefreshDistanceListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread for the online-rate request started in onRefresh. The result is
     * dropped unless it succeeded and the header is an IndexListHeaderView.
     */
    public void onEventMainThread(StoreOnLineRateEntity obj) {
        if (null != obj && obj.isSuccess()) {
            if (mIndexHeaderView instanceof IndexListHeaderView) {
                ((IndexListHeaderView) mIndexHeaderView).countStoreInfo(obj);
            }
        }
    }

    /**
     * Rebuilds the whole stack each time, in a fixed order: header, member views, then message
     * views. The header callback is re-attached on every call. isRequest is passed on so each view
     * decides whether to fetch fresh data.
     */
    private void loadMessageFromModule(boolean isRequest) {
        mLinearLayout.removeAllViews();
        mIndexHeaderView.showHeaderView(act);
        mIndexHeaderView.addCallback(this);
        mLinearLayout.addView(mIndexHeaderView);
        for (View view : mMemeberProviders) {
            ((IMemeberView) view).updateMemeberView(isRequest);
            // A view can have only one parent, and these instances outlive earlier layouts, so
            // each is removed from its old parent before addView. Without this, addView throws
            // IllegalStateException.
            detachFromParent(view);
            mLinearLayout.addView(view);
        }
        int index = 0;
        for (View view : mListProviders) {
            ((IMessageView) view).updateMessageView(null, index != mListProviders.size() - 1, isRequest);
            detachFromParent(view);
            mLinearLayout.addView(view);
            index++;
        }
        // Ends the pull animation with result 0 when the network is active and 1 when it is not.
        if (NetworkUtils.getInstance().isActivite()) {
            mRefreshLayout.refreshFinish(0);
        } else {
            mRefreshLayout.refreshFinish(1);
        }
    }

    private void detachFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        loadMessageFromModule(true);
        iStoreInfoDao.requestOnlineRate();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A matching result with RESULT_OK reloads the module views but does not request the
        // online rate again.
        if (999 == requestCode && Activity.RESULT_OK == resultCode) {
            loadMessageFromModule(true);
        }
    }

    /**
     * All three click callbacks act only when the host is a HomeTabActivity; the boolean of this
     * overload is ignored, while the Anyan variant passes isShare on.
     */
    @Override
    public void onFragmentToClick() {
        if (getActivity() instanceof HomeTabActivity) {
            ((HomeTabActivity) getActivity()).radioButtonToStore();
        }
    }

    @Override
    public void onFragmentToClick(boolean isShowCollectStoreList) {
        if (getActivity() instanceof HomeTabActivity) {
            ((HomeTabActivity) getActivity()).radioButtonToStore();
        }
    }

    @Override
    public void onFragmentToClick_Anyan(boolean isShare) {
        if (getActivity() instanceof HomeTabActivity) {
            ((HomeTabActivity) getActivity()).radioButtonToStore_anyan(isShare);
        }
    }

    @Override
    public void onRefreshDistance(float distance) {

    }
}
