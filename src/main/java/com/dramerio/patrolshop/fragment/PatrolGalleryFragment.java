/*
 * Gallery screen fragment that runs a title bar with two modes, a date-range picker and a floating
 * header that follows list scrolling. initUI finds the views in the inflated root v, and initData
 * and initListener then use those views, so initUI must run first. The title bar keeps its mode
 * only in the text it shows: clickLeftBtn and clickRightBtn compare that text with string
 * resources to choose the next state. The date range goes to and comes back from
 * ChooseDateActivity under request code 2. The pull-to-refresh callbacks move or hide mLayoutTitle
 * and set the refresh flags.
 */
package com.dramerio.patrolshop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.thridpart.activity.ChooseDateActivity;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.patrolshop.R;
import com.dramerio.patrolshop.utils.PatrolShopUtls;

public class PatrolGalleryFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener,
        PullToRefreshListView.OnRefreshListener,PullToRefreshListView.OnRefreshDistanceListener {
    private LinearLayout mLayoutTitle;
    private TextView mTvTitleTime;
    private RelativeLayout mLayoutDelete;
    private TextView mTvDelete;
    private ImageView mIvDelete;
    private RelativeLayout mNoGalleryDataRL;
    private PullToRefreshListView mRefreshLayout;
    /**
     * onRefresh clears mIsFirst and sets mIsRefresh; onLoadMore clears mIsRefresh.
     */
    private boolean mIsFirst = true;
    private boolean mIsRefresh = true;
    /**
     * First visible position seen by the previous onScroll call; when it changes, the header
     * margin is reset before it is measured again.
     */
    private int mLastFirstVisibleItem;
    private static final String PAGE_LIMIT = "40";

    LinearLayout lay_selectplace, lay_selectdate;
    TextView tv_selectplace,tv_selectdate;
    /**
     * Sent to ChooseDateActivity as the "mIndex" extra and replaced by the mIndex of its result.
     */
    private int mIndex = 1;
    private TextView leftTitle, rightTitle;
    String startDate;
    String endDate;
    {
        startDate=DateUtils.getInstance().createDateToYMD(6);
        endDate=DateUtils.getInstance().createDateToYMD();
    }
    private EditText centerTitle;
    private TextView smallCenterTitle;

    @Override
    protected int getLayoutResId() {
        return R.layout.main_fragment_patrolgallery_layout;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        // Each cast needs the layout view under that id to be of that type, or a
        // ClassCastException is thrown.
        centerTitle = (EditText)v.findViewById(R.id.tv_viewstub_titlebar_title);
        rightTitle = (TextView)v.findViewById(R.id.tv_viewstub_titlebar_right1);
        leftTitle = (TextView)v.findViewById(R.id.tv_viewstub_titlebar_left);
        smallCenterTitle=(TextView)v.findViewById(R.id.tv_viewstub_titlebar_title_small);

        lay_selectplace = (LinearLayout) v.findViewById(R.id.lay_selectright);
        tv_selectplace = (TextView) v.findViewById(R.id.tv_selectright);
        lay_selectplace.setOnClickListener(this);
        tv_selectplace.setText(R.string.patrolshop_string_choose_place);

        lay_selectdate = (LinearLayout) v.findViewById(R.id.lay_selectdate);
        tv_selectdate = (TextView) v.findViewById(R.id.tv_selectdate);
        lay_selectdate.setOnClickListener(this);

        mLayoutTitle = (LinearLayout) v.findViewById(R.id.ll_user_picture_title);
        mTvTitleTime = (TextView) v.findViewById(R.id.tv_itemview_picture_time);
        // The floating header and the delete bar start hidden; onFinishRefreshOrLoad hides the
        // header again after each load.
        mLayoutTitle.setVisibility(View.GONE);
        mLayoutDelete = (RelativeLayout) v.findViewById(R.id.ll_delete_layout);
        mLayoutDelete.setVisibility(View.GONE);
        mTvDelete = (TextView) v.findViewById(R.id.tv_delete_picture);
        mIvDelete = (ImageView) v.findViewById(R.id.iv_delete_picture);
        mNoGalleryDataRL = (RelativeLayout) v.findViewById(R.id.have_no_gallery_data_rl);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        centerTitle.setText(R.string.patrolshop_string_patrolgallery);
        rightTitle.setText(R.string.patrolshop_string_choose_name);
        smallCenterTitle.setVisibility(View.GONE);
        // Uses the same "start~end" format as onActivityResult, so the label looks the same before
        // and after picking.
        tv_selectdate.setText(startDate + "~" + endDate);
    }

    @Override
    public void initListener(Bundle savedInstanceState) {
        super.initListener(savedInstanceState);
        leftTitle.setOnClickListener(this);
        rightTitle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tv_viewstub_titlebar_left == id) {
            clickLeftBtn();
        } else if (R.id.lay_selectright == id) {
        } else if (R.id.lay_selectdate == id) {
            openSelectDate();
        } else if(R.id.tv_viewstub_titlebar_right1 == id){
            clickRightBtn();
        }
    }

    /**
     * When the left button shows str_thirdpart_str_2 the bar is in selection mode, and a tap
     * restores the normal texts and the back icon; in any other state the tap acts as a back key
     * press.
     */
    private void clickLeftBtn(){
        if (getString(R.string.str_thirdpart_str_2).equals(leftTitle.getText().toString())){
            showBottomDeleteView(true);
            centerTitle.setText(R.string.patrolshop_string_patrolgallery);
            rightTitle.setText(R.string.patrolshop_string_choose_name);
            leftTitle.setText("");
            Drawable drawable1 = ContextCompat.getDrawable(getActivity(), R.drawable.icon_default_titlebar_back_new);
            // setCompoundDrawables draws with the bounds the drawable already has, so they must be
            // set to the intrinsic size here or the icon has no size.
            drawable1.setBounds( 0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());
            leftTitle.setCompoundDrawables(drawable1, null, null, null);
        } else {
            PatrolShopUtls.simulateKey(KeyEvent.KEYCODE_BACK);
        }
    }
    /**
     * Cycles on the right button text: choose_name enters selection mode and shows
     * str_thirdpart_str_6; str_thirdpart_str_6 selects all and shows cancel_all_select;
     * cancel_all_select clears the selection and shows str_thirdpart_str_6 again. Any other text
     * does nothing.
     */
    private void clickRightBtn(){
        if (getString(R.string.patrolshop_string_choose_name).equals(rightTitle.getText().toString())){
            showBottomDeleteView(false);
            leftTitle.setText(R.string.str_thirdpart_str_2);
            rightTitle.setText(R.string.str_thirdpart_str_6);
            centerTitle.setText(R.string.patrolshop_string_choose_picture);
            // Removes the back arrow while in selection mode; clickLeftBtn puts it back when
            // leaving the mode.
            leftTitle.setCompoundDrawables(null, null, null, null);
        } else if (getString(R.string.str_thirdpart_str_6).equals(rightTitle.getText().toString())){
            updateChooseAll(true);
            centerTitle.setText(R.string.patrolshop_string_choose_picture);
            rightTitle.setText(R.string.patrolshop_string_cancel_all_select);
            leftTitle.setCompoundDrawables(null, null, null, null);
        } else if(getString(R.string.patrolshop_string_cancel_all_select).equals(rightTitle.getText().toString())){
            updateChooseAll(false);
            rightTitle.setText(R.string.str_thirdpart_str_6);
            centerTitle.setText(R.string.patrolshop_string_choose_picture);
            leftTitle.setCompoundDrawables(null, null, null, null);
        }
    }

    public void showBottomDeleteView(boolean isFocuseHide){
    }

    private void updateChooseAll(boolean isSelect){

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 2, the code used by openSelectDate, changes the
        // range; cancelled or other results leave it as it was.
        if (resultCode == Activity.RESULT_OK
                && requestCode==2) {
            ChooseDateActivity.ChooseDateInfo bean = ChooseDateActivity.getDateArray(data);
            mIndex=bean.mIndex;
            startDate=bean.mDataStr;
            endDate=bean.mDataStrEnd;
            tv_selectdate.setText(startDate + "~" + endDate);
        }
    }




    /**
     * Sends the current index and both dates so the picker opens on the state shown now.
     */
    public void openSelectDate(){
        Intent intent = new Intent(getActivity(), ChooseDateActivity.class);
        intent.putExtra("mIndex", mIndex);
        intent.putExtra("mDateStrStart",startDate);
        intent.putExtra("mDateStrEnd",endDate);
        startActivityForResult(intent, 2);
    }

    /**
     * Ends whichever of refresh or load-more is running, passing errorCode, then hides the
     * floating header 1250 ms later.
     */
    private void onFinishRefreshOrLoad(boolean isRefresh, int errorCode) {
        if (isRefresh){
            mRefreshLayout.refreshFinish(errorCode);
        } else {
            mRefreshLayout.loadmoreFinish(errorCode);
        }
        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mLayoutTitle.setVisibility(View.GONE);
            }
        }, 1250);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Pushes the floating header up as the first row scrolls away. Example: with a header height
     * of 60 and a first child bottom of 40, topMargin becomes -20 and the header slides up 20 px;
     * with a bottom of 80 the margin stays 0.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem != mLastFirstVisibleItem) {
            MarginLayoutParams mlp = (MarginLayoutParams) mLayoutTitle.getLayoutParams();
            mlp.topMargin = 0;
            mLayoutTitle.setLayoutParams(mlp);
        }
        mLastFirstVisibleItem = firstVisibleItem;
        // The first child is the first visible row, and it is null when the list shows no rows, in
        // which case the margin is not changed.
        View firstView = view.getChildAt(0);
        if (null != firstView) {
            int layoutHeight = mLayoutTitle.getHeight();
            int visibleHeight = firstView.getBottom();
            MarginLayoutParams mlp = (MarginLayoutParams) mLayoutTitle.getLayoutParams();
            if (visibleHeight < layoutHeight) {
                mlp.topMargin = visibleHeight - layoutHeight;
            } else {
                mlp.topMargin = 0;
            }
            mLayoutTitle.setLayoutParams(mlp);
        }
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        // The header is hidden while a pull refresh runs, and the flags record that the list has
        // left its first state and is refreshing.
        mLayoutTitle.setVisibility(View.GONE);
        mIsFirst = false;
        mIsRefresh = true;
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        mIsRefresh = false;
        mIsRefresh = false;
    }

    @Override
    public void onRefreshDistance(float distance) {
        MarginLayoutParams mlp = (MarginLayoutParams) mLayoutTitle.getLayoutParams();
        // The header follows the pull distance, which is cut to an int: 37.8 gives a margin of 37.
        mlp.topMargin = (int)distance;
        mLayoutTitle.setLayoutParams(mlp);
    }


}
