/*
 * Shows a bubble with the full text of a TextView whose last line is ellipsized. showPop waits for
 * the view's layout and, if the text is cut off, makes each tap build a new popup. The popup
 * appears above the view when the view sits in the bottom third of the screen, and below it
 * otherwise. Each popup inflates its layout in the constructor and dims the host activity's window
 * from then on; dismissal restores full opacity. showPopupWindow centres the bubble horizontally
 * on the tapped view, clamped at the left screen edge.
 */
package com.dramerio.model.view.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.mm.opensdk.utils.Log;
import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.utils.ScreenUtils;

public class ShowMoreInfoPopWindow extends PopupWindow implements View.OnClickListener {
    protected View mViewContent;
    public final int color_tran = 0x00ffffff;
    LinearLayout lay_pop;
    TextView tv_xiangqing;
    protected Context mContext;

    public ShowMoreInfoPopWindow(Context context) {
        this.mContext = context;
        // initPop must run first: it inflates mViewContent, which initView then searches for
        // lay_pop and tv_xiangqing.
        initPop();
        initView();
        registListener();
    }

    private void registListener() {


    }

    private void initView() {
        lay_pop = (LinearLayout) mViewContent.findViewById(R.id.lay_pop);
        tv_xiangqing = (TextView) mViewContent.findViewById(R.id.tv_xiangqing);

    }

    private void initPop() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.dialog_show_moreinfo_pop, null);
        this.setContentView(mViewContent);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(color_tran);
        this.setBackgroundDrawable(dw);
        // Dimming starts as soon as the popup is constructed, even if it is never shown. The
        // dismiss listener below sets alpha back to 1.
        backgroundAlpaha(mContext, 0.4f);
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpaha(mContext, 1f);
            }
        });
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    public void showPopupWindow(View v,boolean isTop,String content) {
        // Null or empty content is shown as "--".
        if (!TextUtils.isEmpty(content)){
            tv_xiangqing.setText(content);
        }else{
            tv_xiangqing.setText("--");
        }
        // If the popup is already showing, only the text changes and the position stays the same.
        if (!isShowing()) {
            ColorDrawable dw = new ColorDrawable(color_tran);
            this.setBackgroundDrawable(dw);
            backgroundAlpaha(mContext, 0.4f);

            // Above the view, the bubble uses the comm_pop_down background and its bottom edge
            // meets the view's top.
            if (isTop) {//显示在上面
                lay_pop.setBackgroundResource(R.drawable.comm_pop_down);
                // Measuring with UNSPECIFIED gives the content's natural size, which the offsets
                // need before the popup is shown.
                mViewContent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int popupWidth = mViewContent.getMeasuredWidth();
                int popupHeight = mViewContent.getMeasuredHeight();
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                Log.i("lbin6666", location[0] + "," + location[1]);
                // Example: a view at x=100 with width 200 and a popup width of 120 gives
                // 100+100-60=140, centring the bubble. A negative result is clamped to 0.
                int xPos = location[0] + v.getWidth() / 2 - popupWidth / 2;
                if (xPos < 0)
                    xPos = 0;
                int yPos = location[1];// 在控件的上方显示
                // Example: a view top at y=800 and a popup height of 150 place the popup at y=650.
                this.showAtLocation(v, Gravity.NO_GRAVITY, xPos, yPos - popupHeight);
            } else {
                lay_pop.setBackgroundResource(R.drawable.comm_pop_up);
                mViewContent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int popupWidth = mViewContent.getMeasuredWidth();
                int popupHeight = mViewContent.getMeasuredHeight();
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                Log.i("lbin6666", location[0] + "," + location[1]);
                int xPos = location[0] + v.getWidth() / 2 - popupWidth / 2;
                if (xPos < 0) {
                    xPos = 0;
                }
                int yPos = location[1];// 在控件的下方显示
                // Below the view, y is the view's top plus its height, so the bubble starts at the
                // view's bottom edge.
                this.showAtLocation(v, Gravity.NO_GRAVITY, xPos, yPos + v.getHeight());// 设置pop水平居中于V
            }
        }
    }

    /**
     * Sets the alpha of the whole activity window. A null or non-Activity context, such as an
     * application context, leaves the window untouched.
     */
    public void backgroundAlpaha(Context context, float bgAlpha) {
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        Activity mContext = (Activity) context;
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mContext.getWindow().setAttributes(lp);
    }

    /**
     * Does nothing for a null view or blank text. A click listener is set only when the text is
     * truncated, so other views keep any listener they already had.
     */
    public static void showPop(Context context,final TextView textView) {
        if (textView == null||TextUtils.isEmpty(textView.getText().toString().trim())) {
            return;
        }
        // post defers the check to a later message-queue pass, after layout has usually run, so
        // getLayout and the line count are available.
        textView.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = textView.getLayout();
                int lineCount = textView.getLineCount();
                // Only the last line's ellipsis count is checked, which catches text cut off at
                // its end by a line limit.
                int ellipsisCount = layout.getEllipsisCount(lineCount - 1);
                if (ellipsisCount > 0) {
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int[] location = new int[2];
                            v.getLocationOnScreen(location);
                            ShowMoreInfoPopWindow pop = new ShowMoreInfoPopWindow(context);
                            // Example: a screen height of 1800 gives a threshold of 1800/3*2 =
                            // 1200. A view at y=1300 gets the bubble above it; a view at y=500
                            // gets it below.
                            if (location[1] >= ScreenUtils.getScreenHeight(context) / 3 * 2) {//在后面3分之一，则往上显示
                                pop.showPopupWindow(v, true, textView.getText().toString());
                            } else {
                                pop.showPopupWindow(v, false, textView.getText().toString());
                            }
                        }
                    });
                }
            }
        });
    }


}
