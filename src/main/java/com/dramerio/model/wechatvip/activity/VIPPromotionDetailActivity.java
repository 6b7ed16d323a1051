/*
 * Displays the details of one VIP promotion passed in through the intent extra "promotion_info".
 * On creation it binds four views, then fills the date range, note and image straight from the
 * promotion entity. It also asks the store manager for the store list, so the title can name the
 * stores whose ids appear in the promotion's fit_group_id. EventBus registration follows onResume
 * and onPause, so VolleyEntity events are handled only while the activity is resumed.
 */
package com.dramerio.model.wechatvip.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipPromotionDetailEntity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.view.CacheImageView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.wechatvip.R;
import com.dramerio.model.wechatvip.utils.WechatVipMgrUtils;

import java.util.List;

public class VIPPromotionDetailActivity extends BaseTitleBarActivity {

    private TextView mTxtTitle;
    private TextView mTxtTime;
    private TextView mTxtNote;
    private CacheImageView mCimgImg;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The layout must be set before initViews looks up views, and the views must be bound
        // before initData writes to them.
        setContentView(R.layout.activity_wechatvip_promotion_detail);
        initViews();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard stops a second registration if onResume runs again without a matching onPause.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /**
     * Failed queries are only logged; the screen is left unchanged.
     */
    public void onEventMainThread(VolleyEntity entity) {
        L.d("fanlin", "查询失败，" + entity.getMsg());
    }

    @Override
    protected void onChangedTitleBarStyle(TextView txtCenter, TextView txtLeft, TextView txtRight) {
        super.onChangedTitleBarStyle(txtCenter, txtLeft, txtRight);
        String title = WechatVipMgrUtils.getInstance().getModuleTitleName();
        // Falls back to the bundled string when the module title is null or empty.
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.str_vip_67);
        }
        txtCenter.setText(title);
    }

    private void initViews() {
        mTxtTitle = (TextView) findViewById(R.id.wechatvip_promotion_detail_title);
        mTxtTime = (TextView) findViewById(R.id.wechatvip_promotion_detail_time);
        mTxtNote = (TextView) findViewById(R.id.wechatvip_promotion_detail_note);
        mCimgImg = (CacheImageView) findViewById(R.id.wechatvip_promotion_detail_img);
    }

    private void initData() {
        // The rest of this method dereferences the entity and its data without null checks, so the
        // extra must be present.
        final WechatVipPromotionDetailEntity mPromotion = (WechatVipPromotionDetailEntity) getIntent().getSerializableExtra("promotion_info");
        CStoreManager.getInstance().queryStoreList(null, new IStoreListCallback<List<IStoreList>>() {
            @Override
            public void onStoreListSuccess(List<IStoreList> iStoreLists) {
                L.d("fanlin", "获取店铺列表成功");
                String storenames = "";
                // Walks the ids in order and appends the first store whose id matches. Ids with no
                // matching store add nothing, and a repeated id adds its name twice.
                for (String id : mPromotion.data.fit_group_id) {
                    for (IStoreList store : iStoreLists) {
                        if (store.getStoreId().equals(id)) {
                            storenames += "," + store.getStoreName();
                            break;
                        }
                    }
                }
                // Drops the leading comma, so ",North,South" becomes "North,South".
                storenames = storenames.replaceFirst(",", "");
                // A joined string of five or more characters is cut to three plus "...", so
                // "North,South" becomes "Nor...". An empty string is left as it is.
                if (storenames.length() >= 5) {
                    storenames = storenames.substring(0, 3) + "...";
                }
                SpannableString spannableString = new SpannableString(getString(R.string.str_vip_64,mPromotion.data.activity_name, storenames));
                // Colors everything after the first activity_name.length() characters orange. This
                // covers the store part only if the format string begins with the activity name.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF860D")), mPromotion.data.activity_name.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTxtTitle.setText(spannableString);
            }

            @Override
            public void onStoreListFailed(VolleyEntity volleyEntity) {
                L.d("fanlin", "获取店铺列表失败");
            }
        });
        // This line runs as soon as the store query is started, without waiting for its callback.
        // A datetime shorter than ten characters makes substring throw.
        mTxtTime.setText(getString(R.string.str_vip_65,mPromotion.data.start_datetime.substring(0, 10),mPromotion.data.end_datetime.substring(0, 10)));
        mTxtNote.setText(getString(R.string.str_vip_66, mPromotion.data.text));
        mCimgImg.setImageUrl(mPromotion.data.activity_img_url);
    }

}
