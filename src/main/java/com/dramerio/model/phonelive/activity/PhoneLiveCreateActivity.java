/*
 * Lets the user name this phone as a live device, then either add it to a store (flag 16) or start
 * or continue its live session (flag 17). onCreate reads the flag and, for flag 16, the store id,
 * then wires the views. The SN reply fills mDeviceSN and mDeviceAutoId; for flag 17 it calls
 * openPhoneLive, which checks the bind status and loads the store channel so that the saved alias
 * fills the name field. The right title button reads the shared fields mAlias, mStoreId and mFlag,
 * so which network replies have arrived decides where a tap leads.
 */
package com.dramerio.model.phonelive.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.mobile.live.api.Live;
import com.dramerio.model.phonelive.R;
import com.dramerio.model.phonelive.adapter.PhoneLiveListAdapter;
import com.dramerio.model.phonelive.http.entity.PhoneBindStatus;
import com.dramerio.model.phonelive.http.entity.PhoneSNEntity;
import com.dramerio.model.phonelive.model.CPhoneLiveManager;
import com.dramerio.model.phonelive.model.interf.IPhoneLiveBindStatusCallback;
import com.dramerio.model.phonelive.model.interf.IPhoneLiveCreateSNCallback;
import com.dramerio.model.phonelive.utils.PhoneLiveMgrUtils;
import com.dramerio.model.store.http.bean.DeviceChannelEntity;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.dialog.CustomDialogAlert;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.Map;

public class PhoneLiveCreateActivity extends BaseTitleBarActivity {

    private PullToRefreshListView mRefreshListView;
    private EditText              mEditCenter;
    private Context               mContext;
    private PhoneLiveListAdapter  mListAdapter;
    private IStoreChannel         mIStoreChannel;
    /**
     * mAlias starts empty, so the right button refuses until text is typed or a loaded alias is
     * shown; mStoreId comes from the intent for flag 16, or from the bind-status reply otherwise.
     */
    private String                mAlias        = "";
    private String                mStoreId      = "";
    private String                mDeviceSN     = "";
    private String                mDeviceAutoId = "";

    /**
     * Stays -1 when the intent has no "phonelive_flag"; only 16 and 17 lead anywhere, and other
     * values end in an error log or toast.
     */
    private int     mFlag        = -1;
    private static final int QUERY_SUCCESS = 1;

