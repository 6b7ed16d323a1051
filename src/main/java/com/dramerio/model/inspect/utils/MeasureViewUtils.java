/*
 * Reads the status bar and title bar heights once, then stretches a GridView so it fills the
 * screen height left below those bars and a given LinearLayout.
 */
package com.dramerio.model.inspect.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dramerio.model.inspect.R;

import java.lang.reflect.Field;

public class MeasureViewUtils {
    private static MeasureViewUtils instance;
    private Context mContext;
    private int     mStatusBarHeight;// 手机状态栏高度
    private int     mTitleBarHeight;// 头部标题栏高度

    private MeasureViewUtils(Context context) {
        this.mContext = context;
        try {
            // Reads the platform's internal status_bar_height resource id by reflection; if any
            // step throws, the height stays 0 and only the title bar is subtracted.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Field field = c.getField("status_bar_height");
            int resourceId = Integer.parseInt(field.get(c.newInstance()).toString());
            mStatusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTitleBarHeight = mContext.getResources().getDimensionPixelSize(R.dimen.titlebar_height);
    }

    /**
     * The first context passed is kept, and later calls return that same instance whatever context
     * they pass.
     */
    public static MeasureViewUtils getInstance(Context context) {
        if (instance == null) {
            instance = new MeasureViewUtils(context);
        }
        return instance;
    }

    /**
     * 对GridView底部空白区域的高度进行测量
     * 
     * @param screenHeight 屏幕高度
     * @param linearLayout
     * @param gridView
     */
    public void measureGridViewHeight(int screenHeight, LinearLayout linearLayout, GridView gridView) {
        // E.g. screen 1920, status bar 60, title bar 120 and layout 400 give 1340. The layout's
        // getHeight is 0 until it has been laid out.
        int gviewHeight = screenHeight - mStatusBarHeight - mTitleBarHeight - linearLayout.getHeight();
        // The grid is only ever made taller, never shrunk.
        if (gridView.getHeight() < gviewHeight) {
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            params.height = gviewHeight;
            gridView.setLayoutParams(params);
        }
    }
}
