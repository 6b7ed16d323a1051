/*
 * An abstract activity that inflates a title bar from a view stub when addTitleBarView runs. It
 * wires the left, center and two right text views to overridable click hooks. The right and center
 * views use NoDoubleClickListener, while the left view uses a plain listener. Subclasses restyle
 * the bar through onChangedTitleBarStyle. Methods that touch mTvRight, mTvRight2 or titleBarView
 * directly require addTitleBarView to have run first. finish hides the soft keyboard before
 * closing.
 */
package com.dramerio.model.thridpart.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;
import com.dramerio.model.thridpart.listener.NoDoubleClickListener;

public abstract class BaseTitleBarActivity extends BaseViewStubActivity {
    protected TextView mTvCenter;
    protected TextView mTvLeft;
    protected TextView mTvRight,mTvRight2;
    protected View titleBarView;
    /**
     * Result sent by the default left-button handler. It stays RESULT_CANCELED unless a subclass
     * changes it.
     */
    protected int mResultCode = Activity.RESULT_CANCELED;
    protected TextView mTvSmall;
    protected TextView mTvSpaceLine;
    public void setTitleBarViewVisible() {
        if(titleBarView != null) {
            titleBarView.setVisibility(View.VISIBLE);
        }
    }
    public void setTitleBarViewGone() {
        if(titleBarView != null) {
            titleBarView.setVisibility(View.GONE);
        }
    }
    /**
     * The flag is inverted: true hides the view (GONE) and false shows it.
     */
    public void setTvRight1Visible(boolean gone) {
        mTvRight.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    public void setTvRight2Visible(boolean gone) {
        mTvRight2.setVisibility(gone ? View.GONE : View.VISIBLE);
    }
    /**
     * Takes a color value, not a resource id, and requires the title bar to be inflated.
     */
    public void setTitleBarBackgroudColor(int id) {
        titleBarView.setBackgroundColor(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    protected void setContentView(int layoutResID, int screenWidth, int screenHeight) {
        super.setContentView(layoutResID, screenWidth, screenHeight);
    }

    @Override
    protected void addTitleBarView() {
        super.addTitleBarView();
        // Inflated each time this override runs, and a stub can be inflated only once, so this
        // must run once per activity.
        titleBarView = ((ViewStub) findViewById(R.id.viewstub_common_titlebar)).inflate();

        mTvCenter = (TextView) titleBarView.findViewById(R.id.tv_viewstub_titlebar_title);
        mTvLeft = (TextView) titleBarView.findViewById(R.id.tv_viewstub_titlebar_left);
        mTvRight = (TextView) titleBarView.findViewById(R.id.tv_viewstub_titlebar_right1);
        mTvRight2=(TextView) titleBarView.findViewById(R.id.tv_viewstub_titlebar_right2);
        mTvSmall = (TextView) titleBarView.findViewById(R.id.tv_viewstub_titlebar_title_small);
        mTvSpaceLine = (TextView) titleBarView.findViewById(R.id.textView);

        // The four-argument hook hides the right and small views, then calls the three-argument
        // hook. Subclasses can restyle after those defaults.
        onChangedTitleBarStyle(mTvCenter, mTvSmall, mTvLeft, mTvRight);

        mTvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleBarClickLeft(v);
            }
        });

        mTvRight.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onTitleBarClickRight(v);
            }
        });
        mTvRight2.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onTitleBarClickRight2(v);
            }
        });

        mTvCenter.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onTitleBarClickCenter(v);
            }
        });

    }

    public void showOrHideSpaceLine(boolean isShow){
        if (null != mTvSpaceLine){
            mTvSpaceLine.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public void onTitleBarClickLeft(View view)
    {
        setResult(mResultCode);
        finish();
    }

    public void onTitleBarClickRight(View view)
    {

    }
    public void onTitleBarClickRight2(View view)
    {
    }

    public void onTitleBarClickCenter(View view)
    {

    }

    /**
     * An override of this version replaces the default hiding. An override of the three-argument
     * version keeps it.
     */
    protected void onChangedTitleBarStyle(TextView mTvCenter, TextView mTvSmall, TextView mTvLeft, TextView mTvRight) {
        mTvRight.setVisibility(View.GONE);
        mTvSmall.setVisibility(View.GONE);

        onChangedTitleBarStyle(mTvCenter, mTvLeft, mTvRight);
    }

    protected void onChangedTitleBarStyle(TextView mTvCenter, TextView mTvLeft, TextView mTvRight) {
    }

    /**
     * Width is in pixels. The cast expects mTvRight to sit directly in a RelativeLayout.
     */
    public void onMeasureWidthToRight(int width)
    {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTvRight.getLayoutParams();
        lp.width = width;

        mTvRight.setLayoutParams(lp);
    }

    public void setRightText(String righttext) {
        mTvRight.setText(righttext);
    }

    @Override
    public void finish() {
        // 收起软键盘
        View view = getWindow().peekDecorView();
        // peekDecorView returns null before a window decor exists. In that case the keyboard step
        // is skipped and the activity still finishes.
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.finish();
    }
    public TextView getmTvRight(){
        return mTvRight;
    }


}
