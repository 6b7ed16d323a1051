/*
 * Filter popup anchored below a view that collects a date range, a set of store IDs, and
 * single-choice status, task, executor and check-item beans. Tapping a row only reports the click
 * through CallBackListener. The caller makes the choice and hands it back through the
 * set...TextView methods, which update both the public fields and the row labels. The confirm
 * button closes the popup and then calls onClickSure, where the caller reads those fields. initPop
 * must run before initView, which reads mViewContent, and initView must run before registListener
 * and any setter, which use the views it looks up.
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
import com.dramerio.model.thridpart.activity.common.SingleChooseStrBean;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.view.pop.BaseBelowPopwindow;

import java.util.ArrayList;

/**
 * 筛选条件弹窗
 **/
public class FilterDjsjPtdjYdjPopwindow extends BaseBelowPopwindow implements View.OnClickListener {


    /**
     * Stored by setDateTextView and not read anywhere in this class.
     */
    public int mIndex = 1;                          //时间控制
    /**
     * Default range from DateUtils, kept until setDateTextView replaces it.
     */
    public String startDate = DateUtils.getInstance().createDateToYMD(6);        //开始日期
    public String endDate = DateUtils.getInstance().createDateToYMD();      //结束日期

    //已选择门店数组
    public ArrayList<String> mChooseStores = new ArrayList<>();
    /**
     * Raw comma-separated ID string as passed to setStoreNumTextView; mChooseStores is derived
     * from it.
     */
    public String mStoreIDS;                        //选择的门店"22223,27877,2736"

    public SingleChooseStrBean mSingleChooseDjztBean;             //状态选择bean
    public SingleChooseHttpStrBean mSingleChooseHttpRenwuBean;             //任务选择bean
    public SingleChooseHttpStrBean mSingleChooseHttpZxrBean;             //执行人选择bean
    public SingleChooseHttpStrBean mSingleChooseHttpJcxBean;             //检查项选择bean

    /**
     * While null, row taps do nothing and only the buttons that close the popup have an effect.
     */
    private CallBackListener mCallback;
    LinearLayout lay_diss;
    LinearLayout lay_selectdate;
    LinearLayout lay_selectstore;
    LinearLayout lay_selectzhuantai;
    LinearLayout lay_selectrenwu;
    LinearLayout lay_selectjcx;
    LinearLayout lay_selectzxr;
    TextView tv_selectdate;
    TextView tv_selectstore;
    TextView tv_selectzhuantai;
    TextView tv_selectrenwu;
    TextView tv_selectjcx;
    TextView tv_selectzxr;
    TextView tv_cancel;
    TextView tv_sure;

    public FilterDjsjPtdjYdjPopwindow(@NonNull Context mContext, @NonNull View upView) {
        super(mContext, upView);
    }

    @Override
    protected void initPop() {
        mViewContent = LayoutInflater.from(mContext).inflate(R.layout.pop_filter_djsj_ptdj_ydj, null);
        this.setMyContentView(mViewContent);
    }

