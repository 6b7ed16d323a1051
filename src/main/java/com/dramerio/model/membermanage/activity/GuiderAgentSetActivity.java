/*
 * Turns agent handling on or off for one guide and lets the user pick the agent from the other
 * guides of the same store. The guide's ids, store name, current agent and switch state arrive as
 * intent extras. The agent-state extra sets the switch, its caption and whether the agent grid
 * shows. The grid is filled page by page from the store's guide list, leaving out the guide itself
 * and marking the current agent. Confirming from the title bar saves the selected agent when the
 * switch is on, then sends the switch state; success posts an event and closes the screen.
 */
package com.dramerio.model.membermanage.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.adapter.AgentListImageAdapter;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.customer.CustomerManager;
import com.dramerio.model.thridpart.http.manager.customer.entity.GuideDetailEntity;
import com.dramerio.model.thridpart.http.manager.customer.entity.GuideListEntity;
import com.dramerio.model.thridpart.http.manager.customer.entity.GuiderBean;
import com.dramerio.model.thridpart.view.ComGridView;
import com.dramerio.model.thridpart.view.SlipButton;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableScrollView;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;

public class GuiderAgentSetActivity extends BaseTitleBarActivity implements PullToRefreshLayout.OnRefreshListener {
    public static final String EXTRA_USER_ID = "extra_userid";
    public static final String EXTRA_AGENT_USER_ID = "extra_agent_userid";
    public static final String EXTRA_AGENT_STATE = "extra_agent_state";
    public static final String EXTRA_STORE_NAME = "extra_storename";
    public static final String EXTRA_STORE_ID = "extra_storeid";
    public static final String IS_OPEN = "is_open";

    SlipButton guardsetSlip;
    AgentListImageAdapter adapter;
    TextView tv_check, tv_storename, tv_info;
    private boolean mIsRefresh = true;
    private String count = "20";
    /**
     * Guides shown in the grid; the adapter is built over this list, and isSelect on each bean
     * marks the chosen agent.
     */
    private ArrayList<GuiderBean> mAllList = new ArrayList<>();
    private String userid, storeid, agent_userid, storename;
    private LinearLayout lay_below;

