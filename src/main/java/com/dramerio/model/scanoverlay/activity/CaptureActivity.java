/*
 * Hosts a camera scanning fragment and turns each decoded code into a commodity lookup. A decode
 * yields an id taken from the text between "q=" and "!", minus its first three characters, and the
 * server is first asked for that commodity's detail. Only when the detail comes back empty or the
 * request fails is a scan request sent, and a zero error code there opens ScanResultActivity.
 * Store id, name and code from the launching intent are forwarded to InputActivity and
 * ScanResultActivity, and a RESULT_OK from either closes this screen with RESULT_OK. The torch
 * button keeps its label, icon and flag in step.
 */
package com.dramerio.model.scanoverlay.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.dramerio.model.scanoverlay.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.fragment.CaptureFragment;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.scanoverlay.ScanManager;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.ScanInfo;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.ScanOverlayGoodDetailResponse;
import com.dramerio.model.thridpart.scan.CodeUtils;
import com.dramerio.model.thridpart.scan.camera.CameraManager;
import com.dramerio.model.thridpart.utils.DoubleClickUtil;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public class CaptureActivity extends BaseTitleBarActivity implements View.OnClickListener {

    private TextView tvOpen;
    private ImageView ivOpen;
    /**
     * True while the torch is off, so the next toggle turns it on. initView and onStop both reset
     * it to true.
     */
    private boolean isOpen = false;
    private CaptureFragment captureFragment;
    private String storeId, storeName, storeCode;
    /**
     * Set from each decode and read by getParamsDetail, getParamsScan and the extras for
     * ScanResultActivity, so it must be assigned before requestDetail is called.
     */
    private String commodity_id;
    /**
     * Used for both child activities, but onActivityResult checks only the result code, not this
     * value.
     */
    private static final int REQUEST_CODE = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        setTitleBarViewGone();
        // The store extras are read once and forwarded unchanged, null included, to every activity
        // started from here.
        storeId = getIntent().getStringExtra("storeId");
        storeName = getIntent().getStringExtra("storeName");
        storeCode = getIntent().getStringExtra("storeCode");
        initView();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView mCenterView, TextView mLeftView, TextView mRightView) {
        super.onChangedTitleBarStyle(mCenterView, mLeftView, mRightView);
    }

    private void initView() {
        captureFragment = new CaptureFragment();
        Bundle bundle = new Bundle();
        // The fragment receives its layout resource under "layout_id" in its arguments. The
        // arguments are set before the fragment is committed below.
        bundle.putInt("layout_id", R.layout.fragment_capture_scanoverlay);
        captureFragment.setArguments(bundle);
        captureFragment.setAnalyzeCallback(new CodeUtils.AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                L.d("fanlin", "扫码成功：" + result);
                if (result != null) {
                    if (result.contains("q=")) {
                        try {
                            // Takes the text after the first "q=" up to the first "!". For
                            // "x?q=ABC12345!y" the start is 2+2=4 and the end is 12, giving
                            // "ABC12345". A missing "!" gives -1 and substring throws, which the
                            // catch below handles.
                            commodity_id = result.substring(result.indexOf("q=") + 2, result.indexOf("!"));
                            // Drops the first three characters, so "ABC12345" becomes "12345". A
                            // middle part shorter than three characters throws and goes to the
                            // catch.
                            commodity_id = commodity_id.substring(3, commodity_id.length());
                            // The loading view stays up until detailCallback finds data or
                            // scanInfoBaseIF finishes.
                            showViewStubLoading();
                            ScanManager.getInstance().requestDetail(getParamsDetail(), detailCallback);
                        } catch (Exception ex) {
                            Toast.makeText(CaptureActivity.this, R.string.scanoverlay_scan_error_tip, Toast.LENGTH_LONG).show();
                            captureFragment.restartScanning();
                        }
                    } else {
                        Toast.makeText(CaptureActivity.this, R.string.scanoverlay_scan_error_tip, Toast.LENGTH_LONG).show();
                        captureFragment.restartScanning();
                    }
                } else {
                    Toast.makeText(CaptureActivity.this, R.string.scanoverlay_scan_error_tip, Toast.LENGTH_LONG).show();
                    captureFragment.restartScanning();
                }
            }

            @Override
            public void onAnalyzeFailed() {
                Toast.makeText(CaptureActivity.this, R.string.scanoverlay_scan_error_tip, Toast.LENGTH_LONG).show();
                captureFragment.restartScanning();
            }
        });

        getSupportFragmentManager().beginTransaction().replace(R.id.content, captureFragment).commit();
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_input).setOnClickListener(this);
        findViewById(R.id.ll_input).setOnClickListener(this);
        findViewById(R.id.ll_open).setOnClickListener(this);
        tvOpen = findViewById(R.id.tv_open);
        ivOpen = findViewById(R.id.iv_open);
        ivOpen.setOnClickListener(this);
        tvOpen.setText(R.string.scanoverlay_capture_open);
        ivOpen.setImageResource(R.drawable.shoudiantong);
        // Matches the torch-off label and icon set just above.
        isOpen = true;
    }

    @Override
    public void onClick(View view) {
        // Taps that DoubleClickUtil reports as too fast are dropped before any action runs.
        if (DoubleClickUtil.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_open) {
            lightSwitch();
        } else if (id == R.id.ll_open) {
            lightSwitch();
        } else if (id == R.id.iv_input) {
            Intent intent = new Intent(this, InputActivity.class);
            intent.putExtra("storeId", storeId);
            intent.putExtra("storeCode", storeCode);
            intent.putExtra("storeName", storeName);
            // InputActivity finishes with RESULT_OK when its own child does, and onActivityResult
            // here then passes it upward.
            startActivityForResult(intent, REQUEST_CODE);
        } else if (id == R.id.ll_input) {
            Intent intent = new Intent(this, InputActivity.class);
            intent.putExtra("storeId", storeId);
            intent.putExtra("storeCode", storeCode);
            intent.putExtra("storeName", storeName);
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    private void lightSwitch() {
        // With no camera from CameraManager, only the permission toast is shown, and the flag,
        // label and icon stay unchanged.
        if (CameraManager.get().getCamera() == null) {
            Toast.makeText(CaptureActivity.this, R.string.scanoverlay_permission_camera, Toast.LENGTH_SHORT).show();
        } else {
            if (isOpen) {
                tvOpen.setText(R.string.scanoverlay_capture_close);
                ivOpen.setImageResource(R.drawable.dianjihou_shoudiantong);
                CameraManager.get().torch(true);
                isOpen = false;
            } else {
                tvOpen.setText(R.string.scanoverlay_capture_open);
                ivOpen.setImageResource(R.drawable.shoudiantong);
                CameraManager.get().torch(false);
                isOpen = true;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, from InputActivity or from ScanResultActivity, closes this screen and
        // reports RESULT_OK to its caller. Other result codes leave it open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Resets the label, icon and flag to the torch-off state. torch(false) is not called here,
        // so the next toggle after returning calls torch(true).
        tvOpen.setText(R.string.scanoverlay_capture_open);
        ivOpen.setImageResource(R.drawable.shoudiantong);
        isOpen = true;
    }

    /**
     * Sends the current commodity_id under "commodity_id". getParamsScan sends the same value
     * under "qrcode".
     */
    private NameValueUtils getParamsDetail() {
        NameValueUtils params = new NameValueUtils();
        params.put("commodity_id", commodity_id);
        return params;
    }

    private NameValueUtils getParamsScan() {
        NameValueUtils params = new NameValueUtils();
        params.put("qrcode", commodity_id);
        return params;
    }

    /**
     * If detail data exists, the user gets the tip_2 toast and scanning restarts. A null response,
     * null data or a failure falls through to requestScan, and the loading view is kept up
     * meanwhile.
     */
    private BaseIF<ScanOverlayGoodDetailResponse> detailCallback = new BaseIF<ScanOverlayGoodDetailResponse>() {

        @Override
        public void onSuccess(ScanOverlayGoodDetailResponse scanOverlayGoodDetailResponse) {
            if (scanOverlayGoodDetailResponse == null || scanOverlayGoodDetailResponse.getData() == null) {
                ScanManager.getInstance().requestScan(getParamsScan(), scanInfoBaseIF);
            } else {
                hideViewStubLoading();
                Toast.makeText(CaptureActivity.this, R.string.scanoverlay_capture_tip_2, Toast.LENGTH_SHORT).show();
                captureFragment.restartScanning();
            }
        }

        @Override
        public void onFailed(VolleyEntity volleyEntity) {
            // A failed detail request is treated like absent data and goes on to the scan request.
            ScanManager.getInstance().requestScan(getParamsScan(), scanInfoBaseIF);
        }
    };

    private BaseIF<ScanInfo> scanInfoBaseIF = new BaseIF<ScanInfo>() {

        @Override
        public void onSuccess(ScanInfo scanInfo) {
            hideViewStubLoading();
            // The error code is compared as the string "0". Any other code, null included, shows
            // errMsg and restarts scanning.
            if ("0".equals(scanInfo.getErrCode())) {
                Intent intent = new Intent(CaptureActivity.this, ScanResultActivity.class);
                intent.putExtra("storeId", storeId);
                intent.putExtra("storeCode", storeCode);
                intent.putExtra("storeName", storeName);
                intent.putExtra("commodity_id", commodity_id);
                intent.putExtra("patternName", scanInfo.getResult().getPatternName());
                intent.putExtra("sizeName", scanInfo.getResult().getSizeName());
                // The child's result comes back through onActivityResult above.
                startActivityForResult(intent, REQUEST_CODE);
            } else {
                captureFragment.restartScanning();
                Toast.makeText(CaptureActivity.this, scanInfo.getErrMsg(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailed(VolleyEntity volleyEntity) {
            hideViewStubLoading();
            // Scanning restarts so the user can try another code after a network failure.
            captureFragment.restartScanning();
            Toast.makeText(CaptureActivity.this, volleyEntity.getMsg(), Toast.LENGTH_SHORT).show();
        }
    };
}
