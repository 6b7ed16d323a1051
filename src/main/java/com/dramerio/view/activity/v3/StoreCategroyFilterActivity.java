/*
 * Lets the user pick three filter choices and return them to the screen that opened it: default or
 * collection, a store status code, and a device online status. onCreate reads the incoming values
 * from the Intent extras "is_collection", "store_status" and "device_status", and setViewStatus
 * checks the matching buttons. Every click goes through check, which updates the buttons and the
 * fields isCollect, storeStatusCode and deviceOnLineStatus. tvSure returns those fields under the
 * same extra keys with RESULT_OK, while imgClose returns result code 0 with no data.
 */
package com.dramerio.view.activity.v3;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.activity.BaseViewStubActivity;

public class StoreCategroyFilterActivity extends BaseViewStubActivity implements View.OnClickListener {
    //title
    private ImageView imgClose;

    private TextView tvSure;


    //section 1
    private RadioButton radDefault;
    private TextView radDefaulttv;
    private RadioButton radCollection;
    private TextView radCollectiontv;

    //section 2
    private RadioButton radqb;
    private RadioButton radyy;
    private RadioButton radsg;

    private RadioButton radys;
    private RadioButton radty;
    private RadioButton radgd;

    //section 3
    private RadioButton radOnlineQB;
    private RadioButton radOnLinezx;
    private RadioButton radOnlineOffline;

    /**
     * Values that check writes into storeStatusCode. QB is -1, which setViewStatus does not
     * compare against any button, so "-1" falls to its last branch and checks radqb.
     */
    private final int QB = -1;
    private final int YY = 2;
    private final int SG = 0;
    private final int YS = 1;

    private final int TY = 3;
    private final int GD = 4;

    /**
     * Values written into deviceOnLineStatus. setViewStatus maps "1", "2" and "3" back to
     * radOnlineQB, radOnLinezx and radOnlineOffline.
     */
    private final int ALL_DEVICE = 1;
    private final int ON_LINE = 2;
    private final int OFFINE_LINE = 3;

