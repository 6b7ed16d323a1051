/*
 * Shows and manages a device's TF card over a chain of asynchronous requests: each action calls
 * TFCardManager with the device_auto_id from the intent and shows the loading stub, and the reply
 * comes back as an event to the matching onEventMainThread overload, which hides the stub and
 * updates the views. The support check runs first; only a reply with support "1" sets isSupportTF
 * and fetches the card info, and that flag and the cached info entity gate the switch, format and
 * store-type controls. Formatting drives a 100-step circular progress from a Timer thread through
 * updateHandler, and ends by fetching the card info again.
 */
package com.dramerio.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.dialog.CustomDialogCommon;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.entity.CloseTFCardEntity;
import com.dramerio.model.thridpart.http.entity.DeviceSupportTFCardEntity;
import com.dramerio.model.thridpart.http.entity.FormatTFCardEntity;
import com.dramerio.model.thridpart.http.entity.GetDeviceTFCardInfoEntity;
import com.dramerio.model.thridpart.http.entity.OpenTFCardEntity;
import com.dramerio.model.thridpart.http.manager.device.TFCardManager;
import com.dramerio.model.thridpart.popup.CommonButtomPopwindow;
import com.dramerio.model.thridpart.view.CircleProgressView;
import com.dramerio.model.thridpart.view.ComSlipButton;
import com.dramerio.model.thridpart.view.UserListItemView;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

/** 本地存储界面 */
public class LocalStorageActivity extends BaseTitleBarActivity {

    private TextView sdCard_hint;
    private ComSlipButton slipButton;
    private TextView tvKy, tvTotal, tvState;
    private RelativeLayout relFormat;
    /**
     * Set only by a successful support reply with support "1"; while false, the switch shows a
     * toast and the format and store-type taps do nothing.
     */
    private boolean isSupportTF = false;
    /**
     * Last card-info reply, kept even when it failed; the format and store-type click handlers
     * read card_status and record_mode from it.
     */
    private GetDeviceTFCardInfoEntity getDeviceTFCardInfoEntity;
    private ProgressBar progressBar;
    private CircleProgressView mCircleBar;
    private ImageView mImvCircleBackground;
    /**
     * Message codes for updateHandler: show the circle, move it to mTimeCount, or hide it and
     * fetch the card info again.
     */
    private static final int mProcessShow = 1;
    private static final int mProcessUpdate = 2;
    private static final int mProcessCancel = 3;
    /**
     * Format step counter, written on the Timer thread and read by updateHandler on the main
     * thread; it runs from 1 up to 100, the circle's maximum.
     */
    private int mTimeCount = 0;
    /**
     * Mode sent by the last modifyStorage call, "2" for normal and "1" for motion events; the
     * String reply handler reads it to pick the label.
     */
    private String type;


