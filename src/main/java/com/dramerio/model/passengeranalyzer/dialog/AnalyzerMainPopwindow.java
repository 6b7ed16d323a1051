/*
 * Drop-down menu popup anchored to a view. The constructor inflates the menu layout and sizes the
 * window to its content before wiring the click handlers, so initPop must run before initView
 * reads views from mViewContent. Tapping the root layout dismisses the popup. Two menu entries
 * start an activity through the stored context and then dismiss.
 */
package com.dramerio.model.passengeranalyzer.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.activity.PassengerAnalyzerPosMainActivity;
import com.dramerio.model.passengeranalyzer.activity.PassengerAnalyzerRankMainActivity;

public class AnalyzerMainPopwindow extends PopupWindow implements OnClickListener {

    protected Context mContext;
    protected View mViewContent;

    RelativeLayout lay_pop;
    TextView tv_klph;
    TextView tv_mddb;
    TextView tv_mdcx;
    TextView tv_pslr;


    public AnalyzerMainPopwindow(Context cont) {
        mContext = cont;
        initPop();
        initView();
        registListener();
    }

    private void initView() {
        lay_pop = (RelativeLayout) mViewContent.findViewById(R.id.lay_pop);
        lay_pop.setOnClickListener(this);

        tv_klph = (TextView) mViewContent.findViewById(R.id.tv_klph);
        tv_mddb = (TextView) mViewContent.findViewById(R.id.tv_mddb);
        tv_mdcx = (TextView) mViewContent.findViewById(R.id.tv_mdcx);
        tv_pslr = (TextView) mViewContent.findViewById(R.id.tv_pslr);

        tv_klph.setOnClickListener(this);
        tv_mddb.setOnClickListener(this);
        tv_mdcx.setOnClickListener(this);
        tv_pslr.setOnClickListener(this);

    }

    private void initPop() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.analyzer_menu_popwindow, null);
        setContentView(mViewContent);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background, together with outside-touchable and focusable, lets a touch
        // outside the window or the back key dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
    }

    private void registListener() {

    }


    @Override
    public void onClick(View v) {
        // library resource ids are not constant, so no switch here
        int id = v.getId();
        if (id == R.id.lay_pop) {
            dismiss();
        } else if (id == R.id.tv_klph) {
            // Starting from mContext means that context must be able to start activities without a
            // new-task flag, as an Activity context can.
            Intent intent = new Intent(mContext, PassengerAnalyzerRankMainActivity.class);
            mContext.startActivity(intent);
            dismiss();
        } else if (id == R.id.tv_pslr) {
            Intent intent1 = new Intent(mContext, PassengerAnalyzerPosMainActivity.class);
            mContext.startActivity(intent1);
            dismiss();
        }
    }

    public void showPopupWindow(View anchor) {
        if (!isShowing()) {
            // Measuring with spec 0 (unspecified) gives the content's natural size before it has
            // ever been laid out, which the position math below needs. The isShowing check stops a
            // second call from showing the popup twice.
            mViewContent.measure(0, 0);
            int popupWidth = mViewContent.getMeasuredWidth();
            int popupHeight = mViewContent.getMeasuredHeight();
            int[] location = new int[2];
            // show below the anchor, aligned to its right edge
            anchor.getLocationOnScreen(location);
            // Take an anchor at screen x=600, y=200, with width 100 and height 80, and a popup 300
            // wide. The popup is placed at x=400, y=280.
            showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + anchor.getWidth() - popupWidth, location[1] + anchor.getHeight());
        }

    }

    public void hidePopupWindow() {
        dismiss();
    }


}
