/*
 * Checks a member token against a store group and shows the matching WeChat member's head image,
 * nickname and visit count. The store id and token come from intent extras. The first window focus
 * starts an automatic refresh whose onRefresh sends the check through WechatVipManager, which
 * takes no callback. Replies are handled by the two onEventMainThread methods instead, so the
 * activity registers with EventBus in onCreate, registers again in onRestart only if it is not
 * already registered, and unregisters in onDestroy. The back view posts
 * JumpVipListAndRefreshEntity, sets RESULT_OK and closes.
 */
package com.dramerio.model.wechatvip.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.WechatVipManager;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVip;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipCheckEntity;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.view.CacheImageView;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.wechatvip.R;
import com.dramerio.model.wechatvip.adapter.SwitchStoreListAdapter;
import com.dramerio.model.wechatvip.http.entity.JumpVipListAndRefreshEntity;

public class WechatVipVerificationActivity extends BaseTitleBarActivity {

    private Context      mContext;
    private PullToRefreshListView mRefreshListView;
    private SwitchStoreListAdapter mListAdapter;
    /**
     * True until onRefresh runs, so the automatic check in onWindowFocusChanged happens only once.
     */
    private boolean mIsFirst = true;
    private String  mBindStore = "";
    /**
     * Token from the "wechat_vip_account" extra. It is sent as self_token and is null when the
     * extra is missing.
     */
    private String mQRResult = "";

    private RelativeLayout mRlVip;
    private RelativeLayout mRlUnknow;

    private CacheImageView mCimgHead;
    private TextView mTxtVipName;
    private TextView mTxtVipComeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        setContentView(R.layout.wechatvip_verification);

        // Registration happens before the refresh that triggers the check can start, so a reply
        // can reach the handlers below.
        EventBus.getDefault().register(this);

        initViews();
        initData();
        fillAdapter();
        registListener();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The isRegistered guard avoids a second registration, since the only unregister call is
        // in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops further events from reaching a finished
        // screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView txtCenter, TextView imgLeftBack, TextView txtRight) {
        super.onChangedTitleBarStyle(txtCenter, imgLeftBack, txtRight);
        txtCenter.setText(getString(R.string.index_item_wechatvip_verification));
    }

    private void initViews(){
        TextView Text = (TextView)findViewById(R.id.textView);
        // The label changes only under this configuration check. Otherwise the layout's own text
        // stays.
        if(OtherConfigUtils.getInstance().isCloudPatrolXD(this) ){
            Text.setText(R.string.str_wechatvip_default_12_cloudpatrolanyan);
        }
        mRefreshListView = (PullToRefreshListView)findViewById(R.id.wechat_verification_ptrlv);
        // Pulling is disabled, so the check runs only through autoRefresh.
        mRefreshListView.setCanPullUpAndDowm(false,false);

        mRlVip = (RelativeLayout)findViewById(R.id.wechat_verification_layout_vip);
        mRlUnknow = (RelativeLayout)findViewById(R.id.wechat_verification_layout_unknow);

        mCimgHead = (CacheImageView)findViewById(R.id.wechat_verification_head);
        mTxtVipName = (TextView)findViewById(R.id.wechat_verification_vip_name);
        mTxtVipComeCount = (TextView)findViewById(R.id.wechat_verification_vip_comecount);

        View backView=(View) findViewById(R.id.wechat_verification_vip_back);
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The event is posted before the activity finishes, so any subscribers receive it
                // while this screen is still alive.
                EventBus.getDefault().post(new JumpVipListAndRefreshEntity());
                WechatVipVerificationActivity.this.setResult(RESULT_OK);
                WechatVipVerificationActivity.this.finish();
            }
        });

        mCimgHead.setErrorImageResId( R.drawable.image_default_picture_wechatvip_big );
        mCimgHead.setDefImageResId( R.drawable.image_default_picture_wechatvip_unknow );
    }

    private void initData(){
        mBindStore = getIntent().getStringExtra("store_id");
        mQRResult = getIntent().getStringExtra("wechat_vip_account");
    }

    private void fillAdapter(){
        mListAdapter = new SwitchStoreListAdapter(this,mBindStore);
        mRefreshListView.setAdapter(mListAdapter);
    }

    private void registListener(){
        mRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
                mIsFirst = false;
                requestWechatVipCheck();
            }

            @Override
            public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
            }
        });


    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mIsFirst) {
            mRefreshListView.autoRefresh();
        }
    }

    // 0 = success, 1 = failure
    private void onFinishRefreshOrLoad(boolean refresh, boolean isSuccess){
        // refresh=true calls refreshFinish and false calls loadmoreFinish. Only the refresh path
        // is used here.
        if (refresh){
            mRefreshListView.refreshFinish(isSuccess?0:1);
        }else{
            mRefreshListView.loadmoreFinish(isSuccess?0:1);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // 输出：
    //  微信会员验证回调

    private void requestWechatVipCheck(){
        L.d("fanlin", "验证微信会员");
        NameValueUtils nvu = new NameValueUtils();
        // store_group_id takes the "store_id" extra. Either parameter may be null if its extra was
        // absent.
        nvu.put("store_group_id", mBindStore);
        nvu.put("self_token", mQRResult);

        WechatVipManager.getInstance().requestWechatVipCheck(nvu);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // 回调：微信会员验证回调

    public void onEventMainThread(VolleyEntity entity) {
        // The refresh is ended as failed and the list is hidden. Neither result panel is toggled,
        // so both keep the visibility set in the layout.
        L.d("fanlin","查询失败，"+entity.getMsg());
        onFinishRefreshOrLoad(true, false);
        mRefreshListView.setVisibility(View.GONE);
    }

    public void onEventMainThread(WechatVipCheckEntity entity) {
        L.d("fanlin","微信会员验证成功，"+entity.getMsg());
        onFinishRefreshOrLoad(true, true);
        // The list is hidden on success too. The screen then shows only the result panels.
        mRefreshListView.setVisibility(View.GONE);
        // Only the first record is displayed. With null or empty data no panel changes visibility,
        // so the layout's initial state stays.
        if (entity.data != null && entity.data.size() > 0){
            mRlUnknow.setVisibility(View.GONE);
            mRlVip.setVisibility(View.VISIBLE);

            WechatVip vip = entity.data.get(0);

            mCimgHead.setImageUrl(vip.wx_head_img_url);
            mTxtVipName.setText(vip.wx_nickname);
            mTxtVipComeCount.setText( vip.wx_user_browse_group_num );
        }
    }
}
