/*
 * Inflates a prompt layout into this view and hides the view when the confirm button or the outer
 * background area is tapped. An empty click listener on the inner content panel consumes taps
 * there, so they never reach the background listener.
 */
package com.dramerio.model.passengeranalyzer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dramerio.library.model.passengeranalyzer.R;

/**
 *  客流统计数据分析页面上提示用户绑定数据的Vew
 */
public class NoPassengerDeviceView extends LinearLayout {

    private Context mContext;

    public NoPassengerDeviceView(Context context) {
        this(context, null);
    }

    public NoPassengerDeviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void init(Context context) {
        mContext = context;
        // Inflating with this as the root attaches the layout's views directly under this
        // LinearLayout, so the findViewById calls below search that inflated content.
        LayoutInflater.from(context).inflate(R.layout.include_no_keliudevice, this);
        Button Btn = (Button) findViewById(R.id.custom_dialog_button_yes);
        Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GONE removes the view from layout as well as hiding it, so the space it used is
                // released; nothing in this class makes it visible again.
                NoPassengerDeviceView.this.setVisibility(View.GONE);
            }
        });
        // The outer area dismisses the prompt the same way as the button.
        RelativeLayout rel_no_keliudevice = (RelativeLayout) findViewById(R.id.rel_no_keliudevice);
        rel_no_keliudevice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NoPassengerDeviceView.this.setVisibility(View.GONE);
            }
        });
        LinearLayout lay_no_keliudevice = (LinearLayout) findViewById(R.id.lay_no_keliudevice);
        // 拦截内容区域的点击，避免点到外层背景时关闭
        lay_no_keliudevice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

}
