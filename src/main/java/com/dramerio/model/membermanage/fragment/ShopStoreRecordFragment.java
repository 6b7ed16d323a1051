/*
 * Shows members grouped by the day of their last arrival, for one selected store over a chosen
 * date range, with each day as a pinned-header group and the newest day first. On creation it
 * fetches the store list, keeps the first entry as the selected store and starts a
 * pull-to-refresh. Each refresh or load-more calls loadInfo, whose callback buckets members by day
 * into map, sorts the buckets into mList and hands them to notifyData for the adapter. The date
 * and store pickers report back through onActivityResult, and date changes are exchanged with
 * other subscribers over EventBus through CustomerTabsRefreshBean flags. mIsRefresh is shared
 * between the trigger and the asynchronous callback, and decides whether a response replaces the
 * list or extends it.
 */
package com.dramerio.model.membermanage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.activity.CusChooseStoreActivity;
import com.dramerio.model.membermanage.activity.MemberDetailMainActivity;
import com.dramerio.model.membermanage.adapter.ShopExpandListviewAdapter;
import com.dramerio.model.membermanage.bean.CustomerTabsRefreshBean;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.membermanage.http.entity.MemberListEntity;
import com.dramerio.model.membermanage.listener.IFaceStoreListCallback;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.view.CustomerSelectDateView;
import com.dramerio.model.membermanage.view.PinnedHeaderExpandableListView;
import com.dramerio.model.thridpart.activity.ChooseDateActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.manager.customer.entity.CusStoreList;
import com.dramerio.model.thridpart.module.bean.FaceStoreEntity;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.utils.ScreenUtils;
import com.dramerio.model.thridpart.view.NoAvailableView;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ShopStoreRecordFragment extends BaseFragment implements CustomerSelectDateView.CusCallBackListener, ExpandableListView.OnChildClickListener
        , PinnedHeaderExpandableListView.OnHeaderUpdateListener, PullToRefreshLayout.OnRefreshListener {
    CustomerSelectDateView mCustomerSelectDateView;
    private PinnedHeaderExpandableListView mListView;
    NoAvailableView mNoAvailableView;
    ShopExpandListviewAdapter adapter;
    /**
     * Page size sent as the limit argument of every member list request.
     */
    private static final int COUNT_LIMIT = 20;
    /**
     * Stays true only until the first onRefresh, so initUI starts an automatic refresh only while
     * no load has begun yet.
     */
    private boolean mIsFirst = true;
    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * Set by onRefresh and onLoadMore before each request; the response callback, notifyData and
     * onFinishRefreshOrLoad read it to choose between replacing and appending, and between
     * finishing a refresh and finishing a load-more.
     */
    private boolean mIsRefresh = true;
    /**
     * Range index sent to ChooseDateActivity and read back from its result or from a
     * CustomerTabsRefreshBean, so both sides stay on the same range choice.
     */
    private int mIndex = 1;
    /**
     * Selected stores: sent to the store picker, replaced by its result, and joined into the store
     * id argument of each request.
     */
    private List<CusStoreList> storelist = new ArrayList<>();


    public static ShopStoreRecordFragment newInstance() {
        return new ShopStoreRecordFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initStoreList();
    }

    /**
     * Asks for the store list with no filter and, when any store comes back, makes the first one
     * the only selected store and reloads the members for it.
     */
    private void initStoreList() {
        CMemberManageManager.getInstance().deliveryStoreList(null, new IFaceStoreListCallback<List<FaceStoreEntity.FaceStoreBean>>() {
            @Override
            public void onStoreListSuccess(List<FaceStoreEntity.FaceStoreBean> faceStoreBeen) {
                if (faceStoreBeen != null && faceStoreBeen.size() > 0) {
                    storelist.clear();
                    // Only the first returned entry is kept, built from its group id and group
                    // name, because the date view is set to single-store choice.
                    CusStoreList store = new CusStoreList();
                    store.store_id = faceStoreBeen.get(0).group_id;
                    store.store_name = faceStoreBeen.get(0).group_name;
                    storelist.add(store);
                    // Reloads once the store is known, so the first list is filtered by that
                    // store.
                    mPullToRefreshLayout.autoRefresh();
                }
                if (storelist != null && storelist.size() > 0) {
                    mCustomerSelectDateView.setSingleStoreName(storelist.get(0).store_name);
                }
            }

            // On failure storelist keeps whatever it held, and getSelectStoreIds then returns null
            // while it is empty.
            @Override
            public void onStoreListFailed(VolleyEntity volleyEntity) {

            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_shop_record;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        mCustomerSelectDateView = (CustomerSelectDateView) v.findViewById(R.id.itemview_selectdate);
        // Single-store mode matches the key_is_single flag sent to the store picker in
        // onclickStore.
        mCustomerSelectDateView.setStoreSingleChoose(true);
        mCustomerSelectDateView.setStoreNum();
        mCustomerSelectDateView.setCusCallBackListener(this);
        mPullToRefreshLayout = (PullToRefreshLayout) v.findViewById(R.id.refresh_layout);
        mListView = (PinnedHeaderExpandableListView) v.findViewById(R.id.listview);
        mListView.setCanPullUpAndDown(true, true);

        mNoAvailableView = (NoAvailableView) v.findViewById(R.id.nav_noavailableview);
        // Places the empty-state text at 1.5/8 of the screen height, for example 360 px on a 1920
        // px tall screen.
        mNoAvailableView.measureDistanceToTextView(ScreenUtils.getScreenWidth(getActivity()), ScreenUtils.getScreenHeight(getActivity()) * 1.5f / 8);

        mNoAvailableView.executeClickRefreshToTextView(new NoAvailableView.OnClickRefreshCallback() {
            @Override
            public void onClickRefresh(View view) {
                mPullToRefreshLayout.autoRefresh();
            }
        });
        if (mIsFirst) {
            mPullToRefreshLayout.autoRefresh();
        }
    }

    /**
     * Builds a new adapter, which drops every row shown before; notifyData calls this only on a
     * refresh, so load-more keeps the current adapter.
     */
    private void fillAdapter() {
        adapter = new ShopExpandListviewAdapter(getActivity());
        mListView.setGroupIndicator(null);
        mListView.setAdapter(adapter);
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        mListView.setOnChildClickListener(this);
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        }, false);

        mPullToRefreshLayout.setOnRefreshListener(this);

    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onclickDate() {
        Intent intent = new Intent(getContext(), ChooseDateActivity.class);
        intent.putExtra("mIndex", mIndex);
        intent.putExtra("mDateStrStart", mCustomerSelectDateView.getStartDate());
        intent.putExtra("mDateStrEnd", mCustomerSelectDateView.getEndDate());
        startActivityForResult(intent, 256);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored, and nothing is reloaded.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 256) {
                CustomerSelectDateView.ChooseDateInfo bean = mCustomerSelectDateView.getDateArray(data);
                // The posted bean has the record flag false and the statistics flag true, so
                // onEventMainThread here skips it while subscribers that act on the statistics
                // flag pick up the new range.
                mIndex = bean.mIndex;
                CustomerTabsRefreshBean mCustomerTabsRefreshBean = new CustomerTabsRefreshBean();
                mCustomerTabsRefreshBean.mIndex = mIndex;
                mCustomerTabsRefreshBean.startdate = mCustomerSelectDateView.getStartDate();
                mCustomerTabsRefreshBean.enddate = mCustomerSelectDateView.getEndDate();
                mCustomerTabsRefreshBean.tabRefreshTabRecord = false;
                mCustomerTabsRefreshBean.tabRefreshTabStatistics = true;
                EventBus.getDefault().post(mCustomerTabsRefreshBean);
            } else if (requestCode == 257) {
                // The returned list replaces the old selection and is not merged with it; the
                // first entry's name is shown.
                storelist.clear();
                List<CusStoreList> list = (List<CusStoreList>) data.getSerializableExtra("store_list");
                if (storelist != null) {
                    storelist.addAll(list);
                }
                if (storelist != null && storelist.size() > 0) {
                    mCustomerSelectDateView.setSingleStoreName(storelist.get(0).store_name);
                }

            }
            // Runs for every OK result with data, whatever the request code, reloading with the
            // new range or store.
            mPullToRefreshLayout.autoRefresh();
        }
    }

    /**
     * EventBus handler; it reacts only when the record flag is set, copying the range index and
     * dates into the date view and reloading.
     */
    public void onEventMainThread(CustomerTabsRefreshBean mCustomerTabsRefreshBean) {
        if (mCustomerTabsRefreshBean != null && mCustomerTabsRefreshBean.tabRefreshTabRecord) {
            mIndex = mCustomerTabsRefreshBean.mIndex;
            mCustomerSelectDateView.setText(new String[]{mCustomerTabsRefreshBean.startdate, mCustomerTabsRefreshBean.enddate});
            mPullToRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onclickStore() {
        Intent intent = new Intent(getContext(), CusChooseStoreActivity.class);
        intent.putExtra("store_list", (Serializable) storelist);
        intent.putExtra("key_is_single", true);
        startActivityForResult(intent, 257);
    }

    /**
     * Ends the refresh or load-more animation, passing 0 on success and 1 on failure.
     */
    private void onFinishRefreshOrLoad(boolean isRefresh, boolean isSuccess) {
        if (isRefresh) {
            mPullToRefreshLayout.refreshFinish(isSuccess ? 0 : 1);
        } else {
            mPullToRefreshLayout.loadmoreFinish(isSuccess ? 0 : 1);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Intent intent = new Intent(getActivity(), MemberDetailMainActivity.class);
        intent.putExtra("extra_memberbean", adapter.getChild(groupPosition, childPosition));
        startActivity(intent);
        return false;
    }

    @Override
    public View getPinnedHeader() {
        View headerView = (View) LayoutInflater.from(getActivity()).inflate(R.layout.expandlist_item_group, null);
        headerView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        return headerView;
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        if (adapter == null || mList.size() <= 0 || mList.get(firstVisibleGroupPos).size() <= 0) {
            headerView.setVisibility(View.GONE);
            return;
        } else {
            headerView.setVisibility(View.VISIBLE);
        }
        TextView textView = (TextView) headerView
                .findViewById(R.id.item_record_time);
        MemberBean firstVisibleGroup = adapter.getChild(firstVisibleGroupPos, 0);
        textView.setText(firstVisibleGroup.dateYMDandWeek);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        mNoAvailableView.setVisibility(View.GONE);
        mIsRefresh = true;
        mIsFirst = false;
        loadInfo("0");
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        mIsRefresh = false;
        int next_page = adapter == null ? -1 : adapter.getNextPage();
        if (next_page == -1) {
            mPullToRefreshLayout.loadmoreFinish(0);
        } else {
            loadInfo(next_page + "");
        }


    }

    /**
     * 根据日期获取星期几
     */
    private String getWeekName(Date date) {
        int weekdayCode = DateUtils.getWeekOfDate(date);
        String weekNames[] = {getString(R.string.thirdpart_sunday), getString(R.string.thirdpart_monday)
                , getString(R.string.thirdpart_tuesday), getString(R.string.thirdpart_wednesday)
                , getString(R.string.thirdpart_thursday), getString(R.string.thirdpart_friday)
                , getString(R.string.thirdpart_saturday)};
        return weekNames[weekdayCode];
    }

    /**
     * One inner list per arrival day, sorted newest day first; the adapter shows it, and
     * updatePinnedHeader indexes into it by group position.
     */
    private ArrayList<ArrayList<MemberBean>> mList = new ArrayList<>();

    /**
     * Requests one page of members for the selected range, page and stores, then groups the result
     * by arrival day in the callback.
     */
    public void loadInfo(String page) {
        CMemberManageManager.getInstance().requestMemeberList(null, null, null, null,
                mCustomerSelectDateView.getStartDate()
                , mCustomerSelectDateView.getEndDate(), page, COUNT_LIMIT + "", "1", "1", null, getSelectStoreIds(), null, null, new MemberCallBackListener<MemberListEntity>() {
                    @Override
                    public void onRequestSuccess(MemberListEntity mMemberListEntity) {
                        PringLog.print("lbin", "tab2 会员导购-到店记录");
                        // A response that arrives after the fragment has left its activity is
                        // dropped, because getWeekName and the views need it.
                        if (getActivity() != null) {
                            if (mMemberListEntity != null && "0".equals(mMemberListEntity.getCode())) {
                                // A refresh starts grouping from nothing; a load-more keeps the
                                // earlier days, so members from a new page with an already-seen
                                // day join that day's group.
                                if (mIsRefresh) {
                                    map.clear();
                                    mList.clear();
                                }
                                if (mMemberListEntity.data != null && mMemberListEntity.data.data != null && mMemberListEntity.data.data.size() > 0) {

                                    for (MemberBean bean : mMemberListEntity.data.data) {
                                        // Every bean gets the response's page, limit and count.
                                        bean.page = mMemberListEntity.data.page;
                                        bean.limit = mMemberListEntity.data.limit;
                                        bean.count = mMemberListEntity.data.count;
                                        // Members without a last arrival time are skipped and
                                        // appear in no group.
                                        if (!TextUtils.isEmpty(bean.last_arrive_time)) {
                                            // The yyyy-MM-dd form is the grouping key, and the
                                            // weekday name is appended only for display.
                                            String dateYMD = DateUtils.changeTimeFormat1ToFormat2(bean.last_arrive_time, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                                            Date date = DateUtils.getInstance().strToDate(bean.last_arrive_time);
                                            String weekName = getWeekName(date);
                                            bean.dateYMDandWeek = dateYMD + " " + weekName;
                                            ArrayList<MemberBean> list;
                                            if (map != null && map.containsKey(dateYMD)) {
                                                list = map.get(dateYMD);
                                            } else {
                                                list = new ArrayList<>();
                                                map.put(dateYMD, list);
                                            }
                                            list.add(bean);
                                        }
                                    }
                                    List<Map.Entry<String, ArrayList<MemberBean>>> arrayList = new ArrayList<Map.Entry<String, ArrayList<MemberBean>>>(map.entrySet());
                                    if (arrayList != null && arrayList.size() > 0) {
                                        // newest date first
                                        Collections.sort(arrayList, new Comparator() {
                                            @Override
                                            public int compare(Object o1, Object o2) {
                                                int ret = 0;
                                                if (o1 != null && o2 != null) {
                                                    Map.Entry<String, ArrayList<MemberBean>> oo1 = (Map.Entry<String, ArrayList<MemberBean>>) o2;
                                                    Map.Entry<String, ArrayList<MemberBean>> oo2 = (Map.Entry<String, ArrayList<MemberBean>>) o1;
                                                    if (oo1 != null && oo2 != null && oo1.getKey() != null && oo2.getKey() != null) {
                                                        long timeo1 = DateUtils.getInstance().convertoDateYMD(oo1.getKey().toString());
                                                        long timeo2 = DateUtils.getInstance().convertoDateYMD(oo2.getKey().toString());
                                                        if (timeo1 > timeo2) {
                                                            return 1;
                                                        } else if (timeo1 < timeo2) {
                                                            return -1;
                                                        }
                                                    }
                                                }
                                                return 0;
                                            }
                                        });
                                        // mList is rebuilt from every day in map, so after a
                                        // load-more it holds all pages loaded so far, not just the
                                        // new one.
                                        mList.clear();
                                        Iterator iter = arrayList.iterator();
                                        while (iter.hasNext()) {
                                            Map.Entry entry = (Map.Entry) iter.next();
                                            String key = (String) entry.getKey();
                                            ArrayList<MemberBean> val = (ArrayList) entry.getValue();
                                            mList.add(val);
                                        }

                                    }

                                }
                            }
                            // Also runs when the code is not "0" or the page is empty; after a
                            // successful refresh with no rows mList is empty and the empty view
                            // shows, while a rejected refresh keeps the old mList.
                            notifyData();
                        }
                    }

                    @Override
                    public void onRequestFailed(VolleyEntity volleyEntity) {
                        // Shows the empty view on top of whatever list is shown and reports the
                        // refresh or load-more as failed.
                        mNoAvailableView.setVisibility(View.VISIBLE);
                        onFinishRefreshOrLoad(mIsRefresh, false);
                    }
                });
    }

    /**
     * Arrival day, as yyyy-MM-dd, mapped to that day's members; it builds up across load-more
     * pages and is cleared on each successful refresh.
     */
    HashMap<String, ArrayList<MemberBean>> map = new HashMap<>();

    /**
     * Pushes mList into the adapter, or into a new adapter on a refresh, then shows the list or
     * the empty view and ends the pull animation as a success.
     */
    public void notifyData() {
        if (mIsRefresh) {
            fillAdapter();
        }
        if (mList.size() > 0) {
            adapter.updateAdapter(mList);
            // Every group is expanded after each update, since group clicks are consumed and
            // cannot open them.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                mListView.expandGroup(i);
            }
            mListView.setOnHeaderUpdateListener(this);
            mListView.setVisibility(View.VISIBLE);
            mNoAvailableView.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.GONE);
            mNoAvailableView.setVisibility(View.VISIBLE);
        }
        onFinishRefreshOrLoad(mIsRefresh, true);
    }

    /**
     * Joins the selected store ids with commas, for example ids 12 and 34 become "12,34", and
     * returns null when no store is selected.
     */
    public String getSelectStoreIds() {
        if (storelist == null || storelist.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (CusStoreList store : storelist) {
            builder.append(store.getStoreId() + ",");
        }
        // Drops the trailing comma left by the loop; the empty case returns earlier, so a comma is
        // always present here.
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }


}
