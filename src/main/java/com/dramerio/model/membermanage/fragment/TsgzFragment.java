/*
 * Shows a pull-to-refresh list of push-message rules for one or more stores, with a multi-select
 * mode driven from the host activity's top-right button. A refresh makes sure a comma-joined store
 * id string exists, fetching every store id first if none is chosen, then loadInfo requests page
 * 1; load-more reads paging data stamped on the last loaded item. current_state, mAllList and the
 * per-item isShowCheck/isSelect flags are shared by the click handlers, the state methods and the
 * request callbacks. The host must be FaceShopMainActivity, since several methods cast
 * getActivity() to it.
 */
package com.dramerio.model.membermanage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.activity.FaceShopMainActivity;
import com.dramerio.model.membermanage.activity.GuideRuleEditActivity;
import com.dramerio.model.membermanage.activity.GuiderRuleDetailActivity;
import com.dramerio.model.membermanage.adapter.FaceStorePushRuleListAdapter;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.activity.common.CommChooseStoreActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.customer.CustomerManager;
import com.dramerio.model.thridpart.http.manager.customer.entity.PushMessageRuleEntity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class TsgzFragment extends BaseFragment implements View.OnClickListener, PullToRefreshListView.OnRefreshListener,
        AdapterView.OnItemClickListener {

    private PullToRefreshListView mRefreshListView;
    private FaceStorePushRuleListAdapter mListAdapter;
    private boolean mIsFirst = true;
    private boolean mIsRefresh = true;
    /**
     * Default page size, sent only when no store ids are known.
     */
    private String count = "20";
    public static final int REQUESTCODE_STORE = 1;
    /**
     * Backing list shared with the adapter; every change here is followed by notifyDataSetChanged
     * so the list view stays in step.
     */
    private List<PushMessageRuleEntity.ListBean> mAllList = new ArrayList<PushMessageRuleEntity.ListBean>();

    //右上角状态
    private int current_state = 0;
    public static final int STATE_0 = 0;//原始状态
    public static final int STATE_1 = 1;//全选状态
    public static final int STATE_2 = 2;//全未选状态
    LinearLayout lay_below_choose;
    TextView tv_cancel_choose, tv_sure_choose;//底部取消和确认

    public static TsgzFragment newInstance() {
        return new TsgzFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_tsgz;
    }

    TextView tv_selectstore;
    /**
     * Comma-joined store ids, for example "3,9". It is empty until the user picks stores or the
     * first refresh fills it from the full store list.
     */
    private   String selectStoreId = "";

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        tv_selectstore = v.findViewById(R.id.tv_selectstore);
        // Shows zero stores until a refresh or the store picker supplies the real count.
        tv_selectstore.setText(String.format(getString(R.string.repeatcustomerfaceshop4) , "0"));
        tv_selectstore.setOnClickListener(this);
        lay_below_choose = v.findViewById(R.id.lay_below_choose);
        tv_cancel_choose = v.findViewById(R.id.tv_cancel_choose);
        tv_sure_choose = v.findViewById(R.id.tv_sure_choose);
        tv_cancel_choose.setOnClickListener(this);
        tv_sure_choose.setOnClickListener(this);
        lay_below_choose.setVisibility(View.GONE);
        mRefreshListView = (PullToRefreshListView) v.findViewById(R.id.lv_list);
        mRefreshListView.setCanPullUpAndDowm(true, true, true);
        PauseOnScrollListener pauseOnScrollListener = new PauseOnScrollListener(ImageLoaderUtils.getUniversalImageloader(getActivity()), true, true);
        mRefreshListView.setOnScrollListener(pauseOnScrollListener);
        mListAdapter = new FaceStorePushRuleListAdapter(getActivity(), mAllList);
        mRefreshListView.setAdapter(mListAdapter);
        mRefreshListView.setOnRefreshListener(this);

    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        mRefreshListView.setOnItemClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // mIsFirst is cleared by the first onRefresh, so coming back to this fragment later does
        // not reload the list on its own.
        if (mIsFirst) {
            mRefreshListView.autoRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_selectstore) {//选择店铺
            Intent intent = new Intent(getActivity(), CommChooseStoreActivity.class);
            intent.putExtra("choose_store_id", selectStoreId);
            intent.putExtra("issupportmorestore", true);
            // Passes the current ids so the picker can preselect them, and lets the user choose
            // several stores.
            startActivityForResult(intent, REQUESTCODE_STORE);
        } else if (id == R.id.tv_cancel_choose) {//取消按钮
            reSetState();
        } else if (id == R.id.tv_sure_choose) {//确认按钮
            // The confirm button collects the selected rules and joins their store ids. For
            // example, selected rules for stores 3 and 9 give "3,9".
            List<PushMessageRuleEntity.ListBean> mChooseList = new ArrayList<PushMessageRuleEntity.ListBean>();
            StringBuilder sb=new StringBuilder();
            for (PushMessageRuleEntity.ListBean st : mAllList) {
                if (st.isSelect) {
                    mChooseList.add(st);
                    sb.append(st.store_id+",");
                }
            }
            if (mChooseList.size() == 0) {
                Toast.makeText(getActivity(), "请选择", Toast.LENGTH_SHORT).show();
            } else {
                if(sb.length()>0){
                    // Drops the trailing comma left by the loop.
                    sb.deleteCharAt(sb.length() - 1);
                }
                Intent intent1 = new Intent(getActivity(), GuideRuleEditActivity.class);
                intent1.putExtra("extra_rule_storeid", sb.toString());
                // Full rule details go to the editor only for a single selection; with several
                // rules it receives only the store id list.
                if(mChooseList.size() == 1){
                    intent1.putExtra("extra_rule_detail", mChooseList.get(0));
                }
                startActivity(intent1);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode ==  Activity.RESULT_OK){
            if (data != null) {
                if(requestCode == REQUESTCODE_STORE){
                    String store_id = data.getStringExtra("choose_store_id");
                    selectStoreId = store_id;
                    // The label shows how many ids came back, for example "4,8" gives 2, and the
                    // list then reloads for the new stores.
                    tv_selectstore.setText(String.format(getString(R.string.repeatcustomerfaceshop4) , ""+getStoreIds(store_id).size()));
                    mRefreshListView.autoRefresh();
                }
            }
        }
    }
    /**
     * Splits a comma-joined id string; null or empty input gives an empty list. String.split also
     * drops trailing empty pieces, so "a,b," yields two ids.
     */
    public static ArrayList<String> getStoreIds(String store_ids) {
        ArrayList<String> stores = new ArrayList<String>();
        if (!TextUtils.isEmpty(store_ids)) {
            String[] arr = store_ids.split(",");
            for (String store_id : arr) {
                stores.add(store_id);
            }
        }
        return stores;
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        mIsFirst = false;
        mIsRefresh = true;
        // With no store chosen, every store id is fetched first so that the request is still
        // limited to the user's stores.
        if (TextUtils.isEmpty(selectStoreId)) {
            CStoreManager.getInstance().deliveryStoreList(null, new IStoreCallback<List<IStoreList>>() {
                @Override
                public void onDeliveryStoreList(List<IStoreList> iStoreLists) {
                    // If the store list is empty or null, selectStoreId stays empty and loadInfo
                    // sends no store_ids with the default page size.
                    if (iStoreLists != null && iStoreLists.size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        for (IStoreList store : iStoreLists) {
                            sb.append(store.getStoreId() + ",");
                        }
                        if (sb.length() > 0) {
                            sb.deleteCharAt(sb.length() - 1);
                        }
                        selectStoreId = sb.toString();
                    }
                    // The callback may arrive after the fragment has detached. The label is then
                    // skipped, because getString would need an attached context.
                    if (getActivity() != null) {
                        tv_selectstore.setText(String.format(getString(R.string.repeatcustomerfaceshop4) , "" + getStoreIds(selectStoreId).size()));
                    }
                    loadInfo(1);
                }
            });
        } else {
            loadInfo(1);
        }
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        mIsRefresh = false;
        // Paging data lives on each item, so the last item tells whether another page exists and
        // which page is current.
        PushMessageRuleEntity.ListBean storeHead = mAllList.isEmpty() ? null : mAllList.get(mAllList.size() - 1);
        if (storeHead != null && storeHead.hasNextPage()) {
            loadInfo(storeHead.currentPage + 1);
        } else {
            mRefreshListView.loadmoreFinish(2);
        }
    }

    private void finishRefreshOrLoadmore(int refreshResult) {
        // mIsRefresh was set by onRefresh or onLoadMore, and it picks which indicator to stop.
        if (mIsRefresh) {
            mRefreshListView.refreshFinish(refreshResult);
        } else {
            mRefreshListView.loadmoreFinish(refreshResult);
        }
    }

    public void loadInfo(final int page) {
        NameValueUtils params = new NameValueUtils();
        params.put("page", String.valueOf(page ));
        // The page size follows the number of selected stores. For example, "1,2,3" sends
        // page_size 3, and with no stores the default 20 is sent.
        int size = getStoreIds(selectStoreId).size();
        if(size > 0){
            params.put("page_size", String.valueOf(size));
        } else {
            params.put("page_size", String.valueOf(count));
        }
        if(!TextUtils.isEmpty(selectStoreId)){
            params.put("store_ids" , selectStoreId);
        }
        CustomerManager.getInstance().getPushMessageList(params, new BaseIF<PushMessageRuleEntity>() {
            @Override
            public void onSuccess(PushMessageRuleEntity entity) {
                if(getActivity() != null){
                    finishRefreshOrLoadmore(0);
                    // A refresh replaces the list and leaves selection mode. Load-more appends
                    // instead.
                    if (mIsRefresh) {
                        mAllList.clear();
                        reSetState();
                    }
                    if (entity != null && entity.data != null && entity.data.list != null) {
                        for (PushMessageRuleEntity.ListBean storeHead : entity.data.list) {
                            // Stamps each item with the response's has_more flag and the requested
                            // page, which onLoadMore reads from the last item.
                            storeHead.has_more = entity.data.has_more;
                            storeHead.currentPage = page;
                            mAllList.add(storeHead);
                        }
                    }
                    mListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                if(getActivity() != null){
                    finishRefreshOrLoadmore(1);
                    // A failed refresh empties the list, but a failed load-more keeps the rows
                    // already shown.
                    if (mIsRefresh) {
                        mAllList.clear();
                        mListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In selection mode a tap toggles the item's checkbox. Otherwise it opens the rule detail
        // screen.
        if (current_state != STATE_0) {
            mAllList.get(position).isSelect = !mAllList.get(position).isSelect;
            mListAdapter.notifyDataSetChanged();
            // The loop stops at the first unselected item. isHasUnSelect ends false only when
            // every item is selected, and then the state becomes STATE_2 so the next button press
            // clears all.
            boolean isHasUnSelect = true;
            for (PushMessageRuleEntity.ListBean st : mAllList) {
                if (!st.isSelect) {
                    isHasUnSelect = true;
                    break;
                } else {
                    isHasUnSelect = false;
                }
            }
            if (isHasUnSelect) {
                changeToAllChoose();
            } else {
                changeToAllUnChoose();
            }
        } else {
            Intent intent = new Intent(getActivity(), GuiderRuleDetailActivity.class);
            PushMessageRuleEntity.ListBean storeHead = mAllList.get(position);
            intent.putExtra("extra_rule_detail", storeHead);
            startActivity(intent);
        }

    }

    /**
     * Chooses the top-right label for current_state. Any other value leaves the text unchanged.
     */
    public void setRightText(TextView mTvRight) {
        if (current_state == STATE_0) {
            mTvRight.setText(R.string.repeatcustomerfaceshop5);
        } else if (current_state == STATE_1) {
            mTvRight.setText(R.string.repeatcustomerfaceshop346);
        } else if (current_state == STATE_2) {
            mTvRight.setText(R.string.repeatcustomerfaceshop347);
        }
    }


    /**
     * Called with the host's top-right TextView. From STATE_0 it only shows checkboxes and enters
     * STATE_1. After that, each press moves between STATE_1 and STATE_2, selecting or clearing
     * every item, and the bottom bar is always shown.
     */
    public void changeRightText(TextView mTvRight) {
        Log.i("TsgzFragment" , "current_state=" + current_state);
        if (current_state == STATE_0) {
            current_state = STATE_1;//全选
            for (PushMessageRuleEntity.ListBean st : mAllList) {
                st.isShowCheck = true;
            }
            mListAdapter.notifyDataSetChanged();
        } else if (current_state == STATE_1) {//全未选
            current_state = STATE_2;
            for (PushMessageRuleEntity.ListBean st : mAllList) {
                st.isShowCheck = true;
                st.isSelect = true;
            }
            mListAdapter.notifyDataSetChanged();
        } else if (current_state == STATE_2) {
            current_state = STATE_1;
            for (PushMessageRuleEntity.ListBean st : mAllList) {
                st.isShowCheck = true;
                st.isSelect = false;
            }
            mListAdapter.notifyDataSetChanged();
        }
        setRightText(mTvRight);
        lay_below_choose.setVisibility(View.VISIBLE);
    }

    /**
     * Acts only while this fragment is the host's current fragment. It hides the checkboxes and
     * the bottom bar but leaves each item's isSelect flag as it was.
     */
    public void reSetState() {
        FaceShopMainActivity faceShopMainActivity = (FaceShopMainActivity) getActivity();
        if(faceShopMainActivity.curFragment != null  && faceShopMainActivity.curFragment instanceof TsgzFragment) {
            current_state = STATE_0;
            setRightText(((FaceShopMainActivity) getActivity()).getmTvRight());
            for (PushMessageRuleEntity.ListBean st : mAllList) {
                st.isShowCheck = false;
            }
            lay_below_choose.setVisibility(View.GONE);
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the state and the label change here; the items' isSelect flags are left as they are.
     */
    public void changeToAllChoose() {
        current_state = STATE_1;
        setRightText(((FaceShopMainActivity) getActivity()).getmTvRight());
    }

    public void changeToAllUnChoose() {
        current_state = STATE_2;
        setRightText(((FaceShopMainActivity) getActivity()).getmTvRight());
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Registration here pairs with unregister in onDestroy, so events are received for the whole
     * life of the fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * A bean posted with isAddRuleSuccess set, such as after a rule is saved, triggers a full
     * refresh of the list.
     */
    public void onEventMainThread(PushMessageRuleEntity.ListBean returnbean) {
        if (returnbean != null && returnbean.isAddRuleSuccess) {
            mRefreshListView.autoRefresh();
        }
    }
}
