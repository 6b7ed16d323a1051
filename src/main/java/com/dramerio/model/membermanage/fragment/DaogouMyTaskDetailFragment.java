/*
 * Shows up to three task panels for the user id passed in, filled from faceShoppingGuideMyTask on
 * each pull-down refresh, which also runs automatically once the view is built. Each returned task
 * picks its panel by type "1", "2" or "3", switches that panel on, and fills a state label plus
 * two texts built from a whole-number percent and an audience phrase derived from the task's age
 * and sex rules. The empty view starts visible and is hidden as soon as any panel visibility is
 * set. Tapping a panel opens DaogouTaskJDActivity with that panel's TaskType and the same user id.
 * Pull-up loading does nothing here.
 */
package com.dramerio.model.membermanage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.activity.DaogouTaskJDActivity;
import com.dramerio.model.membermanage.util.StringUtils;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.customer.CustomerManager;
import com.dramerio.model.thridpart.http.manager.customer.entity.GuideMyTaskentity;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

public class DaogouMyTaskDetailFragment extends BaseFragment implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener {

    TextView tv_dgbd_info1, tv_dgbd_info2, tv_fzhy_info1, tv_fzhy_info2, tv_sjhbd_info1, tv_sjhbd_info2;
    TextView tv_dgbd_right_icon, tv_fzhy_right_icon, tv_sjhbd_right_icon;
    RelativeLayout rel_dgbd_icon, rel_fzhy_icon, rel_sjhbd_icon, rel_empty;
    LinearLayout lay_dgbd_icon, lay_fzhy_icon, lay_sjhbd_icon;
    /**
     * May be null when the argument was not supplied, since getString falls back to null; it is
     * then sent as-is in the request and the click extras.
     */
    String faceuserid = null;
    private PullToRefreshLayout mRefreshLayout;
    /**
     * Nothing in this class sets it to false, so finishRefreshOrLoadmore always takes the
     * refreshFinish branch.
     */
    private boolean mIsRefresh = true;

    public static DaogouMyTaskDetailFragment newInstance(String userid) {
        DaogouMyTaskDetailFragment tabFragment = new DaogouMyTaskDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_userid", userid);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        faceuserid = getArguments().getString("extra_userid", null);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_daogou_mytaskdetail;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);

        tv_dgbd_info1 = (TextView) v.findViewById(R.id.tv_dgbd_info1);
        tv_dgbd_info2 = (TextView) v.findViewById(R.id.tv_dgbd_info2);
        tv_fzhy_info1 = (TextView) v.findViewById(R.id.tv_fzhy_info1);
        tv_fzhy_info2 = (TextView) v.findViewById(R.id.tv_fzhy_info2);
        tv_sjhbd_info1 = (TextView) v.findViewById(R.id.tv_sjhbd_info1);
        tv_sjhbd_info2 = (TextView) v.findViewById(R.id.tv_sjhbd_info2);
        rel_dgbd_icon = (RelativeLayout) v.findViewById(R.id.rel_dgbd_icon);
        rel_fzhy_icon = (RelativeLayout) v.findViewById(R.id.rel_fzhy_icon);
        rel_sjhbd_icon = (RelativeLayout) v.findViewById(R.id.rel_sjhbd_icon);
        lay_dgbd_icon = (LinearLayout) v.findViewById(R.id.lay_dgbd_icon);
        lay_fzhy_icon = (LinearLayout) v.findViewById(R.id.lay_fzhy_icon);
        lay_sjhbd_icon = (LinearLayout) v.findViewById(R.id.lay_sjhbd_icon);
        tv_dgbd_right_icon = (TextView) v.findViewById(R.id.tv_dgbd_right_icon);
        tv_fzhy_right_icon = (TextView) v.findViewById(R.id.tv_fzhy_right_icon);
        tv_sjhbd_right_icon = (TextView) v.findViewById(R.id.tv_sjhbd_right_icon);
        rel_empty = (RelativeLayout) v.findViewById(R.id.rel_empty);
        mRefreshLayout = (PullToRefreshLayout) v.findViewById(R.id.refresh_layout);

        rel_dgbd_icon.setOnClickListener(this);
        rel_fzhy_icon.setOnClickListener(this);
        rel_sjhbd_icon.setOnClickListener(this);

        // Order matters: each set*Visible call also hides rel_empty, so the empty view must be
        // made visible after these three calls or it would stay hidden.
        setDgbdVisible(View.GONE);
        setFzhyVisible(View.GONE);
        setSjhbdVisible(View.GONE);
        rel_empty.setVisibility(View.VISIBLE);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.autoRefresh();
    }