    private PullToRefreshLayout refresh_layout;
    private PullableScrollView scrollView;
    private ComGridView gridView;
    private RelativeLayout relEmpty;
    /**
     * Read from the extra_isdaogouyuan extra; picks between the two sets of info and switch
     * captions.
     */
    boolean isDaogou;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_set);
        // Extras are read before initView because loadInfo, reached through the refresh listener
        // registered there, reads storeid, userid and agent_userid.
        userid = getIntent().getStringExtra(EXTRA_USER_ID);
        storeid = getIntent().getStringExtra(EXTRA_STORE_ID);
        storename = getIntent().getStringExtra(EXTRA_STORE_NAME);
        agent_userid = getIntent().getStringExtra(EXTRA_AGENT_USER_ID);
        isDaogou = getIntent().getBooleanExtra("extra_isdaogouyuan", false);
        initView();
        initData();
    }

    private void initView() {
        guardsetSlip = (SlipButton) findViewById(R.id.guardsetSlip);
        tv_check = (TextView) findViewById(R.id.tv_check);
        tv_storename = (TextView) findViewById(R.id.tv_storename);
        tv_info = (TextView) findViewById(R.id.tv_info);
        refresh_layout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        refresh_layout.setOnRefreshListener(this);
        relEmpty = (RelativeLayout) findViewById(R.id.rel_empty);
        lay_below = (LinearLayout) findViewById(R.id.lay_below);
        scrollView = (PullableScrollView) findViewById(R.id.scollview);
        gridView = (ComGridView) findViewById(R.id.gridView);

        scrollView.setCanPullToRefresh(true, true);

        adapter = new AgentListImageAdapter(this, mAllList);
        gridView.setAdapter(adapter);

        // Stays hidden until initData applies the switch state through setCheckTextContent.
        lay_below.setVisibility(View.GONE);

        refresh_layout.autoRefresh();
    }


    private void initData() {
        tv_info.setText(isDaogou ? R.string.repeatcustomerfaceshop340 : R.string.repeatcustomerfaceshop340_1);

        String state = getIntent().getStringExtra(EXTRA_AGENT_STATE);
        // Only the string "1" counts as on, so a missing or any other extra leaves the switch off.
        boolean isopen = "1".equals(state);
        guardsetSlip.setCheck(isopen);
        setCheckTextContent(isopen);
        tv_storename.setText(TextUtils.isEmpty(storename) ? "--" : storename);

        guardsetSlip.SetOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean CheckState) {
                setCheckTextContent(CheckState);
            }
        });
    }

    /**
     * Sets the caption for the current guide type, and shows the agent area only while the switch
     * is on, so turning the switch off hides the grid.
     */
    private void setCheckTextContent(boolean ischeck) {
        if (isDaogou) {
            tv_check.setText(ischeck ? R.string.repeatcustomerfaceshop341 : R.string.repeatcustomerfaceshop342);
        } else {
            tv_check.setText(ischeck ? R.string.repeatcustomerfaceshop341_1 : R.string.repeatcustomerfaceshop342_1);
        }
        lay_below.setVisibility(ischeck ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.repeatcustomerfaceshop36);
        // The right title button is the confirm action handled by onTitleBarClickRight.
        right.setVisibility(View.VISIBLE);
        right.setText(R.string.repeatcustomer230);
    }

    @Override
    public void onTitleBarClickRight(View view) {
        if (guardsetSlip.isChecked()) {

            GuiderBean bean = null;
            for (GuiderBean b : mAllList) {
                if (b.isSelect) {
                    bean = b;
                    break;
                }
            }

            if (bean == null) {
                showContent(this, "请选择代理人");
                return;
            }
            NameValueUtils param = new NameValueUtils();
            param.put("user_id", userid);
            param.put("agent_user_id", bean.user_id);

            showViewStubLoading();
            CustomerManager.getInstance().setAgent(param, new BaseIF<BaseEntity>() {
                @Override
                public void onSuccess(BaseEntity baseEntity) {
                    requestOpen();
                }

                @Override
                public void onFailed(VolleyEntity volleyEntity) {
                    hideViewStubLoading();
                    showContent(GuiderAgentSetActivity.this, "设置失败");
                }
            });
        } else {
            requestOpen();
        }
    }

    /**
     * Sends the switch as state "1" or "0", read from the switch when this runs. With no user id
     * it only hides the loading view, which the setAgent step may have shown.
     */
    public void requestOpen() {

        if (TextUtils.isEmpty(userid)) {
            hideViewStubLoading();
        } else {
            NameValueUtils param = new NameValueUtils();
            param.put("user_id", userid);
            param.put("state", guardsetSlip.isChecked() ? "1" : "0");

            showViewStubLoading();
            CustomerManager.getInstance().agentSwitch(param, new BaseIF<BaseEntity>() {
                @Override
                public void onSuccess(BaseEntity baseEntity) {
                    hideViewStubLoading();
                    showContent(GuiderAgentSetActivity.this, "设置成功");
                    // Posted on EventBus just before finish(), with isAgentOpenSuccess as the only
                    // field set here.
                    GuideDetailEntity.GuiderDetailBean returnbean = new GuideDetailEntity.GuiderDetailBean();
                    returnbean.isAgentOpenSuccess = true;
                    EventBus.getDefault().post(returnbean);
                    finish();
                }

                @Override
                public void onFailed(VolleyEntity volleyEntity) {
                    hideViewStubLoading();
                    // A failure carrying code 711113 gets its own prompt; every other failure,
                    // including a null entity, gets the generic one.
                    if (volleyEntity != null && "711113".equals(volleyEntity.getCode())) {
                        showContent(GuiderAgentSetActivity.this, "请先设置代理人");
                    } else {
                        showContent(GuiderAgentSetActivity.this, "设置失败");
                    }
                    // On any failure the switch is flipped back to the state it had before the
                    // tap.
                    guardsetSlip.setCheck(!guardsetSlip.isChecked());
                }
            });
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        mIsRefresh = true;
        loadInfo(1);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        mIsRefresh = false;
        if (mAllList.isEmpty()) {
            refresh_layout.loadmoreFinish(6);
        } else {
            GuiderBean bean = mAllList.get(mAllList.size() - 1);
            if (bean != null) {
                if (bean.hasNextPage()) {
                    loadInfo(bean.currentPage + 1);
                    return;
                }
            }
            refresh_layout.loadmoreFinish(6);
        }
    }

    public void loadInfo(final int page) {
        // Without a store id no request is made; the message shows and the gesture is finished as
        // a success so the spinner stops.
        if (TextUtils.isEmpty(storeid)) {
            showContent(this, "查询失败，请先给该导购绑定门店");
            refreshSuccess(true);
        } else {
            NameValueUtils params = new NameValueUtils();
            params.put("page", String.valueOf(page));
            params.put("page_size", String.valueOf(count));
            if (!TextUtils.isEmpty(storeid)) {
                params.put("store_ids", storeid);
            }
            CustomerManager.getInstance().getGuideList(params, new BaseIF<GuideListEntity>() {
                @Override
                public void onSuccess(GuideListEntity guideListEntity) {

                    refreshSuccess(true);

                    if (mIsRefresh) {
                        mAllList.clear();
                    }
                    if (guideListEntity != null && guideListEntity.data != null) {
                        if (guideListEntity.data.list != null) {
                            // Example: with userid A and agent_userid B, a page listing A, B and C
                            // keeps B and C, selecting B and not C. user_id on each listed bean
                            // must not be null for the equals call below.
                            for (GuiderBean bean : guideListEntity.data.list) {
                                // the guide itself cannot be chosen as its own agent
                                if (!TextUtils.equals(userid, bean.user_id)) {
                                    bean.has_more = guideListEntity.data.has_more;
                                    bean.currentPage = page;
                                    mAllList.add(bean);
                                    if (bean.user_id.equals(agent_userid)) {
                                        bean.isSelect = true;
                                    } else {
                                        bean.isSelect = false;
                                    }
                                }
                            }
                        }
                    }

                    // With no current agent, the first guide is preselected on a refresh. Confirming
                    // without tapping then still sends an agent.
                    if (mIsRefresh && TextUtils.isEmpty(agent_userid) && mAllList.size() > 0) {
                        mAllList.get(0).isSelect = true;
                    }

                    adapter.notifyDataSetChanged();
                    // The empty view appears whenever no guide remains, including when the only
                    // guide in the store is the user itself.
                    relEmpty.setVisibility(mAllList.isEmpty() ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onFailed(VolleyEntity volleyEntity) {
                    refreshSuccess(false);

                    // A failed load-more keeps the guides already shown.
                    if (mIsRefresh) {
                        mAllList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    relEmpty.setVisibility(mAllList.isEmpty() ? View.VISIBLE : View.GONE);
                }
            });
        }
    }

    /**
     * Ends the gesture named by mIsRefresh, passing 0 on success and 1 on failure.
     */
    private void refreshSuccess(boolean isSuccess) {
        if (mIsRefresh) {
            refresh_layout.refreshFinish(isSuccess ? 0 : 1);
        } else {
            refresh_layout.loadmoreFinish(isSuccess ? 0 : 1);
        }
    }


}
