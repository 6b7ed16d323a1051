/*
 * Shows WeChat VIP QR codes for the stores named in the "store_ids" extra as an overlapping,
 * scaled carousel whose title follows the selected store, with a share button for the current code
 * image. initData sends one QR-code request per store id. Each WechatVipStoresEntity event adds
 * one CacheImageView page per returned code and appends the event's store id to mStoreList, so the
 * index of each page matches the index of its store id. Selecting a page sets mPosition and looks
 * up that store's name for the title. EventBus stays registered from onResume until onDestroy, so
 * responses that arrive while the screen is stopped still add pages.
 */
package com.dramerio.model.wechatvip.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.WechatVipManager;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipStoresEntity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.utils.DPUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.view.CacheImageView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.wechatvip.R;
import com.dramerio.model.wechatvip.view.adapter.VIPStoresViewPagerAdapter;
import com.dramerio.model.wechatvip.view.fragment.VIPStoresViewPageFragment;
import com.dramerio.model.wechatvip.view.popup.SharePicturePopupWindow;

import java.util.ArrayList;
import java.util.List;

public class VIPStoresActivity extends BaseTitleBarActivity {
    private Context mContext;
    /**
     * Scale and alpha that side pages settle at in the page transformer.
     */
    private static final float MIN_SCALE = 0.75f;
    private static final float MIN_ALPHA = 0.5f;
    /**
     * Image size in pixels for each QR code, also used to work out the negative page margin.
     */
    private int mImageWidth;
    private ViewPager mViewPager;
    private VIPStoresViewPagerAdapter mAdapter;
    private ArrayList<String> mStores = new ArrayList<>();
    /**
     * Parallel to the adapter's pages: entry i is the store id of page i.
     */
    private List<String> mStoreList = new ArrayList<>();
    private List<VIPStoresViewPageFragment> mListFragment = new ArrayList<>();
    private int mPosition = 0;
    /**
     * Prefix to which each returned QR code string is appended to form the image URL.
     */
    private String mWxShareUrl = "http://mp.weixin.qq.com/cgi-bin/showqrcode?ticket=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.wechatvip_stores);
        // Computed before initViews because the page margin depends on it.
        mImageWidth = DPUtils.dp2px(mContext,270);
        initViews();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(VolleyEntity volleyEntity) {
        L.d("vipdebug", "查询失败，" + volleyEntity.getMsg());
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tvCenter, TextView tvLeft, TextView tvRight) {
        super.onChangedTitleBarStyle(tvCenter, tvLeft, tvRight);
        tvCenter.setText(getString(R.string.str_vip_11));
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("");
        Drawable drawable_share = getResources().getDrawable(R.mipmap.icon_title_share);
        drawable_share.setBounds(0, 0, drawable_share.getIntrinsicWidth(), drawable_share.getIntrinsicHeight());
        tvRight.setCompoundDrawables(null, null, drawable_share, null);
    }