    /**
     * Hides the empty view regardless of the value passed, even when hiding the panel.
     */
    private void setDgbdVisible(int visible) {
        rel_dgbd_icon.setVisibility(visible);
        lay_dgbd_icon.setVisibility(visible);
        rel_empty.setVisibility(View.GONE);
    }

    private void setFzhyVisible(int visible) {
        rel_fzhy_icon.setVisibility(visible);
        lay_fzhy_icon.setVisibility(visible);
        rel_empty.setVisibility(View.GONE);
    }

    private void setSjhbdVisible(int visible) {
        rel_sjhbd_icon.setVisibility(visible);
        lay_sjhbd_icon.setVisibility(visible);
        rel_empty.setVisibility(View.GONE);
    }

    /**
     * Panels are only switched on in this callback, never off, so a panel shown after an earlier
     * response stays visible if a later response lacks that task type.
     */
    public void requestData() {
        NameValueUtils params = new NameValueUtils();
        params.put("face_user_id", faceuserid);
        CustomerManager.getInstance().faceShoppingGuideMyTask(params, new BaseIF<GuideMyTaskentity>() {
            @Override
            public void onSuccess(GuideMyTaskentity requestInfo) {
                // Stops the refresh indicator before the activity check, so it ends even if the
                // fragment has been detached.
                finishRefreshOrLoadmore(0);
                if (getActivity() == null) {
                    return;
                }
                // A null reply or null data leaves every view as it was, including the empty view.
                if (null != requestInfo && null != requestInfo.data) {
                    List<GuideMyTaskentity.GuideMyTaskBean> list = requestInfo.data;
                    for (GuideMyTaskentity.GuideMyTaskBean bean : list) {
                        // Audience phrase: age range first, then a sex word. Example: min "20",
                        // max "30", sex ["0"] gives "20-30岁女性". The age part is added only when
                        // both min and max are non-empty; without task_rule the phrase is empty.
                        StringBuilder sb = new StringBuilder();
                        if (null != bean.task_rule) {
                            GuideMyTaskentity.AgeBean age = bean.task_rule.age;
                            ArrayList<String> sex = bean.task_rule.sex;

                            if (null != age && !TextUtils.isEmpty(age.min) && !TextUtils.isEmpty(age.max)) {
                                sb.append(age.min + "-" + age.max + "岁");
                            }
                            if (null != sex) {
                                // Both codes "0" and "1", neither of them, or an empty list all
                                // give "顾客"; only "0" gives "女性", only "1" gives "男性". A null sex
                                // list adds nothing.
                                if (sex.contains("0") && sex.contains("1")) {
                                    sb.append("顾客");
                                } else if (sex.contains("0")) {
                                    sb.append("女性");
                                } else if (sex.contains("1")) {
                                    sb.append("男性");
                                } else {
                                    sb.append("顾客");
                                }

                            }

                        }
                        // Type selects the panel; other types are ignored. If two tasks share a
                        // type, the later one overwrites the texts.
                        if ("1".equals(bean.type)) {
                            setDgbdVisible(View.VISIBLE);
                            tv_dgbd_right_icon.setText(getStateNameByState(bean.state));
                            int percent = 0;
                            if (bean.task_amount == null) {
                                percent = 0;
                            } else {
                                // The float is truncated by the cast, so "45.8" shows as 45; a
                                // missing task_amount shows 0.
                                percent = (int) StringUtils.strToFloat(bean.task_amount.no_guider_customers);
                            }
                            // Both format arguments carry the same number, once with "%" appended
                            // and once bare.
                            tv_dgbd_info2.setText(getString(R.string.repeatcustomerfaceshop503, percent + "%", String.valueOf(percent)));
                            tv_dgbd_info1.setText(getString(R.string.repeatcustomerfaceshop502, percent + "%", sb.toString()));
                        } else if ("2".equals(bean.type)) {
                            setFzhyVisible(View.VISIBLE);
                            tv_fzhy_right_icon.setText(getStateNameByState(bean.state));
                            int percent = 0;
                            if (bean.task_amount == null) {
                                percent = 0;
                            } else {
                                percent = (int) StringUtils.strToFloat(bean.task_amount.no_vip_customers);
                            }
                            tv_fzhy_info2.setText(getString(R.string.repeatcustomerfaceshop505, percent + "%", String.valueOf(percent)));
                            tv_fzhy_info1.setText(getString(R.string.repeatcustomerfaceshop504, percent + "%", sb.toString()));
                        } else if ("3".equals(bean.type)) {
                            setSjhbdVisible(View.VISIBLE);
                            tv_sjhbd_right_icon.setText(getStateNameByState(bean.state));
                            int percent = 0;
                            if (bean.task_amount == null) {
                                percent = 0;
                            } else {
                                percent = (int) StringUtils.strToFloat(bean.task_amount.no_mobile_customers);
                            }
                            tv_sjhbd_info2.setText(getString(R.string.repeatcustomerfaceshop507, percent + "%", String.valueOf(percent)));
                            tv_sjhbd_info1.setText(getString(R.string.repeatcustomerfaceshop506, percent + "%", sb.toString()));
                        }

                    }
                }
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                finishRefreshOrLoadmore(1);
            }
        });
    }

