/*
 * Lets the user merge the current customer with one of up to five similar-looking faces. onCreate
 * reads a RouteCustomerBean from the intent, shows its arrival photo, and requests look-alike
 * users. Each result becomes a ViewPager page plus an indicator dot, and the page views stay
 * index-aligned with the beans in list. currentpositon follows the selected page. Confirming
 * through tv_right sends a merge request that pairs that page's uid with the customer's user_id
 * and arrive_id. On a "0" response it posts a MemberBean on EventBus to ask for a list refresh,
 * then finishes.
 */
package com.dramerio.model.membermanage.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.membermanage.R;
import com.dramerio.model.membermanage.bean.MemberBean;
import com.dramerio.model.membermanage.http.entity.FaceLikeEntity;
import com.dramerio.model.membermanage.model.CMemberManageManager;
import com.dramerio.model.membermanage.util.StringUtils;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.dialog.DialogBuilder;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.utils.routebean.RouteCustomerBean;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.ImageLoaderUtils;
import com.dramerio.model.view.transformer.AlphaPageTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 人脸合并
 */

public class HebingFaceActivity extends BaseTitleBarActivity implements View.OnClickListener {
    /**
     * Views from the layout. They are separate from the title-bar views that
     * onChangedTitleBarStyle receives under the same names.
     */
    TextView tv_left,tv_right;
    ImageView img_detail1;
    ViewPager viewpager;
    LinearLayout lay_dot;
    CustomViewPagerAdapter adapter;
    RouteCustomerBean mRouteCustomerBean;
    /**
     * Index of the selected page, updated in onPageSelected. It picks the merge candidate and
     * marks which dot to unfocus on the next page change.
     */
    int currentpositon = 0;
    /**
     * Page views. The adapter keeps this same list, so changes to it show up after
     * notifyDataSetChanged.
     */
    ArrayList<View> list_view = new ArrayList<>();
    /**
     * Candidate beans. Entry i is shown by list_view.get(i) and by dot i.
     */
    ArrayList<FaceLikeEntity.FaceLikeBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hebingface);

        // This extra must be present, because initData, showCommit and requestImageList read its
        // fields without a null check.
        mRouteCustomerBean = (RouteCustomerBean) getIntent().getSerializableExtra("key_current_customer");
        initView();
        initListener();
        initData();

        // Called after initView, because the response handler fills the adapter and lay_dot
        // created there.
        requestImageList();
    }

    private void initData() {
        // Without an arrival URL the default avatar is shown; the same drawable is also the
        // loading and error image.
        if (!TextUtils.isEmpty(mRouteCustomerBean.arrive_imgurl)) {
            ImageLoaderUtils.loadImageViewLoading(this, mRouteCustomerBean.arrive_imgurl, img_detail1, R.drawable.morentouxiang_fang, R.drawable.morentouxiang_fang);
        } else {
            ImageLoaderUtils.loadImageViewRes(this, R.drawable.morentouxiang_fang, img_detail1);
        }
    }

    private void initView() {
        img_detail1 = (ImageView) findViewById(R.id.img_detail1);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        lay_dot = (LinearLayout) findViewById(R.id.lay_dot);
        viewpager.setPageTransformer(true, new AlphaPageTransformer());
        // Sets a 40-pixel gap between pages; the transformer changes how pages look while they
        // scroll.
        viewpager.setPageMargin(40);
        adapter = new CustomViewPagerAdapter(list_view);
        viewpager.setAdapter(adapter);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tv_center, TextView tv_left, TextView tv_right) {
        super.onChangedTitleBarStyle(tv_center, tv_left, tv_right);
        tv_center.setText("人脸合并");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_left) {
            finish();
            // The toast uses the application context, so it still appears after the activity
            // finishes.
            Toast.makeText(getApplicationContext(), "感谢您的反馈，我们会尽快优化", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.tv_right) {
            // With no candidates loaded there is nothing to merge, so the tap is ignored.
            if(list.isEmpty()){
                return;
            }
            showCommit();
        }
    }

    private void showCommit() {
        // A merge needs arrive_id. Without it a toast is shown and no dialog opens.
        if (TextUtils.isEmpty(mRouteCustomerBean.arrive_id)) {
            Toast.makeText(HebingFaceActivity.this, "12月4日前到店顾客请前往到店记录操作", Toast.LENGTH_SHORT).show();
            return;
        }
        // Asks for confirmation first, because the dialog message says a merge cannot be undone.
        new DialogBuilder(this).title("提示").sureText("确认").cancelText("取消").message("合并后不支持撤销，确认合并一人？").setCancelable(true).setSureOnClickListener(new DialogBuilder.BtnClickListener() {
            @Override
            public void onclick(View v, Dialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                showViewStubLoading();
                // Merges the candidate on the selected page, identified by its uid, into the
                // current customer's user_id for this arrival.
                CMemberManageManager.getInstance().requestMergeUser(list.get(currentpositon).uid, mRouteCustomerBean.user_id, mRouteCustomerBean.arrive_id, new BaseIF<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity t) {
                        hideViewStubLoading();
                        // Only code "0" counts as success. Any other code hides the loading view,
                        // shows a failure message, and the screen stays open.
                        if (t != null && "0".equals(t.getCode())) {
                            showContent(HebingFaceActivity.this,"合并已提交，预计5分钟后生效");
                            // Posting a MemberBean with isRefreshDdjlListView set tells
                            // subscribers to reload before this screen closes.
                            MemberBean mMemberBean = new MemberBean();
                            mMemberBean.isRefreshDdjlListView = true;
                            EventBus.getDefault().post(mMemberBean);
                            finish();
                        } else {
                            showContent(HebingFaceActivity.this,"合并失败");
                        }
                    }

                    @Override
                    public void onFailed(VolleyEntity ve) {
                        hideViewStubLoading();
                        showContent(HebingFaceActivity.this,"合并失败");
                    }
                });
            }
        }).setCancelOnClickListener(new DialogBuilder.BtnClickListener() {
            @Override
            public void onclick(View v, Dialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }).build().show();
    }
    private void initListener() {
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Moves the focused dot from the previous page to the new one; this relies on dot
                // i matching page i.
                lay_dot.getChildAt(currentpositon).findViewById(R.id.img_mt_dot).setBackgroundResource(R.drawable.comm_page_indicator_unfocused);
                lay_dot.getChildAt(position).findViewById(R.id.img_mt_dot).setBackgroundResource(R.drawable.comm_page_indicator_focused);
                currentpositon = position;
                Log.i("dev_tag", "select:" + position + ",userid:" + list.get(position).id);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Pages are inflated in advance, so instantiateItem returns the view itself and
     * isViewFromObject compares by identity.
     */
    public class CustomViewPagerAdapter extends PagerAdapter {
        private List<View> list_view;

        public CustomViewPagerAdapter(List<View> list_view) {
            this.list_view = list_view;
        }

        @Override
        public int getCount() {
            // Reads the shared list on every call, so the count changes once the list has been
            // refilled and the adapter notified.
            return list_view.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(list_view.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(list_view.get(position));
            return list_view.get(position);
        }
    }
    private void requestImageList() {
        showViewStubLoading();
        CMemberManageManager.getInstance().requestFaceLikeUser(mRouteCustomerBean.user_id, mRouteCustomerBean.arrive_imgurl, new BaseIF<FaceLikeEntity>() {
            @Override
            public void onSuccess(FaceLikeEntity entity) {
                hideViewStubLoading();
                // All three collections are cleared before they are refilled, so a repeated
                // response does not duplicate pages or dots.
                list_view.clear();
                list.clear();
                lay_dot.removeAllViews();
                if (entity != null && entity.data != null && entity.data.size() > 0) {
                    LayoutInflater lf = getLayoutInflater();

                    lf = LayoutInflater.from(HebingFaceActivity.this);
                    for (int i = 0; i < entity.data.size(); i++) {
                        // Only the first five results are used; eight results give five pages and
                        // five dots.
                        if (i < 5) {
                            FaceLikeEntity.FaceLikeBean bean = entity.data.get(i);
                            list.add(bean);
                            View view = lf.inflate(R.layout.item_hebingface, null);
                            TextView tv_xiangsidu = (TextView) view.findViewById(R.id.tv_xiangsidu);
                            ImageView img_detail1 = (ImageView) view.findViewById(R.id.img_detail);
                            if (!TextUtils.isEmpty(bean.imgurl)) {
                                ImageLoaderUtils.loadImageViewLoading(HebingFaceActivity.this, bean.imgurl, img_detail1, R.drawable.morentouxiang_fang, R.drawable.morentouxiang_fang);
                            } else {
                                ImageLoaderUtils.loadImageViewRes(HebingFaceActivity.this, R.drawable.morentouxiang_fang, img_detail1);
                            }
                            // Similarity is read as a fraction and multiplied by 100; "0.873"
                            // becomes 87.3 before floatDecimal formats it. Text that cannot be
                            // parsed leaves f at 0.
                            if (!TextUtils.isEmpty(bean.similarity)) {
                                float f = 0;
                                try {
                                    f = Float.parseFloat(bean.similarity);
                                } catch (Exception e) {
                                }
                                tv_xiangsidu.setText("相似度：" + StringUtils.floatDecimal(f * 100) + "%");
                            }
                            list_view.add(view);
                        }
                    }

                }
                adapter.notifyDataSetChanged();
                // Setting the limit to the page count keeps every page (five at most) attached
                // while swiping.
                viewpager.setOffscreenPageLimit(list.size());
                if (list.size() > 0) {
                    // Adds one dot per page and focuses the first, matching setCurrentItem(0).
                    for (int i = 0; i < list.size(); i++) {
                        lay_dot.addView(getLayoutInflater().inflate(R.layout.comm_item_viewpager_dot, null));
                    }
                    viewpager.setCurrentItem(0);
                    lay_dot.getChildAt(0).findViewById(R.id.img_mt_dot).setBackgroundResource(R.drawable.comm_page_indicator_focused);
                }
            }

            @Override
            public void onFailed(VolleyEntity ve) {
                // On failure the pager stays empty, so a tap on tv_right returns early.
                hideViewStubLoading();

            }
        });
    }
}
