/*
 * Hosts the store tab: it sets up the title bar and wires three header controls that open
 * area/group, search and category filter screens for a result. It declares many listener and
 * network-callback interfaces (list scroll, letter side bar, pull-to-refresh, edit text, store
 * adapter clicks, collect/camera/channel results, status popup). Every one of those methods has an
 * empty body here, so only the three header clicks do anything.
 */
package com.dramerio.view.fragment.v3;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IStoreCamera;
import com.dramerio.model.store.db.bean.IStoreList2;
import com.dramerio.model.store.model.interf.IStoreCameraCallback;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.store.model.interf.IStoreCollectStateCallback;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.utils.CommonKey;
import com.dramerio.model.thridpart.view.LetterSideBarView;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.view.statusbar.StatusBarUtil;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.activity.v3.SearchStoreByStoreNameActivity;
import com.dramerio.view.activity.v3.SelectAreaAndGroupActivity;
import com.dramerio.view.activity.v3.StoreCategroyFilterActivity;
import com.dramerio.view.adapter.StoreModuleAdapter;
import com.dramerio.view.entity.StoreStatus;
import com.dramerio.view.view.LoginEditText;
import com.dramerio.view.view.popup.StoreStatusPopupWindow;

import java.util.List;

public class MainStoreFragment extends BaseFragment implements
        AbsListView.OnScrollListener, View.OnClickListener,
        LetterSideBarView.OnTouchLetterListener, StoreModuleAdapter.OnClickStoreListener, TextWatcher,
        PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnRefreshDistanceListener, LoginEditText.OnEditClickListener, AdapterView.OnItemClickListener,
        IStoreCollectStateCallback<String>, IStoreCameraCallback<List<IStoreCamera>>, IStoreChannelCallback<List<IStoreChannel>>,
        StoreStatusPopupWindow.StoreStatusCallBack{


    /**
     * Title bar views, looked up from the fragment root v in initTitle.
     */
    RelativeLayout rel_include_titlebar_layout;

    TextView tv_include_titlebar_title;

    /**
     * These header views are found through the activity (act) rather than the fragment root, so
     * they are searched for in the activity's whole view hierarchy.
     */
    private TextView tvAll;
    private ImageView imgSearch;
    private ImageView imgFilter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_main_store;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        // The title must be set up before initView.
        initTitle();
        initView();
    }

    private void initTitle() {
        rel_include_titlebar_layout = (RelativeLayout) v.findViewById(R.id.rel_include_titlebar_layout);
        tv_include_titlebar_title = (TextView) v.findViewById(R.id.tv_include_titlebar_title);
        // StatusBarUtil adjusts the title bar's top padding against the status bar.
        StatusBarUtil.setViewPadingTop(getActivity(), rel_include_titlebar_layout);
        tv_include_titlebar_title.setText(R.string.tab_home_store_tv1);
    }

    private void initView() {
        tvAll = (TextView) act.findViewById(R.id.tvAll);
        imgSearch = (ImageView) act.findViewById(R.id.imgSearch);
        imgFilter = (ImageView) act.findViewById(R.id.imgFilter);

        imgFilter.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        tvAll.setOnClickListener(this);
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);


    }

    /**
     * Each header control starts its own screen for a result, and the request code tells the three
     * apart. Clicks on any other view are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvAll) {
            Intent intent = new Intent(act, SelectAreaAndGroupActivity.class);
            startActivityForResult(intent, CommonKey.REQUEST_AREA_GROUP);
        } else if (v.getId() == R.id.imgSearch) {
            Intent intent = new Intent(act, SearchStoreByStoreNameActivity.class);
            startActivityForResult(intent, CommonKey.REQUEST_SEARCH);
        } else if (v.getId() == R.id.imgFilter) {
            Intent intent = new Intent(act, StoreCategroyFilterActivity.class);
            startActivityForResult(intent, CommonKey.REQUEST_FILTER);
        }
    }

    /**
     * The text watcher callbacks have empty bodies, so edits in any attached field do nothing
     * here.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Scroll and letter side bar events are accepted but ignored.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onTouchLetterChanged(String s) {

    }

    @Override
    public void onRefreshDistance(float fraction) {

    }

    /**
     * Pull-to-refresh and load-more have empty bodies, so a pull triggers no load from this
     * fragment.
     */
    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {

    }

    /**
     * The edit box click, search and delete events are ignored.
     */
    @Override
    public void onEditClick(View view) {

    }

    @Override
    public void onEditSearch(View view, String s) {

    }

    @Override
    public void onEditDelete(View view) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Results of the collect, camera and channel requests, both success and failure, are received
     * and discarded.
     */
    @Override
    public void onStoreCollectADDSuccess(String s) {

    }

    @Override
    public void onStoreCollectADDFailed(VolleyEntity volleyEntity) {

    }

    @Override
    public void onStoreCollectDELSuccess(String s) {

    }

    @Override
    public void onStoreCollectDELFailed(VolleyEntity volleyEntity) {

    }

    @Override
    public void onStoreCameraSuccess(List<IStoreCamera> iStoreCameras) {

    }

    @Override
    public void onStoreCameraFailed(VolleyEntity volleyEntity) {

    }

    @Override
    public void onStoreChannelSuccess(List<IStoreChannel> iStoreChannels) {

    }

    @Override
    public void onStoreChannelFailed(VolleyEntity volleyEntity) {

    }

    /**
     * Store adapter clicks (channel, collect, phone, player, detail) have no effect here.
     */
    @Override
    public void onClickStoreChannel(IStoreList2 iStoreList, IStoreChannel iStoreChannel) {

    }

    @Override
    public void onClickStoreCollect(boolean isCollect, String storeID) {

    }

    @Override
    public void onClickStorePhone(IStoreList2 iStoreList) {

    }

    @Override
    public void onClickStorePlayer(IStoreList2 iStoreList) {

    }

    @Override
    public void onClickStoreDetail(IStoreList2 iStoreList) {

    }

    /**
     * A status chosen in StoreStatusPopupWindow is ignored.
     */
    @Override
    public void selectStoreStatus(StoreStatus status) {

    }
}
