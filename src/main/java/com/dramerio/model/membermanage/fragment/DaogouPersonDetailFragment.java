/*
 * Shows one guide's profile, the guide's bound customers in a paged list, the agent-service state
 * and the attendance status, all keyed by the user id passed in the arguments. A pull-to-refresh
 * fires three independent requests: the guide detail, page 1 of the customer list and the
 * schedule. Each one fills its own views when it returns. Load-more finds the next page from the
 * page number and has_more value stamped on the last loaded customer. EventBus events re-run
 * single requests, and taps open other screens. Picking an account returns here through
 * onActivityResult and is sent to the bind request.
 */
package com.dramerio.model.membermanage.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.activity.GuiderAgentSetActivity;
import com.dramerio.model.membermanage.activity.GuiderCustomerSearchActivity;
import com.dramerio.model.membermanage.activity.KaoqinRuleDetailActivity;
import com.dramerio.model.membermanage.adapter.GuiderCustomerListAdapter;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.thridpart.activity.common.CommChooseAssignorActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.customer.CustomerManager;
import com.dramerio.model.thridpart.http.manager.customer.entity.GuideDetailEntity;
import com.dramerio.model.thridpart.http.manager.customer.entity.GuiderCustomerBean;
import com.dramerio.model.thridpart.http.manager.customer.entity.GuiderCustomerEntity;
import com.dramerio.model.thridpart.http.manager.customer.entity.KaoqinMyScheduleEntity;
import com.dramerio.model.thridpart.utils.ActivityRoute;
import com.dramerio.model.thridpart.view.ComListView;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableScrollView;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.ImageLoaderUtils;
import com.dramerio.model.view.treeview.bean.TreeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click handler for the four tappable views wired in initListener and as the
 * refresh listener of mRefreshLayout.
 */
