/*
 * Scans a QR code with an embedded CaptureFragment and passes the scanned text, together with the
 * default store ID, to WechatVipVerificationActivity, then closes itself. When the screen opens,
 * it queries the store list and makes sure a default store is saved in SharedUtils. With a single
 * store, that store is saved automatically. With several stores and no matching saved default, the
 * store picker opens as request 1001, and the right title button opens it again at any time as
 * request 1002. onActivityResult reads the saved default again, and the screen closes if request
 * 1001 returns without one. EventBus registration is made in onCreate or onRestart and dropped in
 * onStop.
 */
package com.dramerio.model.wechatvip.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.model.NewBaseApplication;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.CaptureFragment;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.scan.CodeUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.utils.SharedUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.wechatvip.R;

import java.util.List;

public class WechatVipScanActivity extends BaseTitleBarActivity {

    private Context mContext;
    /**
     * ID of the default store sent to verification; it may be empty or null when no default is
     * chosen.
     */
    private String mBindStore = "";
    /**
     * Overwritten only by the store-list callback, which is also the only place that reads it.
     */
    private int mStoreListSize = 1;

    private CaptureFragment captureFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.wechatvip_scan);
        EventBus.getDefault().register(this);
        initViews();
        initData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Failure events are only logged here; nothing on screen changes.
     */
    public void onEventMainThread(final VolleyEntity entity) {
        L.d("fanlin", "查询失败，" + entity.getMsg());
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.index_item_wechatvip_scan);
    }

    /**
     * As a side effect, loads the saved default into mBindStore. It returns true only when that ID
     * matches a store in the list; for example, a saved "A" against stores B and C gives false.
     */
    private boolean isBind(List<IStoreList> list) {
        mBindStore = SharedUtils.getInstance(NewBaseApplication.getAppContext())
                .getIndexString(SharedUtils.KEY_WechatVip_default_Store_FLAG, null);
        if (mBindStore == null || mBindStore.length() <= 0) {
            return false;
        } else if (list != null) {
            for (IStoreList storeList : list) {
                if (storeList.getStoreId().equals(mBindStore)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void initViews() {
        TextView textView = (TextView) findViewById(R.id.textView);
        if (OtherConfigUtils.getInstance().isCloudPatrolXD(this)) {
            textView.setText(R.string.str_wechatvip_default_4_cloudpatrolanyan);
        }
        captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        Bundle bundle = new Bundle();
        // The layout_id argument gives the capture fragment the module's own scan layout.
        bundle.putInt("layout_id",
                R.layout.fragment_wechatvip_scan);
        captureFragment.setArguments(bundle);
        captureFragment.setAnalyzeCallback(new CodeUtils.AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                L.d("fanlin", "扫码成功：" + result);
                // Sends the current mBindStore, so the store must already be settled when a code
                // is read.
                startWechatVipVerificationActivity(result);
                finish();
            }

            @Override
            public void onAnalyzeFailed() {
                Toast.makeText(mContext, "解析二维码失败", Toast.LENGTH_LONG).show();
            }
        });

        getSupportFragmentManager().beginTransaction().replace(R.id.fl_wechatvip_enter_lauout, captureFragment).commit();

    }

    private void initData() {
        CStoreManager.getInstance().queryStoreList(null, new IStoreListCallback<List<IStoreList>>() {
            @Override
            public void onStoreListSuccess(List<IStoreList> iStoreLists) {
                boolean isBind = isBind(iStoreLists);
                L.d("fanlin", "获取店铺列表成功, 默认门店:" + mBindStore);
                // Several stores without a valid default clear mBindStore and force a choice
                // through request 1001, and the switch button is shown either way. A single store
                // is saved as the default unless it already is. With an empty or null list nothing
                // is saved.
                if (iStoreLists != null) {
                    mStoreListSize = iStoreLists.size();
                    if (mStoreListSize > 1) {
                        if (!isBind) {
                            L.d("fanlin", "默认门店未选择");
                            mBindStore = "";
                            startWechatVipSwitchStoreActivity(true);
                        }

                        mTvRight.setVisibility(View.VISIBLE);
                        mTvRight.setText(R.string.str_wechatvip_default_5);
                    } else if (mStoreListSize == 1) {
                        if (!isBind) {
                            L.d("fanlin", "设置唯一门店为默认");
                            mBindStore = iStoreLists.get(0).getStoreId();
                            SharedUtils.getInstance(NewBaseApplication.getAppContext())
                                    .putIndexString(SharedUtils.KEY_WechatVip_default_Store_FLAG,
                                            mBindStore);
                        }
                    } else {
                        L.w("fanlin", "门店列表为空,size=0");
                    }
                } else {
                    L.w("fanlin", "门店列表为空,null");
                }
            }

            @Override
            public void onStoreListFailed(VolleyEntity volleyEntity) {
                L.d("fanlin", "获取店铺列表失败");
                // Without a store list there is nothing to bind, so the scanner closes.
                finish();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.d("fanlin", "页面恢复");
        if (resultCode == RESULT_OK) {
            // Only an OK result reads the saved default again.
            mBindStore = SharedUtils.getInstance(NewBaseApplication.getAppContext())
                    .getIndexString(SharedUtils.KEY_WechatVip_default_Store_FLAG, null);
            L.d("fanlin", "默认门店更新：" + mBindStore);
        }
        // This check runs whatever the result code, so backing out of the forced choice with no
        // saved default closes the scanner.
        if (requestCode == 1001 && (mBindStore == null || mBindStore.length() <= 0)) {
            L.d("fanlin", "默认门店未选择");
            finish();
        }
    }

    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);
        startWechatVipSwitchStoreActivity(false);
    }


    /**
     * Passes the current default so the picker can preselect it. Request 1001 marks the forced
     * first choice, whose empty outcome closes this screen, and 1002 marks a voluntary switch.
     */
    private void startWechatVipSwitchStoreActivity(boolean selectDefault) {
        Intent intent = new Intent(mContext, WechatVipSwitchStoreActivity.class);

        intent.putExtra("default_switch_store", mBindStore);
        L.d("fanlin", "传入的已选门店：" + mBindStore);
        if (selectDefault) {
            startActivityForResult(intent, 1001);
        } else {
            startActivityForResult(intent, 1002);
        }
    }

    private void startWechatVipVerificationActivity(String qr_result) {
        Intent intent = new Intent(mContext, WechatVipVerificationActivity.class);
        intent.putExtra("store_id", mBindStore);
        intent.putExtra("wechat_vip_account", qr_result);
        startActivityForResult(intent, 1003);
    }
}
