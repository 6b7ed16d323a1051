/*
 * Narrower form of the same below-anchored filter popup, with only date, store and task rows.
 * Tapping a row reports through CallBackListener without closing the popup. The caller hands its
 * choice back through the set...TextView methods, which fill the public fields and labels. It
 * reads those fields when onClickSure fires after the confirm button has closed the popup.
 * initPop, initView and registListener must run in that order, because each depends on
 * mViewContent or the view fields set by the one before.
 */
package com.dramerio.model.inspect.pop;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.inspect.R;
import com.dramerio.model.thridpart.activity.common.SingleChooseHttpStrBean;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.view.pop.BaseBelowPopwindow;

import java.util.ArrayList;

/**
 * 筛选条件弹窗
 **/
public class FilterDjsjPtdjYqwjPopwindow extends BaseBelowPopwindow implements View.OnClickListener {


    public int mIndex = 1;                          //时间控制
    public String startDate = DateUtils.getInstance().createDateToYMD(6);        //开始日期
    /**
     * Defaults come from DateUtils and stay until setDateTextView overwrites both.
     */
    public String endDate = DateUtils.getInstance().createDateToYMD();      //结束日期

    //已选择门店数组
    public ArrayList<String> mChooseStores = new ArrayList<>();
    /**
     * Source string for mChooseStores; the two are kept in step only through setStoreNumTextView.
     */
    public String mStoreIDS;                        //选择的门店"22223,27877,2736"

    public SingleChooseHttpStrBean mSingleChooseHttpRenwuBean;             //任务选择bean

    /**
     * Null until setmCallback is called; while null, only the taps that close the popup do
     * anything.
     */
    private CallBackListener mCallback;
    LinearLayout lay_diss;
    LinearLayout lay_selectdate;
    LinearLayout lay_selectstore;
    LinearLayout lay_selectrenwu;
    TextView tv_selectdate;
    TextView tv_selectstore;
    TextView tv_selectrenwu;
    TextView tv_cancel;
    TextView tv_sure;

    public FilterDjsjPtdjYqwjPopwindow(@NonNull Context mContext, @NonNull View upView) {
        super(mContext, upView);
    }

    @Override
    protected void initPop() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.pop_filter_djsj_ptdj_yqwj, null);
        this.setMyContentView(mViewContent);
    }

    @Override
    protected void initView() {
        lay_diss = (LinearLayout) mViewContent.findViewById(R.id.lay_diss);
        lay_selectdate = (LinearLayout) mViewContent.findViewById(R.id.lay_selectdate);
        lay_selectstore = (LinearLayout) mViewContent.findViewById(R.id.lay_selectstore);
        lay_selectrenwu = (LinearLayout) mViewContent.findViewById(R.id.lay_selectrenwu);
        tv_selectdate = (TextView) mViewContent.findViewById(R.id.tv_selectdate);
        tv_selectstore = (TextView) mViewContent.findViewById(R.id.tv_selectstore);
        tv_selectrenwu = (TextView) mViewContent.findViewById(R.id.tv_selectrenwu);
        tv_cancel = (TextView) mViewContent.findViewById(R.id.tv_cancel);
        tv_sure = (TextView) mViewContent.findViewById(R.id.tv_sure);
    }

    @Override
    protected void registListener() {
        lay_diss.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        lay_selectdate.setOnClickListener(this);
        lay_selectstore.setOnClickListener(this);
        lay_selectrenwu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The backdrop and cancel close the popup without any callback.
        if (id == R.id.lay_diss) {//半透明区域
            dismiss();
        } else if (id == R.id.tv_cancel) {//取消
            dismiss();
        } else if (id == R.id.tv_sure) {//筛选
            // The popup is closed first, then onClickSure is called, so the caller sees it already
            // dismissed.
            dismiss();
            if (mCallback != null) {
                mCallback.onClickSure();
            }
        } else if (id == R.id.lay_selectdate) {//选择时间
            // Selection taps keep the popup open.
            if (mCallback != null) {
                mCallback.onClickSselectDate();
            }
        } else if (id == R.id.lay_selectstore) {//选择门店
            if (mCallback != null) {
                mCallback.onClickSselectStore();
            }
        } else if (id == R.id.lay_selectrenwu) {//选择任务
            if (mCallback != null) {
                mCallback.onClickSselectRenwu();
            }
        }
    }

    public void setmCallback(CallBackListener callBack) {
        this.mCallback = callBack;
    }


    /**
     * Methods map one-to-one onto the date, store and task rows and the confirm button.
     */
    public interface CallBackListener {
        public void onClickSselectDate();

        public void onClickSselectStore();

        public void onClickSselectRenwu();

        public void onClickSure();
    }


    /**
     * A null bean blanks the label only; a non-null bean is stored and its name is shown.
     */
    public void setRenwuTitleTextView(SingleChooseHttpStrBean bean) {
        if (bean == null) {
            tv_selectrenwu.setText("");
        } else {
            this.mSingleChooseHttpRenwuBean = bean;
            tv_selectrenwu.setText(bean.name);
        }

    }

    /**
     * The list is cleared and refilled, so each call replaces the previous selection; "1,2,3"
     * shows "已选择3个门店", and null or "" shows nothing.
     */
    public void setStoreNumTextView(String store_ids) {
        this.mStoreIDS = store_ids;
        this.mChooseStores.clear();
        this.mChooseStores.addAll(getStoreIds(mStoreIDS));
        if (mChooseStores.size() == 0) {
            tv_selectstore.setText("");
        } else {
            tv_selectstore.setText("已选择" + mChooseStores.size() + "个门店");
        }
    }

    /**
     * Splits on commas only, with no trimming. String.split drops trailing empty pieces, so "1,2,"
     * yields 2 IDs, while "1,,2" yields 3 including an empty one.
     */
    public static ArrayList<String> getStoreIds(String store_ids) {
        ArrayList<String> stores = new ArrayList<>();
        if (!TextUtils.isEmpty(store_ids)) {
            String[] arr = store_ids.split(",");
            for (String store_id : arr) {
                stores.add(store_id);
            }
        }
        return stores;
    }

    /**
     * Stores the index and both dates; the label is the start date, a hyphen and the end date.
     */
    public void setDateTextView(int index, String startDate, String endDate) {
        this.mIndex = index;
        this.startDate = startDate;
        this.endDate = endDate;
        tv_selectdate.setText(startDate + "-" + endDate);
    }



}