    private void finishRefreshOrLoadmore(int refreshResult) {
        if (mIsRefresh) {
            mRefreshLayout.refreshFinish(refreshResult);
        } else {
            mRefreshLayout.loadmoreFinish(refreshResult);
        }
    }

    /**
     * "1" maps to string 389, "2" to 390, and "0", null or any other value to 391.
     */
    private String getStateNameByState(String state) {
        return "0".equals(state) ? getContext().getString(R.string.repeatcustomerfaceshop391) : "1".equals(state) ?
                getContext().getString(R.string.repeatcustomerfaceshop389) : ("2".equals(state) ? getContext().getString(R.string.repeatcustomerfaceshop390) : getContext().getString(R.string.repeatcustomerfaceshop391));
    }

    @Override
    public void onClick(View v) {
        // All three panels open the same activity; only the TaskType extra differs, and user_id is
        // the fragment's faceuserid.
        int id = v.getId();
        if (id == R.id.rel_dgbd_icon) {
            Intent intent = new Intent(getActivity(), DaogouTaskJDActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("task_type", DaogouTaskJDActivity.TaskType.DGBD);
            bundle.putString("user_id", faceuserid);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (id == R.id.rel_fzhy_icon) {
            Intent intent1 = new Intent(getActivity(), DaogouTaskJDActivity.class);
            Bundle bundle1 = new Bundle();
            bundle1.putSerializable("task_type", DaogouTaskJDActivity.TaskType.HYFX);
            bundle1.putString("user_id", faceuserid);
            intent1.putExtras(bundle1);
            startActivity(intent1);
        } else if (id == R.id.rel_sjhbd_icon) {
            Intent intent2 = new Intent(getActivity(), DaogouTaskJDActivity.class);
            Bundle bundle2 = new Bundle();
            bundle2.putSerializable("task_type", DaogouTaskJDActivity.TaskType.SJHBD);
            bundle2.putString("user_id", faceuserid);
            intent2.putExtras(bundle2);
            startActivity(intent2);
        }
    }

    /**
     * Each pull-down, including the automatic one from initUI, reloads the whole task list.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        requestData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }
}
