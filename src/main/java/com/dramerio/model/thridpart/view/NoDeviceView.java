/*
 * A placeholder shown when there are no devices. It inflates an add-device button and a buy link,
 * and it swaps one info text when OtherConfigUtils reports the isCloudPatrolXD configuration.
 * setListener forwards taps on the add button to the caller's OnListener.
 */
package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;

public class NoDeviceView extends LinearLayout {
    private TextView mTxtBuy;
    private Button mBtnAddDevice;

    public NoDeviceView(Context context) {
        this(context, null);
    }

    public NoDeviceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_view_no_device, this);
        mBtnAddDevice = (Button) findViewById(R.id.view_nodevice_add_device);
        mTxtBuy = (TextView) findViewById(R.id.view_nodevice_buy);
        // The configuration is checked only once, at construction; a change later does not update
        // the text.
        if(OtherConfigUtils.getInstance().isCloudPatrolXD(getContext())){
            TextView tv_info1 = (TextView) findViewById(R.id.tv_info1);
            tv_info1.setText(R.string.store_device_buy1_other);
        }
    }

    /**
     * The listener must be non-null, because the click handler calls it without a check. Each call
     * replaces the previous click handler.
     */
    public void setListener(final OnListener listener){
        mBtnAddDevice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickAdd(v);
            }
        });

    }

    public interface OnListener {
        void onClickAdd(View v);
    }
}