    @Override
    public void onTitleBarClickRight(View v) {
        super.onTitleBarClickRight(v);
        // mPosition follows the selected page. Nothing is shared until that page exists and holds
        // a BitmapDrawable.
        if (mPosition >= mAdapter.mListViews.size()) {
            return;
        }
        Drawable drawable = mAdapter.mListViews.get(mPosition).getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return;
        }
        SharePicturePopupWindow popupWindow = new SharePicturePopupWindow(mContext, "", ((BitmapDrawable)drawable).getBitmap());
        popupWindow.addCallback(new SharePicturePopupWindow.OnPopupWheelCallback() {
            @Override
            public void onPopupWheelResult(int resultValue) {
            }
        });
        popupWindow.showPopupWindow();
    }

    private void initViews() {
        TextView tv_vip_info = (TextView) findViewById(R.id.tv_vip_info);
        if (OtherConfigUtils.getInstance().isCloudPatrolXD(VIPStoresActivity.this)) {
            tv_vip_info.setText(R.string.str_vip_12_cloudpatrolanyan);
        }
        mViewPager = findViewById(R.id.vip_stores_viewpager);
        // Keeps three pages on each side alive, so the overlapping neighbours stay drawn.
        mViewPager.setOffscreenPageLimit(3);
        //Set the page margin
        mViewPager.setPageMargin(-mImageWidth / 3);
        mViewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            public void transformPage(View page, float position) {
                if (position < -1) {
                    //[-Infinity,-1)
                    page.setScaleX(MIN_SCALE);
                    page.setScaleY(MIN_SCALE);
                    page.setAlpha(MIN_ALPHA);
                } else if (position <= 1) { // [-1,1]
                    if (position < 0) {
                        //[-1,0)
                        float scaleFactor = (1 - MIN_SCALE) * (0 - position);
                        page.setScaleX(1 - scaleFactor);
                        page.setScaleY(1 - scaleFactor);
                    } else {
                        //[0,1]
                        float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
                        page.setScaleX(scaleFactor);
                        page.setScaleY(scaleFactor);
                    }
                    // The max clamps fading to the first quarter page. At 0 the alpha is 1; at 0.1
                    // it is 0.5 + (0.9 - 0.75) / 0.25 × 0.5 = 0.8; from 0.25 outward it stays 0.5.
                    page.setAlpha(MIN_ALPHA + (Math.max(MIN_SCALE, 1 - Math.abs(position)) - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
                } else { // (1,+Infinity]
                    page.setScaleX(MIN_SCALE);
                    page.setScaleY(MIN_SCALE);
                    page.setAlpha(MIN_ALPHA);
                }
            }
        });
        mAdapter = new VIPStoresViewPagerAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                // Works only because mStoreList has one entry per page, in the same order.
                updateTitle(mStoreList.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void updateTitle(final String store_id) {
        CStoreManager.getInstance().queryStoreList(store_id, new IStoreListCallback<List<IStoreList>>() {
            @Override
            public void onStoreListSuccess(List<IStoreList> iStoreLists) {
                L.d("vipdebug", "获取店铺列表成功");
                if(iStoreLists != null && !iStoreLists.isEmpty()
                        && TextUtils.equals(store_id, mStoreList.get(mPosition))) {
                    mTvCenter.setText(iStoreLists.get(0).getStoreName());
                }
            }

            @Override
            public void onStoreListFailed(VolleyEntity volleyEntity) {
                L.d("vipdebug", "获取店铺列表失败");
            }
        });
    }

    private void initData() {
        mStores = getIntent().getStringArrayListExtra("store_ids");
        //获取二维码
        requestWechatVipStoresQRCode();
    }

    /**********************************************http--wechat vip stores qr code***********************************************************/
    private void requestWechatVipStoresQRCode() {
        // One request per store id; pages are added in the order the responses arrive.
        for (String store : mStores) {
            NameValueUtils nameValueUtils = new NameValueUtils();
            nameValueUtils.put("store_group_id", store);
            WechatVipManager.getInstance().requestWechatVipStoresQRCode(nameValueUtils);
        }
    }

    public void onEventMainThread(WechatVipStoresEntity entity) {
        L.d("vipdebug", "门店二维码查询成功");
        // Each returned code becomes its own page, and the store id is recorded once per code so
        // mStoreList stays in step with the pages.
        for (String qr_code : entity.data) {
            String qrcode_url = mWxShareUrl + qr_code;
            L.d("vipdebug", "QR code url = " + qrcode_url);
            CacheImageView civ = new CacheImageView(mContext);
            civ.setImageUrl(qrcode_url, mImageWidth, mImageWidth);
            mAdapter.addAdapter(civ);
            mStoreList.add(entity.storeId);
            // Sets the title only for the first page added, because onPageSelected handles later
            // selections.
            if (mStoreList.size() == 1){
                updateTitle(entity.storeId);
            }
        }
    }
}
