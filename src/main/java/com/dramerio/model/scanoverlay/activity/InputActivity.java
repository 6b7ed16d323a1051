/*
 * Manual-entry counterpart to the scanner. The typed id becomes commodity_id and runs through the
 * same detail-then-scan request chain, and a zero error code opens ScanResultActivity. The camera
 * driver is opened in onResume and closed in onPause, and here it only drives the torch; turning
 * the torch on or off also starts or stops the preview. A RESULT_OK from the child is passed back
 * up and closes this screen. Unlike the scanner, an error leaves the user on the form with the
 * entered text.
 */
package com.dramerio.model.scanoverlay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.scanoverlay.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.scanoverlay.ScanManager;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.ScanInfo;
import com.dramerio.model.thridpart.http.manager.scanoverlay.entity.ScanOverlayGoodDetailResponse;
import com.dramerio.model.thridpart.scan.camera.CameraManager;
import com.dramerio.model.thridpart.view.ClearEditText;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public class InputActivity extends BaseTitleBarActivity implements View.OnClickListener {

    private ImageView ivBack, ivOpen, ivSubmit;
    private LinearLayout llOpen;
    private TextView tvOpen;
    private ClearEditText etGoodId;
    /**
     * True while the torch is off. initView and onPause reset it to true.
     */
    private boolean isOpen = false;
    private String storeId, storeName, storeCode;
    /**
     * onActivityResult does not compare against this code, only the result code.
     */
    private static final int REQUEST_CODE = 20000;
    private String commodity_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input);
        setTitleBarViewGone();
        storeId = getIntent().getStringExtra("storeId");
        storeName = getIntent().getStringExtra("storeName");
        storeCode = getIntent().getStringExtra("storeCode");
        // CameraManager is initialised with the application before onResume calls
        // CameraManager.get().openDriver.
        CameraManager.init(getApplication());
        initView();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivSubmit = findViewById(R.id.iv_submit);
        llOpen = findViewById(R.id.ll_open);
        ivOpen = findViewById(R.id.iv_open);
        tvOpen = findViewById(R.id.tv_open);
        etGoodId = findViewById(R.id.et_good_id);
        ivBack.setOnClickListener(this);
        ivSubmit.setOnClickListener(this);
        llOpen.setOnClickListener(this);
        ivOpen.setOnClickListener(this);
        findViewById(R.id.root).setOnClickListener(this);
        tvOpen.setText(R.string.scanoverlay_capture_open);
        ivOpen.setImageResource(R.drawable.shoudongshuru_shoudiantong);
        isOpen = true;
        etGoodId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Text size is 14 dip once the field has text and 12 dip when it is empty. The
                // submit arrow switches to its highlighted icon at the same time.
                if (etGoodId.getText().length() > 0) {
                    etGoodId.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    ivSubmit.setImageResource(R.drawable.chengse_shoudongshuru_youjiantou);
                } else {
                    etGoodId.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    ivSubmit.setImageResource(R.drawable.shoudongshuru_youjiantou);
                }
                // The clear icon shows only while there is text and the field is focusable.
                if (etGoodId != null && etGoodId.isFocusable()) {
                    etGoodId.setClearIconVisible(charSequence.length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_open || id == R.id.iv_open) {
            if (isOpen) {
                tvOpen.setText(R.string.scanoverlay_capture_close);
                ivOpen.setImageResource(R.drawable.dianjihou_shoudongshuru_shoudiantong);
                CameraManager.get().torch(true);
                // Turning the torch on also starts the preview, and turning it off stops it.
                CameraManager.get().startPreview();
                isOpen = false;
            } else {
                tvOpen.setText(R.string.scanoverlay_capture_open);
                ivOpen.setImageResource(R.drawable.shoudongshuru_shoudiantong);
                CameraManager.get().torch(false);
                CameraManager.get().stopPreview();
                isOpen = true;
            }
        } else if (id == R.id.iv_submit) {
            // Empty input shows the hint toast and sends nothing. Any non-empty text, whitespace
            // included, is sent exactly as typed.
            if (etGoodId.getText().length() > 0) {
                commodity_id = etGoodId.getText().toString();
                showViewStubLoading();
                ScanManager.getInstance().requestDetail(getParamsDetail(), detailCallback);
            } else {
                Toast.makeText(this, getString(R.string.scanoverlay_scan_good_input_hint), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.root) {
            // Tapping the root layout hides the soft keyboard opened for the id field.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etGoodId.getWindowToken(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The driver is opened with a null argument. Any exception shows the camera-permission
            // toast and the screen stays usable for typing.
            CameraManager.get().openDriver(null);
        } catch (Exception e) {
            Toast.makeText(this, R.string.scanoverlay_permission_camera, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released on every pause, and the torch UI is reset to off to match the
        // closed driver.
        CameraManager.get().closeDriver();
        tvOpen.setText(R.string.scanoverlay_capture_open);
        ivOpen.setImageResource(R.drawable.shoudongshuru_shoudiantong);
        isOpen = true;
    }

    /**
     * The typed id goes under "commodity_id" for the detail request. getParamsScan sends it under
     * "qrcode".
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

    private BaseIF<ScanOverlayGoodDetailResponse> detailCallback = new BaseIF<ScanOverlayGoodDetailResponse>() {

        @Override
        public void onSuccess(ScanOverlayGoodDetailResponse scanOverlayGoodDetailResponse) {
            // A null response, null data or a failed request goes on to the scan request with the
            // loading view still shown. Existing data hides the loading view and shows the tip_2
            // toast.
            if (scanOverlayGoodDetailResponse == null || scanOverlayGoodDetailResponse.getData() == null) {
                ScanManager.getInstance().requestScan(getParamsScan(), scanInfoBaseIF);
            } else {
                hideViewStubLoading();
                Toast.makeText(InputActivity.this, R.string.scanoverlay_capture_tip_2, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailed(VolleyEntity volleyEntity) {
            ScanManager.getInstance().requestScan(getParamsScan(), scanInfoBaseIF);
        }
    };

    private BaseIF<ScanInfo> scanInfoBaseIF = new BaseIF<ScanInfo>() {

        @Override
        public void onSuccess(ScanInfo scanInfo) {
            hideViewStubLoading();
            // Any error code other than "0" shows errMsg and keeps the typed text for correction.
            if ("0".equals(scanInfo.getErrCode())) {
                Intent intent = new Intent(InputActivity.this, ScanResultActivity.class);
                intent.putExtra("storeId", storeId);
                intent.putExtra("storeCode", storeCode);
                intent.putExtra("storeName", storeName);
                intent.putExtra("commodity_id", commodity_id);
                intent.putExtra("patternName", scanInfo.getResult().getPatternName());
                intent.putExtra("sizeName", scanInfo.getResult().getSizeName());
                startActivityForResult(intent, REQUEST_CODE);
            } else {
                Toast.makeText(InputActivity.this, scanInfo.getErrMsg(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailed(VolleyEntity volleyEntity) {
            // The loading view is hidden before the failure message shows, so the form can be used
            // again.
            hideViewStubLoading();
            Toast.makeText(InputActivity.this, volleyEntity.getMsg(), Toast.LENGTH_SHORT).show();
        }
    };
}
