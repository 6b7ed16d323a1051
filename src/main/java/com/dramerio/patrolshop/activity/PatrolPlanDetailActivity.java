/*
 * Shows a patrol plan's check items on three tabbed pages and either caches the entered results or
 * submits them. onCreate reads the Extra_data passed in the intent, builds the views and the three
 * fragments, then requests the plan detail. requestData fills the fragments from the cache when
 * all three cached lists exist for the plan/template/store key, and otherwise from the server. The
 * left title button closes the page and caches each fragment's alllist. The right button merges
 * the three alllists through getItemJsonStr and addToAllList, posts them as JSON, and on success
 * returns RESULT_OK and clears the cache.
 */
package com.dramerio.patrolshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dramerio.model.thridpart.activity.BaseViewStubActivity;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.patrolshop.PatrolshopManager;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PlanCheckItemInfoEntity;
import com.dramerio.model.thridpart.view.PagerSlidingTabStrip;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.PatrolPlanConstantData;
import com.dramerio.patrolshop.R;
import com.dramerio.patrolshop.adapter.bean.PlatrolCommitJsonBean;
import com.dramerio.patrolshop.fragment.PatrolPlanDetailFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 计划详情页
 */

public class PatrolPlanDetailActivity extends BaseViewStubActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;
    private PagerSlidingTabStrip mTabLayout;
    private FragmentPagerAdapter mAdapter;

    /**
     * Parallel to list_fragment: the title at index i labels the fragment at index i, and the
     * adapter's page count comes from this list.
     */
    private List<String> list_title;
    private List<PatrolPlanDetailFragment> list_fragment;

    TextView tv_viewstub_titlebar_left, tv_viewstub_titlebar_right, tv_viewstub_titlebar_title;
    public static final String EXTRA_DATA = "extra_data";
    /**
     * Null when the caller omitted EXTRA_DATA, which is why most uses check it first.
     */
    public Extra_data mExtraData;

    /**
     * Direct references to the three pages, so the click handlers and request callbacks can read
     * or fill each fragment's alllist without going through the adapter.
     */
    PatrolPlanDetailFragment mFragment1, mFragment2, mFragment3;

    /**
     * Set to the first page in initdata and replaced in onPageSelected whenever the user changes
     * tabs.
     */
    public PatrolPlanDetailFragment curFragment;

    /**
     * Serializable so a caller can pass it whole as the EXTRA_DATA intent extra; planid,
     * templates_id and storeid together form the cache key used below.
     */
    public static class Extra_data implements Serializable {
        public String planid; // 计划id
        public String templates_id; // 模板id
        public String address; // 地点
        public String title; // 计划标题
        public String provinces;

        public String storename;
        public String storeid;
        public String lat;
        public String lng;

    }

    /**
     * getCount uses the title list while getItem uses the fragment list, so both lists must have
     * the same length or getItem goes out of range.
     */
    public class MyViewpagerAdapter extends FragmentPagerAdapter {
        private List<PatrolPlanDetailFragment> list_fragment;
        private List<String> list_Title;

        public MyViewpagerAdapter(FragmentManager fm, List<PatrolPlanDetailFragment> list_fragment,
                List<String> list_Title) {
            super(fm);
            this.list_fragment = list_fragment;
            this.list_Title = list_Title;
        }

        @Override
        public PatrolPlanDetailFragment getItem(int position) {
            return list_fragment.get(position);
        }

        @Override
        public int getCount() {
            return list_Title.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list_Title.get(position % list_Title.size());
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_patrolplan_detail);
        // getSerializableExtra returns null when the extra is missing, leaving mExtraData null.
        this.mExtraData = (Extra_data) getIntent().getSerializableExtra(EXTRA_DATA);

        // The order matters: initdata needs the pager and tab strip found in initViews, and
        // requestData's callbacks call the fragments that initdata creates.
        initViews();
        initdata();
        requestData();
    }

    private void initViews() {
        mTabLayout = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        tv_viewstub_titlebar_left = (TextView) findViewById(R.id.tv_viewstub_titlebar_left);
        tv_viewstub_titlebar_right = (TextView) findViewById(R.id.tv_viewstub_titlebar_right);
        tv_viewstub_titlebar_title = (TextView) findViewById(R.id.tv_viewstub_titlebar_title);
        tv_viewstub_titlebar_left.setOnClickListener(this);
        tv_viewstub_titlebar_right.setOnClickListener(this);
        // When no title is passed, the title view keeps whatever text the layout gives it.
        if (null != mExtraData && !TextUtils.isEmpty(mExtraData.title))
            tv_viewstub_titlebar_title.setText(mExtraData.title);
    }

    private void initdata() {

        list_fragment = new ArrayList<PatrolPlanDetailFragment>();
        list_title = new ArrayList<String>();

        // Tab order is fixed here as xxxc, zdjt, znxc, and the cache methods in onClick and
        // requestData use that same fragment-to-type pairing.
        mFragment1 = PatrolPlanDetailFragment.newInstance(PatrolPlanDetailFragment.PatrolType.xxxc);
        list_fragment.add(mFragment1);
        list_title.add(getString(R.string.patrolshop_string309));

        mFragment2 = PatrolPlanDetailFragment.newInstance(PatrolPlanDetailFragment.PatrolType.zdjt);
        list_fragment.add(mFragment2);
        list_title.add(getString(R.string.patrolshop_string308));

        mFragment3 = PatrolPlanDetailFragment.newInstance(PatrolPlanDetailFragment.PatrolType.znxc);
        list_fragment.add(mFragment3);
        list_title.add(getString(R.string.patrolshop_string307));

        if (list_title.size() > 0) {
            // With the limit equal to the page count (3), no page is torn down when the user
            // swipes to another tab.
            mViewPager.setOffscreenPageLimit(list_title.size());
            mAdapter = new MyViewpagerAdapter(getSupportFragmentManager(), list_fragment, list_title);
            mViewPager.setAdapter(mAdapter);
            mTabLayout.setViewPager(mViewPager);
            mTabLayout.setShouldExpand(true);
            curFragment = list_fragment.get(0);
            // The listener is registered on the tab strip rather than the pager because the strip
            // installs itself as the pager's listener and forwards the events.
            mTabLayout.setOnPageChangeListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_viewstub_titlebar_left) {
            // finish only schedules the close, so the caching below still runs.
            finish();
            // Saving checks only planid and templates_id, while removal after a successful submit
            // also requires storeid.
            if (null != mExtraData && !TextUtils.isEmpty(mExtraData.planid)
                    && !TextUtils.isEmpty(mExtraData.templates_id)) {
                // 缓存
                if (null != mFragment1.alllist) {
                    // Each list is cached on its own, and a fragment that never received data is
                    // skipped. requestData restores from the cache only when all three lists
                    // exist, so a partial cache falls back to server data.
                    PatrolPlanConstantData.addXXXC(mExtraData.planid, mExtraData.templates_id, mExtraData.storeid,
                            mFragment1.alllist);
                }
                if (null != mFragment2.alllist)
                    PatrolPlanConstantData.addZDJT(mExtraData.planid, mExtraData.templates_id, mExtraData.storeid,
                            mFragment2.alllist);
                if (null != mFragment3.alllist)
                    PatrolPlanConstantData.addZNXD(mExtraData.planid, mExtraData.templates_id, mExtraData.storeid,
                            mFragment3.alllist);
            }
        } else if (id == R.id.tv_viewstub_titlebar_right) {
            // An empty result means no check item qualified under addToAllList's rules, so there
            // is nothing to send.
            ArrayList<PlatrolCommitJsonBean> alllist = getItemJsonStr();
            if (alllist.isEmpty()) {
                showContent(this, "没有巡查结果，不可提交巡查报告");
                return;
            }
            String jsonString = new Gson().toJson(alllist);
            if (TextUtils.isEmpty(jsonString)) {
                showContent(this, "没有巡查结果，不可提交巡查报告");
                return;
            }

            NameValueUtils param = new NameValueUtils();
            param.put("store_id", mExtraData.storeid); // 门店id
            param.put("items", jsonString); // JSON字符串

            showViewStubLoading();
            // The call is asynchronous; the loading overlay stays up until one of the two
            // callbacks hides it.
            PatrolshopManager.getInstance().youxunPlanCommit(param, new BaseIF<BaseEntity>() {
                @Override
                public void onSuccess(BaseEntity baseEntity) {
                    hideViewStubLoading();
                    showContent(PatrolPlanDetailActivity.this, "提交成功");

                    Intent intent = new Intent();
                    intent.putExtra("success", true);
                    // The caller receives RESULT_OK with the boolean extra "success" set to true.
                    PatrolPlanDetailActivity.this.setResult(RESULT_OK, intent);
                    finish();
                    if (null != mExtraData && !TextUtils.isEmpty(mExtraData.planid)
                            && !TextUtils.isEmpty(mExtraData.templates_id) && !TextUtils.isEmpty(mExtraData.storeid)) {
                        // 删除存缓存
                        PatrolPlanConstantData.remove(mExtraData.planid, mExtraData.templates_id, mExtraData.storeid);
                    }

                }

                @Override
                public void onFailed(VolleyEntity volleyEntity) {
                    hideViewStubLoading();
                    showContent(PatrolPlanDetailActivity.this, "提交失败");
                }
            });
        }
    }

    /**
     * Feeds the three fragments' lists in tab order into one commit list; items from different
     * tabs that share plan_id and plan_items_id end up in the same bean.
     */
    private ArrayList<PlatrolCommitJsonBean> getItemJsonStr() {
        ArrayList<PlatrolCommitJsonBean> alllist = new ArrayList<PlatrolCommitJsonBean>();
        ArrayList<PlanCheckItemInfoEntity.PlanCheckItemInfoBean> alllist1 = mFragment1.alllist;
        ArrayList<PlanCheckItemInfoEntity.PlanCheckItemInfoBean> alllist2 = mFragment2.alllist;
        ArrayList<PlanCheckItemInfoEntity.PlanCheckItemInfoBean> alllist3 = mFragment3.alllist;
        addToAllList(alllist, alllist1);
        addToAllList(alllist, alllist2);
        addToAllList(alllist, alllist3);
        return alllist;
    }

    /**
     * For each plan item, reuses an existing bean with the same plan_id and plan_items_id, then
     * turns each check item into a commit item. A check item is kept only when it has a score
     * (check_type "0") or a score plus at least one picture ("1" or "2"); any other check_type is
     * dropped. A bean is created and added on its first kept item, so a plan item with no kept
     * items adds nothing. A null list is ignored.
     */
    private void addToAllList(ArrayList<PlatrolCommitJsonBean> alllist,
            ArrayList<PlanCheckItemInfoEntity.PlanCheckItemInfoBean> list) {
        if (null == alllist || null == list)
            return;

        for (PlanCheckItemInfoEntity.PlanCheckItemInfoBean planCheckItemInfoBean : list) {
            PlatrolCommitJsonBean mPatrolCommitJsonBean = null;
            for (PlatrolCommitJsonBean _beam : alllist) {
                if (_beam.plan_id.equals(planCheckItemInfoBean.plan_id)
                        && _beam.plan_items_id.equals(planCheckItemInfoBean.plan_items_id)) {
                    mPatrolCommitJsonBean = _beam;
                    break;
                }
            }

            for (PlanCheckItemInfoEntity.ItemsBean checkItem : planCheckItemInfoBean.items) {
                String check_type = checkItem.check_type;
                PlatrolCommitJsonBean.PlatrolCommitJsonItemsBean itemBean = new PlatrolCommitJsonBean.PlatrolCommitJsonItemsBean();
                itemBean.items_id = checkItem.items_id;
                itemBean.value_type = checkItem.value_type;
                itemBean.title = checkItem.title;
                itemBean.score = checkItem.score;
                // A hege of -1 marks an unscored item and becomes "", which excludes it below; a
                // hege of 0 gives "0" and still counts as scored.
                itemBean.real_score = checkItem.hege == -1 ? "" : String.valueOf(checkItem.hege);
                itemBean.serious_type = String.valueOf(checkItem.serious_type);
                itemBean.note = TextUtils.isEmpty(checkItem.note) ? "" : checkItem.note;
                itemBean.check_type = checkItem.check_type; // 是否是必传图片项；
                String pic_id = "";
                // Joins the non-empty picture ids with commas: ids "12", "" and "15" build
                // "12,15,".
                for (PlanCheckItemInfoEntity.PatrolPlanImageBean patrolPlanImageBean : checkItem.pic) {
                    if (!TextUtils.isEmpty(patrolPlanImageBean.pic_id)) {
                        pic_id += patrolPlanImageBean.pic_id + ",";
                    }
                }


                // Drops the trailing comma, so "12,15," becomes "12,15"; with no ids the string
                // stays empty.
                if (pic_id.length() > 0) {
                    pic_id = pic_id.substring(0, pic_id.length() - 1);
                }
                itemBean.pic_id = pic_id;
                // "0" items need only a score; "1" and "2" items also need pic_id.
                if ("0".equals(check_type)) {
                    // 是非必传图片项时，只要真实分数不为空，就要选中
                    if (!TextUtils.isEmpty(itemBean.real_score)) {
                        if (null == mPatrolCommitJsonBean) {
                            mPatrolCommitJsonBean = new PlatrolCommitJsonBean();
                            mPatrolCommitJsonBean.plan_id = planCheckItemInfoBean.plan_id;
                            mPatrolCommitJsonBean.templates_id = planCheckItemInfoBean.templates_id;
                            mPatrolCommitJsonBean.plan_items_id = planCheckItemInfoBean.plan_items_id;
                            mPatrolCommitJsonBean.title = planCheckItemInfoBean.title;
                            mPatrolCommitJsonBean.value_type = planCheckItemInfoBean.value_type;
                            alllist.add(mPatrolCommitJsonBean);
                        }
                        mPatrolCommitJsonBean.items.add(itemBean);
                    }
                } else if ("1".equals(check_type) || "2".equals(check_type)) {
                    // 是必传图片项时，真实分数不为空
                    // 且pic_id不为空
                    // 就要选中
                    if (!TextUtils.isEmpty(itemBean.real_score) && !TextUtils.isEmpty(itemBean.pic_id)) {
                        if (null == mPatrolCommitJsonBean) {
                            mPatrolCommitJsonBean = new PlatrolCommitJsonBean();
                            mPatrolCommitJsonBean.plan_id = planCheckItemInfoBean.plan_id;
                            mPatrolCommitJsonBean.templates_id = planCheckItemInfoBean.templates_id;
                            mPatrolCommitJsonBean.plan_items_id = planCheckItemInfoBean.plan_items_id;
                            mPatrolCommitJsonBean.title = planCheckItemInfoBean.title;
                            mPatrolCommitJsonBean.value_type = planCheckItemInfoBean.value_type;
                            alllist.add(mPatrolCommitJsonBean);
                        }
                        mPatrolCommitJsonBean.items.add(itemBean);
                    }
                }

            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps curFragment matching the visible tab.
        curFragment = list_fragment.get(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Requests the plan detail only when planid and templates_id are present; storeid is sent
     * whatever its value.
     */
    private void requestData() {
        // 计划详情
        if (null != mExtraData && !TextUtils.isEmpty(mExtraData.planid)
                && !TextUtils.isEmpty(mExtraData.templates_id)) {
            NameValueUtils param = new NameValueUtils();
            param.put("plan_id", mExtraData.planid); // 计划id
            param.put("templates_id", mExtraData.templates_id); // 模板id
            param.put("store_id", mExtraData.storeid);
            showViewStubLoading();
            PatrolshopManager.getInstance().youxunPlanCheckdetail(param, new BaseIF<PlanCheckItemInfoEntity>() {
                @Override
                public void onSuccess(PlanCheckItemInfoEntity planCheckItemInfoEntity) {
                    // Cached lists take precedence only when all three exist for this
                    // plan/template/store key. Otherwise all three fragments get the server data,
                    // and nothing is set when that data is null or empty.
                    hideViewStubLoading();
                    // 测试缓存是否有数据
                    if (null != PatrolPlanConstantData.getXXXC(mExtraData.planid, mExtraData.templates_id,
                            mExtraData.storeid)
                            && null != PatrolPlanConstantData.getZDJT(mExtraData.planid, mExtraData.templates_id,
                                    mExtraData.storeid)
                            && null != PatrolPlanConstantData.getZNXD(mExtraData.planid, mExtraData.templates_id,
                                    mExtraData.storeid)) {

                        mFragment1.setMubanListConstantData(PatrolPlanConstantData.getXXXC(mExtraData.planid,
                                mExtraData.templates_id, mExtraData.storeid));
                        mFragment2.setMubanListConstantData(PatrolPlanConstantData.getZDJT(mExtraData.planid,
                                mExtraData.templates_id, mExtraData.storeid));
                        mFragment3.setMubanListConstantData(PatrolPlanConstantData.getZNXD(mExtraData.planid,
                                mExtraData.templates_id, mExtraData.storeid));
                    } else {
                        // 无缓存时使用服务器数据
                        if (null != planCheckItemInfoEntity && null != planCheckItemInfoEntity.data
                                && planCheckItemInfoEntity.data.size() > 0) {
                            // All three fragments receive the same full data list.
                            mFragment1.setMubanList(planCheckItemInfoEntity.data);
                            mFragment2.setMubanList(planCheckItemInfoEntity.data);
                            mFragment3.setMubanList(planCheckItemInfoEntity.data);
                        }
                    }
                }

                @Override
                public void onFailed(VolleyEntity volleyEntity) {
                    hideViewStubLoading();
                }
            });
        } else {
            // No request is made in this case, so the three pages receive no data.
            showContent(this, "计划id为空");
        }
    }

}