    @Override
    protected void initView() {
        lay_diss = (LinearLayout) mViewContent.findViewById(R.id.lay_diss);
        lay_selectdate = (LinearLayout) mViewContent.findViewById(R.id.lay_selectdate);
        lay_selectstore = (LinearLayout) mViewContent.findViewById(R.id.lay_selectstore);
        lay_selectzhuantai = (LinearLayout) mViewContent.findViewById(R.id.lay_selectzhuantai);
        lay_selectrenwu = (LinearLayout) mViewContent.findViewById(R.id.lay_selectrenwu);
        lay_selectzxr = (LinearLayout) mViewContent.findViewById(R.id.lay_selectzxr);
        lay_selectjcx = (LinearLayout) mViewContent.findViewById(R.id.lay_selectjcx);
        tv_selectdate = (TextView) mViewContent.findViewById(R.id.tv_selectdate);
        tv_selectstore = (TextView) mViewContent.findViewById(R.id.tv_selectstore);
        tv_selectzhuantai = (TextView) mViewContent.findViewById(R.id.tv_selectzhuantai);
        tv_selectrenwu = (TextView) mViewContent.findViewById(R.id.tv_selectrenwu);
        tv_selectzxr = (TextView) mViewContent.findViewById(R.id.tv_selectzxr);
        tv_selectjcx = (TextView) mViewContent.findViewById(R.id.tv_selectjcx);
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
        lay_selectzhuantai.setOnClickListener(this);
        lay_selectrenwu.setOnClickListener(this);
        lay_selectzxr.setOnClickListener(this);
        lay_selectjcx.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the translucent area or cancel only closes the popup; no callback fires and no
        // field changes.
        if (id == R.id.lay_diss) {//半透明区域
            dismiss();
        } else if (id == R.id.tv_cancel) {//取消
            dismiss();
        } else if (id == R.id.tv_sure) {//筛选
            // The popup is closed before the callback, so onClickSure runs with it already
            // dismissed and reads the fields as they were last set.
            dismiss();
            if (mCallback != null) {
                mCallback.onClickSure();
            }
        } else if (id == R.id.lay_selectdate) {//选择时间
            // Selection rows do not close the popup, so it stays shown while the callback handles
            // the pick.
            if (mCallback != null) {
                mCallback.onClickSselectDate();
            }
        } else if (id == R.id.lay_selectstore) {//选择门店
            if (mCallback != null) {
                mCallback.onClickSselectStore();
            }
        } else if (id == R.id.lay_selectzhuantai) {//选择状态(任务进度)
            if (mCallback != null) {
                mCallback.onClickSselectZhuangtai();
            }
        } else if (id == R.id.lay_selectrenwu) {//选择任务
            if (mCallback != null) {
                mCallback.onClickSselectRenwu();
            }
        } else if (id == R.id.lay_selectzxr) {//选择执行人
            if (mCallback != null) {
                mCallback.onClickSselectZxr();
            }
        } else if (id == R.id.lay_selectjcx) {//检查项
            if (mCallback != null) {
                mCallback.onClickSselectJcx();
            }
        }
    }

    public void setmCallback(CallBackListener callBack) {
        this.mCallback = callBack;
    }


    /**
     * Implemented by the caller; each select method matches one row, and onClickSure fires only
     * from the confirm button.
     */
    public interface CallBackListener {
        public void onClickSselectDate();

        public void onClickSselectStore();

        public void onClickSselectZhuangtai();

        public void onClickSselectRenwu();

        public void onClickSselectZxr();

        public void onClickSselectJcx();

        public void onClickSure();
    }

    /**
     * A null bean blanks the status label; otherwise the bean is kept in mSingleChooseDjztBean and
     * its name is shown. The task, check-item and executor setters below follow the same pattern.
     */
    public void setRwztTextView(SingleChooseStrBean beanDjzt) {
        if (beanDjzt == null) {
            tv_selectzhuantai.setText("");
        } else {
            this.mSingleChooseDjztBean=beanDjzt;
            tv_selectzhuantai.setText(beanDjzt.name);
        }

    }

    public void setRenwuTitleTextView(SingleChooseHttpStrBean bean) {
        if (bean == null) {
            tv_selectrenwu.setText("");
        } else {
            this.mSingleChooseHttpRenwuBean = bean;
            tv_selectrenwu.setText(bean.name);
        }

    }

    /**
     * Replaces both the raw ID string and the parsed list, then shows "已选择N个门店"; for
     * "22223,27877,2736" N is 3, and null or empty input gives a blank label.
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
     * Splits on commas with no trimming. String.split drops trailing empty pieces, so "a,b," gives
     * 2 entries and "," gives none, while "a,,b" keeps the empty middle entry and gives 3.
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
     * mIndex is only stored here; the label is the start and end dates joined by a single hyphen.
     */
    public void setDateTextView(int index, String startDate, String endDate) {
        this.mIndex = index;
        this.startDate = startDate;
        this.endDate = endDate;
        tv_selectdate.setText(startDate + "-" + endDate);
    }
    public void setJcxTextView(SingleChooseHttpStrBean beanJcx) {
        if (beanJcx == null) {
            tv_selectjcx.setText("");
        } else {
            this.mSingleChooseHttpJcxBean=beanJcx;
            tv_selectjcx.setText(beanJcx.name);
        }

    }
    public void setZxrTextView(SingleChooseHttpStrBean beanZxr) {
        if (beanZxr == null) {
            tv_selectzxr.setText("");
        } else {
            this.mSingleChooseHttpZxrBean=beanZxr;
            tv_selectzxr.setText(beanZxr.name);
        }

    }


}