    /**
     * Current selections, seeded from the launching Intent in initData and changed by check; these
     * are what tvSure sends back. The two strings stay null if their extras are absent and no
     * matching button is clicked.
     */
    private boolean isCollect = false;
    private String storeStatusCode, deviceOnLineStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_categroy_filter_layout);

        // The order matters: the views must be bound before setViewStatus touches them, and
        // initData must have read the extras that setViewStatus depends on.
        initView();
        initData();
        setViewStatus();
    }

    private void initView() {
        imgClose = (ImageView) findViewById(R.id.imgClose);
        imgClose.setOnClickListener(this);
        tvSure = (TextView) findViewById(R.id.tvSure);
        tvSure.setOnClickListener(this);

        radDefault = (RadioButton) findViewById(R.id.radDefault);
        radDefaulttv = (TextView) findViewById(R.id.radDefaulttv);
        radDefault.setOnClickListener(this);
        radCollection = (RadioButton) findViewById(R.id.radCollection);
        radCollectiontv = (TextView) findViewById(R.id.radCollectiontv);
        radCollection.setOnClickListener(this);

        radqb = (RadioButton) findViewById(R.id.radqb);
        radyy = (RadioButton) findViewById(R.id.radyy);
        radsg = (RadioButton) findViewById(R.id.radsg);
        radqb.setOnClickListener(this);
        radyy.setOnClickListener(this);
        radsg.setOnClickListener(this);

        radys = (RadioButton) findViewById(R.id.radys);
        radty = (RadioButton) findViewById(R.id.radty);
        radgd = (RadioButton) findViewById(R.id.radgd);
        radys.setOnClickListener(this);
        radty.setOnClickListener(this);
        radgd.setOnClickListener(this);


        radOnlineQB = (RadioButton) findViewById(R.id.radOnlineQB);
        radOnLinezx = (RadioButton) findViewById(R.id.radOnLinezx);
        radOnlineOffline = (RadioButton) findViewById(R.id.radOnlineOffline);
        radOnlineQB.setOnClickListener(this);
        radOnLinezx.setOnClickListener(this);
        radOnlineOffline.setOnClickListener(this);
    }

    private void initData() {
        // A missing is_collection extra counts as false, so the default option is shown.
        isCollect = getIntent().getBooleanExtra("is_collection", false);
        storeStatusCode = getIntent().getStringExtra("store_status");
        deviceOnLineStatus = getIntent().getStringExtra("device_status");
        L.i("hb-2", "筛选页面  isCollect=" + isCollect + " storeStatusCode=" + storeStatusCode + " deviceOnLineStatus=" + deviceOnLineStatus);
    }

    private void setViewStatus() {
        // Default and collection are kept mutually exclusive by hand, together with the selected
        // state of their labels.
        if (isCollect) {
            radDefault.setChecked(false);
            radCollection.setChecked(true);
            radDefaulttv.setSelected(false);
            radCollectiontv.setSelected(true);
        } else {
            radDefault.setChecked(true);
            radCollection.setChecked(false);
            radDefaulttv.setSelected(true);
            radCollectiontv.setSelected(false);
        }

        // The status buttons are cleared with setNoCheck before one is checked, so exactly one
        // stays checked. A null, empty or unknown code selects radqb. For example, "2" checks
        // radyy, while "-1" (QB, as written by check) reaches the final else and checks radqb.
        if (TextUtils.isEmpty(storeStatusCode)) {
            setNoCheck();
            radqb.setChecked(true);
        } else {
            if (storeStatusCode.equals(String.valueOf(2))) {
                setNoCheck();
                radyy.setChecked(true);

            } else if (storeStatusCode.equals(String.valueOf(0))) {
                setNoCheck();
                radsg.setChecked(true);

            } else if (storeStatusCode.equals(String.valueOf(1))) {
                setNoCheck();
                radys.setChecked(true);

            } else if (storeStatusCode.equals(String.valueOf(3))) {
                setNoCheck();
                radty.setChecked(true);

            } else if (storeStatusCode.equals(String.valueOf(4))) {
                setNoCheck();
                radgd.setChecked(true);

            } else {
                setNoCheck();
                radqb.setChecked(true);

            }
        }

        // Unlike the status group, these buttons are not cleared first. An empty or unknown value
        // checks radOnlineQB.
        if (TextUtils.isEmpty(deviceOnLineStatus)) {
            radOnlineQB.setChecked(true);
        } else {
            if (deviceOnLineStatus.equals(String.valueOf(ALL_DEVICE))) {
                radOnlineQB.setChecked(true);
            } else if (deviceOnLineStatus.equals(String.valueOf(ON_LINE))) {
                radOnLinezx.setChecked(true);
            } else if (deviceOnLineStatus.equals(String.valueOf(OFFINE_LINE))) {
                radOnlineOffline.setChecked(true);
            } else {
                radOnlineQB.setChecked(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        check(v);
    }

    /**
     * Dispatches on the view id. For the six status buttons, all are unchecked and the clicked one
     * is re-checked, so only one is checked, and storeStatusCode becomes the string of its
     * constant; for example, radyy gives "2".
     */
    private void check(View buttonView) {
        int vid = buttonView.getId();

        if (vid == R.id.radqb) {
            setNoCheck();
            StoreCategroyFilterActivity.this.radqb.setChecked(true);
            storeStatusCode = String.valueOf(QB);

        } else if (vid == R.id.radyy) {
            setNoCheck();
            StoreCategroyFilterActivity.this.radyy.setChecked(true);
            storeStatusCode = String.valueOf(YY);

        } else if (vid == R.id.radsg) {
            setNoCheck();
            StoreCategroyFilterActivity.this.radsg.setChecked(true);
            storeStatusCode = String.valueOf(SG);

        } else if (vid == R.id.radys) {
            setNoCheck();
            StoreCategroyFilterActivity.this.radys.setChecked(true);
            storeStatusCode = String.valueOf(YS);

        } else if (vid == R.id.radty) {
            setNoCheck();
            StoreCategroyFilterActivity.this.radty.setChecked(true);
            storeStatusCode = String.valueOf(TY);

        } else if (vid == R.id.radgd) {
            setNoCheck();
            StoreCategroyFilterActivity.this.radgd.setChecked(true);
            storeStatusCode = String.valueOf(GD);

        } else if (vid == R.id.radOnlineQB) {
            // Only the field changes here. The clicked RadioButton checks itself on click, and
            // this code does not uncheck the other two device buttons.
            deviceOnLineStatus = String.valueOf(ALL_DEVICE);
        } else if (vid == R.id.radOnLinezx) {
            deviceOnLineStatus = String.valueOf(ON_LINE);
        } else if (vid == R.id.radOnlineOffline) {
            deviceOnLineStatus = String.valueOf(OFFINE_LINE);
        } else if (vid == R.id.radDefault) {
            // radDefault checks itself on click; this branch updates the other option and both
            // labels so the pair stays exclusive.
            radCollection.setChecked(false);
            radDefaulttv.setSelected(true);
            radCollectiontv.setSelected(false);
            isCollect = false;
        } else if (vid == R.id.radCollection) {
            radDefault.setChecked(false);
            radDefaulttv.setSelected(false);
            radCollectiontv.setSelected(true);
            isCollect = true;
        } else if (vid == R.id.imgClose) {
            // Result code 0 is the value of RESULT_CANCELED and no data is attached, so the caller
            // receives no new selections.
            setResult(0);
            finish();
        } else if (vid == R.id.tvSure) {
            // The extras use the same keys that initData reads, so passing this result back as the
            // launch Intent reopens the screen with the same selections.
            Intent intent = new Intent();
            intent.putExtra("is_collection", isCollect);
            intent.putExtra("store_status", storeStatusCode);
            intent.putExtra("device_status", deviceOnLineStatus);
            L.i("hb-2", "已选  isCollect=" + isCollect + " storeStatusCode=" + storeStatusCode + " deviceOnLineStatus=" + deviceOnLineStatus);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Clears only the six status buttons; the collection and device buttons are left untouched.
     */
    private void setNoCheck() {
        radqb.setChecked(false);
        radyy.setChecked(false);
        radsg.setChecked(false);
        radys.setChecked(false);
        radty.setChecked(false);
        radgd.setChecked(false);
    }
}