    /**
     * Replaced on each format reply; the timer task itself sets it to null after its last step.
     */
    private Timer mFormatTimer;
    private String deviceAutoId;
    CustomDialogCommon dialog;
    private UserListItemView chooseStoreType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_storage_tf_layout);
        // Registered before initData sends the first request, so the support response cannot
        // arrive before a subscriber exists. It stays registered until onDestroy, so responses
        // arriving while the screen is stopped are still delivered.
        EventBus.getDefault().register(this);
        initView();
        initData();
        registerListener();
    }

    /**
     * Sends the support check, the first request in the chain; a support reply of "1" leads to the
     * card-info request.
     */
    private void initData() {
        mFormatTimer = new Timer();
        deviceAutoId = getIntent().getStringExtra("device_id");
        L.i("hb-4", "设备id：" + deviceAutoId);
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("device_auto_id", deviceAutoId);
        showViewStubLoading();
        TFCardManager.getInstance().isSupportTFCard(nameValueUtils);
    }

    /**
     * The device counts as supported only when the reply succeeds and data.support is exactly "1";
     * a successful reply with any other value hides the loading stub and changes nothing else.
     */
    public void onEventMainThread(DeviceSupportTFCardEntity entity) {
        if (isFinishing())
            return;

        hideViewStubLoading();
        if (entity == null || !entity.isSuccess) {
            tvState.setVisibility(View.GONE);
            Toast.makeText(LocalStorageActivity.this, R.string.no_support_tf_tip, Toast.LENGTH_SHORT).show();
        } else {
            if (entity.data != null && !TextUtils.isEmpty(entity.data.support)) {
                if (entity.data.support.equals("1")) {
                    isSupportTF = true;
                    getDeviceTFCardInfo();
                }
            }
        }
    }

    /**
     * The switch is only set from the reply, in onEventMainThread(OpenTFCardEntity).
     */
    private void openStorage() {
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("device_auto_id", deviceAutoId);
        showViewStubLoading();
        TFCardManager.getInstance().openTFCard(nameValueUtils);
    }

    /**
     * On success the switch is set to on; on failure it goes back to off. A null reply leaves it
     * as the user set it.
     */
    public void onEventMainThread(OpenTFCardEntity entity) {
        if (isFinishing())
            return;
        hideViewStubLoading();
        if (entity != null) {
            if (entity.isSuccess) {
                slipButton.setChecked(true);
            } else {
                slipButton.setChecked(false);
            }
        }
    }

    /**
     * Counterpart of openStorage; the reply handler sets the final switch state.
     */
    private void closeStorage() {
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("device_auto_id", deviceAutoId);
        showViewStubLoading();
        TFCardManager.getInstance().closeTFCard(nameValueUtils);
    }

    /**
     * Mirror of the open handler: success leaves the switch off, failure puts it back on.
     */
    public void onEventMainThread(CloseTFCardEntity entity) {
        if (isFinishing())
            return;
        hideViewStubLoading();
        if (entity != null) {
            if (entity.isSuccess) {
                slipButton.setChecked(false);
            } else {
                slipButton.setChecked(true);
            }
        }

    }

    /**
     * Clears the size texts and the usage bar first, so old figures are not shown while the card
     * is being formatted.
     */
    private void formatStorage() {
        tvKy.setText("");
        tvTotal.setText("");
        progressBar.setProgress(0);
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("device_auto_id", deviceAutoId);
        showViewStubLoading();
        TFCardManager.getInstance().formatTFCard(nameValueUtils);
    }

    /**
     * The circle counts estimated_cost_secs in 100 steps; the device does not report progress, so
     * the circle only tracks the estimate.
     */
    public void onEventMainThread(FormatTFCardEntity entity) {
        if (isFinishing())
            return;
        hideViewStubLoading();
        if (entity != null && entity.isSuccess) {
            mCircleBar.setProgress(0);
            updateHandler.sendEmptyMessage(mProcessShow);
            // A zero or negative estimate is raised to one second, so the timer period is at least
            // 10 ms, since Timer.schedule rejects a period of zero.
            if (entity.data.estimated_cost_secs <= 0) {
                entity.data.estimated_cost_secs = 1L;
            }
            // 进度分 100 步，每步耗时为预计秒数的百分之一
            long time = 10 * entity.data.estimated_cost_secs;
            // The count starts at 1 and every tick adds one, so 99 ticks reach 100. With an
            // estimate of 30 s the period is 300 ms and the circle fills after about 29.7 s.
            mTimeCount = 1;
            // Stops a timer left running by an earlier format before the field is replaced.
            cancelFormatTimer();
            mFormatTimer = new Timer();
            // Runs on the Timer's own thread, so it changes no views directly and posts messages
            // to updateHandler, which runs on the main thread.
            mFormatTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mTimeCount++;
                    updateHandler.sendEmptyMessage(mProcessUpdate);
                    if (mTimeCount >= 100) {
                        //取消动画
                        updateHandler.sendEmptyMessage(mProcessCancel);
                        mFormatTimer.cancel();
                        mFormatTimer = null;
                    }
                }
            }, time, time);
        }
    }

    /**
     * Created with no Looper argument while the activity is built, so it is bound to the main
     * thread and all the view updates posted from the timer run there.
     */
    Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // End of formatting, whether the count reached 100 or the user pressed back: hide
                // the circle and fetch sizes and status again.
                case mProcessCancel:
                    mImvCircleBackground.setVisibility(View.GONE);
                    mCircleBar.setVisibility(View.GONE);
                    //刷新数据
                    getDeviceTFCardInfo();
                    break;
                case mProcessUpdate:
                    mCircleBar.setProgress(mTimeCount);
                    break;

                case mProcessShow:
                    mImvCircleBackground.setVisibility(View.VISIBLE);
                    mCircleBar.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Called after the support check succeeds and after each format ends; the reply refreshes the
     * status badge, the switch and the sizes.
     */
    private void getDeviceTFCardInfo() {
        NameValueUtils nameValueUtils = new NameValueUtils();
        nameValueUtils.put("device_auto_id", deviceAutoId);
        showViewStubLoading();
        TFCardManager.getInstance().getDeviceTFInfo(nameValueUtils);
    }

    /**
     * The switch is set from record_status, on only when it is 2; the badge text and colour come
     * from getDeviceTFCardStatus.
     */
    public void onEventMainThread(GetDeviceTFCardInfoEntity entity) {
        if (isFinishing())
            return;
        hideViewStubLoading();
        if (entity != null) {
            getDeviceTFCardInfoEntity = entity;
            if (entity.isSuccess) {
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(getDeviceTFCardStatus(entity.data.card_status));
                if (entity.data.record_status == 2) {
                    slipButton.setChecked(true);
                } else {
                    slipButton.setChecked(false);
                }
                setDeviceTFInfo(entity);
            }
        }
    }

    /**
     * Sizes are shown only when vol_unit is "M" or "MB". Values above 1024 MB are shown in GB with
     * two decimals: a total of 30000 MB gives 30000 / 1024 = 29.296875, shown as 29.30GB. Smaller
     * values keep the float form, so 512 becomes 512.0MB.
     */
    private void setDeviceTFInfo(GetDeviceTFCardInfoEntity entity) {
        if (entity != null && (entity.data != null) && entity.isSuccess) {
            if (!TextUtils.isEmpty(entity.data.vol_unit) && (entity.data.vol_unit.equals("M") || entity.data.vol_unit.equals("MB"))) {
                try {
                    float fTotal = entity.data.total_vol;
                    float fFree = entity.data.free_vol;
                    DecimalFormat df = new DecimalFormat("###.00");
                    if (fTotal > 1024) {
                        tvTotal.setText(getResources().getString(R.string.zg) + df.format(fTotal / 1024) + "GB");
                    } else {
                        tvTotal.setText(getResources().getString(R.string.zg) + fTotal + "MB");
                    }
                    if (fFree > 1024) {
                        tvKy.setText(getResources().getString(R.string.ky) + df.format(fFree / 1024) + "GB");
                    } else {
                        tvKy.setText(getResources().getString(R.string.ky) + fFree + "MB");
                    }
                    // The bar is filled to the used space: total 30000 and free 10000 give
                    // progress 20000 of 30000.
                    progressBar.setMax(entity.data.total_vol);
                    progressBar.setProgress(entity.data.total_vol - entity.data.free_vol);

                    // Only the two known modes change the store-type label; any other value leaves
                    // the text it already has.
                    if (!TextUtils.isEmpty(entity.data.record_mode)) {
                        if (entity.data.record_mode.equals("normal")) {
                            chooseStoreType.setTextInfo(getString(R.string.humanoid_37));
                        } else if (entity.data.record_mode.equals("motion_detect_event")) {
                            chooseStoreType.setTextInfo(getString(R.string.humanoid_36));
                        }
                    }

                    // The hint is shown only when standard is 0 and hidden for every other value.
                    if (entity.data.standard == 0) {
                        sdCard_hint.setVisibility(View.VISIBLE);
                    } else {
                        sdCard_hint.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Maps status "1" to "6" to a string and colours the badge as a side effect: "2" orange, "6"
     * red, the rest gray. An empty or unknown status returns "" and leaves the old background.
     */
    private String getDeviceTFCardStatus(String status) {
        String text = "";
        if (TextUtils.isEmpty(status)) {
            return text;
        } else if (status.equals("1")) {
            tvState.setBackground(getResources().getDrawable(R.drawable.common_bg_ellipse_gray));
            text = getResources().getString(R.string.card_status_1);
        } else if (status.equals("2")) {
            tvState.setBackground(getResources().getDrawable(R.drawable.common_bg_ellipse_orange));
            text = getResources().getString(R.string.card_status_2);
        } else if (status.equals("3")) {
            tvState.setBackground(getResources().getDrawable(R.drawable.common_bg_ellipse_gray));
            text = getResources().getString(R.string.card_status_3);
        } else if (status.equals("4")) {
            tvState.setBackground(getResources().getDrawable(R.drawable.common_bg_ellipse_gray));
            text = getResources().getString(R.string.card_status_4);
        } else if (status.equals("5")) {
            tvState.setBackground(getResources().getDrawable(R.drawable.common_bg_ellipse_gray));
            text = getResources().getString(R.string.card_status_5);
        } else if (status.equals("6")) {
            tvState.setBackground(getResources().getDrawable(R.drawable.common_bg_ellipse_red));
            text = getResources().getString(R.string.card_status_6);
        }
        return text;
    }

    /**
     * Unregisters before anything else so that no late reply reaches views that are being
     * destroyed; removing pending messages stops a queued cancel from starting a new request.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        cancelFormatTimer();
        updateHandler.removeCallbacksAndMessages(null);
        super.onDestroy();

    }

    private void initView() {
        slipButton = (ComSlipButton) findViewById(R.id.slipButton);
        // The switch starts on until the card-info reply sets the real state from record_status.
        slipButton.setChecked(true);
        tvKy = (TextView) findViewById(R.id.tvKy);
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        tvState = (TextView) findViewById(R.id.tvState);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        relFormat = (RelativeLayout) findViewById(R.id.relFormat);
        mImvCircleBackground = (ImageView) findViewById(R.id.tfcard_iv_progress_bg);
        mImvCircleBackground.setVisibility(View.GONE);
        mCircleBar = (CircleProgressView) findViewById(R.id.tfcard_circleProgressbar);
        mCircleBar.setVisibility(View.GONE);
        // The maximum of 100 matches the 100 steps of the format timer.
        mCircleBar.setMaxProgress(100);
        mCircleBar.setProgress(0);

        chooseStoreType = (UserListItemView) findViewById(R.id.chooseStoreType);
        chooseStoreType.setTextInfo(getString(R.string.humanoid_21));
        chooseStoreType.setNoIcon();
        sdCard_hint = (TextView) findViewById(R.id.sdCard_hint);
    }

    /**
     * Sets the click handlers for the switch, the format row and the store-type row.
     */
    private void registerListener() {
        slipButton.setOnChangedListener(new ComSlipButton.OnChangedListener() {
            @Override
            public void OnChanged(boolean CheckState) {
                // A change of the switch sends open or close; the matching reply sets the switch
                // to the state the device reports.
                if (isSupportTF) {
                    if (CheckState) {
                        openStorage();
                    } else {
                        closeStorage();
                    }
                } else {
                    Toast.makeText(LocalStorageActivity.this, R.string.no_support_tf_tip, Toast.LENGTH_SHORT).show();
                }

            }
        });

        relFormat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Formatting is offered only for card status "2" or "6", the two statuses with
                // orange and red badges.
                if (isSupportTF && getDeviceTFCardInfoEntity != null &&
                        getDeviceTFCardInfoEntity.data != null &&
                        !TextUtils.isEmpty(getDeviceTFCardInfoEntity.data.card_status) &&
                        (getDeviceTFCardInfoEntity.data.card_status.equals("2") || getDeviceTFCardInfoEntity.data.card_status.equals("6"))) {
                    formatTip();
                }
            }

        });

        chooseStoreType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup preselects the current mode: option 1 for motion_detect_event, option
                // 2 for anything else.
                if (isSupportTF && getDeviceTFCardInfoEntity != null && getDeviceTFCardInfoEntity.data != null) {
                   final CommonButtomPopwindow commonButtomPopwindow = new CommonButtomPopwindow(LocalStorageActivity.this);
                    commonButtomPopwindow.setCb(new CommonButtomPopwindow.CommonButtomCallBack() {
                        @Override
                        public void oneOnclick() {
                           // The cached record_mode is set right away, before the modify reply
                           // arrives, so reopening the popup shows the new choice even if the
                           // request fails.
                           getDeviceTFCardInfoEntity.data.record_mode = "normal";
                            modifyStorage("2");
                            commonButtomPopwindow.setChoose(2);
                        }

                        @Override
                        public void twoOnclick() {
                            getDeviceTFCardInfoEntity.data.record_mode = "motion_detect_event";
                            modifyStorage("1");
                            commonButtomPopwindow.setChoose(1);
                        }
                    });
                    if ("motion_detect_event".equals(getDeviceTFCardInfoEntity.data.record_mode)) {
                        commonButtomPopwindow.setChoose(1);
                    } else {
                        commonButtomPopwindow.setChoose(2);
                    }
                    commonButtomPopwindow.showPopupWindow();
                }

            }
        });
    }

    /**
     * Sends the mode change; the reply comes back as a plain String event, which is why the sent
     * value is kept in the type field.
     */
    private void modifyStorage(String t) {
        type = t;
        showViewStubLoading();
        NameValueUtils name = new NameValueUtils();
        name.put("device_auto_id", deviceAutoId);
        name.put("type", type);
        TFCardManager.getInstance().modify_storage(name);
    }

    /**
     * Handles every String event delivered to this activity. "0" means the change worked and the
     * label follows the type that was sent; "modify_storage" shows the failure toast; any other
     * string only hides the loading stub.
     */
    public void onEventMainThread(String entity) {
        hideViewStubLoading();
        if (entity.equals("0")) {
            Toast.makeText(LocalStorageActivity.this, R.string.humanoid_34, Toast.LENGTH_SHORT).show();
            if (type.equals("2")) {
                chooseStoreType.setTextInfo(getString(R.string.humanoid_37));
            } else {
                chooseStoreType.setTextInfo(getString(R.string.humanoid_36));
            }
        } else {
            if (entity.equals("modify_storage")) {
                (Toast.makeText(LocalStorageActivity.this, R.string.humanoid_35, Toast.LENGTH_SHORT)).show();
            }
        }
    }

    /**
     * Formatting starts only after the confirm button; cancel, or a tap outside the dialog, closes
     * it and changes nothing.
     */
    protected void formatTip(){
        dialog = new CustomDialogCommon(this);
        dialog.setMessage(getString(R.string.format_tip),getResources().getColor(R.color.textcolor666666));
        dialog.setShowDefaultTitle(false);
        dialog.setTitle("");
        dialog.setShowNoButton(true);
        dialog.setOnLeftClickListener(getString(R.string.cancel), new CustomDialogCommon.OnLeftClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
        dialog.setOnRightClickListener(getString(R.string.confirm), new CustomDialogCommon.OnRightClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                formatStorage();
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.local_tf_card);
    }

    /**
     * If a format progress is on screen, the timer stops and the cancel message hides the circle
     * and asks for fresh card info.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mCircleBar.getVisibility() == View.VISIBLE) {
            cancelFormatTimer();
            updateHandler.sendEmptyMessage(mProcessCancel);
        }
    }

    /**
     * The timer task clears mFormatTimer from its own thread, so the field is read once into a
     * local before it is checked and cancelled.
     */
    private void cancelFormatTimer() {
        Timer timer = mFormatTimer;
        if (timer != null) {
            timer.cancel();
        }
    }
}