    /**
     * Built during activity construction, so handleMessage runs on the main thread; the
     * channel-query callback posts QUERY_SUCCESS here rather than touching the views itself.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == QUERY_SUCCESS) {
                mRefreshListView.refreshFinish(0);
                mRefreshListView.setVisibility(View.GONE);
                // setText fires the TextWatcher, which assigns the same text back to mAlias.
                mEditCenter.setText(mAlias);
                mEditCenter.setClickable(true);
                hideViewStubLoading();
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.phonelive_create);
        initRunData();
        initViews();
    }

    private void initRunData() {
        mFlag = getIntent().getIntExtra("phonelive_flag", -1);
        // Only flag 16 takes the store id from the intent; for flag 17 it can only come from a
        // bound-status reply.
        if (mFlag == 16) {
            mStoreId = getIntent().getStringExtra("store_id");
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView centertxt, TextView lefttxt, TextView righttxt) {
        super.onChangedTitleBarStyle(centertxt, lefttxt, righttxt);
        righttxt.setText(R.string.index_item_phoneLive_begin);
        righttxt.setVisibility(View.VISIBLE);
        String moduleName = PhoneLiveMgrUtils.getInstance().getModuleOtherConfigs().moduleTitle;
        if (TextUtils.isEmpty(moduleName)) {
            moduleName = getString(R.string.index_item_phoneLive);
        }
        centertxt.setText(moduleName);
        // The SN request runs when the title bar is styled, and its reply picks the path. On
        // failure mDeviceSN and mDeviceAutoId stay "" and the list's refresh ends as failed.
        CPhoneLiveManager.getInstance().requestPhoneCreateSN(new IPhoneLiveCreateSNCallback<PhoneSNEntity>() {
            @Override
            public void onPhoneLiveCreateSNHTTPSuccess(PhoneSNEntity phoneSNEntity) {
                // A null or empty sn counts as an init failure, and the refresh is ended as
                // failed.
                if (phoneSNEntity.data.sn != null && phoneSNEntity.data.sn.length() > 0) {
                    mDeviceAutoId = phoneSNEntity.data.device_auto_id;
                    mDeviceSN = phoneSNEntity.data.sn;
                    L.d("phonelive", "device_auto_id:" + mDeviceAutoId + ", SN=" + mDeviceSN);
                    // Flag 16 skips the bind-status check: it just unlocks the name field and
                    // hides the list.
                    if (mFlag == 16) {
                        mEditCenter.setClickable(true);
                        mRefreshListView.refreshFinish(0);
                        mRefreshListView.setVisibility(View.GONE);
                    } else if (mFlag == 17) {
                        openPhoneLive();
                    } else {
                        // Any other flag only logs, so the list's refresh is never finished on
                        // this path.
                        L.e("phonelive", "页面类型错误");
                    }
                } else {
                    L.d("phonelive", R.string.info_phonelive_init_faild);
                    mRefreshListView.refreshFinish(1);
                }
            }

            @Override
            public void onPhoneLiveCreateSNHTTPFailed(VolleyEntity volleyEntity) {
                mRefreshListView.refreshFinish(1);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each return to this screen, for either flag, re-runs the bind check with the current
        // mDeviceAutoId, which is still empty if the SN reply has not come. This picks up a store
        // id set on the bind-store screen.
        openPhoneLive();
    }

    private void bindPhoneLive() {
        // Sends store id, SN, alias and Live.DefaultUploadRate as a string; success offers either
        // closing with RESULT_OK or starting the live straight away.
        CStoreManager.getInstance().requestDeviceAdd(mStoreId, mDeviceSN, mAlias, String.valueOf(Live.DefaultUploadRate), new IStoreDefaultCallback<Void>() {
            @Override
            public void onStoreDefaultSuccess(Void aVoid) {
                L.d("phonelive", "设备添加成功。");
                final CustomDialogAlert dialog = new CustomDialogAlert(mContext);
                dialog.setMessage(getString(R.string.info_phonelive_5));
                dialog.setOnLeftClickListener(getString(R.string.info_phonelive_3), new CustomDialogAlert.OnLeftClickListener() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();
                        // mResultCode is not declared in this class; it is set before being handed
                        // to setResult.
                        mResultCode = RESULT_OK;
                        setResult(mResultCode);
                        finish();
                    }
                });
                dialog.setOnRightClickListener(getString(R.string.info_phonelive_4), new CustomDialogAlert.OnRightClickListener() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();
                        // mFlag is 16 here, so startPhoneLive skips the rename branch and opens
                        // the live screen directly.
                        startPhoneLive();
                    }
                });
                dialog.show();
            }

            @Override
            public void onStoreDefaultFailed(VolleyEntity volleyEntity) {
                // The code "305025" gets its own message; any other code is shown after the
                // generic failure text, e.g. "...E:500".
                if (volleyEntity.getCode().equals("305025")) {
                    Toast.makeText(mContext, R.string.info_phonelive_7, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, getString(R.string.info_phonelive_6) + "E:" + volleyEntity.getCode(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void openPhoneLive() {
        // Every path out of the callbacks hides this loading view again; the bound-and-loaded path
        // does it through the handler.
        showViewStubLoading();//请求网络判断，这个期间显示正在加载。
        CPhoneLiveManager.getInstance().requestPhoneBindStatus(mDeviceAutoId, new IPhoneLiveBindStatusCallback<PhoneBindStatus>() {
            @Override
            public void onPhoneLiveBindStatusHTTPSuccess(PhoneBindStatus phoneBindStatus) {
                // The device counts as bound only when both the reply and its data are non-null
                // and getBindState is true.
                if (phoneBindStatus != null && phoneBindStatus.data != null && phoneBindStatus.getBindState() == true) {
                    L.d("phonelive", "手机直播已绑定");
                    mStoreId = phoneBindStatus.data.store_id;
                    // The store id from the reply replaces any earlier value, so a later
                    // right-button tap with flag 17 goes to startPhoneLive.
                    CStoreManager.getInstance().queryStoreChannel(mStoreId, mDeviceAutoId, "1", new IStoreChannelCallback<Map<String, String>>() {
                        @Override
                        public void onStoreChannelSuccess(Map<String, String> result) {
                            L.d("phonelive", "store channel获取成功");
                            mIStoreChannel = CStoreManager.getInstance().createStoreChannel(result);
                            mAlias = mIStoreChannel.getAlias();
                            mHandler.sendEmptyMessage(QUERY_SUCCESS);
                        }

                        @Override
                        public void onStoreChannelFailed(VolleyEntity volleyEntity) {
                            L.d("phonelive", "store channel获取失败");
                            mRefreshListView.refreshFinish(1);
                            hideViewStubLoading();
                        }
                    });
                } else {
                    // Unbound: naming is unlocked and mStoreId is left as it was, empty for flag
                    // 17, so the right button then opens the bind-store screen.
                    L.d("phonelive", "手机直播未绑定");
                    mEditCenter.setClickable(true);
                    mRefreshListView.refreshFinish(0);
                    mRefreshListView.setVisibility(View.GONE);
                    hideViewStubLoading();
                }
            }

            @Override
            public void onPhoneLiveBindStatusHTTPFailed(VolleyEntity volleyEntity) {
                L.d("phonelive", "绑定状态获取失败");
                mRefreshListView.refreshFinish(1);
                hideViewStubLoading();
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, gained or lost, and starts a refresh that the callbacks end:
        // 0 on success paths, 1 on failure paths.
        mRefreshListView.autoRefresh();
    }

    private void initViews() {
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.storelivelist);
        // Pulling is turned off both ways, so the list only refreshes through autoRefresh.
        mRefreshListView.setCanPullUpAndDowm(false, false);
        mListAdapter = new PhoneLiveListAdapter(this);
        mRefreshListView.setAdapter(mListAdapter);
        mEditCenter = (EditText) findViewById(R.id.tv_user_center_name);
        mEditCenter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, typed or set by the handler, replaces mAlias; this is the name sent
                // to the server and passed to the next screen.
                mAlias = s.toString();
                L.d("phonelive", "alias:" + mAlias);
            }
        });
        // Stays non-clickable until the SN reply (flag 16) or the bind-status or channel reply
        // (flag 17) enables it.
        mEditCenter.setClickable(false);
    }

    @Override
    public void onTitleBarClickRight(View view) {
        super.onTitleBarClickRight(view);
        // Routing example: an empty alias shows the empty-name toast; flag 17 with a store id
        // calls startPhoneLive; flag 17 without one opens the bind-store screen; flag 16 calls
        // bindPhoneLive; flag -1 shows the init-failed toast.
        if (mAlias != null && !mAlias.isEmpty()) {
            if (mFlag == 17) {
                if (mStoreId != null && mStoreId.length() > 0) {
                    startPhoneLive();
                } else {
                    startPhoneLiveBindStoreActivity();
                }
            } else if (mFlag == 16) {
                bindPhoneLive();
            } else {
                Toast.makeText(mContext, R.string.info_phonelive_init_faild, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(mContext, R.string.info_phonelive_name_isempty, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * For flags other than 16, renames the device first when the typed alias differs from the
     * loaded one. This reads mIStoreChannel, which only a successful channel query in
     * openPhoneLive sets; until then there is no loaded name and the live starts without renaming.
     */
    private void startPhoneLive() {
        // Example: the loaded alias is "Front" and the typed one is "Front door" with flag 17, so
        // a rename request goes out first; if the typed text still equals "Front", the live starts
        // at once.
        if (mFlag != 16 && mIStoreChannel != null && !mAlias.equals(mIStoreChannel.getAlias())) {
            CStoreManager.getInstance().requestDeviceEditIpc(mDeviceAutoId, mAlias, new IStoreDefaultCallback<DeviceChannelEntity.DeviceChannel>() {
                @Override
                public void onStoreDefaultSuccess(DeviceChannelEntity.DeviceChannel deviceChannel) {
                    // Only after the server accepts the rename is the local channel updated and
                    // handed to replaceDeviceChannel, before the live screen opens.
                    mIStoreChannel.setAlias(mAlias);
                    CStoreManager.getInstance().replaceDeviceChannel(mIStoreChannel);
                    startPhoneLiveActivity();
                }

                @Override
                public void onStoreDefaultFailed(VolleyEntity volleyEntity) {
                    L.d("phonelive", R.string.info_phonelive_edit_alias_faild);
                    // On rename failure the live is not started; only the refresh is marked
                    // failed, and the user can tap again.
                    mRefreshListView.refreshFinish(1);
                }
            });
        } else {
            startPhoneLiveActivity();
        }
    }

    /**
     * Passes the alias, SN, device auto id and flag on, then finishes, so Back from the live
     * screen does not return here.
     */
    private void startPhoneLiveActivity() {
        Intent intent = new Intent(this, PhoneLiveActivity.class);
        intent.putExtra("title_name", mAlias);
        intent.putExtra("device_sn", mDeviceSN);
        intent.putExtra("device_auto_id", mDeviceAutoId);
        intent.putExtra("phonelive_flag", mFlag);
        startActivity(intent);
        finish();
    }

    /**
     * Sends the same extras but does not finish, so coming back triggers onRestart and a fresh
     * bind-status check.
     */
    private void startPhoneLiveBindStoreActivity() {
        Intent intent = new Intent(this, PhoneLiveBindStoreActivity.class);
        intent.putExtra("title_name", mAlias);
        intent.putExtra("device_sn", mDeviceSN);
        intent.putExtra("device_auto_id", mDeviceAutoId);
        intent.putExtra("phonelive_flag", mFlag);
        startActivity(intent);
    }
}