public class DaogouPersonDetailFragment extends BaseFragment implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
    public static final String EXTRA_USERID = "extra_userid";
    public static final String EXTRA_IS_FROM_HOMEPAGE = "extra_isfromhomepage";
    public static final String EXTRA_IS_DAOGOUYUAN = "extra_isdaogouyuan";
    /**
     * faceuserid comes from the arguments. storeid, storename and agent_userid stay null until
     * requestUserInfo succeeds, and onClick forwards them to other screens.
     */
    public String faceuserid;
    public String storeid;
    public String storename;
    public String agent_userid;
    TextView tv_name_sex_age;
    TextView tv_store;
    TextView tv_phone;
    TextView tv_binderuser;
    ImageView img_detail;
    TextView tv_binderuser_count;
    TextView tv_open_state;
    ComListView lv_bindusers;
    GuiderCustomerListAdapter adapter;
    TextView tv_search;
    RelativeLayout rel_agent;
    TextView tv_kaoqin;
    RelativeLayout rel_empty;
    RelativeLayout rel_kaoqin;
    private PullToRefreshLayout mRefreshLayout;
    private PullableScrollView scrollview;
    /**
     * The adapter is built on this same list instance, so it is filled or cleared in place and
     * must be followed by notifyDataSetChanged.
     */
    private List<GuiderCustomerBean> mAllList = new ArrayList<GuiderCustomerBean>();
    private boolean mIsFirst = true;
    /**
     * Set by the latest onRefresh or onLoadMore. It decides whether a loadInfo result replaces or
     * extends the list and which finish method ends the indicator.
     */
    private boolean mIsRefresh = true;
    /**
     * Page size sent with every customer list request.
     */
    private String count = "20";
    /**
     * Agent state from the detail response, or "" when the response has none. It is forwarded to
     * the agent settings screen.
     */
    private String currentState;
    /**
     * Makes onStart start a refresh only the first time for this instance.
     */
    boolean isFirst = true;
    public static final int REQUESTCODE_ACCOUNT = 2;
    boolean isDaogouyuan;

    /**
     * Packs the user id and the isdaogouyuan flag into the arguments that onCreate reads back.
     */
    public static DaogouPersonDetailFragment newInstance(String userid, boolean isdaogouyuan) {
        DaogouPersonDetailFragment tabFragment = new DaogouPersonDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_USERID, userid);
        bundle.putBoolean(EXTRA_IS_DAOGOUYUAN, isdaogouyuan);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is matched by unregister in onDestroy, so the onEventMainThread
        // handlers receive events for the fragment's whole lifetime.
        EventBus.getDefault().register(this);
        // A missing key leaves faceuserid null, and requestUserInfo then sends nothing.
        faceuserid = getArguments().getString(EXTRA_USERID, null);
        isDaogouyuan = getArguments().getBoolean(EXTRA_IS_DAOGOUYUAN, false);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_daogou_persondetail;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        tv_name_sex_age = (TextView) v.findViewById(R.id.tv_name_sex_age);
        tv_store = (TextView) v.findViewById(R.id.tv_store);
        tv_phone = (TextView) v.findViewById(R.id.tv_phone);
        tv_binderuser = (TextView) v.findViewById(R.id.tv_binderuser);
        tv_open_state = (TextView) v.findViewById(R.id.tv_open_state);
        img_detail = (ImageView) v.findViewById(R.id.img_detail);
        tv_binderuser_count = (TextView) v.findViewById(R.id.tv_binderuser_count);
        tv_search = (TextView) v.findViewById(R.id.tv_search);
        mRefreshLayout = (PullToRefreshLayout) v.findViewById(R.id.refresh_layout);
        scrollview = (PullableScrollView) v.findViewById(R.id.scrollview);
        rel_agent = (RelativeLayout) v.findViewById(R.id.rel_agent);
        rel_kaoqin = (RelativeLayout) v.findViewById(R.id.rel_kaoqin);
        tv_kaoqin = (TextView) v.findViewById(R.id.tv_kaoqin);
        rel_empty = (RelativeLayout) v.findViewById(R.id.rel_empty);
        // The empty view shows from the start and is only hidden once loadInfo returns at least
        // one customer.
        rel_empty.setVisibility(View.VISIBLE);
        scrollview.setCanPullToRefresh(true, true);
        mRefreshLayout.setOnRefreshListener(this);
        // The isDaogouyuan flag hides the top section of the layout.
        if (isDaogouyuan) {
            v.findViewById(R.id.rel_top).setVisibility(View.GONE);
        }
        // Placeholders stay in place unless the detail response has non-empty values for these
        // fields.
        tv_store.setText(getString(R.string.repeatcustomerfaceshop28,"--"));
        tv_phone.setText(getString(R.string.repeatcustomerfaceshop29,"--"));
        tv_binderuser_count.setText(getString(R.string.repeatcustomerfaceshop34,"0"));
        scrollview.smoothScrollTo(0, 0);
        lv_bindusers=(ComListView)v.findViewById(R.id.lv_bindusers);
        adapter=new GuiderCustomerListAdapter(getActivity(),mAllList);
        lv_bindusers.setAdapter(adapter);
        lv_bindusers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mAllList directly, so the list rows must match the list
                // order one to one.
                GuiderCustomerBean bean=mAllList.get(position);
                ActivityRoute.getInstance().jumpToCustomerDetail(null,null,bean.store_name,null,bean.user_id,bean.store_id,null,getActivity(),2);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Later starts, such as returning from a pushed activity, don't reload. Changes arrive
        // through the EventBus handlers instead.
        if (isFirst) {
            mRefreshLayout.autoRefresh();
            isFirst = false;
        }

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        tv_search.setOnClickListener(this);
        rel_agent.setOnClickListener(this);
        rel_kaoqin.setOnClickListener(this);
        tv_binderuser.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Dispatches on the view id. Each branch opens a different screen with the guide's id.
        if (id == R.id.tv_search) {
            Intent intent = new Intent(getActivity(), GuiderCustomerSearchActivity.class);
            intent.putExtra(EXTRA_USERID, faceuserid);
            startActivity(intent);
        } else if (id == R.id.rel_agent) {
            Intent intent = new Intent(getActivity(), GuiderAgentSetActivity.class);
            // These values are null if the detail request has not yet succeeded.
            intent.putExtra("extra_agent_state", currentState);
            intent.putExtra("extra_userid", faceuserid);
            intent.putExtra("extra_storeid", storeid);
            intent.putExtra("extra_storename", storename);
            intent.putExtra("extra_agent_userid", agent_userid);
            intent.putExtra("extra_isdaogouyuan", isDaogouyuan);
            startActivity(intent);
        }
        //我的考勤
        else if (id == R.id.rel_kaoqin) {
            Intent intent = new Intent(getActivity(), KaoqinRuleDetailActivity.class);
            intent.putExtra("extra_isdaogouyuan", isDaogouyuan);
            intent.putExtra("extra_userid", faceuserid);
            startActivity(intent);
            //选择账号
        } else if (id == R.id.tv_binderuser) {
            // Choosing an account only happens while no account is shown. Once tv_binderuser has
            // text, a tap on it does nothing.
            String account = tv_binderuser.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                // storeid comes from the detail response, so a tap before it loads only shows a
                // message.
                if (TextUtils.isEmpty(storeid)) {
                    showContent(getActivity(), "门店id为空");
                } else {
                    Intent intent = new Intent(getActivity(), CommChooseAssignorActivity.class);
                    intent.putExtra("EXTRA_more_choose", false);
                    intent.putExtra("EXTRA_STORE_ID", storeid);
                    intent.putExtra("EXTRA_IS_CHOOSE_ACOOUNT", true);
                    startActivityForResult(intent, REQUESTCODE_ACCOUNT);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, or results without data, are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUESTCODE_ACCOUNT:
                    // A null tree or a non-String object1 throws inside the try. The name then
                    // stays "" and no bind request is sent.
                    TreeBean tree = (TreeBean) data.getSerializableExtra("EXTRA_LIST");
                    String name = "";
                    try {
                        name = (String) tree.getObject1();
                    } catch (Exception e) {
                    }
                    if (!TextUtils.isEmpty(name)) {
                        // Copied to a final local so the callbacks can show and set it.
                        final String finalname = name;
                        showViewStubLoading();
                        NameValueUtils nvu = new NameValueUtils();
                        nvu.put("user_id", faceuserid);
                        nvu.put("account", name);
                        CustomerManager.getInstance().guiderBind(nvu, new BaseIF<BaseEntity>() {
                            @Override
                            public void onSuccess(BaseEntity o) {
                                hideViewStubLoading();
                                showContent(getActivity(), "绑定成功");
                                // Only the label is updated and the detail is not fetched again,
                                // so the choose-account tap is now disabled.
                                tv_binderuser.setText(finalname);
                            }

                            @Override
                            public void onFailed(VolleyEntity e) {
                                hideViewStubLoading();
                                // Code 711115 means the account is already bound by another
                                // guide. Any other failure shows the generic failure.
                                if (e != null && "711115".equals(e.getCode())) {
                                    showContent(getActivity(), "账号" + finalname + "已被其他导购绑定");
                                } else {
                                    showContent(getActivity(), "绑定失败");
                                }
                            }
                        });
                    }
                    break;
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The three requests run independently. Only loadInfo ends the refresh indicator, through
        // finishRefreshOrLoadmore.
        mIsFirst = false;
        mIsRefresh = true;
        requestUserInfo();
        loadInfo(1);
        requestKaoqinData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The paging state lives on the beans themselves. For example, if the last bean has
        // currentPage 2 and hasNextPage() is true, page 3 is requested.
        mIsRefresh = false;
        if (mAllList.isEmpty()) {
            // No request is made here. The indicator is closed right away with the value 6.
            mRefreshLayout.loadmoreFinish(6);
        } else {
            GuiderCustomerBean last = mAllList.get(mAllList.size() - 1);
            if (last != null && last.hasNextPage()) {
                loadInfo(last.currentPage + 1);
            } else {
                mRefreshLayout.loadmoreFinish(6);
            }
        }
    }

    /**
     * Page 1 with mIsRefresh true replaces the list, and later pages append to it.
     */
    private void loadInfo(final int page) {
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("page", String.valueOf(page));
        nvu.put("user_id", faceuserid);
        nvu.put("page_size", String.valueOf(count));
        CustomerManager.getInstance().getGuideCustomerList(nvu, new BaseIF<GuiderCustomerEntity>() {
            @Override
            public void onSuccess(GuiderCustomerEntity o) {
                // The indicator ends first: 0 on success, 1 on failure.
                finishRefreshOrLoadmore(0);
                if (mIsRefresh) {
                    mAllList.clear();
                }
                if (o != null && o.data != null && o.data.list != null) {
                    for (GuiderCustomerBean bean : o.data.list) {
                        // Each bean is stamped with has_more and its page number so that
                        // onLoadMore can work out the next page from the last row alone. A refresh
                        // that returns 20 beans marks them page 1, and the next load-more appends
                        // page 2 beans.
                        bean.has_more = o.data.has_more;
                        bean.currentPage = page;
                        mAllList.add(bean);
                    }
                }
                adapter.notifyDataSetChanged();
                // The empty view follows the total list, not just the latest page.
                rel_empty.setVisibility(mAllList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(VolleyEntity e) {
                finishRefreshOrLoadmore(1);
                // A failed load-more keeps the rows already shown. A failed refresh empties the
                // list and shows the empty view.
                if (mIsRefresh) {
                    mAllList.clear();
                    adapter.notifyDataSetChanged();
                    rel_empty.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Routes the result to the refresh or load-more indicator, depending on which one mIsRefresh
     * says started the request.
     */
    private void finishRefreshOrLoadmore(int result) {
        if (mIsRefresh) {
            mRefreshLayout.refreshFinish(result);
        } else {
            mRefreshLayout.loadmoreFinish(result);
        }
    }

    private void requestUserInfo() {
        // With no user id, no detail request is sent and the placeholders remain.
        if (!TextUtils.isEmpty(faceuserid)) {
            NameValueUtils param = new NameValueUtils();
            param.put("user_id", faceuserid);
            CustomerManager.getInstance().getGuideDetail(param, new BaseIF<GuideDetailEntity>() {
                @Override
                public void onSuccess(GuideDetailEntity entity) {
                    // A fragment that is no longer attached is skipped, because getString and
                    // getActivity().getApplicationContext() need an attached activity.
                    if (getActivity() != null && entity != null && entity.data != null) {
                        //头像
                        String imgurl = "";
                        if (!TextUtils.isEmpty(entity.data.img_url)) {
                            imgurl = entity.data.img_url;
                        }
                        ImageLoaderUtils.loadImageViewLoading(getActivity().getApplicationContext(), imgurl, img_detail);
                        //门店
                        if (!TextUtils.isEmpty(entity.data.store_name)) {
                            tv_store.setText(getString(R.string.repeatcustomerfaceshop28, entity.data.store_name));
                        }
                        //名字等
                        String name = "";
                        // Joins the non-empty parts. For example, name "A", sex "2" and age "30"
                        // give "A，女，30岁". Any sex value other than "1" gives 女.
                        if (!TextUtils.isEmpty(entity.data.name)) {
                            name += entity.data.name + "，";
                        }
                        if (!TextUtils.isEmpty(entity.data.sex)) {
                            if ("1".equals(entity.data.sex)) {
                                name += "男，";
                            } else {
                                name += "女，";
                            }
                        }
                        if (!TextUtils.isEmpty(entity.data.age)) {
                            name += entity.data.age + "岁";
                        }
                        tv_name_sex_age.setText(name);
                        //手机号
                        if (!TextUtils.isEmpty(entity.data.mobile)) {
                            tv_phone.setText(getString(R.string.repeatcustomerfaceshop29, entity.data.mobile));
                        }
                        if (!TextUtils.isEmpty(entity.data.total_bind_customers)) {
                            tv_binderuser_count.setText(getString(R.string.repeatcustomerfaceshop34, entity.data.total_bind_customers));
                        }
                        // An empty bind_account clears the label, which enables the choose-account
                        // tap again.
                        if(!TextUtils.isEmpty(entity.data.bind_account)){
                            tv_binderuser.setText(entity.data.bind_account);
                        }else{
                            tv_binderuser.setText("");
                        }

                        // Assigned even when null. onClick then shows the empty store message
                        // instead of opening the chooser.
                        storeid = entity.data.store_id;
                        storename = entity.data.store_name;
                        //代服开启状态
                        if (entity.data.agent_man != null && !TextUtils.isEmpty(entity.data.agent_man.user_id)) {
                            agent_userid = entity.data.agent_man.user_id;
                        } else {
                            agent_userid = "";
                        }
                        if (entity.data.agent_state != null && !TextUtils.isEmpty(entity.data.agent_state)) {
                            currentState = entity.data.agent_state;
                        } else {
                            currentState = "";
                        }
                        setAgentState(currentState, entity.data.agent_man);

                    }
                }

                @Override
                public void onFailed(VolleyEntity e) {

                }
            });
        }
    }

    /**
     * Only state "1" counts as on. With an agent named B and bind_acount x, the label becomes
     * "B(x)". With no name, bind_acount is shown alone. Any other state, including "", shows 未开启.
     */
    public void setAgentState(String state, GuideDetailEntity.GuiderDetailBean.AgentManBean beanagent) {
        if ("1".equals(state)) {
            tv_open_state.setText("已开启");
            if (beanagent != null) {
                String name = "";
                if (!TextUtils.isEmpty(beanagent.name)) {
                    name += beanagent.name;
                    if (!TextUtils.isEmpty(beanagent.bind_acount)) {
                        name += "(" + beanagent.bind_acount + ")";
                    }
                } else {
                    name += beanagent.bind_acount;
                }
                if (!TextUtils.isEmpty(name)) {
                    tv_open_state.setText(name);
                }
            }
        } else {
            tv_open_state.setText("未开启");
        }
    }

    /**
     * A posted detail bean re-fetches only the guide detail. The customer list and schedule are
     * left as they are.
     */
    public void onEventMainThread(GuideDetailEntity.GuiderDetailBean returnbean) {
        if (returnbean != null) {
            requestUserInfo();
        }
    }

    /**
     * Only a MemberBean with isRefreshMemberSale set scrolls to the top and starts a full refresh
     * of all three requests.
     */
    public void onEventMainThread(MemberBean returnbean) {
        if (returnbean != null && returnbean.isRefreshMemberSale) {
            scrollview.smoothScrollTo(0, 0);
            mRefreshLayout.autoRefresh();
        }
    }

    //请求考勤时间
    public void onEventMainThread(KaoqinMyScheduleEntity.KaoqinMyScheduleBean entity) {
        // Only a schedule bean with isAddSuccess set triggers the re-fetch.
        if (null != entity && entity.isAddSuccess) {
            requestKaoqinData();
        }
    }

    /**
     * A non-empty form_type selects repeatcustomerfaceshop535. No data, or a failed request,
     * selects repeatcustomerfaceshop536.
     */
    private void requestKaoqinData() {
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("user_id", faceuserid);
        CustomerManager.getInstance().faceShoppingGuideMySchedule(nvu, new BaseIF<KaoqinMyScheduleEntity>() {
            @Override
            public void onSuccess(KaoqinMyScheduleEntity entity) {
                if (null != getActivity()) {
                    if (null != entity && null != entity.data && !TextUtils.isEmpty(entity.data.form_type)) {
                        tv_kaoqin.setText(R.string.repeatcustomerfaceshop535);
                    } else {
                        tv_kaoqin.setText(R.string.repeatcustomerfaceshop536);
                    }
                }
            }

            @Override
            public void onFailed(VolleyEntity e) {
                tv_kaoqin.setText(R.string.repeatcustomerfaceshop536);
            }
        });
    }
}
