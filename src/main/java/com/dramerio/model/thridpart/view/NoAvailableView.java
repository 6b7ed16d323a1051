/*
 * An empty-state view that inflates a message, a refresh text button, a spacer and a logo. A
 * caller-registered callback fires both when the refresh text is tapped and when refresh() is
 * called from code. The other methods change the texts, the refresh visibility, the spacer size
 * and the logo.
 */
package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.utils.AppMgrUtils;

/**
 * 无数据时的提示视图，可点击刷新
 */
public class NoAvailableView extends LinearLayout {
    private TextView mTvClick;
    private TextView mTv_none;
    private TextView mTvDistance;
    private ImageView mIvNoneLogo;

    public NoAvailableView(Context context) {
        this(context, null);
    }

    public NoAvailableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_view_none, this);
        mTvClick = (TextView) findViewById(R.id.tv_click);
        mTv_none = (TextView) findViewById(R.id.tv_none);
        mTvDistance = (TextView) findViewById(R.id.tv_distance);
        // The logo is looked up and set only outside the layout editor, so mIvNoneLogo is assigned
        // only in that case.
        if (!isInEditMode()) {
            mIvNoneLogo = (ImageView) findViewById(R.id.iv_none);
            // The default logo resource comes from the AppMgrUtils singleton. setmIvNoneLogo can
            // override it later.
            mIvNoneLogo.setImageResource(AppMgrUtils.getInstance().getNoneLogoID());
        }
    }

    /**
     * 设置刷新按钮的可见性
     */
    public void setRefreshViewVisibility(int visibility) {
        // This takes View.VISIBLE, INVISIBLE or GONE and affects only the refresh text, not the
        // message.
        mTvClick.setVisibility(visibility);
    }

    /**
     * 设置两个文字之间的间距
     *
     * @param margin
     */
    public void measureDistanceToTextView(float margin , float h) {
        // The margin argument becomes the spacer's width and h becomes its height, in pixels and
        // truncated to int. For example, 12.7f becomes 12.
        LinearLayout.LayoutParams lp =  new LayoutParams((int)margin, (int)h);
        mTvDistance.setLayoutParams(lp
        );
    }

    private OnClickRefreshCallback callback;

    /**
     * 设置刷新按钮的监听
     *
     * @param callback
     */
    public void executeClickRefreshToTextView(final OnClickRefreshCallback callback) {
        // The callback is stored so refresh() can call it without a tap. The click listener uses
        // the final parameter, which is the same object.
        this.callback = callback;
        mTvClick.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the callback is null, tapping the refresh text does nothing.
                if (callback != null)
                    callback.onClickRefresh(v);
            }
        });
    }

    /**
     * 改变图片
     *
     * @param resId
     */
    public void setmIvNoneLogo(int resId) {
        // This relies on mIvNoneLogo having been found in initViews.
        mIvNoneLogo.setImageResource(resId);
    }

    /**
     * 动态改文本
     *
     * @param tex1
     * @param tex2
     */
    public void setNoneText(String tex1, String tex2) {
        mTv_none.setText(tex1);
        mTvClick.setText(tex2);
    }

    /**
     * 模拟点击刷新实现刷新
     */
    public void refresh() {
        //模拟点击刷新实现刷新
        if (null != callback) {
            // mTvClick is passed as the view, so the handler sees the same argument it would get
            // from a real tap.
            callback.onClickRefresh(mTvClick);
        }
    }

    public interface OnClickRefreshCallback {
        void onClickRefresh(View v);
    }

}
